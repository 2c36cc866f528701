/*
 * Completes a new account after the phone step: the user picks an avatar, a nickname and a gender,
 * and these are sent with the phone number. Values passed in the Intent pre-fill the form. The
 * avatar field holds the URL of the current picture, whether it was passed in or returned by an
 * upload. Picking a picture goes from an action sheet to the camera or the album and then through
 * takeImageFinish, which decodes and uploads the image and replaces avatar with the returned URL.
 * Confirm is enabled only with a nonempty nickname and submits only when avatar is set; success
 * posts a RegisterEvent and opens LoginEntryVC.
 */
package com.dramelor.boxing.login.vc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.eventbus.RegisterEvent;
import com.dramelor.boxing.login.service.RegisterUserInfoService;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册完善用户信息
 */
public class RegisterUserInfoVC extends AppBaseActivity {
    /**
     * Extra keys that only need to match between the two startActivity overloads and onCreate.
     */
    private static String kPhoneNumKey = "kPoneNumKey";
    private static String kUserNameKey = "kUserNameKey";
    private static String kAvatarKey = "kAvatarKey";
    private static String kGenderKey = "kGenderKey";

    /**
     * 跳转到注册完善信息页面
     * */
    public static void startActivity(Context context, String phoneNum, String userName, String avatar, boolean isMale) {
        // All four values go into the Intent so onCreate can pre-fill the nickname, avatar and
        // gender.
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.putExtra(kUserNameKey, userName);
        intent.putExtra(kAvatarKey, avatar);
        intent.putExtra(kGenderKey, isMale);
        intent.setClass(context, RegisterUserInfoVC.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到注册完善信息页面
     * */
    public static void startActivity(Context context, String phoneNum) {
        // Only the phone number is passed, so onCreate gets null name and avatar and falls back to
        // male.
        Intent intent = new Intent();
        intent.putExtra(kPhoneNumKey, phoneNum);
        intent.setClass(context, RegisterUserInfoVC.class);
        context.startActivity(intent);
    }

    private String phoneNum;
    private String userName;
    /**
     * URL of the chosen avatar; while it is null or empty the confirm click shows a toast instead
     * of submitting.
     */
    private String avatar;
    /**
     * Current gender choice, true meaning male; it is changed by the two gender buttons and sent
     * as the gender param.
     */
    private boolean male;

    @InjectView(id = R.id.btn_take_pic)
    private RoundImageView btnTakePic;

    @InjectView(id = R.id.edit_nick_name)
    private TTEditText editNickName;

    @InjectView(id = R.id.btn_male)
    private View btnMale;

    @InjectView(id = R.id.btn_female)
    private View btnFemale;

    @InjectView(id = R.id.btn_confirm)
    private View btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNum = getIntent().getStringExtra(kPhoneNumKey);
        userName = getIntent().getStringExtra(kUserNameKey);
        avatar = getIntent().getStringExtra(kAvatarKey);
        // Defaults to true when the extra is absent, as with the phone-only startActivity.
        male = getIntent().getBooleanExtra(kGenderKey, true);
        setContentView(R.layout.register_user_info_vc);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        editNickName.showPwdBtn(false);
        editNickName.setCenterTextAlign();
        editNickName.setText(userName);
        // A passed-in avatar URL is shown at once and already counts as chosen, so the user may
        // submit without uploading a new picture.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoaderUtils.displayAvatarImage(btnTakePic, avatar);
        }
        // The selected gender button gets the solid background and the other gets the outlined
        // one; the click listeners apply the same pair.
        if (male) {
            btnMale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_solid_bg));
            btnFemale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_bg));
        } else {
            btnFemale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_solid_bg));
            btnMale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_bg));
        }

        // Sets the initial state here because the text watcher is added later in setupListeners
        // and so does not fire for the setText above.
        if (!TextUtils.isEmpty(userName)) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicAction();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is already enforced through the button's enabled state; the avatar
                // is checked here instead.
                if (TextUtils.isEmpty(avatar)) {
                    showToast("请选择用户头像");
                } else {
                    registerUserInfoAction();
                }
            }
        });

        btnMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male = true;
                btnMale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_solid_bg));
                btnFemale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_bg));
            }
        });

        btnFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male = false;
                btnFemale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_solid_bg));
                btnMale.setBackground(getResources().getDrawable(R.drawable.login_edit_view_bg));
            }
        });

        editNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows whether the nickname is empty; whitespace-only text still
                // counts as nonempty.
                if (!TextUtils.isEmpty(s.toString())) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void registerUserInfoAction() {
        // Shown before the request is built, so the loading state covers the whole submission.
        showCommitLoading();
        RegisterUserInfoService service = new RegisterUserInfoService();
        RegisterUserInfoService.RegisterUserInfoParam param = new RegisterUserInfoService.RegisterUserInfoParam();
        service.param = param;

        // The phone number, the edited nickname, the avatar URL and the boolean gender make up the
        // request.
        param.mobile = phoneNum;
        param.nick_name = editNickName.getText().toString();
        param.avatar = avatar;
        param.gender = male;

        service.register(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                showToast("注册成功");

                // Posts RegisterEvent for any subscribers, then opens LoginEntryVC.
                EventBus.getDefault().post(new RegisterEvent());
                LoginEntryVC.startActivity(RegisterUserInfoVC.this);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse error) {
                serviceFailed(service, error);
            }
        });
    }

    /**
     * 打开相册或者是拍照
     */
    private void takePicAction() {
        // Closes the keyboard before the action sheet appears.
        hideKeyBoard(getWindow().getDecorView());

        ArrayList<String> arrTitles = new ArrayList<String>();
        arrTitles.add("拍摄");
        arrTitles.add("从手机相机选择");
        CustomActionSheet.show(this, arrTitles, new CustomActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(int index) {
                // Index 0 is the first title, the camera; any other index, including 1, opens the
                // album.
                if (index == 0) {
                    takePicFromCamera();
                } else {
                    takePicFromPhotos();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 从相机页面获取图片
     */
    private void takePicFromCamera() {
        // The camera returns the saved image's file path, which goes straight to takeImageFinish;
        // cancelling does nothing.
        Album.camera(this)
                .image()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        takeImageFinish(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    /**
     * 从手机相册选取图片
     */
    private void takePicFromPhotos() {
        // multipleChoice with selectCount(1) caps the choice at one picture, and camera(false)
        // leaves the camera entry out of the four-column grid.
        Album.image(this)
                .multipleChoice()
                .camera(false)
                .columnCount(4)
                .selectCount(1)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // get(0) takes the single chosen file.
                        takeImageFinish(result.get(0).getPath());
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    /**
     * 取得图片之后上传作为头像
     */
    private void takeImageFinish(String path) {
        // The decoded bitmap and the rotation degree read from the same path go to
        // ImageUtils.resizeImage. If that returns null, nothing is uploaded and no message is
        // shown.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap img = ImageUtils.resizeImage(bitmap, ImageUtils.getBitmapDegree(path));
        if (img != null) {
            ArrayList<Bitmap> arrImages = new ArrayList<Bitmap>(
                    Arrays.asList(img));
            // Uploads the single image to /upload with no extra params; only the JSON and error
            // callbacks act on the reply.
            NetHandler.sharedInstance().sendUploadRequest("/upload",
                    null, arrImages, new NetHandler.Listener() {
                        @Override
                        public void onResponse(String response) {

                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Takes the first URL in the "urls" array as the new avatar.
                                // avatar is replaced only here, so a failed upload keeps the
                                // previous value. A missing key, an empty array or a non-string
                                // entry is caught and reported with a toast.
                                JSONArray arr = response.getJSONArray("urls");
                                avatar = (String) arr.get(0);
                                ImageLoaderUtils.displayAvatarImage(btnTakePic, avatar);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("上传图片失败");
                            }
                        }

                        @Override
                        public void onErrorResponse(NetworkResponse error) {
                            // A network error leaves avatar unchanged and only shows the
                            // upload-failed toast.
                            showToast("上传图片失败");
                        }
                    });
        }
    }
}
