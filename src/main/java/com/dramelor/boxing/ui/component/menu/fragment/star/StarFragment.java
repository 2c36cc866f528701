/*
 * Hosts a two-tab pager of StarSubFragment video lists under a title bar whose right-hand image
 * opens the video-adding screen after a login check. On first creation onCreateView inflates and
 * binds the layout. initData then fills the title bar and builds the tab setting, and a
 * StarPresenter is created and asked to load. The StarPresenter hands itself back through
 * setPresenter. The bound views are released in onDestroyView and bound again on the next
 * onCreateView, while the root view object is kept for reuse.
 */
package com.dramelor.boxing.ui.component.menu.fragment.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.addVideo.AddVideoActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.menu.fragment.starfragment.StarSubFragment;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentView;
import com.dramelor.boxing.ui.widghts.flipview.FlipFragmentViewSetting;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.SystemBarCompat;

public class StarFragment extends BaseFragment implements StarContract.View{


    private View mRootView;
    private StarContract.Presenter presenter;
    private StarSubFragment popularFragment,activeFragment,newUserFragment;
    @BindView(R.id.ffv_star)
    FlipFragmentView ffvStar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the fragment's view is recreated, so
        // tab setup and the first load run once per instance; the binding is redone on reuse.
        if (mRootView == null) {
            // Inflated without a parent and returned as is; the container attaches it after
            // onCreateView returns.
            mRootView = bActivity.getLayoutInflater().inflate(R.layout.fragment_star, null);
            unbind = ButterKnife.bind(this, mRootView);
            String mType = getArguments().getString("id");
            initData();
            // The StarPresenter constructor already calls setPresenter, so the field is filled
            // during construction; the null check keeps an existing presenter.
            if (null == presenter)
                presenter = new StarPresenter(this);

            presenter.getIntiInfo(bActivity,null,true);
        } else {
            unbind = ButterKnife.bind(this, mRootView);
        }

        // A reused root view can still be attached to the container of the previous view, and a
        // view that already has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.im_right)
    ImageView imRight;

    /**
     * Needs the views bound first, which is why it is called only after ButterKnife.bind.
     */
    private void initData() {
        tvCenter.setText("发现");
        tvCenter.setVisibility(View.VISIBLE);
        imLeft.setVisibility(View.GONE);
        imRight.setImageResource(R.mipmap.icon_camear);
        imRight.setVisibility(View.VISIBLE);

        FlipFragmentViewSetting setting = new FlipFragmentViewSetting();
        // The first tab, labeled 最新, holds the type 1 list and the second, labeled 热门, the type 2
        // list; each StarSubFragment sends its type with its requests.
        popularFragment = StarSubFragment.getFragment(1);
        activeFragment = StarSubFragment.getFragment(2);
        setting.addPage("最新", popularFragment);
        setting.addPage("热门", activeFragment);
        setting.setBgLineColor(0xffDC4409);
        setting.setTitleCheckTextColor(0xffDC4409);
        setting.setTitleUnCheckTextColor(0xff808080);
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        setting.setFragmentManager(getChildFragmentManager());
        ffvStar.setViewSettingAndShow(setting);
        ffvStar.setViewSettingAndShow(setting, 30);

        // From API 19 on, the placeholder's height is set to the status bar height measured at
        // runtime.
        if (AndroidVersion.atLeast(19)) {
            View statusbarHolder = mRootView.findViewById(R.id.status_bar_placeholder);
            if (statusbarHolder != null) {
                int height = SystemBarCompat.getStatusBarHeight(getContext());
                // The cast requires the placeholder's parent to be a LinearLayout; any other
                // parent type throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusbarHolder.getLayoutParams();
                params.height = height;
                statusbarHolder.setLayoutParams(params);
            }
        }
    }

    /**
     * Stores the id under the "id" key that onCreateView reads back from the arguments.
     */
    public static StarFragment getFragment(String id){
        StarFragment starFragment = new StarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        starFragment.setArguments(bundle);
        return starFragment;
    }


    @Override
    public void setPresenter(StarContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbind != null) {
            // Releases the bound views; the kept root view is bound again on the next
            // onCreateView.
            unbind.unbind();
        }
    }

    @OnClick({ R.id.im_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_right:
                // The add-video screen starts only when isLoginNeedBack returns true for the host
                // activity.
                if (UserInfo.getInstance().isLoginNeedBack(bActivity))
                startActivity(new Intent(bActivity, AddVideoActivity.class));
                break;
        }
    }
}
