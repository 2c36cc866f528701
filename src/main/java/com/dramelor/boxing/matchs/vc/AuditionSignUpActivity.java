/*
 * Collects the first page of an audition sign-up form, checks it, and hands it on to
 * AuditionSignUpNextActivity. The competition JSON arrives in the "data" extra. It is parsed into
 * ProtocolResult for the title and the age limits, and it is forwarded unchanged together with
 * this page's fields serialized from ApplyParam. The birthday comes from a DatePickerDialog built
 * once in onCreate and is kept as a zero-padded year-month-day string. Leaving with any input
 * filled shows a confirmation dialog whose dismissal posts AuditionEvent, and the activity
 * finishes when that event reaches its EventBus subscriber.
 */
package com.dramelor.boxing.matchs.vc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.matchs.service.AuditionApplyService;
import com.dramelor.boxing.matchs.service.ProtocolResult;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuditionSignUpActivity extends AppBaseActivity {
    @InjectView(id = R.id.sign_up_name)
    EditTitleView name;
    @InjectView(id = R.id.sign_up_name_nick)
    EditTitleView nick;
    @InjectView(id = R.id.sign_up_mingzu)
    EditTitleView mingzu;
    @InjectView(id = R.id.audition_man)
    RadioButton man;
    @InjectView(id = R.id.audition_woman)
    RadioButton woman;
    @InjectView(id = R.id.btn_birthday_value_btn)
    View birthdayBtn;
    @InjectView(id = R.id.btn_birthday_value)
    TextView birthdayValue;

    @InjectView(id = R.id.sign_up_shengao)
    EditTitleView height;
    @InjectView(id = R.id.sign_up_tizhong)
    EditTitleView weight;
    @InjectView(id = R.id.sign_up_idnumber)
    EditTitleView idNumber;
    @InjectView(id = R.id.sign_up_phone)
    EditTitleView phone;
    @InjectView(id = R.id.sign_up_zhiye)
    EditTitleView zhiye;
    @InjectView(id = R.id.audition_sign_up_next)
    TextView nextBtn;


    /**
     * Null until a date is picked; checkParams and hasParams treat null as not chosen, and
     * getParams_2 sends it as it is.
     */
    private String birthday;
    /**
     * Null when the "data" extra is absent, in which case the title falls back to a fixed text and
     * no age limit is applied.
     */
    private ProtocolResult data;
    /**
     * Raw competition JSON, kept so it can be passed to the next screen exactly as received.
     */
    private String json;
    /**
     * Current year, captured in initDatePicker; checkParams computes age from years only.
     */
    private int todayYear=0;

    private DatePickerDialog datePickerDialog;
    /**
     * Last picked date with a zero-based month, seeded with today so the dialog first opens on
     * today.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Callers pass the competition as a JSON string; onCreate parses it with Gson into
     * ProtocolResult.
     */
    public static void startMethod(Context context, String data) {
        Intent intent = new Intent(context, AuditionSignUpActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_sign_up_layout);
        AndroidKeyboard.assistActivity(this);

        // Gson returns null for a null string, so a missing extra leaves data null instead of
        // throwing.
        json = getIntent().getStringExtra("data");
        Gson gson = new Gson();
        data = gson.fromJson(json, ProtocolResult.class);

        // setupViews must run first because it injects the view fields that setupListeners and the
        // date-set callback use.
        setupViews();
        setupListeners();
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with EventBus only on a resume where the base-class flag is set; the
        // isRegistered check avoids the exception EventBus throws on a second registration.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers AuditionEvent to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        if(data !=null){
            this.customNavBar.titleView.setText(data.name);
        }else{
            this.customNavBar.titleView.setText("报名");
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        this.customNavBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The nav-bar back button follows the same rule as the hardware back key in
                // dispatchKeyEvent: it asks for confirmation only when something has been entered.
                if (hasParams() && hasParams()) {
                    showWarn();
                } else {
                    finish();
                }
            }
        });

        birthdayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Shows the dialog built in initDatePicker; the isRightClass checks that follow
                // report the show to VdsAgent under the first matching type only.
                datePickerDialog.show();
                boolean tracked = false;
                if (VdsAgent.isRightClass("android/app/DatePickerDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) datePickerDialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/DatePickerDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) datePickerDialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/DatePickerDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) datePickerDialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/DatePickerDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) datePickerDialog);
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (checkParams()) {
                    // Sends the untouched competition JSON plus this page's fields as JSON; this
                    // activity is not finished, so it stays on the back stack.
                    AuditionSignUpNextActivity.startMethod(AuditionSignUpActivity.this, json, getParams_2());
                }
            }
        });
    }

    private void initDatePicker() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(System.currentTimeMillis());
        mYear = c.get(Calendar.YEAR);
        todayYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // onDateSet zero-pads by choosing the separator. monthOfYear is zero-based, so values
        // below 9 stand for months 1 to 9 and get "-0". Example: monthOfYear 2 and dayOfMonth 7
        // give year-03-07, while monthOfYear 9 gives "-10" with no padding.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dialog, int year, int monthOfYear,
                                  int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                String mo = "-";
                if(mMonth<9){
                    mo = "-0";
                }
                String da = "-";
                if(mDay<10){
                    da = "-0";
                }
                birthday = mYear + mo + (mMonth + 1) + da + mDay;
                birthdayValue.setText(birthday);
                birthdayValue.setTextColor(getResources().getColor(R.color.cDDDDEC));
            }
        }, mYear, mMonth, mDay);

        // The lower bound is parsed from a fixed string; a parse failure is swallowed, and the
        // picker then keeps its default minimum.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
            Date date = format.parse("19700101000000");
            long mis = date.getTime();
            datePickerDialog.getDatePicker().setMinDate(mis);
        } catch (Exception e) {

        }

        Calendar.getInstance().getTimeInMillis();
        // The upper bound is the moment the picker is built, so a birthday in the future cannot be
        // chosen.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * It returns true only when every check passes; reordering the branches changes only which
     * message the user sees first.
     */
    private boolean checkParams() {
        boolean isOk = false;

        String strName = name.getEditTextValue();
        if (TextUtils.isEmpty(strName)) {
            showToast("请输入名字");
        } else if (!man.isChecked() && !woman.isChecked()) {
            showToast("请选择性别");
        } else {
            String strMingzu = mingzu.getEditTextValue();
            if (TextUtils.isEmpty(strMingzu)) {
                showToast("请输入民族");
            } else if (strMingzu.contains("维吾尔") || strMingzu.contains("藏")) {
                showToast("您好，您的报名信息不符合本次比赛相关规定");
            } else if (TextUtils.isEmpty(birthday)) {
                showToast("请选择出生日期");
            } else {
                if(!TextUtils.isEmpty(birthday)){
                    // Age is todayYear minus the first four characters of birthday, ignoring month
                    // and day, and both bounds are inclusive. With ageLower 18, someone born in
                    // todayYear - 18 passes even before their birthday. If the year cannot be
                    // parsed, the exception is only logged and the age check is skipped.
                    if(data != null && data.ageLimited) {
                        try {
                            String year = birthday.substring(0, 4);
                            int myage = todayYear - Integer.valueOf(year);
                            if (myage < data.ageLower || myage > data.ageUpper) {
                                showToast("您的年龄不符合要求");
                                return isOk;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                String strh = height.getEditTextValue();
                if (TextUtils.isEmpty(strh)) {
                    showToast("请输入身高");
                }else{
                    String strw = weight.getEditTextValue();
                    if (TextUtils.isEmpty(strw)) {
                        showToast("请输入体重");
                    }else{
                        String strid = idNumber.getEditTextValue();
                        // Only a minimum length of 18 is enforced; longer input passes, and the
                        // characters are not checked.
                        if (TextUtils.isEmpty(strid)||strid.length()<18) {
                            showToast("请输入18位身份证号");
                        }else if(strid.startsWith("65") || strid.startsWith("54")){
                            showToast("您好，您的报名信息不符合本次比赛相关规定");
                        }else{
                            String strphone = phone.getEditTextValue();
                            if (TextUtils.isEmpty(strphone)) {
                                showToast("请输入11位手机号");
                            }else if(!TextUtils.isEmpty(strphone) && strphone.length()<11){
                                showToast("请输入11位手机号");
                            }else{
                                String strzy = zhiye.getEditTextValue();
                                if (TextUtils.isEmpty(strzy)) {
                                    showToast("请输入职业");
                                }else{
                                    isOk = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isOk;
    }

    /**
     * Builds ApplyParam from the current view values and serializes it with Gson. The nickname is
     * copied although checkParams never requires it, and male is true only when the man button is
     * checked.
     */
    private String getParams_2() {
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
        params.male = man.isChecked();

        Gson gson = new Gson();
        return gson.toJson(params);
    }


    /**
     * Returns true if a gender is chosen or any field other than the nickname is non-empty; a form
     * holding only a nickname exits without a prompt.
     */
    private boolean hasParams() {
        boolean hasParams = false;
        String strName = name.getEditTextValue();
        if (!TextUtils.isEmpty(strName) || man.isChecked() || woman.isChecked()) {
            hasParams = true;
        }
        String strMingzu = mingzu.getEditTextValue();
        if (!TextUtils.isEmpty(strMingzu)) {
            hasParams = true;
        }
        if (!TextUtils.isEmpty(birthday)) {
            hasParams = true;
        }
        String strh = height.getEditTextValue();
        if (!TextUtils.isEmpty(strh)) {
            hasParams = true;
        }
        String strw = weight.getEditTextValue();
        if (!TextUtils.isEmpty(strw)) {
            hasParams = true;
        }
        String strid = idNumber.getEditTextValue();
        if (!TextUtils.isEmpty(strid)) {
            hasParams = true;
        }
        String strphone = phone.getEditTextValue();
        if (!TextUtils.isEmpty(strphone)) {
            hasParams = true;
        }
        String strzy = zhiye.getEditTextValue();
        if (!TextUtils.isEmpty(strzy)) {
            hasParams = true;
        }
        return hasParams;
    }

    /**
     * Current confirmation dialog; both callbacks clear it so that showWarn can build a fresh one.
     */
    CustomAlertDialog dialog;
    private void showWarn() {
        // Prevents stacked dialogs: dispatchKeyEvent receives both the down and the up event of
        // one back press, so showWarn can be called twice for a single press.
        if (dialog == null || !dialog.alertIsShowing()) {
            dialog = new CustomAlertDialog(this, "温馨提示", "您已填写报名相关信息，此时返回将不保存您填写的内容。\n是否确定返回？", "取消", "确定", new DialogDismissListener() {

                @Override
                public void onDismiss() {
                    // The posted AuditionEvent reaches Audition below, which finishes this
                    // activity, and it also reaches any other subscriber registered for the event.
                    EventBus.getDefault().post(new AuditionEvent());
                    dialog = null;
                }

                @Override
                public void onCancel() {
                    dialog = null;
                }
            });
            CustomAlertDialog shownDialog = dialog;
            shownDialog.show();
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) shownDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) shownDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) shownDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) shownDialog);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back key while input exists, so the warning appears instead of the default
        // finish; with an empty form the event passes through to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (hasParams()) {
                showWarn();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Finishes on any AuditionEvent, whether it was posted by showWarn here or by some other
     * sender on the bus.
     */
    @Subscribe
    public void Audition(AuditionEvent event) {
        finish();
    }
}
