/*
 * Drives the user's own profile page. createView inflates the layout, injects the views, hides the
 * three top-fan slots and the match-data entry, and attaches a single click listener to every
 * entry. Each onResume requests the user info. When a response returns code 0, the fragment stores
 * it, copies the phone number into the UserInfo singleton and redraws the header, the fan slots
 * and the match-data entry. Taps are routed through onClick. The fans, box-hall and match-data
 * entries do nothing until a first successful load, and the wallet and mall entries are gated by a
 * login check.
 */
package com.dramelor.boxing.ui.component.mine.vc;

import android.content.Intent;
import android.view.View;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.ui.component.WebViewActivity;
import com.dramelor.boxing.ui.component.base.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.graderule.GradeRuleActivity;
import com.dramelor.boxing.ui.component.menu.fragment.me.MyCollectionActivity;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.mine.view.FanItemView;
import com.dramelor.boxing.ui.component.mine.view.UserInfoHeaderView;
import com.dramelor.boxing.ui.component.mine.vo.RankItemVO;
import com.dramelor.boxing.ui.component.myfund.MyWalletActivity;
import com.dramelor.boxing.ui.component.setting.SettingActivity;
import com.dramelor.boxing.ui.component.shoppingmall.vc.ShoppingMallVC;
import com.dramelor.boxing.ui.component.uservideo.VideoListActivity;

import java.util.ArrayList;

public class MineFragmentVC extends AppBaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.user_info_header_view)
    private UserInfoHeaderView headerView;
    @InjectView(id = R.id.fan_one)
    private FanItemView funOne;
    @InjectView(id = R.id.fan_two)
    private FanItemView funTwo;
    @InjectView(id = R.id.fan_three)
    private FanItemView funThree;
    @InjectView(id = R.id.btn_fans)
    private View btnFans;//我的粉丝
    @InjectView(id = R.id.btn_video)
    private View btnVideo;//我的视频
    @InjectView(id = R.id.btn_collection)
    private View btnCollection;//我的收藏
    @InjectView(id = R.id.btn_settings)
    private View btnSettings;//设置
    @InjectView(id = R.id.btn_box_hall)
    private View btnBoxHall;//拳馆
    @InjectView(id = R.id.btn_wallet)
    private View btnWallet;//我的钱包
    @InjectView(id = R.id.btn_shopping_mall)
    private View btnShopingMall;//商城
    @InjectView(id = R.id.btn_competition_data)
    private View btnMatchData;//我的赛事
    @InjectView(id = R.id.btn_contact_us)
    private View btnContactUs;//联系我们


    /**
     * Stays null until the first response with code 0 arrives. onClick checks it so taps that need
     * the user id are ignored before then.
     */
    private UserInfoService.UserInfoResult infoResult;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.mine_info_layout, null);
        // setupViews must run before setupListeners, because the listener setup reads the fields
        // that autoInjectAllFields fills in.
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills every @InjectView field from mContentView by id. Every field access below depends
        // on this call.
        autoInjectAllFields();
        // Each slot gets its fixed rank background once and starts hidden. refreshView later shows
        // only as many slots as there are fans.
        funOne.bkFans.setBackgroundDrawable(getResources().getDrawable(R.drawable.fan_num_one));
        funOne.setVisibility(View.GONE);
        funTwo.bkFans.setBackgroundDrawable(getResources().getDrawable(R.drawable.fan_num_two));
        funTwo.setVisibility(View.GONE);
        funThree.bkFans.setBackgroundDrawable(getResources().getDrawable(R.drawable.fan_num_three));
        funThree.setVisibility(View.GONE);
        btnMatchData.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the profile is requested again whenever the
        // page comes back into view.
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getUserInfo() {
        UserInfoService service = new UserInfoService();
        UserInfoService.UserInfoParam param = new UserInfoService.UserInfoParam();
        service.param = param;
        param.puid = 0;
        param.start = 0;
        service.getUserInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                // The base handler gets every successful response, whatever its code, before the
                // code is checked here.
                serviceSuccess(service, result);
                // The code string is parsed as an integer. Any code other than 0 leaves the
                // previous infoResult and the views as they were.
                if (Integer.valueOf(result.code) == 0) {
                    infoResult = (UserInfoService.UserInfoResult) result.mBaseResult;
                    UserInfo.getInstance().setPhone(infoResult.phone);
                    refreshView();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String reason) {
                // On failure only the base handler runs, so the page keeps whatever it last
                // showed.
                serviceFailed(code, reason);
            }
        });
    }

    private void refreshView() {
        headerView.setUserInfo(infoResult);
        FanItemView[] fanItems = {funOne, funTwo, funThree};
        // All slots are hidden first, so a shorter list than on the previous refresh leaves no
        // stale avatars visible.
        for (FanItemView item : fanItems) {
            item.setVisibility(View.GONE);
        }
        ArrayList<RankItemVO> fansList = infoResult.userRankView.praiseRank;
        // The longer of the two rankings wins, and a tie keeps praiseRank. For example, 2 praise
        // and 5 reward entries pick rewardRank, while 4 and 4 keep praiseRank.
        if (infoResult.userRankView.rewardRank.size() > fansList.size())
            fansList = infoResult.userRankView.rewardRank;
        // At most three slots are filled, in list order. A list of one shows only funOne, and an
        // empty list shows none.
        for (int i = 0; i < Math.min(3, fansList.size()); i++) {
            FanItemView fanItemView = fanItems[i];
            fanItemView.setVisibility(View.VISIBLE);
            fanItemView.setFanItemVO(fansList.get(i));
        }
        if (infoResult.match) {
            btnMatchData.setVisibility(View.VISIBLE);
        } else {
            btnMatchData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // One listener serves every entry, and onClick tells the sources apart by object identity.
        headerView.imgQuestion.setOnClickListener(this);
        btnFans.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnCollection.setOnClickListener(this);
        btnWallet.setOnClickListener(this);
        btnBoxHall.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnShopingMall.setOnClickListener(this);
        btnContactUs.setOnClickListener(this);
        btnMatchData.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The header's question area opens the grade rules, with no login or data check.
        if (v == headerView.imgQuestion) {
            startActivity(new Intent(getActivity(), GradeRuleActivity.class));
        } else if (v == btnFans) {// 我的粉丝
            if (infoResult != null)
                FansListVC.startActivity(getActivity(), infoResult.uid);
        } else if (v == btnVideo) {// 我的视频
            startActivity(new Intent(getActivity(), VideoListActivity.class));
        } else if (v == btnCollection) {// 我的收藏
            MyCollectionActivity.startActivity(getActivity());
        } else if (v == btnWallet) {//我的钱包
            // The wallet opens only when isLoginNeedBack returns true. Otherwise nothing more
            // happens here.
            if (UserInfo.getInstance().isLoginNeedBack(getActivity())) {
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
            }
        } else if (v == btnBoxHall) {//我的拳培
            if (infoResult != null)
                WebViewActivity.startQuanguan(getActivity(), AppDef.getCLUBServerAddress() + infoResult.uid);
        } else if (v == btnShopingMall) {
            if (UserInfo.getInstance().isLoginNeedBack(getActivity())) {
                startActivity(new Intent(getActivity(), ShoppingMallVC.class));
            }
        } else if (v == btnSettings) {//设置
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (v == btnContactUs) {//联系我们
            startActivity(new Intent(getActivity(), ContactUsVC.class));
        } else if (v == btnMatchData) {
            if (infoResult != null)
                MatchDataListVC.startActivity(getActivity(), infoResult.uid);
        }
    }

}
