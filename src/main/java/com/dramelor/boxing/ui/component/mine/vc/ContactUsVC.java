/*
 * Contact screen with two actions: one opens CommentVC for written feedback, and the other slides
 * up a popup showing the service number from resources. The popup's call and cancel buttons are
 * routed to this activity's onClick. A call first requests CALL_PHONE through PermissionManager.
 * It then starts an ACTION_CALL intent only if the SIM is ready, and otherwise closes the popup
 * with a toast.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;

import java.util.List;

public class ContactUsVC extends AppBaseActivity implements View.OnClickListener{

    @InjectView(id = R.id.btn_comment)
    private View btnComment;
    @InjectView(id = R.id.btn_contact_us)
    private View btnContactUs;

    private ViewGroup menuView_phone;
    private LayoutInflater mLayoutInflater;
    /**
     * Rebuilt on each tap of the contact button; onClick dismisses whichever popup was created
     * last.
     */
    private PopupWindow mPop_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutInflater = ContactUsVC.this.getLayoutInflater();
                // With a null root nothing is attached; the popup supplies the size, full width
                // and content height.
                menuView_phone = (ViewGroup) mLayoutInflater.inflate(R.layout.home_service_phone_num, null, true);
                // The last argument makes the popup focusable, so it takes touches and the back
                // key.
                mPop_phone = new PopupWindow(menuView_phone, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                mPop_phone.setOutsideTouchable(true);
                mPop_phone.setFocusable(true);
                mPop_phone.setContentView(menuView_phone);
                // A transparent background is set so that touches outside the popup can dismiss
                // it.
                mPop_phone.setBackgroundDrawable(new ColorDrawable(0x00000000));
                // v is the tapped button, so the lookup returns the button itself and the popup is
                // anchored to the bottom of its window.
                mPop_phone.showAtLocation((View) v.findViewById(R.id.btn_contact_us), Gravity.BOTTOM, 0, 0);
                TextView tvPhoneNum = (TextView) menuView_phone.findViewById(R.id.btn_phone_call);
                tvPhoneNum.setText(getString(R.string.service_num));
                // Both popup buttons share this activity as listener, which tells them apart by
                // id.
                menuView_phone.findViewById(R.id.btn_phone_call).setOnClickListener(ContactUsVC.this);
                menuView_phone.findViewById(R.id.btn_phone_call_cancel).setOnClickListener(ContactUsVC.this);
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentVC.startActivity(ContactUsVC.this);
            }
        });
    }

    /**
     * Handles only the popup's two buttons; any other id falls through the switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_phone_call_cancel:
                mPop_phone.dismiss();
                break;
            case R.id.btn_phone_call:
                // 102 is the request code passed back to each callback.
                PermissionManager.sharedInstance().requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 102, new PermissionManager.Listener() {
                    @Override
                    public void onGranted(int requestCode) {
                        String phoneNumber = getString(R.string.service_num);
                        // With no ready SIM the popup is closed and a toast explains why; with
                        // one, the popup stays open while the call starts.
                        Boolean phoneExist = isCanUseSim();
                        if (phoneExist) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            // ACTION_CALL with a tel: URI dials directly, which is why CALL_PHONE
                            // is requested first.
                            intent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        } else {
                            mPop_phone.dismiss();
                            Toast toast = Toast.makeText(ContactUsVC.this, "未安装sim卡", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        Toast toast = Toast.makeText(ContactUsVC.this, "您拒绝了电话权限,无法拨打电话", Toast.LENGTH_LONG);
                        toast.show();
                    }

                    @Override
                    public void onAlwaysDenied(int requestCode, List<String> permissions) {
                        // A permanent denial is handed back to PermissionManager, which shows its
                        // dialog for the listed permissions.
                        PermissionManager.sharedInstance().showAlwaysDeniedDialog(ContactUsVC.this, permissions);
                    }
                });
                break;
        }
    }

    /**
     * 判断是否安装Sim卡
     * @return 是否安装Sim卡
     */
    public boolean isCanUseSim() {
        // Returns true only when the SIM state is SIM_STATE_READY. Absent, locked or unknown
        // states give false. Any exception, such as a null telephony service, also gives false.
        try {
            return TelephonyManager.SIM_STATE_READY ==
                    ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimState();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
