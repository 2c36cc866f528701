/*
 * Builds the "mine" tab, with a header of the user's info, a wallet balance row, and rows that
 * open boxer authentication, the black list, the wallet, settings and a chat with the official
 * service account. When the views are set up, the header and balance are drawn from the personal
 * info cached in the UserAccountVO singleton. On resume and on pull-to-refresh, a logged-in user's
 * info is fetched again. A successful fetch stores and saves the result, then posts
 * UserInfoChangeEvent; this class's own subscriber answers that event by redrawing the header and
 * balance from the cache.
 */
package com.dramelor.boxing.mine.vc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.vc.BoxerAuthPreviewVC;
import com.dramelor.boxing.boxerauth.vc.BoxerAuthVC;
import com.dramelor.boxing.common.control.CustomItemButton;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.eventbus.UserInfoChangeEvent;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.mine.view.UserInfoHeadItem;
import com.dramelor.boxing.user.result.OfficialUserId;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */

public class MineVCFragment extends AppBaseFragment {

    @InjectView(id = R.id.mine_top_head)
    UserInfoHeadItem headItem;

    @InjectView(id = R.id.mine_boxer_auth)
    CustomItemButton boxerAuth;

    @InjectView(id = R.id.mine_black_list)
    CustomItemButton blackList;

    @InjectView(id = R.id.mine_wallet_btn)
    CustomItemButton wallet;

    @InjectView(id = R.id.mine_setting_btn)
    CustomItemButton setting;

    @InjectView(id = R.id.mine_setting_contact_us)
    CustomItemButton contactUs;

    @InjectView(id = R.id.custom_nav_bar)
    CustomNavBar navBar;

    @Override
    public View createView() {
        // The layout must be inflated first: setupViews injects the @InjectView fields from it,
        // and setupListeners then attaches handlers to those fields.
        mContentView = View.inflate(getActivity(), R.layout.tab_mine_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header's edit-info button is turned off here and again after every fetch and every
        // change event, so no path turns it back on.
        headItem.setToEditInfoBtnEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get no profile request; the header keeps whatever setupViews drew.
        if (UserAccountVO.sharedInstance().isLogin()) {
            getPersonalInfo();
        }
        // The contact row opens the chat with the official service account, whose id is fetched
        // from the server.
        getOfficialUserId();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (UserAccountVO.sharedInstance().isLogin()) {
            getPersonalInfo();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        navBar.btnBack.setVisibility(View.GONE);
        // A logged-in user gets the header and balance from the cached personal info; otherwise
        // the balance row is blanked and the header is left as inflated.
        if (UserAccountVO.sharedInstance().isLogin()) {
            PersonalInfoService.PersonalInfoResult result = UserAccountVO.sharedInstance().getPersonalInfo();
            headItem.setMineInfo(result);
            wallet.setValue(StringUtils.fenIntFormatMoney2Point(result.money_balance));
        } else {
            wallet.setValue("");
        }

        boxerAuth.setValue(" ");
        blackList.setValue(" ");
        setting.setValue(" ");
        contactUs.setValue(" ");
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        boxerAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A boxer_info with a non-empty real_name counts as an existing authentication and
                // opens the preview screen; a null boxer_info or an empty name opens the
                // authentication form.
                if (UserAccountVO.sharedInstance().getPersonalInfo().boxer_info != null
                        && !TextUtils.isEmpty(UserAccountVO.sharedInstance().getPersonalInfo().boxer_info.real_name)) {
                    BoxerAuthPreviewVC.startActivity(getActivity());
                } else {
                    BoxerAuthVC.startActivity(getActivity());
                }
            }
        });

        blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                BlackListVC.startVC(getActivity());
            }
        });

        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MyWalletVC.startVC(getActivity());
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                SettingVC.startVC(getActivity());
            }
        });
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The chat target is the service id held by OfficialUserId, turned into a string
                // by concatenation; that id is filled by the getOfficialUserId request made on
                // resume.
                MySingleChatVC.startSingleChatVC(getActivity(), "" + OfficialUserId.getInstance().getOfficialUerId().service, "官方客服");
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (UserAccountVO.sharedInstance().isLogin()) {
            PersonalInfoService.PersonalInfoResult result = UserAccountVO.sharedInstance().getPersonalInfo();
            headItem.setMineInfo(result);
            wallet.setValue(StringUtils.fenIntFormatMoney2Point(result.money_balance));
        } else {
            wallet.setValue("");
        }

    }

    /**
     * A new service and an empty param object are built for each call. On success the result is
     * cast to PersonalInfoResult, made the shared personal info, and saved. On failure the base
     * class's serviceFailed handles it and the cache is left unchanged.
     */
    private void getPersonalInfo() {
        PersonalInfoService service = new PersonalInfoService();
        PersonalInfoService.PersonalInfoParam param = new PersonalInfoService.PersonalInfoParam();
        service.param = param;
        service.getPersonalInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                MineVCFragment.this.serviceSuccess(service, result);
                UserAccountVO.sharedInstance().setPersonalInfo((PersonalInfoService.PersonalInfoResult) result);
                UserAccountVO.sharedInstance().saveUserAccount();
                headItem.setToEditInfoBtnEnabled(false);
                // The header and balance are not redrawn here; redrawing happens in the event
                // subscribers, including onUserInfoChangeEvent below.
                EventBus.getDefault().post(new UserInfoChangeEvent());
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                MineVCFragment.this.serviceFailed(service, response);
            }
        });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it, so the view
     * updates below can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(UserInfoChangeEvent event) {
        // A null event or a logged-out user leaves every view untouched.
        if (event != null) {
            if (UserAccountVO.sharedInstance().isLogin()) {
                PersonalInfoService.PersonalInfoResult result = UserAccountVO.sharedInstance().getPersonalInfo();
                headItem.setMineInfo(result);
                headItem.setToEditInfoBtnEnabled(false);
                wallet.setValue(StringUtils.fenIntFormatMoney2Point(result.money_balance));
            }
        }
    }
}
