/*
 * Shows a bottom-sheet bet dialog for one side of a match. The user either picks one of six preset
 * amounts, which behave as a single-choice group, or types an amount. Each change is compared with
 * the balance given to setMoney, and needToRecharge switches the confirm button between placing
 * the bet and going to recharge. Confirm checks the amount, closes the dialog, and then either
 * opens the recharge screen or reports team, amount, odds and guess id through onDismiss. Cancel
 * calls onCancel.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.myfund.RechargeFirstActivity;

public class GuessDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private GuessDialogDismissListener mListener;
    private AlertDialog alertDlg;
    private TextView tvAffirm;
    private TextView tvCancel;
    private View contentView;
    /**
     * Resource id of the chosen preset box, or -1 while a typed amount is in use. Resource ids are
     * positive, so a value above 0 means a preset is chosen.
     */
    private int selectedMoneyId = -1;
    /**
     * Amount of the chosen preset. It starts at 200 to match box200, which setupView marks as
     * selected, and drops to 0 once typing takes over.
     */
    private int money = 200;
    /**
     * Parsed typed amount. It is reset to 0 when a preset is picked, and it takes precedence over
     * money at confirm.
     */
    private int edtMoney = 0;

    private int guessID;
    private String strTeam;
    private String betOdds;

    private TextView team;
    private TextView peilv;
    private EditText editText;
    private CheckBox box200;
    private CheckBox box400;
    private CheckBox box1000;
    private CheckBox box2000;
    private CheckBox box5000;
    private CheckBox box10000;

    private TextView topTitle;
    private TextView rechargeBtn;

    private View gvShow1;
    private View gvShow2;
    private TextView tottomDesc;

    private EditText focus;

    public interface GuessDialogDismissListener {
        void onDismiss(String strTeam, String money, String peilv, int guessID);

        void onCancel();
    }

    public GuessDialog(Context context, GuessDialogDismissListener listener) {
        mContext = context;
        mListener = listener;
        setupView();
        setupListener();

    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.guess_dialog_layout, null);

        focus = (EditText) contentView.findViewById(R.id.dialog_content_focus);
        topTitle = (TextView) contentView.findViewById(R.id.guess_dialog_money_top);
        rechargeBtn = (TextView) contentView.findViewById(R.id.guess_diglog_torecharge);
        team = (TextView) contentView.findViewById(R.id.guess_dialog_team);
        peilv = (TextView) contentView.findViewById(R.id.guess_dialog_team_peilv);
        editText = (EditText) contentView.findViewById(R.id.guess_dialog_team_edit);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        gvShow1 = contentView.findViewById(R.id.guess_dialog_only_gv_show_1);
        gvShow2 = contentView.findViewById(R.id.guess_dialog_only_gv_show_2);
        tottomDesc = (TextView) contentView.findViewById(R.id.guess_dialog_only_g3_show);
        tottomDesc.setVisibility(View.GONE);

        box200 = (CheckBox) contentView.findViewById(R.id.box_200);
        box400 = (CheckBox) contentView.findViewById(R.id.box_400);
        box1000 = (CheckBox) contentView.findViewById(R.id.box_1000);
        box2000 = (CheckBox) contentView.findViewById(R.id.box_2000);
        box5000 = (CheckBox) contentView.findViewById(R.id.box_5000);
        box10000 = (CheckBox) contentView.findViewById(R.id.box_10000);

        selectedMoneyId = box200.getId();
    }

    private void setupListener() {
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);

        box200.setOnCheckedChangeListener(this);
        box400.setOnCheckedChangeListener(this);
        box1000.setOnCheckedChangeListener(this);
        box2000.setOnCheckedChangeListener(this);
        box5000.setOnCheckedChangeListener(this);
        box10000.setOnCheckedChangeListener(this);

        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReCharge();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit of the field switches to typed mode: the preset is cleared and every
                // box is unchecked. The guard makes this happen only on the first edit after a
                // preset was chosen.
                if (selectedMoneyId > 0) {
                    selectedMoneyId = -1;
                    money = 0;
                    resetBox(-1);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The amount is re-read from the field and compared with the balance. For example,
                // with a balance of 300 and a typed 400, needToRecharge becomes true and the
                // button shows the recharge label.
                edtMoney = StringUtils.stringToInt(editText.getText().toString().trim());
                if (totalDou >= edtMoney) {
                    needToRecharge = false;
                } else {
                    needToRecharge = true;
                }
                setTvAffirmText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View btn) {

        if (btn == tvAffirm) {
            // On failure a toast is shown and the dialog stays open. A typed amount must be a
            // multiple of 200 unless the dialog is in recharge mode: 350 % 200 = 150 is rejected,
            // while 600 passes. Every preset is already a multiple of 200.
            if (money < 1 && edtMoney < 1) {
                Toast.makeText(mContext, "请选择投注金额", Toast.LENGTH_LONG).show();
                return;
            } else if (!needToRecharge && edtMoney > 0 && edtMoney % 200 != 0) {
                Toast.makeText(mContext, "请输入200的正整数倍", Toast.LENGTH_LONG).show();
                return;
            }
        }
        alertDlg.dismiss();
        alertDlg = null;
        try {
            if (btn == tvAffirm) {
                // In recharge mode, confirm opens the recharge screen instead of reporting a bet.
                if (needToRecharge) {
                    toReCharge();
                } else {
                    String strMoney = "0";
                    if (money > 0) {
                        strMoney = String.valueOf(money);
                    }
                    // A typed amount overrides the preset when both are positive. The check above
                    // ensures at least one of them is positive, so "0" is never sent.
                    if (edtMoney > 0) {
                        strMoney = String.valueOf(edtMoney);
                    }
                    mListener.onDismiss(strTeam, strMoney, betOdds, guessID);
                }
            } else {
                mListener.onCancel();
            }
        } catch (Exception e) {

        }
    }

    private void toReCharge() {
        RechargeFirstActivity.startActivity(mContext);
    }

    /**
     * The team is matched to "red" ignoring case, and any other value, null included, gets the
     * blue-side label. The two sections that setG3 hides are shown again here, so setG3 must be
     * called after setData.
     */
    public void setData(String team, int id, String peilv) {
        gvShow1.setVisibility(View.VISIBLE);
        gvShow2.setVisibility(View.VISIBLE);
        this.guessID = id;
        this.strTeam = team;
        this.betOdds = peilv;
        if ("red".equalsIgnoreCase(team)) {
            this.team.setText("红方胜");
        } else {
            this.team.setText("蓝方胜");
        }
        this.peilv.setText(peilv);
    }

    public void setMoney(String money) {
        // Only the preset amount is compared with the new balance. For example, with money 1000
        // and a balance of "800", recharge mode turns on.
        totalDou = StringUtils.stringToInt(money);
        if (this.money > totalDou) {
            needToRecharge = true;
        } else {
            needToRecharge = false;
        }
        setTvAffirmText();
        topTitle.setText("我的拳豆:" + StringUtils.currencyFormatUniform(money));
    }

    private void setTvAffirmText() {
        if (needToRecharge) {
            Spannable sp = new SpannableString("去充值(拳豆不足)");
            // The label is 9 characters long: characters 0 to 3 are drawn at 18dp and characters 3
            // to 9 at 14dp. These indices must change if the text changes.
            sp.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(14, true), 3, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvAffirm.setText(sp);
        } else {
            tvAffirm.setText("确认投注");
        }
    }

    /**
     * Hides the two sections that setData shows and reveals the bottom description, for the G3
     * variant.
     */
    public void setG3() {
        gvShow1.setVisibility(View.GONE);
        gvShow2.setVisibility(View.GONE);
        tottomDesc.setVisibility(View.VISIBLE);
    }

    public void show() {
        dismiss();
        // Any open dialog is closed first. Calling setContentView after show() swaps in the custom
        // layout, and clearing FLAG_ALT_FOCUSABLE_IM lets the amount field bring up the soft
        // keyboard.
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();

        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.getAttributes().width = PhoneHelper.getScreenWidth(mContext);
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setContentView(contentView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void dismiss() {
        if (alertDlg != null && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Focus moves to a separate field and the keyboard is hidden, so the amount field
            // gives up focus. Clearing that field also fires its text watcher.
            focus.setFocusable(true);
            focus.setFocusableInTouchMode(true);
            focus.requestFocus();
            SoftInputUtil.hideSoftInput(focus);
            edtMoney = 0;
            editText.setText("");
            // The watcher fired by setText("") may already have set selectedMoneyId to -1. The <=
            // 0 test lets this box still be applied in that case.
            if (selectedMoneyId <= 0 || selectedMoneyId != buttonView.getId()) {
                selectedMoneyId = buttonView.getId();
                resetBox(selectedMoneyId);
                switch (buttonView.getId()) {
                    case R.id.box_200:
                        money = 200;
                        break;
                    case R.id.box_400:
                        money = 400;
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
                    case R.id.box_10000:
                        money = 10000;
                        break;
                }
                // For example, picking 2000 with a balance of 1500 sets needToRecharge to true.
                if (money > totalDou) {
                    needToRecharge = true;
                } else {
                    needToRecharge = false;
                }
                setTvAffirmText();
            }
        } else {
            // Unchecking re-checks the stored preset, so tapping the selected box again leaves it
            // checked. When selectedMoneyId is -1, all boxes stay unchecked.
            resetBox(selectedMoneyId);
        }
    }

    /**
     * Balance set by setMoney. It stays 0 until that call, so any positive amount chosen before
     * then turns recharge mode on.
     */
    private int totalDou = 0;

    private boolean needToRecharge = false;

    /**
     * Checks only the box whose id matches and unchecks the rest. Each setChecked may fire
     * onCheckedChanged again, which returns through the else branch above.
     */
    private void resetBox(int id) {
        box200.setChecked(box200.getId() == id);
        box400.setChecked(box400.getId() == id);
        box1000.setChecked(box1000.getId() == id);
        box2000.setChecked(box2000.getId() == id);
        box5000.setChecked(box5000.getId() == id);
        box10000.setChecked(box10000.getId() == id);
    }
}
