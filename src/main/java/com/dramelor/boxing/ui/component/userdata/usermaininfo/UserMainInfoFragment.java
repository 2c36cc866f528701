/*
 * Shows one user's main profile info: an introduction text and a non-scrolling list of their
 * videos, fed page by page from the server. The fragment reads the user id from its arguments and
 * creates a UserMainInfoPresenter, which builds the adapter and fetches data. Results come back
 * through onUserInfoResponse. Refresh requests start at offset 0 and loadMore requests start at
 * the current item count. Video changes posted on EventBus are applied straight to the adapter's
 * list. On the signed-in user's own profile, tapping the introduction opens an editor whose text
 * is saved through the presenter.
 */
package com.dramelor.boxing.ui.component.userdata.usermaininfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.eventBus.VideoOperateEvent;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.MeFragment;
import com.dramelor.boxing.ui.dialog.InputTextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMainInfoFragment extends BaseFragment implements UserMainInfoContract.View {

    @BindView(R.id.rv_video_me)
    RecyclerView rvVideoMe;
    @BindView(R.id.rl_wallet)
    View rlWallet;
    @BindView(R.id.ll_underline)
    View llUnderline;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.ll_main_info)
    LinearLayout llMainInfo;

    private View mRootView;
    /**
     * Profile owner's id, from the "puid" argument; stays 0 when the fragment has no arguments.
     */
    private long puid;
    private RcyCommonAdapter<UserInfoRspDto.UserVideoView> adapter;
    private String uid;
    /**
     * Introduction typed in the edit dialog; written before the save request and read back by
     * getIntroduction and saveIntroduction.
     */
    private String text;
    /**
     * Optional; told when a fresh, non-appended page has arrived.
     */
    private MeFragment.OnRefreshFinishListener refreshFinishListener;
    private UserMainInfoContract.Presenter presenter;
    public UserMainInfoFragment() {
    }

    public void setRefreshFinishListener(MeFragment.OnRefreshFinishListener refreshFinishListener) {
        this.refreshFinishListener = refreshFinishListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mRootView, so binding, argument reading and init run once
        // per fragment instance even when the view is requested again.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_info_other_main, null);
            unbind = ButterKnife.bind(this, mRootView);

            if (getArguments() != null && !getArguments().isEmpty()) {
                puid = getArguments().getLong("puid");
            }

            init();
        }
        // 缓存的mRootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mRootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
            parent.removeView(mRootView);

        // Registered on every onCreateView call and balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    private void init() {

        // Signed-in user's id, compared as a string with puid to decide whether the introduction
        // can be edited.
        uid = UserInfo.getInstance().getUid();

        rlWallet.setVisibility(View.GONE);
        llUnderline.setVisibility(View.GONE);

        // The presenter's constructor also calls setPresenter(this), so the field is assigned
        // twice with the same object.
        presenter = new UserMainInfoPresenter(this);

        // Vertical scrolling is switched off and auto-measure is enabled, so the RecyclerView
        // sizes itself to its items instead of scrolling them.
        LinearLayoutManager llManager = new LinearLayoutManager(bActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        llManager.setAutoMeasureEnabled(true);
        rvVideoMe.setLayoutManager(llManager);

        List<UserInfoRspDto.UserVideoView> arrayList = new ArrayList<>();
        // The adapter starts with one default-constructed item in its list.
        arrayList.add(new UserInfoRspDto.UserVideoView());

        adapter = presenter.getAdapter(bActivity, arrayList, rvVideoMe, puid);

        rvVideoMe.setAdapter(adapter);

        // Only one's own introduction can be edited: a tap on it opens the input dialog.
        if (String.valueOf(puid).equals(uid)) {
            tvIntroduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editIntroduction();
                }
            });
        }

        // The first load is fired at the end of init, after the adapter exists, because
        // onUserInfoResponse writes into it.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoOperateEvent event) {
        if (adapter != null) {
            List<UserInfoRspDto.UserVideoView> userVideoViews = adapter.getmDatas();
            switch (event.getOperate()) {
                // video removed
                case VideoOperateEvent.OPERATE_DELETE:
                    int delIndex = 0;
                    // Items are matched by id, and the loop breaks right after the removal, so the
                    // list is not changed while its iterator keeps running.
                    for (UserInfoRspDto.UserVideoView videoView : userVideoViews) {
                        if (event.getVideoView().getId() == videoView.getId()) {
                            delIndex = userVideoViews.indexOf(videoView);
                            userVideoViews.remove(delIndex);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // video changed
                case VideoOperateEvent.OPERATE_MODIFY:
                    int index = 0;
                    for (UserInfoRspDto.UserVideoView videoView : userVideoViews) {
                        if (event.getVideoView().getId() == videoView.getId()) {
                            index = userVideoViews.indexOf(videoView);
                            // The event's item replaces the old one in place, and only that
                            // position is redrawn.
                            userVideoViews.set(index, event.getVideoView());
                            break;
                        }
                    }
                    adapter.notifyItemChanged(index);
                    break;
                case VideoOperateEvent.OPERATE_ADD:
                    // For an addition only a full redraw is requested; the list itself is not
                    // changed here.
                    adapter.notifyDataSetChanged();
            }
        }
    }


    public void refresh() {
        UserInfoRequestDto userInfoResponseDto = new UserInfoRequestDto();
        userInfoResponseDto.setStart(0);
        userInfoResponseDto.setPuid((int) puid);
        presenter.getUserInfo(userInfoResponseDto, false);
    }

    public void loadMore() {
        // Does nothing before the adapter exists or once it reports that loading has finished.
        if (adapter != null && !adapter.isLoadFinish()) {
            UserInfoRequestDto userInfoResponseDto = new UserInfoRequestDto();
            // The next page starts at the number of items already held, e.g. with 10 items the
            // request asks from offset 10.
            userInfoResponseDto.setStart(adapter.getmDatas().size());
            userInfoResponseDto.setPuid((int) puid);
            presenter.getUserInfo(userInfoResponseDto, true);
        }
    }

    private void editIntroduction() {

        new InputTextDialog(bActivity, tvIntroduction.getText().toString(), 200) {
            @Override
            public void sendText(String text) {
                // The text must be stored before the save call, because the presenter reads it
                // through getIntroduction.
                UserMainInfoFragment.this.text = text;
                presenter.saveIntroductionToServer(bActivity);
            }
        }.show();

    }

    @Override
    public void onUserInfoResponse(UserInfoRspDto responseDto, boolean isLoadMore) {
        if (isLoadMore) {
            adapter.loadMore(responseDto.getVideoList());
        } else {
            // Only a fresh page ends a pull-to-refresh and updates the introduction; appended
            // pages just extend the list.
            if (refreshFinishListener != null) {
                refreshFinishListener.refreshFinish();
            }
            adapter.refresh(responseDto.getVideoList());

            // An empty or null summary shows a fixed placeholder sentence instead.
            if (TextUtils.isEmpty(responseDto.getSummary())) {
                tvIntroduction.setText("此用户太懒，还有没有填写简介。");
            } else {
                tvIntroduction.setText(responseDto.getSummary());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(UserMainInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void saveIntroduction() {
        // Called by the presenter only after the server has accepted the text, so the label shows
        // what was saved.
        tvIntroduction.setText(text);
    }

    @Override
    public String getIntroduction() {
        return text;
    }

    @Override
    public void showResultToast(String msg) {
        bActivity.showToast(msg);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return bActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Factory that stores puid in the arguments Bundle, where onCreateView reads it back.
     */
    public static UserMainInfoFragment getFragment(long puid) {
        UserMainInfoFragment mainInfoFragment = new UserMainInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("puid", puid);
        mainInfoFragment.setArguments(bundle);
        return mainInfoFragment;
    }
}
