/*
 * Shows the signed-in user's personal profile (name, nation, birthday, height, weight,
 * profession), either as read-only rows or as editable fields, and saves edits to the server. Both
 * modes read from infoResult, which is taken from UserAccountVO's shared personal info. setData
 * picks the mode from isEditStatus and whether a birthday exists. The right nav button either
 * switches to edit mode or validates and saves. A successful save replaces the shared info with
 * the server's result, returns to show mode and posts UserInfoChangeEvent.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.wheelpicker.WheelDatePickerIIDialog;
import com.dramelor.boxing.eventbus.UserInfoChangeEvent;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.matchs.view.KeyValueItem;
import com.dramelor.boxing.mine.service.SaveChangeInfoService;

import org.greenrobot.eventbus.EventBus;

public class UserInfoChangeVC extends AppBaseActivity {
    @InjectView(id = R.id.sign_up_name)
    EditTitleView name;//姓名
    @InjectView(id = R.id.sign_up_mingzu)
    EditTitleView mingzu;//民族

    @InjectView(id = R.id.user_info_change_birthday)
    CustomItemButton birthday;//生日
    @InjectView(id = R.id.sign_up_shengao)
    EditTitleView height;//身高
    @InjectView(id = R.id.sign_up_tizhong)
    EditTitleView weight;//体重


    @InjectView(id = R.id.sign_up_zhiye)
    EditTitleView job;//职业

    @InjectView(id = R.id.user_info_change_view)
    LinearLayout editView;

    @InjectView(id = R.id.user_info_show_name)
    KeyValueItem showName;//姓名
    @InjectView(id = R.id.user_info_show_nature)
    KeyValueItem showNature;//民族
    @InjectView(id = R.id.user_info_show_birthday)
    KeyValueItem showBirthday;
    @InjectView(id = R.id.user_info_show_height)
    KeyValueItem showHeight;//身高
    @InjectView(id = R.id.user_info_show_kg)
    KeyValueItem showWeight;//体重
    @InjectView(id = R.id.user_info_show_job)
    KeyValueItem showJob;//职业
    @InjectView(id = R.id.user_info_show_view)
    LinearLayout showView;

    /**
     * True while the editable fields are shown; the right button's click handler uses it to choose
     * between switching to edit mode and saving.
     */
    private boolean isEditStatus = false;
    private int originalHashCode = -1;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, UserInfoChangeVC.class);
        context.startActivity(intent);
    }

    private PersonalInfoService.PersonalInfoResult infoResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_change_layout);
        setupViews();
        setupListeners();

        // setData, run from setupViews above, has already set this button's text to match the
        // mode, so only its visibility is set here.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        originalHashCode = UserAccountVO.sharedInstance().getPersonalInfo().hashCode();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        name.editText.setRightTextAlign();
        mingzu.editText.setRightTextAlign();
        height.editText.setRightTextAlign();
        weight.editText.setRightTextAlign();
        job.editText.setRightTextAlign();
        // If this is null, setData shows nothing and the right button's click does nothing.
        infoResult = UserAccountVO.sharedInstance().getPersonalInfo();
        setData();
    }

    private void setData() {
        if (infoResult != null) {
            // A missing birthday forces edit mode even when isEditStatus is false. For example, a
            // profile with an empty birthday opens straight into the fields with the button
            // labelled for saving.
            if (TextUtils.isEmpty(infoResult.birthday) || isEditStatus) {
                editView.setVisibility(View.VISIBLE);
                showView.setVisibility(View.GONE);
                customNavBar.btnRight.setText("保存");
                name.editText.setText(infoResult.name);
                birthday.setValue(infoResult.birthday);
                mingzu.editText.setText(infoResult.nation);
                height.editText.setText(infoResult.height);
                weight.editText.setText(infoResult.weight);
                job.editText.setText(infoResult.profession);
                // Set here as well so that a forced edit mode also makes the next button click
                // take the save path.
                isEditStatus = true;
            } else {
                isEditStatus = false;
                showView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
                showName.setTextValue(infoResult.name);
                showBirthday.setTextValue(infoResult.birthday);
                showNature.setTextValue(infoResult.nation);
                showHeight.setTextValue(infoResult.height + "");
                showWeight.setTextValue(infoResult.weight + "");
                showJob.setTextValue(infoResult.profession);
                customNavBar.btnRight.setText("编辑");
            }
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelDatePickerIIDialog datePickerIIDialog = new WheelDatePickerIIDialog(UserInfoChangeVC.this) {
                    @Override
                    public void getDate(String year, String month, String day) {
                        // The picker's parts are joined with hyphens, e.g. "1990", "05", "03"
                        // becomes "1990-05-03".
                        birthday.setValue(year + "-" + month + "-" + day);
                    }
                };
                datePickerIIDialog.setYearRangeLower(60);
                datePickerIIDialog.show();
            }
        });
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoResult != null) {
                    if (isEditStatus) {
                        // Trimmed values are written into infoResult before validation, because
                        // saveInfo builds its request from infoResult.
                        infoResult.name = name.getEditTextValue().trim();
                        infoResult.nation = mingzu.getEditTextValue().trim();
                        infoResult.birthday = birthday.getTvValue().trim();
                        infoResult.height = height.getEditTextValue().trim();
                        infoResult.weight = weight.getEditTextValue().trim();
                        infoResult.profession = job.getEditTextValue().trim();

                        // All six values must be non-empty after trimming. For example, a height
                        // of "  " trims to "" and blocks the save.
                        if (!TextUtils.isEmpty(infoResult.name)
                                && !TextUtils.isEmpty(infoResult.nation)
                                && !TextUtils.isEmpty(infoResult.birthday)
                                && !TextUtils.isEmpty(infoResult.height)
                                && !TextUtils.isEmpty(infoResult.weight)
                                && !TextUtils.isEmpty(infoResult.profession)) {
                            saveInfo();
                        } else {
                            showToast("请填写完整信息");
                            // Reloads the account and takes its personal info again, so infoResult
                            // no longer holds the rejected input; the screen stays in edit mode
                            // with the typed text.
                            UserAccountVO.sharedInstance().loadUserAccount();
                            infoResult = UserAccountVO.sharedInstance().getPersonalInfo();
                        }
                    } else {
                        // Only reached in show mode: flips to true, and setData then fills the
                        // fields from infoResult.
                        isEditStatus = !isEditStatus;
                        setData();
                    }
                }
            }
        });
    }

    /**
     * Sends the six values held in infoResult through SaveChangeInfoService.otherInfo; the click
     * handler calls it only after they pass the non-empty check.
     */
    private void saveInfo() {
        showCommitLoading();
        SaveChangeInfoService service = new SaveChangeInfoService();
        // Tags the request with this activity's hash code.
        service.groupTag = hashCode();
        SaveChangeInfoService.SaveInfoOtherParam param = new SaveChangeInfoService.SaveInfoOtherParam();
        param.name = infoResult.name;
        param.nation = infoResult.nation;
        param.birthday = infoResult.birthday;
        param.height = infoResult.height;
        param.weight = infoResult.weight;
        param.profession = infoResult.profession;
        service.param = param;
        service.otherInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult baseResult) {
                UserInfoChangeVC.this.serviceSuccess(service, baseResult);
                // The cast expects otherInfo to deliver a PersonalInfoResult; a null result takes
                // the failure toast branch.
                PersonalInfoService.PersonalInfoResult personalInfoResult = (PersonalInfoService.PersonalInfoResult) baseResult;
                if (personalInfoResult != null) {
                    // Cleared before setData so the show branch is chosen, unless the returned
                    // birthday is empty, in which case setData goes back to edit mode.
                    isEditStatus = false;
                    infoResult = personalInfoResult;
                    showToast("修改成功");
                    UserAccountVO.sharedInstance().setPersonalInfo(personalInfoResult);
                    setData();
                    // Lets subscribers elsewhere know the shared personal info has changed.
                    EventBus.getDefault().post(new UserInfoChangeEvent());
                } else {
                    showToast("修改失败");
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                // On failure infoResult keeps the edited values and the screen stays in edit mode,
                // so the user can press save again.
                UserInfoChangeVC.this.serviceFailed(service, response);
            }
        });
    }
}
