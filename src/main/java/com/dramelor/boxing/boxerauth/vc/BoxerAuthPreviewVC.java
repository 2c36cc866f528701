/*
 * Shows the server's stored boxer certification record. It fetches the record with an empty param
 * when the base class reports the screen moving into view, then fills the status header and all
 * nine labels from the result. The status text and the visibility of the Edit button depend on
 * authentication_state. Edit converts the loaded result into a BoxerAuthParam through a Gson round
 * trip and opens BoxerAuthEditVC with it, and a BoxerAuthSuccessEvent closes this screen.
 */
package com.dramelor.boxing.boxerauth.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.service.BoxerAuthService;
import com.dramelor.boxing.boxerauth.view.CustomItemLabel;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.ImageLoaderUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.BoxerAuthSuccessEvent;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

public class BoxerAuthPreviewVC extends AppBaseActivity {

    @InjectView(id = R.id.tv_status)
    private TextView tvStatus;
    @InjectView(id = R.id.tv_status_desc)
    private TextView tvStatusDesc;

    @InjectView(id = R.id.label_name)
    private CustomItemLabel labelName;
    @InjectView(id = R.id.label_height)
    private CustomItemLabel labelHeight;
    @InjectView(id = R.id.label_weight)
    private CustomItemLabel labelWeight;
    @InjectView(id = R.id.label_birthday)
    private CustomItemLabel labelBirthday;
    @InjectView(id = R.id.label_idcard_num)
    private CustomItemLabel labelIDCardNum;
    @InjectView(id = R.id.label_mobile)
    private CustomItemLabel labelMobile;
    @InjectView(id = R.id.label_job)
    private CustomItemLabel labelJob;
    @InjectView(id = R.id.label_boxer_type)
    private CustomItemLabel labelBoxerType;
    @InjectView(id = R.id.label_club)
    private CustomItemLabel labelClub;

    @InjectView(id = R.id.tv_call_sign)
    private TextView tvCallSign;
    @InjectView(id = R.id.tv_introduce)
    private TextView tvIntroduce;
    @InjectView(id = R.id.tv_experience)
    private TextView tvExperience;

    @InjectView(id = R.id.upload_pic_group)
    private UploadPicGroupView uploadPicGroup;

    @InjectView(id = R.id.group_video)
    private View videoGroup;
    @InjectView(id = R.id.img_cover)
    private ImageView imgCover;

    /**
     * Null until getBoxerAuthInfo succeeds; refreshView, the Edit button and the video tap all
     * read it.
     */
    private BoxerAuthService.BoxerAuthResult authResult;

    public static void startActivity(Context context)
    {
        Intent intent = new Intent(context, BoxerAuthPreviewVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxer_auth_preview_vc_layout);
        setupViews();
        setupListeners();
        // Must come after setupViews, because injection fills uploadPicGroup there; the group is
        // made non-editable since this screen only displays the record.
        uploadPicGroup.setEditable(false);
        customNavBar.titleView.setText("拳手认证");
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();

        autoInjectAllFields();

        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("编辑");
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serialising the result and reading it back as a param copies each field whose
                // JSON name both classes share; Gson ignores JSON fields that have no matching
                // param field.
                Gson gson = new Gson();
                String dicInfo = gson.toJson(authResult);

                BoxerAuthService.BoxerAuthParam param = gson.fromJson(dicInfo, BoxerAuthService.BoxerAuthParam.class);
                BoxerAuthEditVC.startActivity(BoxerAuthPreviewVC.this, param);
            }
        });

        labelName.setRightAlignText();
        labelHeight.setRightAlignText();
        labelWeight.setRightAlignText();
        labelBirthday.setRightAlignText();
        labelIDCardNum.setRightAlignText();
        labelMobile.setRightAlignText();
        labelJob.setRightAlignText();
        labelBoxerType.setRightAlignText();
        labelClub.setRightAlignText();
    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();

        videoGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerVC.startActivity(BoxerAuthPreviewVC.this, authResult.competition_video);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Loading is tied to the base class's isMovingToWindow flag rather than to every onResume.
        if(isMovingToWindow)
        {
            getBoxerAuthInfo();
        }
    }

    private void refreshView(){
        // equals is called on the constant, so a null state causes no error and falls through to
        // the unknown-state branch; only WAITING hides Edit, and every other state, including an
        // unrecognised one, shows it.
        if("WAITING".equals(authResult.authentication_state))
        {
            tvStatus.setText("审核中");
            tvStatusDesc.setText("");
            customNavBar.btnRight.setVisibility(View.GONE);
        }
        else if("REFUSE".equals(authResult.authentication_state))
        {
            tvStatus.setText("认证失败");
            tvStatusDesc.setText(authResult.refuse_reason);
            customNavBar.btnRight.setVisibility(View.VISIBLE);
        }
        else if("APPROVED".equals(authResult.authentication_state))
        {
            tvStatus.setText("认证通过");
            // The allowed_course entries are joined with "/" and appended after a line break to
            // the congratulation text.
            String text = StringUtils.join(authResult.allowed_course, "/");
            tvStatusDesc.setText("恭喜你获得可以接单的权限！\n审核通过课程为：" + text);
            customNavBar.btnRight.setVisibility(View.VISIBLE);
        }
        else {
            tvStatus.setText("未知状态");
            tvStatusDesc.setText("");
            customNavBar.btnRight.setVisibility(View.VISIBLE);
        }

        labelName.setValue(authResult.real_name);
        // Units are appended to the numbers, e.g. a height of 175 shows as "175cm" and a weight of
        // 70 as "70kg".
        labelHeight.setValue(authResult.height + "cm");
        labelWeight.setValue(authResult.weight + "kg");
        labelBirthday.setValue(authResult.birthday);
        labelIDCardNum.setValue(authResult.identity_number);
        labelMobile.setValue(authResult.mobile);
        labelJob.setValue(authResult.job);
        // The boolean picks between the professional and non-professional labels.
        labelBoxerType.setValue(authResult.is_professional_boxer ? "职业" : "非职业");
        labelClub.setValue(authResult.club);

        tvCallSign.setText(authResult.title);
        tvIntroduce.setText(authResult.introduction);
        tvExperience.setText(authResult.experience);
        uploadPicGroup.setPicUrls(authResult.honor_certificate_images);

        // The video row appears only for a non-empty URL; its cover is a thumbnail URL derived
        // from the video URL, and tapping the row plays authResult.competition_video.
        if(!TextUtils.isEmpty(authResult.competition_video))
        {
            videoGroup.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(imgCover, StringUtils.videoThumbUrl(authResult.competition_video));
        }
        else
        {
            videoGroup.setVisibility(View.GONE);
        }
    }

    private void getBoxerAuthInfo()
    {
        showCommitLoading();
        // The request carries a freshly created, unfilled param, and the cast below relies on
        // getBoxerAuth delivering a BoxerAuthResult.
        BoxerAuthService service = new BoxerAuthService();
        BoxerAuthService.BoxerAuthParam param = new BoxerAuthService.BoxerAuthParam();
        service.param = param;
        service.getBoxerAuth(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result)
            {
                serviceSuccess(service, result);
                authResult = (BoxerAuthService.BoxerAuthResult)result;
                // The result is stored even if the screen is finishing, but the views are updated
                // only while it is still active.
                if(!isFinishing())
                {
                    refreshView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response)
            {
                serviceFailed(service, response);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Closes the preview when a commit posts its success event, so the user does not come back to
     * the record as it stood before the new submission.
     */
    @Subscribe
    public void onBoxerAuthSuccessEvent(BoxerAuthSuccessEvent event){
        finish();
    }
}
