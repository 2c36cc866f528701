/*
 * Presents a form for a boxer's certification details and submits it through BoxerAuthService.
 * Data comes either from the static boxerParam that startActivity sets before launching or, when
 * that is null, from getBoxerAuthInfo, which converts the fetched result into a BoxerAuthParam;
 * refreshView then copies that object into the views. Text edits, the two pickers and the video
 * button set isDirty, which decides whether going back asks for confirmation. The nav bar's right
 * button validates with checkParams and a height range, confirms, writes the views back into
 * boxerParam and sends it, then posts BoxerAuthSuccessEvent, which onBoxerAuthSuccessEvent answers
 * by finishing.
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
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.service.BoxerAuthService;
import com.dramelor.boxing.boxerauth.view.AddVideoButton;
import com.dramelor.boxing.boxerauth.view.CustomBottomAlertView;
import com.dramelor.boxing.boxerauth.view.CustomTextView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.wheelpicker.WheelDatePickerIIDialog;
import com.dramelor.boxing.common.wheelpicker.WheelSinglePickerDialog;
import com.dramelor.boxing.eventbus.BoxerAuthSuccessEvent;
import com.dramelor.boxing.eventbus.VideoCompressEvent;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.videoplayer.vc.VideoPlayerVC;
import com.google.gson.Gson;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements TextWatcher itself so one instance can be attached to every text field; only
 * onTextChanged does any work.
 */
public class BoxerAuthEditVC extends AppBaseActivity implements TextWatcher {

    /**
     * 页面初始化成功后是否发生过改变
     */
    private boolean isDirty = false;

    /**
     * 是否为修改已有的认证信息（数据从服务端拉取）
     */
    private boolean isModify = false;

    @InjectView(id = R.id.edit_name)
    private EditTitleView editName;

    @InjectView(id = R.id.edit_height)
    private EditTitleView editHeight;

    @InjectView(id = R.id.edit_weight)
    private EditTitleView editWeight;

    @InjectView(id = R.id.btn_birthday)
    private CustomItemButton btnBirthday;

    @InjectView(id = R.id.edit_idcard_num)
    private EditTitleView editIDCardNum;

    @InjectView(id = R.id.edit_mobile)
    private EditTitleView editMobile;

    @InjectView(id = R.id.edit_job)
    private EditTitleView editJob;

    @InjectView(id = R.id.edit_club)
    private EditTitleView editClub;

    @InjectView(id = R.id.edit_call_sign)
    private CustomTextView editCallSign;

    @InjectView(id = R.id.edit_introduce)
    private CustomTextView editIntroduce;

    @InjectView(id = R.id.edit_experience)
    private CustomTextView editExperience;

    @InjectView(id = R.id.btn_boxer_type)
    private CustomItemButton btnBoxerType;

    @InjectView(id = R.id.upload_pic_group)
    private UploadPicGroupView uploadPicGroup;

    @InjectView(id = R.id.btn_tips)
    private View btnTips;

    @InjectView(id = R.id.btn_addVideo)
    private AddVideoButton btnAddVideo;

    /**
     * Last video picked in the album; its path is passed to VideoCompressVC, and the button is
     * updated later by onVideoCompressEvent rather than from this field.
     */
    private AlbumFile file;

    /**
     * Static so startActivity can pass the object without an Intent extra; it is shared by all
     * instances, read in onCreate, replaced by getBoxerAuthInfo, filled from the views on submit
     * and cleared in onDestroy.
     */
    private static BoxerAuthService.BoxerAuthParam boxerParam;


    /**
     * Stores the parameter statically before launching so the new activity reads it in onCreate;
     * passing null makes the new screen fetch the current data from the server.
     */
    public static void startActivity(Context from, BoxerAuthService.BoxerAuthParam _boxerParam) {
        boxerParam = _boxerParam;
        Intent intent = new Intent(from, BoxerAuthEditVC.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxer_auth_edit_vc_layout);

        // setupViews injects the annotated fields, which setupListeners and every view call below
        // dereference, so it has to come first.
        setupViews();

        setupListeners();

        customNavBar.titleView.setText("拳手认证");
        customNavBar.noStatusbarHolder();
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("提交");


        editCallSign.editText.setHint("例如：2017年拳城出击总冠军");

        editName.editText.setRightTextAlign();
        editHeight.editText.setRightTextAlign();
        editWeight.editText.setRightTextAlign();
        editIDCardNum.editText.setRightTextAlign();
        editMobile.editText.setRightTextAlign();
        editJob.editText.setRightTextAlign();
        editClub.editText.setRightTextAlign();

        // A null parameter means no data was handed over, so the current certification is fetched
        // and the screen counts as a modification; otherwise the handed-over values are shown at
        // once.
        if (boxerParam == null) {
            //拉取数据
            getBoxerAuthInfo();

            isModify = true;

        } else {
            //根据数据刷新界面
            refreshView();
        }
    }

    @Override
    protected void addKeyboardListener() {
        //屏蔽该方法，不添加键盘监听
    }

    /**
     * Copies each boxerParam field into its view; height and weight are ints joined to an empty
     * string to become text, e.g. 175 shows as "175". The professional flag maps to the same two
     * labels the type picker offers, so the submit step's equals check turns it back into the same
     * boolean.
     */
    private void refreshView() {
        if (boxerParam != null) {
            editName.editText.tfEditText.setText(boxerParam.real_name);
            editHeight.editText.tfEditText.setText("" + boxerParam.height);
            editWeight.editText.tfEditText.setText("" + boxerParam.weight);
            btnBirthday.setValue(boxerParam.birthday);
            editIDCardNum.editText.tfEditText.setText(boxerParam.identity_number);
            editMobile.editText.tfEditText.setText(boxerParam.mobile);
            editJob.editText.tfEditText.setText(boxerParam.job);
            btnBoxerType.setValue(boxerParam.is_professional_boxer ? "职业" : "非职业");
            editClub.editText.tfEditText.setText(boxerParam.club);
            editCallSign.editText.setText(boxerParam.title);
            editIntroduce.editText.setText(boxerParam.introduction);
            editExperience.editText.setText(boxerParam.experience);
            uploadPicGroup.setPicUrls(boxerParam.honor_certificate_images);
            btnAddVideo.setVideoUrl(boxerParam.competition_video);
        }
    }

    @Override
    protected void onBackAction() {

        // Without edits the base back behaviour runs; with edits a dialog asks first, and its
        // confirm callback finishes the activity and hides the keyboard.
        if (!isDirty) {
            super.onBackAction();

        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(this, "温馨提示", "您填写的信息还未提交，是否确定退出", "再想想", "退出", new DialogDismissListener() {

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
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();//自动注入带InjectView注解的成员变量
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static parameter keeps the next launch from seeing this screen's data.
        boxerParam = null;
    }

    /**
     * 获取拳手信息
     */
    private void getBoxerAuthInfo() {
        BoxerAuthService service = new BoxerAuthService();
        // The fetch is sent with a freshly created, empty BoxerAuthParam.
        service.param = new BoxerAuthService.BoxerAuthParam();
        service.getBoxerAuth(new BaseService.Listener() {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                BoxerAuthService.BoxerAuthResult authResult = (BoxerAuthService.BoxerAuthResult) result;

                // The result becomes a BoxerAuthParam by serializing it to JSON and parsing it
                // back, so fields are matched by their serialized names and any result field
                // without a counterpart is dropped.
                Gson gson = new Gson();
                String dicInfo = gson.toJson(authResult);
                boxerParam = gson.fromJson(dicInfo, BoxerAuthService.BoxerAuthParam.class);

                // The response can arrive after the user has left; the views are refreshed only
                // while the activity is not finishing.
                if (!isFinishing()) {
                    refreshView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Every field shares this activity as its watcher, so any keystroke marks the form dirty.
        editName.editText.tfEditText.addTextChangedListener(this);
        editHeight.editText.tfEditText.addTextChangedListener(this);
        editWeight.editText.tfEditText.addTextChangedListener(this);
        editIDCardNum.editText.tfEditText.addTextChangedListener(this);
        editMobile.editText.tfEditText.addTextChangedListener(this);
        editJob.editText.tfEditText.addTextChangedListener(this);
        editClub.editText.tfEditText.addTextChangedListener(this);
        editCallSign.editText.addTextChangedListener(this);
        editIntroduce.editText.addTextChangedListener(this);
        editCallSign.editText.addTextChangedListener(this);
        editExperience.editText.addTextChangedListener(this);
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkParams only rejects empty required fields; club, birthday, experience,
                // images and video may stay empty.
                if (checkParams()) {

                    // parseInt relies on checkParams having confirmed the height is not empty;
                    // e.g. "180" passes the 100 to 250 check, while "95" shows the range toast and
                    // stops the submit.
                    int height = Integer.parseInt(editHeight.editText.tfEditText.getText().toString());

                    if (height < 100 || height > 250) {
                        showToast("请输入正确的身高(100cm-250cm)");
                        return;
                    }


                    String content = "请认真核对个人信息，资料的完整性有利于您快速通过审核！是否确认提交？";

                    // A modification warns that the courses close for a while; otherwise a general
                    // reminder to check the data is shown.
                    if (isModify) {
                        content = "提交最新的拳手认证信息之后，您的课程将暂时关闭，是否确认提交？";
                    }


                    CustomAlertDialog.show(BoxerAuthEditVC.this, "温馨提示", content, "再想想", "确定提交", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            // A screen opened without handed-over data may still have no
                            // boxerParam, so one is created before the view values are copied in.
                            if (boxerParam == null) {
                                boxerParam = new BoxerAuthService.BoxerAuthParam();
                            }
                            boxerParam.title = editCallSign.editText.getText().toString();
                            boxerParam.real_name = editName.editText.tfEditText.getText().toString();
                            // Height and weight are converted from the field text to integers,
                            // e.g. "70" becomes 70.
                            boxerParam.height = Integer.valueOf(editHeight.editText.tfEditText.getText().toString());
                            boxerParam.weight = Integer.valueOf(editWeight.editText.tfEditText.getText().toString());
                            boxerParam.identity_number = editIDCardNum.editText.tfEditText.getText().toString();
                            boxerParam.mobile = editMobile.editText.tfEditText.getText().toString();
                            boxerParam.job = editJob.editText.tfEditText.getText().toString();
                            boxerParam.club = editClub.editText.tfEditText.getText().toString();
                            // The birthday is the hyphen-joined string the date picker wrote into
                            // the button.
                            boxerParam.birthday = btnBirthday.getValue();

                            // The flag is true only when the button's value equals the
                            // professional label; any other value gives false.
                            boxerParam.is_professional_boxer = btnBoxerType.getValue().equals("职业");
                            boxerParam.title = editCallSign.editText.getText().toString();
                            boxerParam.introduction = editIntroduce.editText.getText().toString();
                            boxerParam.experience = editExperience.editText.getText().toString();
                            boxerParam.honor_certificate_images = uploadPicGroup.getPicUrls();
                            boxerParam.competition_video = btnAddVideo.getVideoUrl();

                            BoxerAuthService service = new BoxerAuthService();
                            // The service sends the shared static object itself, so the submitted
                            // values stay in boxerParam afterwards.
                            service.param = boxerParam;

                            showCommitLoading();
                            service.updateBoxerAuth(new BaseService.Listener() {
                                @Override
                                public void onServiceSuccess(BaseService service, BaseResult result) {
                                    serviceSuccess(service, result);

                                    showToast("提交成功");
                                    // Marks the account locally as waiting for review, then posts
                                    // the event that onBoxerAuthSuccessEvent answers by finishing
                                    // this screen.
                                    UserAccountVO.sharedInstance().getPersonalInfo().boxer_status = "WAITING";
                                    EventBus.getDefault().post(new BoxerAuthSuccessEvent());
                                }

                                @Override
                                public void onServiceFailed(BaseService service, NetworkResponse response) {
                                    serviceFailed(service, response);
                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }
        });

        btnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap marks the form dirty, even when it only plays the existing video or the
                // album picker is cancelled.
                isDirty = true;
                // With a video already set the tap plays it; otherwise a single-choice album
                // picker without a camera opens in four columns.
                if (!TextUtils.isEmpty(btnAddVideo.getVideoUrl())) {
                    VideoPlayerVC.startActivity(BoxerAuthEditVC.this, btnAddVideo.getVideoUrl());
                } else {
                    Album.video(BoxerAuthEditVC.this)
                            .singleChoice()
                            .columnCount(4)
                            .camera(false)
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    // Single choice, so only the first entry is used; compression
                                    // runs in VideoCompressVC instead of setting the button here.
                                    file = result.get(0);

                                    VideoCompressVC.startActivity(BoxerAuthEditVC.this, file.getPath());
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

        btnBirthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isDirty = true;

                hideKeyBoard(v);
                WheelDatePickerIIDialog datePickerIIDialog = new WheelDatePickerIIDialog(BoxerAuthEditVC.this) {
                    @Override
                    public void getDate(String year, String month, String day) {
                        // The picker's strings are joined with hyphens, e.g. year "1990", month
                        // "05", day "12" give "1990-05-12".
                        btnBirthday.setValue(year + "-" + month + "-" + day);
                    }
                };
                datePickerIIDialog.setYearRangeLower(60);
                datePickerIIDialog.show();
            }
        });

        btnBoxerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDirty = true;
                hideKeyBoard(v);
                WheelSinglePickerDialog dialog = new WheelSinglePickerDialog(BoxerAuthEditVC.this) {
                    @Override
                    public void getValue(int position, String value) {
                        btnBoxerType.setValue(value);
                    }
                };
                // These two labels must match the strings refreshView writes and the submit step
                // compares against.
                ArrayList<String> titles = new ArrayList<>();
                titles.add("职业");
                titles.add("非职业");
                dialog.setTitles(titles);
                dialog.show();
            }
        });

        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows an explanatory sheet; unlike the other buttons it does not mark the
                // form dirty.
                CustomBottomAlertView.show(BoxerAuthEditVC.this, "您填写的信息将展示在个人接单页面，认真填写有助于提升接单量，得到更多的认可和佣金。");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查输入内容是否为空
     *
     * @return 必填项都已填写时返回true
     */
    private boolean checkParams() {
        // Checks run in form order and stop at the first empty field, so only one toast appears
        // per tap; TextUtils.isEmpty treats null and zero-length text alike.
        if (TextUtils.isEmpty(editName.editText.tfEditText.getText())) {
            showToast("请输入真实姓名");
            return false;
        }

        if (TextUtils.isEmpty(editHeight.editText.tfEditText.getText())) {
            showToast("请输入身高");
            return false;
        }

        if (TextUtils.isEmpty(editWeight.editText.tfEditText.getText())) {
            showToast("请输入体重");
            return false;
        }

        if (TextUtils.isEmpty(editIDCardNum.editText.tfEditText.getText())) {
            showToast("请输入身份证号");
            return false;
        }

        if (TextUtils.isEmpty(editMobile.editText.tfEditText.getText())) {
            showToast("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(editJob.editText.tfEditText.getText())) {
            showToast("请输入职业");
            return false;
        }

        if (TextUtils.isEmpty(editCallSign.editText.getText())) {
            showToast("请输入认证称号");
            return false;
        }

        if (TextUtils.isEmpty(editIntroduce.editText.getText())) {
            showToast("请填写自我简介");
            return false;
        }

        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change, including text set from code, marks the form dirty.
        isDirty = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Subscribe
    public void onBoxerAuthSuccessEvent(BoxerAuthSuccessEvent event) {
        // Fires after a successful submit and closes the form.
        finish();
    }

    @Subscribe
    public void onVideoCompressEvent(VideoCompressEvent event) {
        // Builds an AlbumFile holding only the compressed path and hands it to the button; a null
        // event is ignored.
        if (event != null) {
            AlbumFile targetFile = new AlbumFile();
            targetFile.setPath(event.videoPath);
            btnAddVideo.setAlbumFile(targetFile);

        }
    }
}
