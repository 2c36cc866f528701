/*
 * Betting dialog for three rounds: each GuessBettingItemCell reports a pick through onChecked, and
 * the dialog keeps one value per round. When a pick contains "KO", later rounds are cleared and
 * their cells are told through prevKo that an earlier round already ended the fight. Confirm is
 * enabled only when the picks form a complete outcome. Callers set the team and guess id with
 * setData, then call show; confirm passes the id and the three values to the listener.
 */
package com.dramelor.boxing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.guess.view.GuessBettingItemCell;

public class Guess3BettingDialog implements View.OnClickListener, GuessBettingItemCell.Guess3CheckListener {

    private AlertDialog alertDlg;
    private Context mContext;
    private Guess3BettingDialog.Guess3DialogDismissListener mListener;

    private View contentView;
    private TextView team;
    private TextView tvAffirm;
    private TextView tvCancel;

    private GuessBettingItemCell huihe1;
    private GuessBettingItemCell huihe2;
    private GuessBettingItemCell huihe3;

    /**
     * Set by setData and handed back unchanged through onDismiss.
     */
    private int guessID; //竞猜id
    /**
     * A null value means the round has not been picked or was cleared by an earlier KO.
     */
    private String value1;
    private String value2;
    private String value3;

    public Guess3BettingDialog(Context context, Guess3BettingDialog.Guess3DialogDismissListener listener) {
        this.mContext = context;
        this.mListener = listener;
        setupView();
        setupListener();
    }

    private void setupView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.guess_3_dialog_betting_layout, null);
        team = (TextView) contentView.findViewById(R.id.guess_3_dialog_team);
        tvAffirm = (TextView) contentView.findViewById(R.id.dialog_button_affirm);
        // Confirm stays disabled until onChecked finds a complete selection.
        tvAffirm.setEnabled(false);
        tvCancel = (TextView) contentView.findViewById(R.id.dialog_button_cancel);
        huihe1 = (GuessBettingItemCell) contentView.findViewById(R.id.guess_huihe_1_view);
        huihe2 = (GuessBettingItemCell) contentView.findViewById(R.id.guess_huihe_2_view);
        huihe3 = (GuessBettingItemCell) contentView.findViewById(R.id.guess_huihe_3_view);

        // Each cell gets this dialog as its listener and its round number, which comes back as
        // huihe in onChecked.
        huihe1.setData(this, 1);
        huihe2.setData(this, 2);
        huihe3.setData(this, 3);
    }

    private void setupListener() {
        tvCancel.setOnClickListener(this);
        tvAffirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View btn) {
        // Dismisses before calling the listener; the listener calls sit in a catch that swallows
        // any exception.
        alertDlg.dismiss();
        alertDlg = null;

        try {
            if (btn == tvAffirm) {
                mListener.onDismiss(guessID, value1, value2, value3);
            } else {
                mListener.onCancel();
            }
        } catch (Exception e) {
        }
    }

    public void setData(String team, int id) {
        guessID = id;
        this.team.setText(team);
    }

    public void show() {
        dismiss();
        alertDlg = new AlertDialog.Builder(mContext).create();
        alertDlg.setCancelable(false);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();

        Window window = alertDlg.getWindow();
        window.setBackgroundDrawableResource(R.color.ColorTransparent);
        window.setContentView(contentView);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text input of its own, which
        // blocks the soft keyboard; clearing it lets views in the custom layout use the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public void dismiss() {
        if (null != alertDlg && alertDlg.isShowing()) {
            alertDlg.dismiss();
            alertDlg = null;
        }
    }

    public interface Guess3DialogDismissListener {
        void onDismiss(int id, String value1, String value2, String value3);

        void onCancel();
    }

    /**
     * 回合的点击回调
     */
    @Override
    public void onChecked(boolean isKo, int huihe, String value) {

        // A KO in round 1 clears rounds 2 and 3 and marks both as after a KO; a KO in round 2
        // clears round 3, frees round 1 and marks round 3.
        if (isKo) {
            switch (huihe) {
                case 1:
                    value1 = value;
                    value2 = null;
                    value3 = null;
                    huihe2.prevKo(true);
                    huihe3.prevKo(true);
                    break;
                case 2:
                    value2 = value;
                    value3 = null;
                    huihe1.prevKo(false);
                    huihe3.prevKo(true);
                    break;
                case 3:
                    value3 = value;
                    break;
            }
        } else {
            // A non-KO pick in round 1 frees round 2, and round 3 stays marked only if the round 2
            // value still contains "KO".
            switch (huihe) {
                case 1:
                    value1 = value;
                    huihe2.prevKo(false);
                    if (TextUtils.isEmpty(value2) || !value2.contains("KO"))
                        huihe3.prevKo(false);
                    else
                        huihe3.prevKo(true);
                    break;
                case 2:
                    value2 = value;
                    huihe1.prevKo(false);
                    huihe3.prevKo(false);
                    break;
                case 3:
                    value3 = value;
                    break;
            }
        }

        // The KO test is a substring match. For example, value1 "KO" enables confirm; value1 "1"
        // with value2 "KO" enables it; value1 "1" and value2 "2" need a non-empty value3; value1
        // "1" with value2 null leaves it disabled.
        if (!TextUtils.isEmpty(value1)) {
            if (value1.contains("KO"))
                tvAffirm.setEnabled(true);
            else if (!TextUtils.isEmpty(value2) && value2.contains("KO"))
                tvAffirm.setEnabled(true);
            else if (!TextUtils.isEmpty(value2) && !TextUtils.isEmpty(value3))
                tvAffirm.setEnabled(true);
            else
                tvAffirm.setEnabled(false);
        } else
            tvAffirm.setEnabled(false);
    }
}
