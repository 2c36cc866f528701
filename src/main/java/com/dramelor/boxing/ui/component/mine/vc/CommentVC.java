/*
 * Shows the feedback form, where the user types a message of up to totalTextNumber characters plus
 * an optional phone and email. A TextWatcher enables the send button only once the message reaches
 * minTextLNumber characters. It also updates the remaining-count hint and trims input past the
 * limit. Sending validates the text, then posts it through FeedbackService. A zero response code
 * shows a confirmation dialog whose dismissal finishes the activity, and failures go to the base
 * activity's serviceFailed.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.mine.service.FeedbackService;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;

public class CommentVC extends AppBaseActivity {

    @InjectView(id = R.id.contact_phonenum)
    private EditText contactPhonenum;
    @InjectView(id = R.id.contact_email)
    private EditText contactEmail;
    @InjectView(id = R.id.feedback_msg_edit)
    private EditText feedbackMsg;
    @InjectView(id = R.id.feedback_ok)
    private TextView btnCommit;
    @InjectView(id = R.id.feedback_tip_num_tv)
    private TextView hintTv;
    @InjectView(id = R.id.scrollview)
    private ScrollView scrollView;
    @InjectView(id = R.id.keyboard_placeholder)
    private View keyboardPlaceholder;

    /**
     * Maximum message length; the hint shows this minus the current length, e.g. 140 - 25 = 115
     * characters left.
     */
    private int totalTextNumber = 140;
    /**
     * Minimum length for sending; with 1, any non-empty message enables the button.
     */
    private int minTextLNumber = 1;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommentVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews injects the annotated fields by view id, so the layout has to be set first.
        setContentView(R.layout.comment_layout);
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("意见反馈");
        automaticallyAjustkeyboard(scrollView);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();
        // Starts disabled because the message box is empty; the TextWatcher turns it on once the
        // text reaches minTextLNumber.
        btnCommit.setEnabled(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        feedbackMsg.addTextChangedListener(mTextWatcher);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked again on click, even though the button's enabled state
                // follows the same rule.
                if (feedbackMsg.getText().toString().length() < minTextLNumber) {
                    showToast("最少输入" + minTextLNumber + "个字");
                } else {
                    // The text must pass StringUtils.isValidFeedback before any request goes out;
                    // the toast names emoji and other special characters as the reason for
                    // rejection.
                    if (!StringUtils.isValidFeedback(feedbackMsg.getText().toString())) {
                        showToast("不允许包含表情符号等特殊字符");
                    } else {
                        showCommitLoading();
                        FeedbackService feedbackService = new FeedbackService();
                        // Tags the request with this activity's hash code.
                        feedbackService.groupTag = hashCode();
                        FeedbackService.FeedbackParam feedbackParam = new FeedbackService.FeedbackParam();
                        feedbackParam.content = feedbackMsg.getText().toString();
                        feedbackParam.mobile = contactPhonenum.getText().toString();
                        feedbackParam.email = contactEmail.getText().toString();
                        // The parameters are attached before comment starts the post.
                        feedbackService.param = feedbackParam;
                        feedbackService.comment(new BaseService.Listener() {
                            @Override
                            public void onServiceSuccess(BaseService service, RequestResult result) {
                                // The string code is parsed as an integer and only 0 counts as
                                // success. Any other code shows nothing here, and a non-numeric
                                // code throws NumberFormatException.
                                if(Integer.parseInt(result.code) == 0) {
                                    CustomAlertDialog customAlertDialog = new CustomAlertDialog(CommentVC.this, "温馨提示", "您的反馈意见已提交成功！", new DialogDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Closing the success dialog ends this activity.
                                            CommentVC.this.finish();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    customAlertDialog.show();
                                }
                            }

                            @Override
                            public void onServiceFailed(BaseService service, int code, String message) {
                                CommentVC.this.serviceFailed(code, message);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Keeps the send button and the length hint in step with the message box, and cuts text beyond
     * totalTextNumber.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the latest text so afterTextChanged can measure its length.
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(feedbackMsg.getText().toString())) {
                if (feedbackMsg.getText().toString().length() >= minTextLNumber) {
                    btnCommit.setEnabled(true);
                } else {
                    btnCommit.setEnabled(false);
                }
            } else {
                btnCommit.setEnabled(false);
            }
            // The cursor range is read before trimming so the cut lands just before the cursor.
            editStart = feedbackMsg.getSelectionStart();
            editEnd = feedbackMsg.getSelectionEnd();
            int num = totalTextNumber - temp.length();
            hintTv.setText("还可以输入" + num + "字");
            // Over the limit, the span from one character before the cursor to the selection end
            // is deleted. E.g. typing a 141st character at the end gives editStart = editEnd =
            // 141, so delete(140, 141) removes that character.
            if (temp.length() > totalTextNumber) {
                Toast.makeText(CommentVC.this, "您输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                feedbackMsg.setText(s);
                feedbackMsg.setSelection(tempSelection);
            }
        }
    };
}
