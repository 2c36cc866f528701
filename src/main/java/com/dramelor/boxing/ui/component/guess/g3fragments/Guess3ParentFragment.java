/*
 * Hosts five record tabs inside a FlipFragmentView, each a G3recordAllFragment with a different
 * status filter. onCreateView builds the root view, binds flipView and sets up the tabs only on
 * its first call, then returns the same view on later calls.
 */
package com.dramelor.boxing.ui.component.guess.g3fragments;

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

/**
 *  三场连猜 父页面
 */

public class Guess3ParentFragment extends BaseFragment {
    private View mRootView;
    @BindView(R.id.flip_view)
    FlipFragmentView flipView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached view limits binding and tab setup to a single run per fragment instance.
        if (mRootView == null) {
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.guess_all_1_list_layout, null);
            unbind = ButterKnife.bind(this, mRootView);
            initData();
        }
        // A reused view may still be attached to its old container. Android allows one parent per
        // view, so the view is detached before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    private void initData() {

        FlipFragmentViewSetting setting = new FlipFragmentViewSetting();
        // The first tab passes null as its filter. The others pass the status strings that
        // G3recordAllFragment sends as param.status.
        setting.addPage("全部", G3recordAllFragment.getFragment(null));
        setting.addPage("竞猜中", G3recordAllFragment.getFragment("GUESSING"));
        setting.addPage("待开奖", G3recordAllFragment.getFragment("WAIT"));
        setting.addPage("已中奖", G3recordAllFragment.getFragment("WIN"));
        setting.addPage("未中奖", G3recordAllFragment.getFragment("LOSE"));
        // The child fragment manager owns the tab fragments because they are nested inside this
        // fragment.
        setting.setFragmentManager(getChildFragmentManager());
        setting.setTitleUnCheckTextColor(getResources().getColor(R.color.c808080));
        setting.setTitleCheckTextColor(getResources().getColor(R.color.cE60012));
        setting.setBgLineColor(getResources().getColor(R.color.white));
        setting.setBgColor(getResources().getColor(R.color.white));
        setting.setLinesColor(getResources().getColor(R.color.white));

        flipView.setViewSettingAndShow(setting, 30);
    }

}
