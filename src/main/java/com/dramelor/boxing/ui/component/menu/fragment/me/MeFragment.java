/*
 * Shows the profile of the user held by the UserInfo singleton: a header filled from the server
 * response and from UserInfo, plus a radio group that swaps two child fragments inside fl_me. The
 * root view is built once and reused, so init runs only on the first onCreateView. onResume asks
 * the presenter for fresh data at most once per ten minutes, and the presenter answers through
 * showData, which writes the counters and then the name, grade and avatar. MePresenter's
 * constructor hands this fragment its presenter through setPresenter, and that must happen before
 * the first onResume, which calls the presenter unconditionally.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.graderule.GradeRuleActivity;
import com.dramelor.boxing.ui.component.menu.fragment.me.maininfo.MainInfoPresenter;
import com.dramelor.boxing.ui.component.menu.fragment.me.maininfo.MeMainInfoFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.supporter.SupporterFragment;
import com.dramelor.boxing.ui.component.menu.fragment.me.supporter.SupporterPresenter;
import com.dramelor.boxing.ui.component.setting.SettingActivity;
import com.dramelor.boxing.ui.widghts.BottomScrollView;

import java.util.Date;
import java.util.List;

public class MeFragment extends BaseFragment implements MeContract.View {

    private MeContract.Presenter presenter;
    private MeMainInfoFragment mainInfoFragment;
    private SupporterFragment supporterFragment;
    private View mRootView;
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.im_avatar)
    ImageView imAvatar;
    @BindView(R.id.tv_top)
    FrameLayout tvTop;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rb_main_me)
    RadioButton rbMainMe;
    @BindView(R.id.rb_supporter)
    RadioButton rbSupporter;
    @BindView(R.id.rg_me)
    RadioGroup rgMe;
    @BindView(R.id.fl_me)
    FrameLayout flMe;

    /**
     * Child fragments in slot order INDEX_ME then INDEX_SUPPORT; the radio listener in init
     * indexes this array with those constants, so the order must match.
     */
    private Fragment[] fragments;
    /**
     * currentIndex is the slot now shown; index is the slot last picked in the radio group and
     * keeps its old value when an unrecognised button id is checked.
     */
    private int currentIndex;
    private int index;
    private static final int INDEX_ME = 0;
    private static final int INDEX_SUPPORT = 1;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_exp)
    TextView tvExp;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.scrollView)
    BottomScrollView scrollView;

    private String text;
    private static final int REQUEST_CODE_SELECT = 10;

    /**
     * The type argument is read back in init: 0 hides the back button im_left, and any other value
     * shows it.
     */
    public static MeFragment getFragment(int type) {
        MeFragment starFragment = new MeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view outlives view recreation, so inflation, binding and init happen only once
        // per fragment instance.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_me, null);
            unbind = ButterKnife.bind(this, mRootView);

            init();
        }

        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        unbind = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    /**
     * Starts at 0, so the first onResume always loads data.
     */
    private long lastTime = 0;

    @Override
    public void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        // Reloads only when more than 600000 ms (ten minutes) have passed: a resume five minutes
        // after a load is skipped, while one eleven minutes after reloads, moves lastTime forward
        // and also refreshes the main info child.
        if (currentTime - lastTime > 10 * 60 * 1000) {
            presenter.getIntiInfo(bActivity);
            lastTime = currentTime;
            mainInfoFragment.refresh();
        }

        // hasUpdate is not reset here, so while it stays true every resume reloads name, grade and
        // avatar from UserInfo.
        if (UserInfo.getInstance().hasUpdate) {
            showBaseData();
        }
    }

    /**
     * @description 初始化界面数据
     */
    private void init() {
        imLeft.setVisibility(getArguments().getInt("type") == 0 ? View.GONE : View.VISIBLE);
        tvCenter.setText("我");
        tvCenter.setVisibility(View.VISIBLE);
        imRight.setImageResource(R.mipmap.icon_set);
        imRight.setVisibility(View.VISIBLE);

        List<Fragment> fragments = bActivity.getSupportFragmentManager().getFragments();
        if(fragments != null && !fragments.isEmpty()){
            fragments.clear();
        }

        // Both children are built with the same uid taken from UserInfo.
        long puid = StringUtils.stringToLong(UserInfo.getInstance().getUid());
        mainInfoFragment = MeMainInfoFragment.getFragment(puid);
        supporterFragment = SupporterFragment.getFragment(puid);

        new MainInfoPresenter(mainInfoFragment);
        new SupporterPresenter(supporterFragment);

        // Only the main info child is added now; the supporter child is added the first time its
        // button is picked.
        bActivity.getSupportFragmentManager().beginTransaction().add(R.id.fl_me, mainInfoFragment).commit();
        this.fragments = new Fragment[]{mainInfoFragment, supporterFragment};
        currentIndex = 0;

        rgMe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //判断是哪个radioButton被选中了
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_supporter:
                        index = INDEX_SUPPORT;
                        break;
                    case R.id.rb_main_me:
                        index = INDEX_ME;
                        break;
                    default:
                        break;
                }

                // Picking the child already shown does nothing; otherwise the current child is
                // hidden, the target is added if it never was, shown, and recorded as current.
                if (currentIndex != index) {
                    //得到FragmentTransaction对象
                    FragmentTransaction trx = bActivity.getSupportFragmentManager().beginTransaction();
                    //hide当前显示的Fragment
                    trx.hide(MeFragment.this.fragments[currentIndex]).commit();
                    if (!MeFragment.this.fragments[index].isAdded()) {
                        //如果index对应的fragment还没有添加，先add上去
                        trx.add(R.id.fl_me, MeFragment.this.fragments[index]);
                    }
                    //显示当前应该显示的Fragment
                    trx.show(MeFragment.this.fragments[index]);

                    currentIndex = index;
                }
            }
        });
    }

    @Override
    public void setPresenter(MeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Ids not listed in the switch fall through with no action.
     */
    @OnClick({R.id.im_left, R.id.im_wenhao, R.id.im_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_wenhao:
                startActivity(new Intent(bActivity, GradeRuleActivity.class));
                break;
            case R.id.im_left:
                bActivity.finish();
                break;
            case R.id.im_right://设置
                startActivity(new Intent(bActivity, SettingActivity.class));
                break;
        }
    }

    @Override
    public void setNewNickname(String nickname) {
        // saveNickname in the presenter calls this with the new name after the server accepts it.
        tvNickname.setText(nickname);
    }

    @Override
    public void showResultToast(String msg) {
        bActivity.showToast(msg);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return bActivity;
    }

    /**
     * Called by the presenter with fresh user info; numbers become text by string concatenation,
     * so exp shows integral over target, e.g. 120 and 500 give "120/500".
     */
    @Override
    public void showData(UserInfoRspDto userInfoResponseDto) {
        tvMoney.setText(userInfoResponseDto.getRewardTotal() + "");
        tvPraiseNum.setText(userInfoResponseDto.getPraiseTotal() + "");
        tvExp.setText(userInfoResponseDto.getIntegral() + "/" + userInfoResponseDto.getTargetIntegral());

        // A birthday of 0 means none is known and hides tvGender; otherwise the value is read as
        // epoch milliseconds, the age is shown, and gender 1 picks the boy background while any
        // other value picks the girl one.
        if (userInfoResponseDto.getBirthday() != 0) {
            try {
                tvGender.setText(TimeUtils.getAge(new Date(userInfoResponseDto.getBirthday())) + "");
                tvGender.setBackgroundResource(userInfoResponseDto.getGender() == 1 ? R.mipmap.box_boy : R.mipmap.box_girl);
            } catch (Exception e) {
                e.printStackTrace();
                tvGender.setVisibility(View.GONE);
            }
        } else {
            tvGender.setVisibility(View.GONE);
        }

        // Name, grade and avatar come from UserInfo, not from the response.
        showBaseData();
    }

    /**
     * Reads only the UserInfo singleton, so onResume can call it without a server round trip.
     */
    private void showBaseData() {
        tvNickname.setText(UserInfo.getInstance().getName());
        tvLv.setText(UserInfo.getInstance().getGradeName());
        ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(UserInfo.getInstance().getAvatar()), imAvatar, 0);
    }

    public interface OnRefreshFinishListener {
        public void refreshFinish();
    }
}
