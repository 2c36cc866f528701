/*
 * Collects the first page of an audition sign-up form, checks it, and forwards it to
 * AuditionSignUpNextActivity. The event JSON arrives in the "data" extra and is kept in two forms:
 * raw in json, which is forwarded unchanged, and parsed in data, which supplies the title and the
 * age limits. The Next button runs checkParams, which stops at the first failing field with a
 * toast, then getParams_2 serializes the entered values. Leaving by the toolbar or the hardware
 * back key asks for confirmation whenever hasParams finds any input. Confirming posts an
 * AuditionEvent, and the subscribed Audition method answers it by finishing.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionApplyService;
import com.dramelor.boxing.ui.component.applymatch.service.ProtocolResult;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuditionSignUpActivity extends AppBaseActivity {
    private DatePickerDialog datePickerDialog;
    /**
     * Currently selected date in DatePicker terms, so mMonth is 0-based; initDatePicker seeds all
     * three with today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Formatted birthday such as 1995-03-07; it stays null until a date is picked, and both
     * checkParams and hasParams use that to tell whether one was chosen.
     */
    private String birthday;
    private String json;
    private ProtocolResult data;
    /**
     * Year at the moment initDatePicker ran; the age check subtracts the birth year from it.
     */
    private int todayYear=0;

    @InjectView(id = R.id.audition_man)
    RadioButton man;

    @InjectView(id = R.id.audition_woman)
    RadioButton woman;

    @InjectView(id = R.id.btn_birthday_value_btn)
    View birthdayBtn;

    @InjectView(id = R.id.sign_up_name)
    EditTitle name;

    @InjectView(id = R.id.sign_up_name_nick)
    EditTitle nick;

    @InjectView(id = R.id.sign_up_mingzu)
    EditTitle mingzu;

    @InjectView(id = R.id.sign_up_shengao)
    EditTitle height;

    @InjectView(id = R.id.sign_up_tizhong)
    EditTitle weight;

    @InjectView(id = R.id.sign_up_idnumber)
    EditTitle idNumber;

    @InjectView(id = R.id.sign_up_phone)
    EditTitle phone;

    @InjectView(id = R.id.sign_up_zhiye)
    EditTitle zhiye;

    @InjectView(id = R.id.btn_birthday_value)
    TextView birthdayValue;

    @InjectView(id = R.id.audition_sign_up_next)
    TextView nextBtn;

    /**
     * Leave-confirmation dialog; its callbacks reset it to null so showWarn can build a new one.
     */
    CustomAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_audition_sign_up_layout);
        AndroidKeyboard.assistActivity(this);
        // The raw JSON is kept because it is forwarded unchanged to the next page; a missing extra
        // leaves data null, and the title then falls back to the default text.
        json = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        data = gson.fromJson(json, ProtocolResult.class);
        setupViews();
        setupListeners();
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration only happens while the base-class flag isMovingToWindow is set, and the
        // flag is cleared here, so later resumes do not register again. Without registration
        // Audition never runs, and confirming the leave dialog would not close this screen.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Field injection must run before the title is set and before setupListeners touches the
        // buttons.
        autoInjectAllFields();
        if(data!=null){
            customNavBar.titleView.setText(data.name);
        }else{
            customNavBar.titleView.setText("报名");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the hardware back key in dispatchKeyEvent: ask first only when
                // something has been entered.
                if (hasParams()) {
                    showWarn();
                } else {
                    finish();
                }
            }
        });
        birthdayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the original event JSON and the form JSON go to the next page; nothing is
                // sent to a server from here.
                if (checkParams()) {
                    AuditionSignUpNextActivity.startMethod(AuditionSignUpActivity.this, json, getParams_2());
                }
            }
        });
    }

    private void initDatePicker() {
        // Today's date seeds the picker's initial selection and todayYear.
        final Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mYear = mCalendar.get(Calendar.YEAR);
        todayYear=mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(AuditionSignUpActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                String strMonth = "-";
                // mMonth is 0-based, so values below 9 are months 1 to 9 and need a leading zero.
                // For example, year 1995, monthOfYear 2 and dayOfMonth 7 give 1995-03-07, while
                // monthOfYear 9 gives -10.
                if (mMonth < (9)) {
                    strMonth = "-0";
                }
                String strDay = "-";
                if (mDay < 10) {
                    strDay += "0";
                }
                birthday = mYear + strMonth + (mMonth + 1) + strDay + mDay;
                birthdayValue.setText(birthday);
                birthdayValue.setTextColor(getResources().getColor(R.color.cDDDDEC));
            }
        }, mYear, mMonth, mDay);

        // The picker's range runs from the parsed 1970-01-01 start up to the current moment; if
        // parsing throws, the exception is swallowed and no lower bound is set.
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
            Date date = sdf.parse("19700101000000");
            long millionSeconds = date.getTime();//毫秒
            datePickerDialog.getDatePicker().setMinDate(millionSeconds);
        }catch (Exception e){}
        long s=Calendar.getInstance().getTimeInMillis();
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

    private boolean checkParams() {
        // Checks run in form order and return false at the first failure after showing its toast,
        // so the user sees one message at a time.
        boolean yes = false;
        final String strName = name.getEditTextValue();

        if (TextUtils.isEmpty(strName)) {
            showToast("请输入名字");
            return yes;
        }
        if ((!man.isChecked()) && (!woman.isChecked())) {
            showToast("请选择性别");
            return yes;
        }
        String strMingzu = mingzu.getEditTextValue();
        if (TextUtils.isEmpty(strMingzu)) {
            showToast("请输入民族");
            return yes;
        }
        if (strMingzu.contains("维吾尔") || strMingzu.contains("藏")) {
            showToast("您好，您的报名信息不符合本次比赛相关规定");
            return yes;
        }
        if (TextUtils.isEmpty(birthday)) {
            showToast("请选择出生日期");
            return yes;
        }
        // This block runs when data is present and ageLimited is true. Age is the difference in
        // years only. Example:
        // born 2000 with todayYear 2024 gives 24, even before the birthday. Both bounds are
        // inclusive.
        if(!TextUtils.isEmpty(birthday)&&data!=null&&data.ageLimited){
            // The year is read from the first four characters of birthday; a parse failure is only
            // logged and lets the age check pass.
            try{
                String y=birthday.substring(0,4);
                int age=todayYear-Integer.valueOf(y);
                if(age<data.ageLower||age>data.ageUpper){
                    showToast("您的年龄不符合要求");
                    return yes;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        final String strh = height.getEditTextValue();
        if (TextUtils.isEmpty(strh)) {
            showToast("请输入身高");
            return yes;
        }
        final String strw = weight.getEditTextValue();
        if (TextUtils.isEmpty(strw)) {
            showToast("请输入体重");
            return yes;
        }
        final String strid = idNumber.getEditTextValue();
        // Only a minimum length of 18 is enforced, so longer input passes.
        if (TextUtils.isEmpty(strid) || strid.length() < 18) {
            showToast("请输入18位身份证号");
            return yes;
        }
        if (strid.startsWith("65") || strid.startsWith("54")) {
            //新疆自治区 西藏自治区
            showToast("您好，您的报名信息不符合本次比赛相关规定");
            return yes;
        }
        String strphone = phone.getEditTextValue();
        if (TextUtils.isEmpty(strphone)) {
            showToast("请输入11位手机号");
            return yes;
        }
        if (!TextUtils.isEmpty(strphone)) {
            // As with the ID, only a minimum of 11 characters is required.
            if (strphone.length() < 11) {
                showToast("请输入11位手机号");
                return yes;
            }
        }
        String strzy = zhiye.getEditTextValue();
        if (TextUtils.isEmpty(strzy)) {
            showToast("请输入职业");
            return yes;
        }
        yes = true;
        return yes;
    }
    /**
     * Serializes the entered values as an ApplyParam JSON string for the next page. It reads the
     * fields without checking them, so it relies on checkParams having succeeded first.
     */
    private String getParams_2(){
        AuditionApplyService.ApplyParam params = new AuditionApplyService.ApplyParam();
        params.userName = name.getEditTextValue();
        params.nickName = nick.getEditTextValue();
        params.nation = mingzu.getEditTextValue();
        params.height = height.getEditTextValue();
        params.weight = weight.getEditTextValue();
        params.identityNumber = idNumber.getEditTextValue();

        params.mobile = phone.getEditTextValue();
        params.job = zhiye.getEditTextValue();
        params.birthday = birthday;
        // Only man is read, because checkParams guarantees one of the two buttons is checked, so
        // false means woman.
        params.male = man.isChecked();

        Gson gson=new Gson();
        return gson.toJson(params);
    }
    /**
     * Returns true when any of the name, gender, ethnicity, birthday, height, weight, ID, phone or
     * job fields has input; the nested else chain works as a plain OR. The nickname is not among
     * them, so a form holding only a nickname closes without a warning.
     */
    private boolean hasParams(){
        boolean yes=false;
        String strName=name.getEditTextValue();
        if(!TextUtils.isEmpty(strName)){
            yes=true;
        }else{
            if(man.isChecked()||woman.isChecked()){
                yes=true;
            }else{
                String strMingzu = mingzu.getEditTextValue();
                if(!TextUtils.isEmpty(strMingzu)){
                    yes=true;
                }else{
                    if(!TextUtils.isEmpty(birthday)){
                        yes=true;
                    }else{
                        String strh = height.getEditTextValue();
                        if(!TextUtils.isEmpty(strh)){
                            yes=true;
                        }else{
                            String strw = weight.getEditTextValue();
                            if(!TextUtils.isEmpty(strw)){
                                yes=true;
                            }else{
                                String strid = idNumber.getEditTextValue();
                                if(!TextUtils.isEmpty(strid)){
                                    yes=true;
                                }else{
                                    String strphone = phone.getEditTextValue();
                                    if(!TextUtils.isEmpty(strphone)){
                                        yes=true;
                                    }else{
                                        String strzy = zhiye.getEditTextValue();
                                        if(!TextUtils.isEmpty(strzy)){
                                            yes=true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return yes;
    }

    private void showWarn() {
        // A new dialog is built only when none exists or the current one is not showing, which
        // keeps repeated back events from stacking dialogs.
        if (dialog == null || !dialog.alertIsShowing()) {
            dialog = new CustomAlertDialog(this, "温馨提示", "您已填写报名相关信息，此时返回将不保存您填写的内容。\n是否确定返回？", "取消", "确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    // Posting AuditionEvent makes the subscribed Audition method finish this
                    // activity; any other registered AuditionEvent subscriber receives the event
                    // as well.
                    EventBus.getDefault().post(new AuditionEvent());
                    dialog = null;
                }

                @Override
                public void onCancel() {
                    dialog = null;
                }
            });

            dialog.show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // No action check is made, so both the key-down and the key-up of one back press reach
        // showWarn. Returning true consumes the event, so the default back handling that would
        // finish the activity is skipped.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&hasParams()) {
            showWarn();
            return true;
        }else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Callers pass the event JSON, which onCreate reads back from the "data" extra.
     */
    public static void startMethod(Context context,String json ) {
        Intent intent = new Intent(context, AuditionSignUpActivity.class);
        intent.putExtra("data", json);
        context.startActivity(intent);
    }

    @Subscribe
    public void Audition(AuditionEvent event) {
        finish();
    }
}
