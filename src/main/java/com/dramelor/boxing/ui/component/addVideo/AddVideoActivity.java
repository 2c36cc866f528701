/*
 * Collects a title, a description and a local video for a new upload, then hands them to
 * AddVideoPresenter. The nav-bar right button checks both text fields and the chosen path before
 * it calls uploadVideo. The path is filled in only by onActivityResult, after the source popup
 * starts either the recorder or LocalVideoSelectActivity with request code 1380. When the
 * presenter calls addResponse, a sticky VideoOperateEvent of type add is posted on the default
 * EventBus. VideoListActivity is then started and this screen finishes.
 */
package com.dramelor.boxing.ui.component.addVideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.eventBus.VideoOperateEvent;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.uservideo.VideoListActivity;
import com.yixia.record.MediaRecorderActivity;
import com.dramelor.boxing.common.utility.FileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : ${发布视频}.
 */
public class AddVideoActivity extends BaseActivity implements AddVideoContract.View {

    @BindView(R.id.im_avatar)
    ImageView imAvatar;
    @BindView(R.id.tv_name_level)
    TextView tvNameLevel;
    @BindView(R.id.et_discription)
    EditText etDiscription;
    @BindView(R.id.im_add_video)
    TextView imAddVideo;
    @BindView(R.id.im_cover)
    ImageView imCover;
    @BindView(R.id.im_play)
    ImageView imPlay;
    @BindView(R.id.et_title)
    EditText etTitle;

    /**
     * Created in onCreate before binding. Its constructor calls setPresenter on this view, which
     * does nothing here, so this field is the only reference kept to the presenter.
     */
    private AddVideoPresenter presenter;
    /**
     * Null until a source screen returns a path, and the save handler refuses to upload while it
     * is null or empty.
     */
    private String localVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video);

        presenter = new AddVideoPresenter(this);

        // unbind is inherited from BaseActivity. Binding has to happen before setupViews and
        // setupListeners, because initView and the handlers read the bound views.
        unbind = ButterKnife.bind(this);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in the order title, description, video, and the first failure shows a
                // toast and returns, so one tap shows at most one message. Because of trim(),
                // whitespace-only input counts as empty.
                String title = etTitle.getText().toString().trim();
                if (title.length() == 0){
                    showToast("标题不能为空");
                    return;
                }

                String discription = etDiscription.getText().toString().trim();
                if (discription.length() == 0){
                    showToast("描述不能为空");
                    return;
                }

                if (TextUtils.isEmpty(localVideoPath)){
                    showToast("请选择视频");
                    return;
                }

                // Reached only with a non-empty title, description and path.
                presenter.uploadVideo(localVideoPath, title, discription);
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        customNavBar.titleView.setText("新增视频");

        // The right button is shown and labelled here, and its click handler is attached in
        // setupListeners.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("保存");

        initView();
    }

    private void initView(){

        // The avatar and the name and grade all come from the UserInfo singleton, and the newline
        // puts the grade on a second line.
        ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(UserInfo.getInstance().getAvatar()), imAvatar, R.mipmap.icon_default_boy_circle);
        tvNameLevel.setText(UserInfo.getInstance().getName() + "\n" + UserInfo.getInstance().getGradeName());
    }

    @Override
    public void showErrorMessage(int what, String why) throws Exception {

    }

    @Override
    public void setPresenter(AddVideoContract.Presenter presenter) {

    }

    @Override
    public Activity getActivity() {
        // Lets the presenter reach this screen as an Activity.
        return this;
    }

    @Override
    public void addResponse(UserVideoResponseDto responseDto) {

        // The response is wrapped as a UserVideoView and posted sticky, so a subscriber that
        // registers after the post still receives the latest event.
        VideoOperateEvent operateEvent = new VideoOperateEvent();
        operateEvent.setOperate(VideoOperateEvent.OPERATE_ADD);
        operateEvent.setVideoView(new UserInfoRspDto.UserVideoView(responseDto));
        EventBus.getDefault().postSticky(operateEvent);

        showToast("添加成功");
        // Opens the video list and finishes this screen, so going back does not return to the
        // filled-in form.
        Intent i = new Intent(this, VideoListActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The binding wraps this handler in a debouncing listener, and only the add-video view routes
     * here.
     */
    @OnClick({R.id.im_add_video})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.im_add_video:
                showPopuWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the recorder and the local selector are started with 1380, so either result lands
        // here. The returned videoPath extra becomes the upload source, and its thumbnail is shown
        // together with the play overlay.
        if (resultCode == RESULT_OK && requestCode == 1380){
            localVideoPath = data.getStringExtra("videoPath");
            Bitmap bitmap  = FileUtils.getVideoThumbnail(localVideoPath);
            imCover.setImageBitmap(bitmap);
              imCover.setVisibility(View.VISIBLE);
              imPlay.setVisibility(View.VISIBLE);
        }
    }

    // 视频来源弹出窗口
    private LayoutInflater mLayoutInflater;
    private ViewGroup menuView_phone;
    private PopupWindow mPop_phone;
    /**
     * Builds a new popup on every tap and anchors it to the bottom of the description field's
     * parent. Each of its buttons dismisses it first.
     */
    private void showPopuWindow(){
        // 拍摄框
        mLayoutInflater = getLayoutInflater();
        menuView_phone = (ViewGroup) mLayoutInflater.inflate(R.layout.videolist_camera_num, null, true);

        mPop_phone = new PopupWindow(menuView_phone,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPop_phone.setAnimationStyle(R.style.popupwindow_style);
        // 设置POP的特点为点边框外自动关闭
        mPop_phone.setOutsideTouchable(true);
        mPop_phone.setFocusable(true);
        mPop_phone.setContentView(menuView_phone);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it, and colour 0 makes that background fully transparent.
        mPop_phone.setBackgroundDrawable(new ColorDrawable(0));
        // 位置
        mPop_phone.showAtLocation((ViewGroup) etDiscription.getParent(), Gravity.BOTTOM, 0, 0);

        View btnCamera = menuView_phone.findViewById(R.id.btn_camera_call); // 录制视频
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop_phone.dismiss();
                Intent intent = new Intent(AddVideoActivity.this, MediaRecorderActivity.class);
                // The result returns to onActivityResult under this request code.
                startActivityForResult(intent, 1380);
            }
        });
        View btnAlbum = menuView_phone.findViewById(R.id.btn_camera_phone_selected); // 本地视频
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop_phone.dismiss();
                Intent intent = new Intent(AddVideoActivity.this, LocalVideoSelectActivity.class);
                // The selector sends the chosen file's path back under the videoPath extra.
                startActivityForResult(intent, 1380);
            }
        });
        View btnCancel = menuView_phone.findViewById(R.id.btn_camera_call_cancel); // 取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop_phone.dismiss();
            }
        });
    }

}
