/*
 * Shows the signed-in user's profile (avatar, nickname, gender, bio, phone, address, payment
 * binding) and lets each row be edited. onResume fills the rows from the personal info cached in
 * UserAccountVO. The nickname, bio and address rows open a shared edit screen, and phone, other
 * and payment open their own screens, while avatar and gender are changed here. An avatar change
 * goes camera or album, then takeImageFinish uploads the image, then updateAvatar saves the
 * returned URL; a gender change goes straight to saveGenderInfo. Both saves, on a non-null result,
 * replace the cached personal info and post a UserInfoChangeEvent.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.UserInfoChangeEvent;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.service.SaveChangeInfoService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息
 */

public class UserInfoVC extends AppBaseActivity {

    /**
     * These views are bound by autoInjectAllFields in setupViews and stay null until it runs.
     */
    @InjectView(id = R.id.user_info_change_view)
    LinearLayout editView;
    @InjectView(id = R.id.user_head_img)
    ImageView headImg;
    @InjectView(id = R.id.user_head_img_group)
    LinearLayout headImgBtn;
    @InjectView(id = R.id.user_info_nick_name)
    CustomItemButton name;
    @InjectView(id = R.id.user_info_gender)
    CustomItemButton gender;
    @InjectView(id = R.id.user_info_bio)
    CustomItemButton bio;
    @InjectView(id = R.id.user_info_phone)
    CustomItemButton phone;
    @InjectView(id = R.id.user_info_other)
    CustomItemButton other;
    @InjectView(id = R.id.user_info_address)
    CustomItemButton address;
    @InjectView(id = R.id.user_info_alipay)
    CustomItemButton alipay;

    /**
     * URL of the last uploaded avatar, taken from the upload response just before updateAvatar is
     * called with it.
     */
    private String avatarUrl;

    /**
     * Starts the screen with no extras; everything it shows comes from the shared account state.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, UserInfoVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);

        // setupViews must run first, because it injects the fields that setupListeners attaches
        // handlers to.
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume rather than once, so the rows show the shared account's current
        // values each time the screen comes back to the front; when it is null the rows keep what
        // they already showed.
        PersonalInfoService.PersonalInfoResult infoResult = UserAccountVO.sharedInstance().getPersonalInfo();
        if (infoResult != null) {
            ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(infoResult.avatar), headImg, R.mipmap.icon_default_avatar_3x);
            // The boolean maps true to "男" and false to "女"; the gender picker and saveGenderInfo
            // use the same mapping.
            gender.setValue(infoResult.gender ? "男" : "女");
            name.setValue(infoResult.nick_name);
            bio.setValue(infoResult.bio);
            phone.setValue(infoResult.mobile);
            // The payment row always gets a single space rather than a value from the personal
            // info.
            alipay.setValue(" ");
            address.setValue(infoResult.address);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Each click handler first reports the click to VdsAgent, then does its own action.
        headImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                takePicAction();
            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Passes the row's label and current value to the edit screen; the bio and address
                // rows use the same screen the same way.
                UserInfoEditVC.startVC(UserInfoVC.this, name.getTvName(), name.getTvValue());
            }
        });

        bio.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                UserInfoEditVC.startVC(UserInfoVC.this, bio.getTvName(), bio.getTvValue());
            }
        });

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                UserInfoEditVC.startVC(UserInfoVC.this, address.getTvName(), address.getTvValue());
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ChangePhoneVC.startVC(UserInfoVC.this);
            }
        });

        other.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                UserInfoChangeVC.startVC(UserInfoVC.this);
            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                AliPayBindVC.startVC(UserInfoVC.this, false);
            }
        });

        gender.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Index 0 is "男" and index 1 is "女", so the index returned by the sheet picks
                // straight from this list.
                final ArrayList<String> list = new ArrayList<>(Arrays.asList("男", "女"));
                CustomActionSheet.show(UserInfoVC.this, list, new CustomActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(int index) {
                        String strGender = list.get(index);
                        // Only a choice that differs from the shown value is saved; picking "女"
                        // while the row already shows "女" sends nothing.
                        if (!strGender.equals(gender.getValue())) {
                            saveGenderInfo(strGender.equals("男"));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Hides the keyboard, then offers two choices: index 0 opens the camera, and any other index
     * opens the photo album.
     */
    private void takePicAction() {
        /** 先隐藏键盘 */
        hideKeyBoard(getWindow().getDecorView());

        ArrayList<String> arrTitles = new ArrayList<String>();
        arrTitles.add("拍摄");
        arrTitles.add("从手机相机选择");

        CustomActionSheet.show(this, arrTitles, new CustomActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(int index) {
                if (index == 0) takePicFromCamera();    // back camera
                else takePicFromPhotos(); // photos
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 拍照
     */
    private void takePicFromCamera() {
        // The camera result is the file path of the captured image; a cancel does nothing.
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
     * 从手机或者相册里选择图片
     */
    private void takePicFromPhotos() {
        // multipleChoice with selectCount(1) allows one picked image, so onResult uses the first
        // entry's path; the album's own camera tile is turned off.
        Album.image(this)
                .multipleChoice()
                .camera(false)
                .columnCount(4)
                .selectCount(1)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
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
     * 获取图像并上传图像
     */
    private void takeImageFinish(String path) {
        // Decodes the file, reads its rotation, and has ImageUtils resize and rotate the bitmap;
        // if that gives null, nothing is uploaded and no message is shown.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int degree = ImageUtils.getBitmapDegree(path);
        final Bitmap resizeImage = ImageUtils.resizeImage(bitmap, degree);

        if (resizeImage != null) {
            // 上传头像之后调用上传用户信息的接口
            final ArrayList<Bitmap> arrImages = new ArrayList<Bitmap>(Arrays.asList(resizeImage));
            // The upload reply must hold a "urls" array whose first element becomes the avatar
            // URL. A missing key, an empty array or a non-string element throws and ends in the
            // failure toast, as does an error response. The plain-string callback is left empty.
            NetHandler.sharedInstance().sendUploadRequest("/upload", null, arrImages,
                    new NetHandler.Listener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONArray urls = response.getJSONArray("urls");
                                avatarUrl = (String) urls.get(0);
                                updateAvatar(avatarUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("上传图片失败");
                            }
                        }

                        @Override
                        public void onResponse(String responseString) {

                        }

                        @Override
                        public void onErrorResponse(NetworkResponse response) {
                            showToast("上传图片失败");
                        }
                    });
        }
    }

    /**
     * Saves the new avatar through the profile save call; an empty URL skips everything, including
     * the loading indicator.
     */
    private void updateAvatar(final String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            // get param
            showCommitLoading();
            // The request carries the cached address, bio and nickname along with the new avatar,
            // so those fields are sent with their current values.
            SaveChangeInfoService.SaveInfoParam param = new SaveChangeInfoService.SaveInfoParam();
            param.address = UserAccountVO.sharedInstance().getPersonalInfo().address;
            param.bio = UserAccountVO.sharedInstance().getPersonalInfo().bio;
            param.nick_name = UserAccountVO.sharedInstance().getPersonalInfo().nick_name;
            param.avatar = avatarUrl;
            SaveChangeInfoService service = new SaveChangeInfoService();
            // Every request made on this screen is tagged with the same value, this activity's
            // hashCode.
            service.groupTag = hashCode();
            service.param = param;
            service.changeInfo(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    UserInfoVC.this.serviceSuccess(service, result);

                    // The result is cast to the personal info type; a null result shows the
                    // failure toast and leaves the cached info untouched.
                    PersonalInfoService.PersonalInfoResult personalInfoResult = (PersonalInfoService.PersonalInfoResult) result;
                    if (personalInfoResult != null) {
                        showToast("头像修改成功");
                        // Stores the server's copy of the profile, redraws the avatar from the new
                        // URL, and posts the change event for other subscribers.
                        UserAccountVO.sharedInstance().setPersonalInfo(personalInfoResult);
                        ImageLoader.getInstance().displayCircleImage(StringUtils.imageThumbUrl(avatarUrl), headImg, R.mipmap.icon_default_avatar_3x);
                        EventBus.getDefault().post(new UserInfoChangeEvent());
                    } else {
                        showToast("头像修改失败");
                    }
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    UserInfoVC.this.serviceFailed(service, response);
                }
            });
        }
    }

    /**
     * Sends a param holding only the gender flag. On success the row is set from the gender the
     * server returns, not from the one the user picked.
     */
    private void saveGenderInfo(boolean gender) {
        // get param
        showCommitLoading();
        SaveChangeInfoService.SaveInfoOtherParam param = new SaveChangeInfoService.SaveInfoOtherParam();
        param.gender = gender;
        SaveChangeInfoService service = new SaveChangeInfoService();
        service.groupTag = hashCode();
        service.param = param;
        service.changeInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                UserInfoVC.this.serviceSuccess(service, result);

                PersonalInfoService.PersonalInfoResult personalInfoResult = (PersonalInfoService.PersonalInfoResult) result;
                if (personalInfoResult != null) {
                    showToast("修改成功");
                    UserAccountVO.sharedInstance().setPersonalInfo(personalInfoResult);
                    EventBus.getDefault().post(new UserInfoChangeEvent());
                    UserInfoVC.this.gender.setValue(personalInfoResult.gender ? "男" : "女");
                } else {
                    showToast("修改失败");
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                UserInfoVC.this.serviceFailed(service, response);
            }
        });
    }
}
