/*
 * Runs the screen where a user rates and comments on an order. startVC passes the order id as the
 * "OrderId" extra, and onCreate reads it back. onCreate then injects the views and wires the
 * rating bar and the submit button. toEvaluate checks that there is text and a score, then sends
 * the content, the picture URLs, the order id and the score through EvaluateService. On success it
 * posts an EvaluateEvent on the default EventBus and closes. A TextWatcher updates a character
 * counter and trims typing beyond totalTextNumber, and the back action asks for confirmation
 * before leaving.
 */
package com.dramelor.boxing.appointment.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.service.EvaluateService;
import com.dramelor.boxing.appointment.view.BoxRatingBar;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.EvaluateEvent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class EvaluateVC extends AppBaseActivity implements BoxRatingBar.ClickListener{

    @InjectView(id = R.id.ratingBar)
    BoxRatingBar ratingBar;


    @InjectView(id = R.id.evaluate_btn)
    TextView btn;

    @InjectView(id = R.id.evaluate_cent)
    TextView score;

    @InjectView(id = R.id.feedback_msg_edit)
    EditText editText;

    @InjectView(id = R.id.feedback_msg_in_size)
    TextView editin;

    @InjectView(id = R.id.upload_pic_group)
    UploadPicGroupView uploadPicGroup;

    /**
     * Set once in onCreate and -1 when the extra is missing; it is sent both as param.order and as
     * the second argument of getList.
     */
    private int orderId;

    /**
     * Maximum comment length enforced in afterTextChanged; the counter label may briefly show 301
     * before the trim.
     */
    private final int totalTextNumber = 300;

    public static void startVC(Context context, int orderId)
    {
        Intent intent = new Intent(context, EvaluateVC.class);
        intent.putExtra("OrderId", orderId);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.evaluate_layout);

        // Must use the same "OrderId" key that startVC writes, otherwise the default -1 is used.
        orderId = getIntent().getIntExtra("OrderId", -1);

        setupViews();
        setupListeners();
    }


    @Override
    protected void onBackAction() {

        // Only onDismiss closes the screen; onCancel keeps the user editing, so which button maps
        // to which callback is decided inside CustomAlertDialog.
        CustomAlertDialog dialog = new CustomAlertDialog(this, "温馨提示", "是否取消发表评论?", "取消", "确定", new DialogDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
        // i records whether VdsAgent already matched the dialog against one of the four types, so
        // at most one VdsAgent show call is made.
        int i = 0;
        if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            i = 1;
        }
        if (i == 0 && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Fields are null until this injection runs, so the listener below must be added after it.
        autoInjectAllFields();

        editText.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Makes click(...) below receive each rating change so the score label follows the bar.
        ratingBar.setCallback(this);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toEvaluate();
            }
        });
    }

    private void toEvaluate()
    {
        String comments = editText.getText().toString();
        // Empty text is rejected first, so an unrated, empty form only shows the text prompt.
        if(TextUtils.isEmpty(comments))
        {
            showToast("请填写评论内容");
            return;
        }

        // A score below 1 means the user has not picked a rating yet.
        if(ratingBar.getScore() < 1)
        {
            showToast("请给出评分");
            return;
        }
        // The loading state is presumably cleared by the base serviceSuccess or serviceFailed,
        // which both callbacks forward to.
        showCommitLoading();
        EvaluateService service = new EvaluateService();
        EvaluateService.EvaluateParam param = new EvaluateService.EvaluateParam();

        param.content = editText.getText().toString();
        // Picture URLs come from the upload group as they stand when the button is pressed.
        param.images = uploadPicGroup.getPicUrls();
        param.order = orderId;
        param.score = ratingBar.getScore();

        service.param = param;

        service.getList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                EvaluateVC.this.serviceSuccess(service, result);

                // The event is posted before finish() so subscribers can refresh while this screen
                // closes; a failure posts nothing and keeps the screen open.
                EventBus.getDefault().post(new EvaluateEvent());

                finish();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                EvaluateVC.this.serviceFailed(service, response);
            }
        }, orderId);
    }

    @Override
    public void click(int selected, int score) {
        // selected is ignored; a score of 4 shows "4.0分".
        this.score.setText(score+".0分");
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        // Latest full text captured in onTextChanged; afterTextChanged reads its length, so
        // onTextChanged must fire first.
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();
            // For example, typing the 301st character gives number 301, which is shown in the
            // counter and then triggers the trim.
            int number = temp.length();
            editin.setText(""+number);
            if (temp.length() > totalTextNumber) {
                Toast toast = Toast.makeText(EvaluateVC.this,
                        "您输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) toast);
                }
                // Removes the single character just before the selection start, e.g. start=end=301
                // deletes range 300..301, bringing the text back to 300.
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // setText fires this watcher again with the shortened text, which is within the
                // limit, so the trim branch is not re-entered; the saved start is then reapplied
                // as the cursor.
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    };
}
