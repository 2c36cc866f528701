/*
 * Shows the signed-in user's own profile page: the self-introduction text plus rows that open
 * videos, collections, the wallet and a club web page. The first view creation builds a
 * MainInfoPresenter and requests user info for the current uid. The response stores the summary in
 * the UserInfo singleton and shows it, or shows a prompt when the summary is empty. onResume shows
 * the summary again whenever UserInfo.hasUpdate is set, then clears that flag.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.maininfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.WebViewActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.MyCollectionActivity;
import com.dramelor.boxing.ui.component.myfund.MyWalletActivity;
import com.dramelor.boxing.ui.component.uservideo.VideoListActivity;

public class MeMainInfoFragment extends BaseFragment implements MainInfoContract.View {

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.ll_main_info)
    LinearLayout llMainInfo;
    @BindView(R.id.rl_wallet)
    View rlWallet;

    /**
     * Cached across view re-creations; its bindings are renewed on each onCreateView.
     */
    private View mRootView;

    private MainInfoContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init runs only on the first inflation, so the user-info request is made once per
        // fragment instance, not once per view creation.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_info_me_main, null);
            unbind = ButterKnife.bind(this, mRootView);
            init();
        } else {
            unbind = ButterKnife.bind(this, mRootView);
        }

        // Detaches the reused view from its old parent, since a view can be added to only one
        // parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update flag is consumed once, so the text is not rewritten on every resume.
        if (UserInfo.getInstance().hasUpdate) {
            if (TextUtils.isEmpty(UserInfo.getInstance().getSummary())) {
                tvIntroduction.setText("快来做个自我介绍吧~");
            } else {
                tvIntroduction.setText(UserInfo.getInstance().getSummary());
            }
            UserInfo.getInstance().hasUpdate = false;
        }
    }

    private void init() {
        rlWallet.setVisibility(View.VISIBLE);
        // The presenter constructor calls setPresenter, which assigns this same field; refresh
        // relies on it being set.
        presenter = new MainInfoPresenter(this);
        refresh();
    }

    @OnClick({R.id.rl_videos, R.id.rl_my_collection, R.id.rl_wallet, R.id.rl_my_boxing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_videos:
                startActivity(new Intent(bActivity, VideoListActivity.class));
                break;
            case R.id.rl_my_collection:
                MyCollectionActivity.startActivity(bActivity);
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(bActivity, MyWalletActivity.class));
                break;
            case R.id.rl_my_boxing:
                // The page address is the server address with the uid appended directly.
                WebViewActivity.startMethod(bActivity, AppDef.getCLUBServerAddress() + UserInfo.getInstance().getUid());
                break;
        }
    }

    public void refresh() {
        UserInfoRequestDto userInfoResponseDto = new UserInfoRequestDto();
        // Requests from offset 0 for the user whose id is the signed-in uid as converted by
        // stringToInt.
        userInfoResponseDto.setStart(0);
        userInfoResponseDto.setPuid(StringUtils.stringToInt(UserInfo.getInstance().getUid()));
        presenter.getUserInfo(userInfoResponseDto, false);
    }

    @Override
    public void onUserInfoResponse(UserInfoRspDto responseDto, boolean loadMore) {
        // The summary is written to the singleton first and then read back, so the shared copy and
        // the text view stay in step; onResume uses the same empty-text prompt.
        UserInfo.getInstance().setSummary(responseDto.getSummary());
        if (TextUtils.isEmpty(UserInfo.getInstance().getSummary())) {
            tvIntroduction.setText("快来做个自我介绍吧~");
        } else {
            tvIntroduction.setText(UserInfo.getInstance().getSummary());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(MainInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResultToast(String msg) {
        bActivity.showToast(msg);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return bActivity;
    }

    public static MeMainInfoFragment getFragment(long puid) {
        MeMainInfoFragment mainInfoFragment = new MeMainInfoFragment();
        Bundle bundle = new Bundle();
        // The puid is stored under the key "puid" in the fragment arguments, which survive
        // fragment re-creation.
        bundle.putLong("puid", puid);
        mainInfoFragment.setArguments(bundle);
        return mainInfoFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root view stays, but its bound fields are cleared here. A reused view is
        // bound again in onCreateView.
        if (unbind != null) {
            unbind.unbind();
        }
    }
}
