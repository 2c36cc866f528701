/*
 * Header of a user profile page: a UserInfoHeaderView plus a two-button RadioGroup that switches
 * between match data and video list. The starting selection is read from the static
 * UserInfoVC.infoMode. Later choices are not written back here; they are posted as
 * UserInfoHeaderCellEvent objects on the default EventBus for any subscriber. A click on the
 * question icon in the header is posted the same way.
 */
package com.dramelor.boxing.ui.component.userinfo.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.eventbus.UserInfoHeaderCellEvent;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.mine.view.UserInfoHeaderView;
import com.dramelor.boxing.ui.component.userinfo.vc.UserInfoVC;

import org.greenrobot.eventbus.EventBus;

public class UserInfoHeaderCell extends BaseFrameLayout {

    @InjectView(id = R.id.user_info_header_view)
    private UserInfoHeaderView headerView;

    @InjectView(id = R.id.radio_group)
    public RadioGroup radioGroup;

    @InjectView(id = R.id.user_match_data)
    public RadioButton btnMatchData;

    @InjectView(id = R.id.user_video_list)
    public RadioButton btnVideoList;

    public UserInfoHeaderCell(Context context) {
        this(context, null);
    }

    public UserInfoHeaderCell(Context context, AttributeSet attr) {
        super(context, attr);

        // Inflated with attachToRoot true, so the layout becomes this view's child and the
        // annotated fields can be read after injection.
        mContentView = LayoutInflater.from(context).inflate(R.layout.user_info_header_cell_layout, this, true);

        autoInjectAllFields();
        // The starting button is checked before setupListeners runs, so this programmatic
        // selection posts no event.
        if(UserInfoVC.infoMode == UserInfoVC.InfoModeVideoList){
            radioGroup.check(R.id.user_video_list);
        }else{
            radioGroup.check(R.id.user_match_data);
        }
        // Must come after autoInjectAllFields, since it reads headerView and radioGroup.
        setupListeners();
    }

    public void setUserInfo(UserInfoService.UserInfoResult userInfo) {
        headerView.setUserInfo(userInfo);
        // The mode switch shows only when userInfo.match is true; a null result hides it, while
        // headerView still receives the null.
        if (userInfo != null && userInfo.match) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        headerView.imgQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoHeaderCellEvent questionEvent = new UserInfoHeaderCellEvent(2);
                EventBus.getDefault().post(questionEvent);
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Reads the group's current checked id; an id other than the two buttons posts
                // nothing.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.user_match_data:
                        UserInfoHeaderCellEvent matchDataEvent = new UserInfoHeaderCellEvent(UserInfoVC.InfoModeMatchData);
                        EventBus.getDefault().post(matchDataEvent);
                        break;
                    case R.id.user_video_list:
                        UserInfoHeaderCellEvent videoListEvent = new UserInfoHeaderCellEvent(UserInfoVC.InfoModeVideoList);
                        EventBus.getDefault().post(videoListEvent);
                        break;
                }
            }
        });
    }

}
