/*
 * Collects a feedback text and the uploaded picture URLs and submits them through a
 * FeedBackService built once in setupData. The activity is its own click listener for the submit
 * button, its own listener for the leave-confirmation dialog and its own listener for the submit
 * response. checkContent reads the text into mContent, which submitFeedBack then sends, and
 * onClick always runs the check before submitting. Leaving with non-empty text asks for
 * confirmation first.
 */
package com.dramelor.boxing.mine.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomTextView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.mine.service.FeedBackService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FeedBackVC extends AppBaseActivity implements View.OnClickListener, DialogDismissListener, BaseService.Listener {

    @InjectView(id = R.id.edit_question)
    CustomTextView editQuestion;
    @InjectView(id = R.id.upload_pic_group)
    UploadPicGroupView uploadPicGroup;
    @InjectView(id = R.id.evaluate_btn)
    TextView evaluateButton;

    /**
     * Created once in setupData and reused for every submission, with param refilled each time.
     */
    FeedBackService feedBackService;
    FeedBackService.FeedBackParam param;

    String mContent;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, FeedBackVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        // setupData runs first so the service and param exist before the submit button gets its
        // listener.
        setupData();
        setupViews();
        setupListeners();
    }

    private void setupData() {
        feedBackService = new FeedBackService();
        param = new FeedBackService.FeedBackParam();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        editQuestion.editText.setHint(R.string.feed_back_hint);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        evaluateButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This listener is registered only on the submit button, so the view is not checked.
        if (!checkContent()) {
            showToast(getString(R.string.feed_back_empty_tip));
        } else {
            submitFeedBack();
        }
    }

    private void submitFeedBack() {
        param.content = mContent;
        // The images are the picture URLs the upload group reports at the moment of submitting.
        param.images = uploadPicGroup.getPicUrls();
        feedBackService.param = param;
        feedBackService.feedBack(this);
    }

    private boolean checkContent() {
        mContent = editQuestion.editText.getText().toString();
        // Only null or zero-length text is rejected; text made only of spaces counts as content
        // and is submitted.
        return !TextUtils.isEmpty(mContent);
    }

    @Override
    protected void onBackAction() {
        // Empty text leaves at once; otherwise the dialog decides, with onDismiss performing the
        // base back action and onCancel keeping the user on the form.
        if (!checkContent()) {
            super.onBackAction();
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "温馨提示", "您填写的信息还未提交，是否确定退出？", "再想想", "确定退出", this);
            dialog.show();
            // At most one of the VdsAgent show calls below runs, chosen by isRightClass in the
            // order Dialog, Toast, TimePickerDialog, PopupMenu.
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
    }

    @Override
    public void onDismiss() {
        // Calls the base back action directly, skipping this class's content check so the dialog
        // does not appear again.
        super.onBackAction();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onServiceSuccess(BaseService baseService, BaseResult baseResult) {
        serviceSuccess(baseService,baseResult);
        showToast("提交反馈成功");
        // The screen closes only after a successful submit.
        finish();
    }

    @Override
    public void onServiceFailed(BaseService baseService, NetworkResponse networkResponse) {
        // On failure the screen stays open with the text and pictures kept, so the user can submit
        // again.
        serviceFailed(baseService,networkResponse);
    }
}
