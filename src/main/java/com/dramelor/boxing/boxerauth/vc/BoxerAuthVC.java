/*
 * Collects a boxer's personal details on a form and hands them to BoxerAuthNextVC as a
 * BoxerAuthParam. Seven text fields report every change to the activity itself as TextWatcher. The
 * two picker buttons report through their dialogs. Each change marks the form dirty and re-runs
 * checkParams, so the commit button is enabled only while every required entry passes. Commit also
 * checks the height range before copying the values out. The activity finishes when a
 * BoxerAuthSuccessEvent arrives, and leaving a dirty form first asks for confirmation.
 */
package com.dramelor.boxing.boxerauth.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.service.BoxerAuthService;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.wheelpicker.WheelDatePickerIIDialog;
import com.dramelor.boxing.common.wheelpicker.WheelSinglePickerDialog;
import com.dramelor.boxing.eventbus.BoxerAuthSuccessEvent;
import com.dramelor.boxing.login.vc.ServiceProtocolVC;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class BoxerAuthVC extends AppBaseActivity implements TextWatcher {
    @InjectView(id = R.id.edit_name)
    private EditTitleView editName;
    @InjectView(id = R.id.edit_height)
    private EditTitleView editHeight;
    @InjectView(id = R.id.edit_weight)
    private EditTitleView editWeight;
    @InjectView(id = R.id.edit_idcard_num)
    private EditTitleView editIDCardNum;
    @InjectView(id = R.id.edit_mobile)
    private EditTitleView editMobile;
    @InjectView(id = R.id.edit_job)
    private EditTitleView editJob;
    @InjectView(id = R.id.edit_club)
    private EditTitleView editClub;

    @InjectView(id = R.id.btn_commit)
    private View btnCommit;
    @InjectView(id = R.id.btn_birthday)
    private CustomItemButton btnBirthday;
    @InjectView(id = R.id.btn_boxer_type)
    private CustomItemButton btnBoxerType;
    @InjectView(id = R.id.tv_boxer_protocol)
    private TextView protocol;
    /**
     * Set by any text change or picker click and decides whether back asks before closing; nothing
     * in this class resets it to false.
     */
    private boolean isDirty = false;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,BoxerAuthVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void addKeyboardListener() {
        //不需要处理键盘的逻辑
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxer_auth_vc_layout);
        addKeyboardAssist();
        // setupViews runs autoInjectAllFields, so it must follow setContentView, and
        // setupListeners must follow it because it uses the injected fields.
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("拳手认证");
        getWindow().getDecorView().getWindowToken();
    }

    @Override
    protected void onBackAction() {
        // A form that was never touched closes at once; otherwise the dialog's onDismiss finishes
        // and hides the keyboard, and onCancel leaves the form open.
        if(!isDirty){
            super.onBackAction();
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "温馨提示", "您填写的信息还未提交，是否确定退出", "再想想", "退出", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                    hideKeyBoard(getWindow().getDecorView());
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        // Starts disabled because all fields are empty; only checkParams, called on each text or
        // picker change, turns it on.
        btnCommit.setEnabled(false);

        editName.editText.setRightTextAlign();
        editHeight.editText.setRightTextAlign();
        editWeight.editText.setRightTextAlign();
        editIDCardNum.editText.setRightTextAlign();
        editMobile.editText.setRightTextAlign();
        editJob.editText.setRightTextAlign();
        editClub.editText.setRightTextAlign();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds are accepted: 100 and 250 pass, 99 or 251 show the toast and nothing
                // is submitted; weight gets no range check here.
                int height = Integer.parseInt(editHeight.editText.tfEditText.getText().toString());
                if (height < 100 || height > 250) {
                    showToast("请输入正确的身高(100cm-250cm)");
                } else {
                    BoxerAuthService.BoxerAuthParam params = new BoxerAuthService.BoxerAuthParam();
                    params.real_name = editName.editText.tfEditText.getText().toString();
                    params.height = Integer.valueOf(editHeight.editText.tfEditText.getText().toString());
                    params.weight = Integer.valueOf(editWeight.editText.tfEditText.getText().toString());
                    params.identity_number = editIDCardNum.editText.tfEditText.getText().toString();
                    params.mobile = editMobile.editText.tfEditText.getText().toString();
                    params.job = editJob.editText.tfEditText.getText().toString();
                    params.club = editClub.editText.tfEditText.getText().toString();
                    params.birthday = btnBirthday.getValue();
                    // True only when the picker chose the first of the two options added in the
                    // boxer type dialog below; any other value means non-professional.
                    params.is_professional_boxer = btnBoxerType.getValue().equals("职业");
                    BoxerAuthNextVC.startActivity(BoxerAuthVC.this, params);
                }
            }
        });

        // One listener instance serves all seven fields, so onTextChanged cannot tell which field
        // changed and simply re-validates the whole form.
        editName.editText.tfEditText.addTextChangedListener(this);
        editHeight.editText.tfEditText.addTextChangedListener(this);
        editWeight.editText.tfEditText.addTextChangedListener(this);
        editIDCardNum.editText.tfEditText.addTextChangedListener(this);
        editMobile.editText.tfEditText.addTextChangedListener(this);
        editJob.editText.tfEditText.addTextChangedListener(this);
        editClub.editText.tfEditText.addTextChangedListener(this);
        // Club is watched for dirtiness, but checkParams does not require it, so it may stay
        // empty.
        protocol.setText("<拳手行为规范>");

        btnBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a picker marks the form dirty even if the user closes it without
                // choosing.
                isDirty = true;
                hideKeyBoard(v);
                WheelDatePickerIIDialog dialog = new WheelDatePickerIIDialog(BoxerAuthVC.this) {
                    @Override
                    public void getDate(String year, String month, String day) {
                        // Stored as year, month and day joined by hyphens, and later sent
                        // unchanged as params.birthday.
                        btnBirthday.setValue(year + "-" + month + "-" + day);
                        // Picker values do not fire the text watcher, so validation is re-run by
                        // hand after each selection.
                        btnCommit.setEnabled(checkParams());
                    }
                };
                dialog.setYearRangeLower(60);
                dialog.show();
            }
        });


        btnBoxerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDirty = true;
                hideKeyBoard(v);
                WheelSinglePickerDialog dialog = new WheelSinglePickerDialog(BoxerAuthVC.this) {
                    @Override
                    public void getValue(int position, String item) {
                        btnBoxerType.setValue(item);
                        btnCommit.setEnabled(checkParams());
                    }
                };
                // Position 0 is the value the commit handler maps to is_professional_boxer = true.
                ArrayList<String> types = new ArrayList<>();
                types.add("职业");
                types.add("非职业");
                dialog.setTitles(types);
                dialog.show();
            }
        });

        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bundled asset page in the protocol viewer with its title; it does not
                // change the form state.
                ServiceProtocolVC.startActivity(BoxerAuthVC.this,"file:///android_asset/boxer_protocol.html","拳手行为规范");
            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in any watched field, including deletions, so clearing a
        // required field disables commit again.
        isDirty = true;
        btnCommit.setEnabled(checkParams());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * All required checks must pass. An ID number of 14 characters fails, while 15 or 18 pass. The
     * mobile number is judged only by StringUtils.isValidPhoneNum. Birthday and boxer type count
     * as filled once a picker has set a value.
     */
    private boolean checkParams(){
        return !TextUtils.isEmpty(editName.editText.tfEditText.getText())
                && !TextUtils.isEmpty(editHeight.editText.tfEditText.getText())
                && !TextUtils.isEmpty(editWeight.editText.tfEditText.getText())
                && !TextUtils.isEmpty(editIDCardNum.editText.tfEditText.getText())
                && editIDCardNum.editText.tfEditText.getText().toString().length() >= 15
                && StringUtils.isValidPhoneNum(editMobile.editText.tfEditText.getText().toString())
                && !TextUtils.isEmpty(editJob.editText.tfEditText.getText())
                && !TextUtils.isEmpty(btnBirthday.getValue())
                && !TextUtils.isEmpty(btnBoxerType.getValue())
                ;
    }

    /**
     * Closes this form when the success event is posted, so finishing the later step does not
     * return the user here.
     */
    @Subscribe
    public void onBoxerAuthSuccessEvent(BoxerAuthSuccessEvent event){
        finish();
    }


}
