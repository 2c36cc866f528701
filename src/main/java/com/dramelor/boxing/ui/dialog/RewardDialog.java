/*
 * Shows a bottom dialog where the user picks a tip amount, either from six fixed check boxes or by
 * typing a number, and hands the chosen amount to the subclass's getMoney when OK is pressed. The
 * check boxes act as a single-choice group: onCheckedChanged records selectedId and money, and
 * resetBox keeps only that box checked. Typing in the edit field clears the box selection and sets
 * money to 0, so only edtMoney counts. Views are bound in onCreate and unbound in dismiss, so the
 * bound fields, and methods such as setMoney, work only between those two calls.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;

/**
 * Subclasses supply getMoney, which receives a positive amount once per confirmed choice, just
 * before the dialog closes.
 */
public abstract class RewardDialog extends Dialog implements CompoundButton.OnCheckedChangeListener{

    private Unbinder unbind;

    @BindView(R.id.guess_detail_focus) EditText focus;
    @BindView(R.id.box_100) CheckBox box100;
    @BindView(R.id.box_200) CheckBox box200;
    @BindView(R.id.box_500) CheckBox box500;
    @BindView(R.id.box_1000) CheckBox box1000;
    @BindView(R.id.box_2000) CheckBox box2000;
    @BindView(R.id.box_5000) CheckBox box5000;
    @BindView(R.id.guess_dialog_team_edit) EditText editText;//手动输入
    @BindView(R.id.guess_dialog_money_top) TextView topTitle;
    @BindView(R.id.guess_diglog_torecharge) TextView rechargeBtn;
    Context context;

    /**
     * Amount of the checked preset box, or 0 once the free-entry field has been edited; it starts
     * at 100 to match the default selection made in initView.
     */
    private int money = 100; //选中的钱数
    /**
     * Resource id of the checked box, or -1 for none; Android resource ids are positive, so the ">
     * 0" tests below mean "some box is recorded".
     */
    private int selectedId = -1; //选中的id
    /**
     * Parsed value of the typed amount; it is reset to 0 whenever a box gets checked.
     */
    private int edtMoney = 0;
    private boolean noZan;

    public RewardDialog(Context context) {
        super(context, R.style.InputTextTheme);
        this.context = context;
    }

    public RewardDialog(Context context, boolean noZan) {
        super(context, R.style.InputTextTheme);
        this.noZan = noZan;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature has to come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(MyApplication.getAppInstance());
        setCanceledOnTouchOutside(true);

        // Binding runs after setContentView so every bound id exists in the window; initView
        // relies on the bound fields.
        unbind = ButterKnife.bind(this);
        initView();
    }

    private void initView(){

        box100.setOnCheckedChangeListener(this);
        box200.setOnCheckedChangeListener(this);
        box500.setOnCheckedChangeListener(this);
        box1000.setOnCheckedChangeListener(this);
        box2000.setOnCheckedChangeListener(this);
        box5000.setOnCheckedChangeListener(this);

        // Records box100 as the selection without touching its checked state, so selectedId agrees
        // with money's default of 100.
        selectedId = box100.getId(); //默认选中100

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the field drops the preset, including the clear done in
                // onCheckedChanged. For example, with 500 checked, typing "3" gives money 0,
                // selectedId -1, all boxes unchecked and edtMoney 3.
                if(selectedId > 0) {
                    selectedId = -1;
                    money = 0;
                    resetBox(-1);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-reads the whole trimmed field on each change, so typing "30" and then "300"
                // leaves edtMoney at 300.
                edtMoney = StringUtils.stringToInt(editText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toReCharge();
            }
        });
    }

    private void toReCharge() {
        RechargeFirstActivity.startActivity(context);
    }

    public void setMoney(String money) {
        // topTitle is only bound after onCreate, so callers must show the dialog before setting
        // the balance.
        topTitle.setText("我的拳豆:" + StringUtils.currencyFormatUniform(money));
    }

    @Override
    public void onBackPressed(){
        dismiss();
    }

    @Override
    public void dismiss() {
        // After unbinding, the bound view fields are null until the next bind.
        super.dismiss();
        if(unbind != null)
            unbind.unbind();
    }

    @OnClick({R.id.tv_cancel,R.id.tv_ok})
    public void onClick(View view) {
        selectedId = box100.getId(); //默认选中100
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // With no preset and no positive typed value, the user is prompted and the dialog
                // stays open.
                if(money <= 0 && edtMoney <= 0){
                    Toast.makeText(context,"请选择打赏金额", Toast.LENGTH_LONG).show();
                    return;
                }
                // A checked preset wins over typed text; money is 0 only after the field was
                // edited, and then the typed value is used.
                if(money > 0) getMoney(money);
                else getMoney(edtMoney);
                dismiss();
                break;
            default:
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Moving focus to the focus field and hiding the keyboard ends typing; clearing the text
        // then fires beforeTextChanged, which can reset selectedId and money before the code below
        // runs.
        if (isChecked) {
            focus.setFocusable(true);
            focus.setFocusableInTouchMode(true);
            focus.requestFocus();
            SoftInputUtil.hideSoftInput(focus);
            edtMoney = 0;
            editText.setText("");
            // A repeat check of the box already recorded returns early and leaves money unchanged.
            if (selectedId > 0 && selectedId == compoundButton.getId()) return;
            selectedId = compoundButton.getId();
            // Unchecking the other boxes calls back into this method with isChecked false for each
            // of them.
            resetBox(selectedId);
            switch (compoundButton.getId()) {
                case R.id.box_100:
                    money = 100;
                    break;
                case R.id.box_200:
                    money = 200;
                    break;
                case R.id.box_500:
                    money = 500;
                    break;
                case R.id.box_1000:
                    money = 1000;
                    break;
                case R.id.box_2000:
                    money = 2000;
                    break;
                case R.id.box_5000:
                    money = 5000;
                    break;
            }
        }else resetBox(selectedId);
    }

    /**
     * Checks exactly the box whose id matches; -1 matches none and clears them all. Each
     * setChecked that changes a state fires onCheckedChanged again.
     */
    private void resetBox(int id) {
        box100.setChecked(box100.getId() == id);
        box200.setChecked(box200.getId() == id);
        box500.setChecked(box500.getId() == id);
        box1000.setChecked(box1000.getId() == id);
        box2000.setChecked(box2000.getId() == id);
        box5000.setChecked(box5000.getId() == id);
    }

    /**
     * 获取打赏金额
     * @param money
     */
    public abstract void getMoney(int money);
}
