/*
 * Works when a subclass calls super.onCreate (which subscribes), then setContentView, then
 * setupViews or setupViews2, and only after that the matching setupListeners. The listener methods
 * do nothing while the nav bar field is still null. onDestroy undoes the lifetime work in one
 * place: it hides the wait dialog, ends any subscription and releases unbind. Both nav bar buttons
 * end in finish unless a subclass overrides onBackAction or onCloseAction.
 */
package com.dramelor.boxing.ui.component.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.CustomNavBarWhite;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.mine.pay.NetRequestWaitDialog;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen of the TT world. Subscribes the screen to EventBus for its lifetime (so
 * subclasses only add @Subscribe methods), releases the ButterKnife binding a subclass keeps in
 * unbind, finds the dark nav bar in setupViews (the white one in setupViews2) and wires its
 * buttons in setupListeners (setupListeners2), hands permission answers to PermissionManager, and
 * offers the shared wait dialog and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set by subclasses from ButterKnife.bind(this); released in onDestroy. */
    protected Unbinder unbind;

    /**
     * Null until setupViews runs, and still null if the layout lacks custom_nav_bar.
     */
    public CustomNavBar customNavBar;
    public CustomNavBarWhite customNavBarWhite;

    /**
     * Created on the first showMyDialog and reused for the rest of the screen's life.
     */
    private NetRequestWaitDialog waitDialog;

    /** Whether a request that a subclass sends shows the wait dialog. */
    protected boolean hasShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure is swallowed and leaves the screen unsubscribed, which onDestroy allows for.
        try {
            // Throws when the screen has no @Subscribe method or is registered already.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here because the dialog belongs to this screen's window, which is going away.
        dissMissDialog();
        // Checked because the register in onCreate may have failed quietly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbind != null) {
            // If a subclass already released the binding, this throws IllegalStateException; that
            // is ignored, and the field is cleared either way.
            try {
                unbind.unbind();
            } catch (IllegalStateException e) {
                // already released
            }
            unbind = null;
        }
    }

    /**
     * Hands the system's answer to a permission request made through PermissionManager back to
     * it, so the request's listener hears the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request code is forwarded, after the superclass has had its turn.
        PermissionManager.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Finds the dark nav bar by its fixed id; a layout without one leaves the field null.
     */
    protected void setupViews() {
        customNavBar = (CustomNavBar) findViewById(R.id.custom_nav_bar);
    }

    /** Wires the dark nav bar's back and close buttons. */
    protected void setupListeners() {
        // Does nothing when setupViews has not run or found no bar, so call this after setupViews.
        if (customNavBar != null) {
            customNavBar.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackAction();
                }
            });
            customNavBar.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseAction();
                }
            });
        }
    }

    /**
     * setupViews for screens with the white nav bar: finds it by its fixed id; a layout without
     * one leaves the field null.
     */
    protected void setupViews2() {
        customNavBarWhite = (CustomNavBarWhite) findViewById(R.id.custom_nav_bar_white);
    }

    /** setupListeners for screens with the white nav bar: wires its back button. */
    protected void setupListeners2() {
        if (customNavBarWhite != null) {
            customNavBarWhite.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackAction();
                }
            });
        }
    }

    /** The nav bar's back button; closes the screen. */
    protected void onBackAction() {
        // The system back key goes to onBackPressed, not here; overriding this changes only the
        // nav bar's back button.
        finish();
    }

    /** The nav bar's close button; closes the screen. */
    protected void onCloseAction() {
        finish();
    }

    /**
     * Shows the wait dialog with msg; a second call while it shows only changes the text.
     */
    public void showMyDialog(String msg) {
        if (waitDialog == null) {
            waitDialog = new NetRequestWaitDialog(this, msg);
        }
        // Called even for a freshly built dialog, so the text always matches msg.
        waitDialog.setMesssage(msg);
        // Skipped while the screen is finishing, since its window is about to go.
        if (!waitDialog.isShowing() && !isFinishing()) {
            waitDialog.show();
        }
    }

    public void dissMissDialog() {
        // Does nothing if no dialog was made or it is hidden, which lets onDestroy call it
        // unconditionally.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Short toast; null or empty text shows nothing. */
    public void showToast(String text) {
        // Also skipped while finishing; using the application context keeps the toast from holding
        // this screen.
        if (text != null && text.length() > 0 && !isFinishing()) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** Like showToast, in the middle of the screen. */
    public void showCenterToast(String text) {
        if (text != null && text.length() > 0 && !isFinishing()) {
            Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            // Zero offsets keep it exactly centred.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
