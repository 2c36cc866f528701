/*
 * Hosts five guess-record tabs in a flip view, each a GVrecordAllFragment with its own status
 * filter, null for the "all" tab. The root view is inflated and bound once, then detached from any
 * old parent before it is returned. The tabs are built in onActivityCreated on the child fragment
 * manager, so the tab fragments belong to this fragment.
 */
package com.dramelor.boxing.ui.component.guess.gvfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentViewSetting;

public class GuessVictoryFragment1 extends BaseFragment {

    @BindView(R.id.flip_view)
    FlipFragmentView flipView;


    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and binding happen only once; the binder is kept in unbind.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.guess_all_1_list_layout, null);
            unbind = ButterKnife.bind(this, mRootView);
        }
        ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();
        if (null != mViewGroup) {
            mViewGroup.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs on each onActivityCreated with no guard, so each call builds a new set of
        // tab fragments and settings.
        initData();
    }


    private void initData() {
        FlipFragmentViewSetting flipFragmentViewSetting = new FlipFragmentViewSetting();
        // Tab order follows these calls, and each status string is sent as the request filter for
        // its tab.
        flipFragmentViewSetting.addPage("全部", GVrecordAllFragment.getFragment(null));
        flipFragmentViewSetting.addPage("竞猜中", GVrecordAllFragment.getFragment("GUESSING"));
        flipFragmentViewSetting.addPage("待开奖", GVrecordAllFragment.getFragment("WAIT"));
        flipFragmentViewSetting.addPage("已中奖", GVrecordAllFragment.getFragment("WIN"));
        flipFragmentViewSetting.addPage("未中奖", GVrecordAllFragment.getFragment("LOSE"));
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        flipFragmentViewSetting.setFragmentManager(getChildFragmentManager());
        //背景白，选中红，未选中灰
        flipFragmentViewSetting.setTitleUnCheckTextColor(getResources().getColor(R.color.c808080));
        flipFragmentViewSetting.setTitleCheckTextColor(getResources().getColor(R.color.cE60012));

        flipFragmentViewSetting.setBgLineColor(getResources().getColor(R.color.white));
        flipFragmentViewSetting.setBgColor(getResources().getColor(R.color.white));
        flipFragmentViewSetting.setLinesColor(getResources().getColor(R.color.white));
        flipView.setViewSettingAndShow(flipFragmentViewSetting, 30);
    }
}
