/*
 * Edits one profile text field (nickname, signature or residence), chosen by the "key" extra,
 * which also becomes the screen title. onCreate fills the field from the "value" extra and sets a
 * length limit for each known key. Saving sends all three fields: the chosen one from the edit box
 * and the other two from the shared personal info. On success the returned info replaces the
 * shared copy, UserInfoChangeEvent is posted and the screen closes.
 */
package com.dramelor.boxing.mine.vc;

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
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.UserInfoChangeEvent;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.service.SaveChangeInfoService;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEditVC extends AppBaseActivity {

    @InjectView(id = R.id.user_info_edit)
    TTEditText editText;
    @InjectView(id = R.id.user_info_edit_clear)
    ImageView clearn;
    @InjectView(id = R.id.user_info_edit_desc)
    TextView desc;

    /**
     * key must be one of the three labels checked in onCreate and saveInfo; any other key gets no
     * length limit and saves the unchanged values.
     */
    public static void startVC(Context context, String key, String value) {
        Intent intent = new Intent(context, UserInfoEditVC.class);
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    private String key;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_edit_layout);
        key = getIntent().getStringExtra("key");
        value = getIntent().getStringExtra("value");
        // Must run before editText is used below, because setupViews performs the field injection.
        setupViews();
        setupListeners();
        editText.setText(value);
        customNavBar.titleView.setText(key);

        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("保存");
        // The limits are 10 characters for the nickname and 15 each for the signature and the
        // residence.
        if ("昵称".equals(key)) {
            desc.setText("昵称限制10个字");
            editText.setMaxLength(10);
        } else if ("个性签名".equals(key)) {
            desc.setText("个性签名15个字");
            editText.setMaxLength(15);
        } else if ("居住地".equals(key)) {
            desc.setText("居住地15个字");
            editText.setMaxLength(15);
        }

        editText.setSelection(editText.getSelectionEnd());
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // The layout's separate clear icon (clearn) empties the text instead.
        editText.showCleanBtn(false);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        clearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveInfo();
            }
        });
    }

    private void saveInfo() {
        // Only an empty string is rejected; the text is not trimmed, so spaces alone pass.
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            showToast("请输入修改内容");
            return;
        }

        showCommitLoading();
        SaveChangeInfoService.SaveInfoParam param = new SaveChangeInfoService.SaveInfoParam();
        // All three fields start from the shared personal info, which must be non-null here, so
        // the request also carries the two fields that are not being edited.
        param.address = UserAccountVO.sharedInstance().getPersonalInfo().address;
        param.bio = UserAccountVO.sharedInstance().getPersonalInfo().bio;
        param.nick_name = UserAccountVO.sharedInstance().getPersonalInfo().nick_name;
        // Only the field that matches key is overwritten with the edited text.
        if ("昵称".equals(key)) {
            param.nick_name = editText.getText().toString();
        } else if ("个性签名".equals(key)) {
            param.bio = editText.getText().toString();
        } else if ("居住地".equals(key)) {
            param.address = editText.getText().toString();
        }
        SaveChangeInfoService service = new SaveChangeInfoService();
        service.groupTag = hashCode();
        service.param = param;
        service.changeInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult baseResult) {
                UserInfoEditVC.this.serviceSuccess(service, baseResult);
                PersonalInfoService.PersonalInfoResult personalInfoResult = (PersonalInfoService.PersonalInfoResult) baseResult;
                if (personalInfoResult != null) {
                    showToast("修改成功");
                    UserAccountVO.sharedInstance().setPersonalInfo(personalInfoResult);
                    EventBus.getDefault().post(new UserInfoChangeEvent());
                    // The screen closes only on a non-null result; on a null result it stays open
                    // with the typed text.
                    finish();
                } else {
                    showToast("修改失败");
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                UserInfoEditVC.this.serviceFailed(service, response);
            }
        });
    }
}
