/*
 * Hosts the nearby screen. It shows a title bar and a flip tab view with club and people pages,
 * plus a chat page when a user id is present, and a red dot that marks new messages. Every
 * onCreateView binds the views, rebuilds the tabs, sizes the status bar placeholder, asks the
 * presenter for initial info, and registers with EventBus. onDestroyView unbinds and unregisters,
 * so the two calls must stay paired. A sticky event of type 1110 shows the dot unless the chat
 * page is selected, and any tab change hides it again.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.easeui.EventBusMsgInfo;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.widghts.RedPoint;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentViewSetting;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.SystemBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyFragment extends BaseFragment implements NearbyContract.View {

    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.flip_view)
    FlipFragmentView flipView;
    @BindView(R.id.redpoint)
    RedPoint redpoint;


    private View mRootView;
    /**
     * These three child fragments are created anew by initView on every onCreateView call.
     */
    private ConversionListFragment conversionListFragment;
    private NearClubFragment clubFragment;
    private NearPersonFragment personFragment;

    /**
     * Set from outside through setPresenter; until that happens it is null.
     */
    private NearbyContract.Presenter presenter;

    public NearbyFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept, but it is bound again and initView runs on every onCreateView, so
        // fresh child fragments and tab pages are built each time.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_i, null);
        }
        unbind = ButterKnife.bind(this, mRootView);

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        initView();
        // Registration comes after binding and initView, because a sticky subscriber receives the
        // latest sticky event as soon as it registers, and the handler uses redpoint and flipView.
        // EventBus rejects a second registration of the same subscriber, so this call depends on
        // the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        return mRootView;
    }

    private void initView() {
        imLeft.setVisibility(View.GONE);
        tvCenter.setText("附近");
        tvCenter.setVisibility(View.VISIBLE);

        FlipFragmentViewSetting setting = new FlipFragmentViewSetting();
        clubFragment = new NearClubFragment();
        personFragment = new NearPersonFragment();
        conversionListFragment = new ConversionListFragment();
        setting.addPage("俱乐部", clubFragment);
        setting.addPage("拳友", personFragment);
        // The chat tab is added only when the user id is non-empty, so the view has two or three
        // pages.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUid())) {
            setting.addPage("聊天", conversionListFragment);
        }

        setting.setTitleUnCheckTextColor(getResources().getColor(R.color.c808080));
        setting.setTitleCheckTextColor(getResources().getColor(R.color.c525252));
        setting.setBgLineColor(getResources().getColor(R.color.cE63232));
        // The child fragment manager makes the tab fragments belong to this fragment.
        setting.setFragmentManager(getChildFragmentManager());
        flipView.setViewSettingAndShow(setting, 30);
        flipView.setVisibility(View.VISIBLE);
        flipView.setCheckChangeListener(new FlipFragmentView.OnCheckChangeListener() {
            @Override
            public void check(int position) {
                // Any tab change hides the dot, even when the new tab is not the chat page.
                redpoint.setVisibility(View.GONE);
            }
        });


        // On API 19 and above, the placeholder is set to the status bar height, if the layout
        // contains one.
        if (AndroidVersion.atLeast(19)) {
            View statusbarHolder = mRootView.findViewById(R.id.status_bar_placeholder);
            if (statusbarHolder != null) {
                int height = SystemBarCompat.getStatusBarHeight(getContext());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusbarHolder.getLayoutParams();
                layoutParams.height = height;
                statusbarHolder.setLayoutParams(layoutParams);
            }
        }


        // If no presenter has been set, the resulting exception is swallowed and no initial info
        // is requested.
        try {
            presenter.getIntiInfo(bActivity, null, true);
        } catch (Exception e) {
        }

    }

    /**
     * Sticky with MAIN mode: the last posted event is delivered again on each registration, and
     * always on the main thread, where views may be changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateConversion(EventBusMsgInfo msgInfo) {
        if (msgInfo != null) {
            if (msgInfo.getType() == 1110) {
                // No dot while the chat tab (page "2") is open.
                if (!"2".equals(flipView.getPageSelectedPosition())) {
                    redpoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Stores the given id in the arguments under the key "id".
     */
    public static NearbyFragment getFragment(String id) {
        NearbyFragment starFragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void setPresenter(NearbyContract.Presenter p) {
        presenter = p;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbind != null) {
            unbind.unbind();
        }
        // Paired with the register call in onCreateView, so the next onCreateView can register
        // again.
        EventBus.getDefault().unregister(this);
    }
}
