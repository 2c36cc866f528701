/*
 * Loads an audition's protocol for the applyId passed in the intent, shows its notice and name,
 * and lets the user go on or back out. onCreate injects the views and wires the buttons. The first
 * onResume registers on the EventBus and starts the request, and the success callback stores the
 * result in data and fills the views. OK turns data into Gson JSON and hands it to
 * AuditionSignUpActivity. Any AuditionEvent closes the screen.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionProtocolService;
import com.dramelor.boxing.ui.component.applymatch.service.ProtocolResult;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows an audition's notice before sign-up; agreeing passes the loaded audition (as JSON) on to
 * the sign-up form, cancelling closes the screen.
 */
public class AuditionProtocolActivity extends AppBaseActivity {

    @InjectView(id = R.id.audition_protocol)
    TextView protocol;
    @InjectView(id = R.id.audition_cancel)
    TextView cancel;
    @InjectView(id = R.id.audition_ok)
    TextView ok;

    /**
     * Read from the "applyId" extra; if the caller left it out it stays null and is passed to the
     * service unchanged.
     */
    private String applyId;
    /**
     * Null until the request succeeds; it gates the OK button and picks between the loaded notice
     * and the fallback text.
     */
    private ProtocolResult data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_protocol_layout);

        setupViews();
        setupListeners();

        // Read after the listeners are set, but it is first used by getProtocol in onResume, so it
        // is in place when needed.
        applyId = getIntent().getStringExtra("applyId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers and loads only on the first resume, so coming back from the form does not
        // load again.
        if (isMovingToWindow) {
            // The isRegistered check avoids EventBus's error on registering the same subscriber
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            isMovingToWindow = false;
            getProtocol();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // autoInjectAllFields fills the @InjectView fields; setupListeners runs next and needs
        // cancel and ok to be non-null.
        autoInjectAllFields();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only in onResume, so the check also covers a screen destroyed
        // before its first resume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuditionProtocolActivity.this.finish();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                // The whole ProtocolResult goes over as one JSON string, so the sign-up screen
                // must read it back with the same field shape.
                String str = gson.toJson(data);
                AuditionSignUpActivity.startMethod(AuditionProtocolActivity.this, str);
            }
        });
    }

    private void initView() {
        // Reached only from the success callback. A null result shows the fallback notice and
        // leaves the title unchanged.
        if (data != null) {
            protocol.setText(data.notice);
            customNavBar.titleView.setText(data.name);
        } else {
            protocol.setText("请遵守比赛规则");
        }
    }

    /*
     * 网络
     * */
    private void getProtocol() {
        AuditionProtocolService service = new AuditionProtocolService();
        service.param = new AuditionProtocolService.ProtocolParam();
        // Tags the request with this activity instance's hash code.
        service.groupTag = this.hashCode();
        service.getProtocol(applyId, new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // serviceSuccess runs before the cast; the cast assumes mBaseResult is a
                // ProtocolResult.
                data = (ProtocolResult) result.mBaseResult;
                initView();
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String msg) {
                // On failure data stays null, so OK keeps doing nothing and the notice keeps its
                // layout text.
                serviceFailed(code, msg);
            }
        });
    }

    /**
     * Any AuditionEvent (a finished sign-up) closes this screen too.
     */
    @Subscribe
    public void Audition(AuditionEvent event) {
        finish();
    }

    /**
     * The screen never sets a result, so a plain startActivity is enough; the applyId given here
     * is what getProtocol sends.
     */
    public static void startMethod(Context context, String applyId) {
        Intent intent = new Intent(context, AuditionProtocolActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }
}
