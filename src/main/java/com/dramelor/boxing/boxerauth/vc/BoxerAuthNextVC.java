/*
 * Collects the second part of a boxer certification form (call sign, introduction, experience,
 * honour certificate pictures and a competition video) and submits it together with the param
 * handed in by startActivity. Text watchers mark the form dirty and keep the commit button enabled
 * only while call sign and introduction are both non-empty. Choosing a video opens the album
 * picker and then a compression screen, and a later VideoCompressEvent fills the video button.
 * Commit copies the inputs into the shared static param and posts it. On success it broadcasts
 * BoxerAuthSuccessEvent, which this screen and BoxerAuthPreviewVC both handle by finishing.
 */
package com.dramelor.boxing.boxerauth.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.service.BoxerAuthService;
import com.dramelor.boxing.boxerauth.view.AddVideoButton;
import com.dramelor.boxing.boxerauth.view.CustomBottomAlertView;
import com.dramelor.boxing.boxerauth.view.CustomTextView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.BoxerAuthSuccessEvent;
import com.dramelor.boxing.eventbus.VideoCompressEvent;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoxerAuthNextVC extends AppBaseActivity {

    /**
     * Set by startActivity just before launch and read on commit; it is a static field, so it is
     * shared by every instance and is not kept in the Intent or the saved state. A screen restored
     * in a new process finds it null and closes, back to the first step that hands it on.
     */
    private static BoxerAuthService.BoxerAuthParam boxerParam;

    @InjectView(id = R.id.edit_call_sign)
    private CustomTextView editCallSign;
    @InjectView(id = R.id.edit_introduce)
    private CustomTextView editIntroduce;
    @InjectView(id = R.id.edit_experience)
    private CustomTextView editExperience;
    @InjectView(id = R.id.upload_pic_group)
    private UploadPicGroupView uploadPicGroup;
    @InjectView(id = R.id.btn_addVideo)
    private AddVideoButton btnAddVideo;
    @InjectView(id = R.id.btn_commit)
    private View btnCommit;
    @InjectView(id = R.id.btn_tips)
    private View btnTips;

    /**
     * Becomes true on any text change or any tap on the video button and is never reset;
     * onBackAction uses it to decide whether to ask before leaving.
     */
    private boolean isDirty = false;

    /**
     * The order matters: param must be stored before the screen starts, because onCreate reads the
     * static field and finishes at once if it is null.
     */
    public static void startActivity(Context context, BoxerAuthService.BoxerAuthParam param)
    {
        boxerParam = param;

        Intent intent = new Intent(context, BoxerAuthNextVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no view is inflated or injected and no listener is
        // attached for this instance.
        if (boxerParam == null) {
            finish();
            return;
        }
        setContentView(R.layout.boxer_auth_next_vc_layout);
        addKeyboardAssist();
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("拳手认证");
        // Starts disabled because the fields begin empty; the call-sign and introduction watchers
        // re-evaluate it through checkParams on every edit.
        btnCommit.setEnabled(false);
    }

    /**
     * Left empty, so this screen adds no keyboard listener of its own, while addKeyboardAssist in
     * onCreate still runs.
     */
    @Override
    protected void addKeyboardListener() {
    }

    @Override
    protected void onBackAction() {
        // A form with no edits closes through the base back handling; otherwise the user must
        // confirm first.
        if(!isDirty) {
            super.onBackAction();
        }
        else {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "温馨提示", "您填写的信息还未提交，是否确定退出", "再想想", "退出", new DialogDismissListener() {
                // The exit action sits in onDismiss, as the submit action does in the commit
                // dialog below; onCancel is empty, so declining keeps the form open with its input
                // intact.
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
    protected void setupViews()
    {
        super.setupViews();

        // Fills every @InjectView field from the inflated layout; it must run after setContentView
        // and before any of those fields is touched.
        this.autoInjectAllFields();
        editCallSign.editText.setHint("例如：2017年拳城出击总冠军");
    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();

        btnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDirty = true;
                // Once a video URL is set, a tap previews that video instead of opening the
                // picker.
                if(!TextUtils.isEmpty(btnAddVideo.getVideoUrl())) {
                    // 预览视频
                    VideoPlayerVC.startActivity(BoxerAuthNextVC.this, btnAddVideo.getVideoUrl());
                }
                else {
                    // 选择本地视频
                    Album.video(BoxerAuthNextVC.this)
                            .singleChoice()
                            .columnCount(4)
                            .camera(false)
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    // singleChoice limits the result to one picked file, so the
                                    // first entry is the selection; its local path goes to the
                                    // compression screen rather than straight to the button.
                                    AlbumFile file = result.get(0);
                                    VideoCompressVC.startActivity(BoxerAuthNextVC.this, file.getPath()); // 进入压缩页
                                }
                            })
                            .onCancel(new Action<String>() {
                                @Override
                                public void onAction(@NonNull String result) {
                                }
                            })
                            .start();
                }
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog.show(BoxerAuthNextVC.this, "温馨提示", "请认真核对个人信息，资料的完整性有利于您快速通过审核！是否确认提交？",
                        "再想想", "确定提交", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The inputs are written into the static param shared with startActivity,
                        // merging this step's fields into whatever the earlier step set; they stay
                        // written even if the request fails, and a later commit overwrites them.
                        boxerParam.title = editCallSign.editText.getText().toString();
                        boxerParam.introduction = editIntroduce.editText.getText().toString();
                        boxerParam.experience = editExperience.editText.getText().toString();
                        boxerParam.honor_certificate_images = uploadPicGroup.getPicUrls();
                        boxerParam.competition_video = btnAddVideo.getVideoUrl();

                        BoxerAuthService service = new BoxerAuthService();
                        service.param = boxerParam;
                        // The loading state is shown before the request; the base activity's
                        // serviceSuccess or serviceFailed then receives the outcome.
                        showCommitLoading();
                        service.postBoxerAuth(new BaseService.Listener() {
                            @Override
                            public void onServiceSuccess(BaseService service, BaseResult result)
                            {
                                serviceSuccess(service, result);
                                showToast("提交成功");
                                // Both this screen's handler below and the one in
                                // BoxerAuthPreviewVC call finish on this event, so one success
                                // closes both.
                                EventBus.getDefault().post(new BoxerAuthSuccessEvent());
                            }

                            @Override
                            public void onServiceFailed(BaseService service, NetworkResponse response)
                            {
                                serviceFailed(service, response);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        editCallSign.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                isDirty = true;
                btnCommit.setEnabled(checkParams());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        editIntroduce.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                isDirty = true;
                btnCommit.setEnabled(checkParams());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Experience is optional: unlike the other two watchers, this one only marks the form
        // dirty and leaves the commit button alone.
        editExperience.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isDirty = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomBottomAlertView.show(BoxerAuthNextVC.this, "您填写的信息将展示在个人接单页面，认真填写有助于提升接单量，得到更多的认可和佣金。");
            }
        });
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so whitespace counts as filled; for
     * example, a call sign of one space with an introduction of "a" enables the commit button.
     */
    private boolean checkParams(){
        return !TextUtils.isEmpty(editIntroduce.editText.getText()) &&
                !TextUtils.isEmpty(editCallSign.editText.getText());
    }

    /**
     * 视频压缩结果
     */
    @Subscribe
    public void onVideoCompressEvent(VideoCompressEvent event)
    {
        // Success wraps the compressed file's path in a new AlbumFile for the video button;
        // failure leaves any earlier video in place and only shows a toast.
        if(event != null)
        {
            if(event.isSuccess)
            {
                AlbumFile targetFile = new AlbumFile();
                targetFile.setPath(event.videoPath);
                btnAddVideo.setAlbumFile(targetFile);
            }
            else
            {
                showToast("视频压缩失败");
            }
        }
    }

    /**
     * Runs after the commit above posts its success event, closing this screen once the submission
     * is accepted.
     */
    @Subscribe
    public void onBoxerAuthSuccessEvent(BoxerAuthSuccessEvent event)
    {
        finish();
    }
}
