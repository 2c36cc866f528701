/*
 * Screen for composing and publishing a post made of text plus either pictures or one video. The
 * visibility of the video button and the picture group acts as the mode: a GONE video button means
 * picture mode, and the picker sheet, resume logic and event handlers read or set these
 * visibilities. Media comes in from the action sheet, the album picker and EventBus events posted
 * by the camera and compression screens, and ends up in the picture group or the video button. The
 * publish button debounces taps and sends the text, picture URLs and video URL through
 * SendDynamicService, finishing the screen on success.
 */
package com.dramelor.boxing.releasedynamic.vc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.vc.VideoCompressVC;
import com.dramelor.boxing.boxerauth.view.AddVideoButton;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.common.utility.FileUtils;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.eventbus.MediaEvent;
import com.dramelor.boxing.eventbus.VideoCompressEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.releasedynamic.service.SendDynamicService;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the picture group's listener, so taps on its add tile and changes in its upload
 * state come back here.
 */
public class ReleaseDynamicVC extends AppBaseActivity implements UploadPicGroupView.OnStateChangeListener, UploadPicGroupView.onAddPicListener {

    @InjectView(id = R.id.upload_pic_group)
    private UploadPicGroupView uploadPicGroup;
    @InjectView(id = R.id.release_add_img_media_btn)
    AddVideoButton btnAddVideo;
    @InjectView(id = R.id.release_msg_edit)
    EditText editText;
    /**
     * Time in milliseconds of the last publish tap that was let through; 0 means none yet, and a
     * failed send resets it to 0.
     */
    private long lastClickTime = 0;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, ReleaseDynamicVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_dynamic_layout);
        setupViews();
        setupListeners();

        // The right nav button is the publish button; its click handler is set in setupListeners.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("发布");
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Fields marked with InjectView stay null until this runs, so every use of uploadPicGroup,
        // btnAddVideo or editText must come after it.
        autoInjectAllFields();

        uploadPicGroup.setOnStateChangeListener(this);
        uploadPicGroup.setOnAddPicListener(this);
        // Caps the group at nine pictures, the same count passed to toSelectedPic when picking
        // from the album.
        uploadPicGroup.setMaxCount(9);
        EmojiFontManger.setFontsTypeface(editText);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTime = System.currentTimeMillis();
                long betweenTime = currentTime - lastClickTime;
              // Taps less than one second after the last accepted one are dropped, e.g.
              // lastClickTime 10000 and now 10600 gives 600 and returns; the first tap sees a huge
              // gap because lastClickTime starts at 0.
              if (0< betweenTime && betweenTime < 1000){
                    return;
                }
                lastClickTime = currentTime;

                sendDynamic();
            }
        });
        btnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no video chosen yet, go through permissions to the media sheet; otherwise
                // play the chosen video.
                if (TextUtils.isEmpty(btnAddVideo.getVideoUrl())){
                    permissionView();
                }else {
                    VideoPlayerVC.startActivity(ReleaseDynamicVC.this,btnAddVideo.getVideoUrl());
                }
            }
        });
        customNavBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts picture URLs from the group.
                int videoSize = uploadPicGroup.getPicUrls().size();
                // Leaves at once only when text, pictures and video are all empty; otherwise asks
                // before discarding.
                if (TextUtils.isEmpty(editText.getText().toString()) && videoSize <= 0 && TextUtils.isEmpty(btnAddVideo.getVideoUrl())) {
                    finish();
                } else {

                    // onDismiss is the confirming action and finishes the screen; onCancel keeps
                    // the user here.
                    CustomAlertDialog alertDialog = new CustomAlertDialog(ReleaseDynamicVC.this, "温馨提示", "是否取消发布？点击确定将不保存已填写相关内容。", "再想想", "我确定", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            ReleaseDynamicVC.this.finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no pictures held and none uploading, switch back to video mode so the next sheet
        // offers all three options.
        if (uploadPicGroup.getPicUrls().size() <= 0 && uploadPicGroup.getUpLoadingSize() <= 0) {
            btnAddVideo.setVisibility(View.VISIBLE);
            uploadPicGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles back only on key down and returns true, so the base class never also finishes
        // the screen; the leave-or-ask check here looks at pictures, uploads in progress and
        // video.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (uploadPicGroup.getPicUrls().size() <= 0 && uploadPicGroup.getUpLoadingSize() <= 0 && TextUtils.isEmpty(btnAddVideo.getVideoUrl())) {
                finish();
            } else {

                CustomAlertDialog alertDialog = new CustomAlertDialog(ReleaseDynamicVC.this, "温馨提示", "是否取消发布？点击确定将不保存已填写相关内容。", "再想想", "我确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        ReleaseDynamicVC.this.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                alertDialog.show();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void permissionView() {
        //动态权限
        PermissionManager.sharedInstance().requestPermissions(ReleaseDynamicVC.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS}, 104, new PermissionManager.Listener() {
            @Override
            public void onGranted(int requestCode) {
                showDialog();
            }

            @Override
            public void onDenied(int requestCode) {
                new AlertCommonDialog(ReleaseDynamicVC.this, "未获得应用数据运行所需要的权限，请在设置中开启权限后再使用", "设置", "取消") {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this app's system details page so the user can grant the
                        // permissions by hand.
                        intent.setData(Uri.parse("package:" + ReleaseDynamicVC.this.getPackageName()));
                        ReleaseDynamicVC.this.startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }.show();
            }

            @Override
            public void onAlwaysDenied(int requestCode, @NonNull List<String> permissions) {
                // Permissions the user blocked permanently are handed to the manager's own dialog.
                PermissionManager.sharedInstance().showAlwaysDeniedDialog(ReleaseDynamicVC.this, permissions);
            }
        });
    }

    private void showDialog() {
        // Hides the keyboard so it does not cover the action sheet.
        hideKeyBoard(getWindow().getDecorView());
        ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("拍摄照片/视频", "从手机相册中选取", "从手机中选取视频"));

        // In picture mode the sheet drops the video-only entry, so index 2 can only arrive in
        // video mode.
        if (btnAddVideo.getVisibility() == View.GONE){
            arrTitles = new ArrayList<>(Arrays.asList("拍摄照片", "从手机相册中选取"));
        }
        CustomActionSheet.show(ReleaseDynamicVC.this, arrTitles, new CustomActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(int index) {
                // Index 0 starts capture: in video mode it opens the general media screen, in
                // picture mode the camera-only screen for another photo.
                if (0 == index) {
                    if (btnAddVideo.getVisibility() == View.VISIBLE) {
                        uploadPicGroup.setVisibility(View.GONE);
                        MediaVC.startVC(ReleaseDynamicVC.this);
                    } else {
                        btnAddVideo.setVisibility(View.GONE);
                        uploadPicGroup.setVisibility(View.VISIBLE);
                        MediaVC.startForCameraVC(ReleaseDynamicVC.this);
                    }
                } else if (1 == index) {
                    btnAddVideo.setVisibility(View.GONE);
                    uploadPicGroup.setVisibility(View.VISIBLE);
                    uploadPicGroup.toSelectedPic(9);
                } else if (2 == index) {
                    btnAddVideo.setVisibility(View.VISIBLE);
                    uploadPicGroup.setVisibility(View.GONE);
                    // Index 2 opens the album picker for one video, without its camera entry.
                    Album.video(ReleaseDynamicVC.this)
                            .singleChoice()
                            .columnCount(4)
                            .camera(false)
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    AlbumFile albumFile = result.get(0);
                                    // Duration comes back in microseconds and is divided twice by
                                    // 1000 to get whole seconds, e.g. 90,500,000 becomes 90,500 ms
                                    // and then 90 s.
                                    int time = (int)(FileUtils.getDurationOfVideoInUs(albumFile.getPath())/1000L) / 1000;
                                    // Videos longer than 2145 seconds are rejected with a toast
                                    // and go nowhere.
                                    if (time > 2145){
                                        showToast("视屏太大无法解析");
                                        return;
                                    }
                                    String userType = UserAccountVO.sharedInstance().getPersonalInfo().user_type;
                                    // Users with a non-empty type other than the ordinary-user
                                    // value may have up to 120 seconds go straight to compression;
                                    // others get 15 seconds; longer videos go to PreviewVC
                                    // instead.
                                    if (!TextUtils.isEmpty(userType) && !"普通用户".equals(userType)){
                                        if (time > 120){
                                            PreviewVC.startActivity(ReleaseDynamicVC.this,albumFile.getPath());
                                        }else {
                                            VideoCompressVC.startActivity(ReleaseDynamicVC.this,albumFile.getPath());
                                        }
                                    }else {
                                        if (time > 15){
                                            PreviewVC.startActivity(ReleaseDynamicVC.this,albumFile.getPath());
                                        }else {
                                            VideoCompressVC.startActivity(ReleaseDynamicVC.this,albumFile.getPath());
                                        }
                                    }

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

            @Override
            public void onCancel() {
            }
        });
    }

    @Subscribe
    public void onVideoCompressEvent(VideoCompressEvent event){
        // On success the compressed file path becomes the video button's file; on failure only a
        // toast is shown.
        if (event != null){
            if (event.isSuccess){
                AlbumFile videoAlbumFile = new AlbumFile();
                videoAlbumFile.setPath(event.videoPath);
                btnAddVideo.setAlbumFile(videoAlbumFile);
            }else {
                showToast("视频压缩失败");
            }
        }
    }

    @Subscribe
    public void onMediaEvent(MediaEvent event){
        if (event != null){
            AlbumFile albumFile = new AlbumFile();
            // A picture is added to the group and forces picture mode; anything else is taken as a
            // video and forces video mode.
            if (event.isPic){
                btnAddVideo.setVisibility(View.GONE);

                albumFile.setPath(event.imgPath);
                uploadPicGroup.setVisibility(View.VISIBLE);

                ArrayList<AlbumFile> list = new ArrayList<>();
                list.add(albumFile);
                uploadPicGroup.onAddPicAction(list);
            }else {
                btnAddVideo.setVisibility(View.VISIBLE);
                uploadPicGroup.setVisibility(View.GONE);

                albumFile.setPath(event.mediaFile);
                btnAddVideo.setAlbumFile(albumFile);
            }
        }
    }

    private void sendDynamic() {

        String s = editText.getText().toString();

        // Refuses to send when text, pictures and video are all empty.
        if (TextUtils.isEmpty(s) && uploadPicGroup.getPicUrls().size() <= 0 && TextUtils.isEmpty(btnAddVideo.getVideoUrl())) {
            showToast("亲，还没填写内容哦~");
        } else {
            showCommitLoading();

            SendDynamicService sendDynamicService = new SendDynamicService();

            // Tags the request with this screen's hash code so it can be grouped with this
            // screen's other requests.
            sendDynamicService.groupTag = this.hashCode();

            SendDynamicService.SendDynamicParam param = new SendDynamicService.SendDynamicParam();
            param.content = editText.getText().toString();
            param.images = uploadPicGroup.getPicUrls();
            param.video = btnAddVideo.getVideoUrl();

            sendDynamicService.param = param;

            sendDynamicService.sendDynamic(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    showToast("发布成功");
                    // After success, jumps using the logged-in user's identity and numeric id,
                    // then closes this screen.
                    clickNameJumpTo(UserAccountVO.sharedInstance().getPersonalInfo().getIdentity(), UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt());
                    finish();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse networkResponse) {
                    serviceFailed(service, networkResponse);
                    // Resetting the timestamp lets the user retry right away instead of waiting
                    // out the debounce window.
                    lastClickTime = 0;
                }
            });
        }
    }

    @Override
    public void onAddPic() {
        if (TextUtils.isEmpty(btnAddVideo.getVideoUrl())){
            permissionView();
        }else {
            VideoPlayerVC.startActivity(ReleaseDynamicVC.this,btnAddVideo.getVideoUrl());
        }
    }

    @Override
    public void onStateChange(UploadPicGroupView view) {

        // When nothing is uploading any more, return to video mode and hide the picture group.
        if (view.getUpLoadingSize() <= 0) {
            btnAddVideo.setVisibility(View.VISIBLE);
            uploadPicGroup.setVisibility(View.GONE);
        }

    }
}
