/*
 * Shows the list of guess types as pages of a ViewPager, with pull-to-refresh and an empty-state
 * view. The root view is inflated once and reused. onActivityCreated fills the header, sets up the
 * pager and the status-bar spacer, and starts the first load. onResume and each pull-to-refresh
 * reload the same list. getGuessTypeList fetches on an IO thread and handles the result on the
 * main thread: the first non-empty result creates the pager adapter, and later results feed it new
 * data. The header's right-hand text opens the guess record screen.
 */
package com.dramelor.boxing.ui.component.guess;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.guess.param.GuessTypeDto;
import com.dramelor.boxing.ui.component.guess.param.GuessTypeResponseDto;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;
import com.dramelor.boxing.ui.component.guess.view.ZoomOutPageTransformer2;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.SystemBarCompat;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuessFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.im_right)
    ImageView imRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.right_container)
    LinearLayout rightContainer;
    @BindView(R.id.srl_event)
    SwipeRefreshLayout srlEvent;
    @BindView(R.id.guess_layout_viewpager)
    ViewPager viewPager;
    @BindView(R.id.guess_match_no_data_view)
    NoDataView noDataView;

    /**
     * Read from the arguments bundle when one is present; otherwise these stay null and 0.
     */
    private String title;
    private int id;
    /**
     * Cached root view, kept when the fragment's view is recreated, so inflation and binding
     * happen only once per fragment instance.
     */
    private View mRootView;
    private LinearLayoutManager llManager;
    /**
     * Created on the first non-empty response and reused afterwards, so later loads replace its
     * data instead of installing a new adapter on the pager.
     */
    private GuessAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind only on the first call; later calls return the same view with the
        // fields it already bound.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.home_guess_fragment_layout, null);
            unbind = ButterKnife.bind(this, mRootView);
        }
        // A view can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so the cached root is first detached from the container it was
        // last added to.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views are ready here.
        initData();
        setListener();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            id = arguments.getInt("id");
        }
        imLeft.setVisibility(View.GONE);

        tvCenter.setText("比赛竞猜");
        tvCenter.setVisibility(View.VISIBLE);
        tvRight.setText("竞猜记录");
        tvRight.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.GONE);
        srlEvent.setOnRefreshListener(this);
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlEvent);
        llManager = new LinearLayoutManager(bActivity);
        // Keeps up to three pages on each side of the current page alive, so swiping between
        // nearby pages does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer2());
        viewPager.setPageMargin(0);
        // First load; onResume issues the same request again when the fragment resumes.
        getGuessTypeList();
        noDataView.setData("暂无进行中的比赛竞猜!");

        // On API 19 and above the placeholder is sized to the status bar height so the header sits
        // below the bar; the cast requires the placeholder's parent to be a LinearLayout.
        if (AndroidVersion.atLeast(19)) {
            View statusbarHolder = mRootView.findViewById(R.id.status_bar_placeholder);
            if(statusbarHolder != null) {
                int height = SystemBarCompat.getStatusBarHeight(getContext());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusbarHolder.getLayoutParams();
                params.height = height;
                statusbarHolder.setLayoutParams(params);
            }
        }
    }

    private void setListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record screen opens only when isLoginNeedBack returns true for this context.
                if (UserInfo.getInstance().isLoginNeedBack(getContext())) {
                    GuessRecordVC.startVC(getContext());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment resumes, for example after returning from the record
        // screen.
        getGuessTypeList();
    }

    @Override
    public void onRefresh() {
        getGuessTypeList();
    }

    public void getGuessTypeList() {
        final GuessTypeDto guessTypeDto = new GuessTypeDto();
        // The request runs on an IO thread and the callbacks run on the main thread, which lets
        // them update views directly.
        OkHttpUtils.getInstance().getSERVICE().getGuessTypeList(guessTypeDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<GuessTypeResponseDto>(bActivity, false) {
                    @Override
                    public void onSuccess(GuessTypeResponseDto resultDto) throws Exception {
                        super.onSuccess(resultDto);
                        // The spinner is stopped before the branch, so it ends whether or not the
                        // list is empty.
                        srlEvent.setRefreshing(false);
                        // A null response, a null list and an empty list all show the empty-state
                        // view; the adapter then keeps its previous data while the pager is
                        // hidden.
                        if (resultDto != null && resultDto.guessTypes != null && resultDto.guessTypes.size() > 0) {
                            setDataView();
                            List<GuessTypeResponseDto.GuessTypeVO> list = resultDto.guessTypes;
                            if (adapter == null) {
                                adapter = new GuessAdapter(getContext(), list);
                                viewPager.setAdapter(adapter);
                            } else {
                                adapter.setData(list);
                            }
                        } else {
                            setNoDataView();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // On failure only the spinner stops; whichever of the pager or empty view
                        // was showing stays as it is.
                        srlEvent.setRefreshing(false);
                    }
                });
    }

    /**
     * After either helper runs, exactly one of the pager and the empty view is visible.
     */
    private void setNoDataView() {
        viewPager.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setDataView() {
        viewPager.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }
}
