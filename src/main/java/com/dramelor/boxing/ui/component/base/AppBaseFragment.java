/*
 * Base for the app's fragments: it keeps the host as a BaseActivity, registers with EventBus from
 * onCreate to onDestroy, and builds its view by calling the subclass's createView. setupViews
 * looks up the result hint view and refresh layout inside mContentView. The refresh, embed
 * result-view, loading-dialog and service-callback methods then route to the overridable hooks
 * onRefresh, onLoadMore and onRetry, in the same way as the activity base. onDestroy hides the
 * loading dialog and cancels requests keyed by the fragment's hashCode().
 */
package com.dramelor.boxing.ui.component.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.EmbedRequestResultView;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dramelor.boxing.common.smartrefreshlayout.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有fragment的基类
 */
public abstract class AppBaseFragment extends  Fragment implements EmbedRequestResultView.RequestNoResultViewDelegate {

    public View mContentView;
    protected BaseActivity bActivity;

    /**
     * Null until setupViews finds refresh_layout; requestFinish, setNoMoreData and
     * setupRefreshLayout do nothing while it is null.
     */
    private SmartRefreshLayout refreshLayout;
    public Dialog customHintView;
    public boolean isMovingToWindow;
    public ImageView loadingImgView;


    //检索功能无网络或者请求失败区域显示
    public EmbedRequestResultView requestResultView;

    //数据MMS格式转换
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    protected MyLogger mLogger;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must extend BaseActivity, or this cast throws ClassCastException.
        bActivity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Falls back to getActivity() in case onAttach has not filled the field.
        if (null == bActivity) {
            bActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMovingToWindow = true;


        mLogger = MyLogger.getLogger(this.getClass().getName());
        // Not wrapped in try, so an exception from register propagates out of onCreate; onDestroy
        // unregisters without first checking isRegistered.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        hideCommitLoading();
        BaseService.cancelAll(hashCode());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Its result becomes the fragment's view. Subclasses must also assign mContentView before
     * setupViews or autoInjectAllFields use it.
     */
    public abstract View createView();

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {

        }


    }

    @Override
    public void onPause() {
        super.onPause();

        isMovingToWindow = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater, container and saved state are not passed on; createView builds the view on
        // its own.
        return createView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    protected void setupViews() {
        requestResultView = (EmbedRequestResultView) mContentView.findViewById(R.id.request_result_hint_view);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refresh_layout);
    }

    protected void setupListeners() {

    }

    /**
     * 发送广播
     */
    protected void sendBroadcast(Intent intent) {
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 显示提交时加载框
     */
    protected void showCommitLoading() {
        try {
            hideCommitLoading();
            Activity context = getActivity();
            // With no attached activity, getActivity() is null and the exception is caught below,
            // so no dialog is shown.
            if (context.isChild()) {
                context = context.getParent();
            }
            customHintView = new Dialog(context, R.style.commitLoadingDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.common_commit_loading, null);

            loadingImgView = (ImageView) contentView.findViewById(R.id.loading_imgView);
            // The loading image's background must be an AnimationDrawable; otherwise the cast
            // throws, the catch clears customHintView, and the dialog is never shown.
            AnimationDrawable drawable = (AnimationDrawable) loadingImgView.getBackground();
            drawable.start();
            customHintView.setContentView(contentView);
            customHintView.setCancelable(false);
            customHintView.show();

        } catch (Exception e) {
            customHintView = null;
        }
    }

    protected void hideCommitLoading() {
        try {
            if (customHintView != null) {

                // The animation is stopped before dismissing, through the loadingImgView that
                // showCommitLoading stored.
                AnimationDrawable drawable = (AnimationDrawable) loadingImgView.getBackground();
                drawable.stop();
                customHintView.dismiss();
                customHintView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            customHintView = null;
        }
    }

    // MARK:-
    protected void showEmbedNoResultView() {
        try {
            if (requestResultView != null) {
                requestResultView.setDelegate(new WeakReference<EmbedRequestResultView.RequestNoResultViewDelegate>(this));
                requestResultView.setAsRequestNoResultView();
                // A tap anywhere on the no-result view retries, with this fragment held weakly as
                // the delegate.
                requestResultView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRetry();
                            }
                        }
                );
                requestResultView.refresh();
                requestResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    protected void showEmbedErrorView() {
        try {
            if (requestResultView != null) {
                // The error view clears the delegate and the whole-view click, leaving only
                // btnRetry to call onRetry.
                requestResultView.setDelegate(null);
                requestResultView.setAsRequestErrorView();
                requestResultView.setOnClickListener(null);
                requestResultView.btnRetry.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRetry();
                            }
                        }
                );
                requestResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    protected void onRetry() {

    }

    /////////////MARK: -下拉刷新、上拉加载-////////////

    public void onRefresh() {

    }

    /**
     * Public entry point that just runs the onRefresh hook.
     */
    public void refresh()
    {
        this.onRefresh();
    }

    public void onLoadMore() {

    }

    /**
     * The success flag is ignored here; use setNoMoreData to mark the list as fully loaded.
     */
    protected void requestFinish(boolean success) {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

    }

    protected void setNoMoreData(boolean bNoMore) {
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(bNoMore);
        }
    }

    protected void setupRefreshLayout(boolean enableLoadmore, final AppBaseFragment fragment) {
        if (null != refreshLayout) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Ignores pull gestures while the host activity is finishing, and forwards the
                    // rest to the given fragment's hooks.
                    if (getActivity().isFinishing()) return;

                    fragment.onRefresh();

                }
            });
            if (enableLoadmore) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        if (getActivity().isFinishing()) return;
                        fragment.onLoadMore();
                    }
                });
            }
        }
    }

    /**
     * 子类中导航栏的右边按钮的点击事件重载
     */
    public void onNavRightBtnClicked() {

    }

    private void logoutAction() {
    }

    protected void serviceSuccess(BaseService service, RequestResult result) {
        hideCommitLoading();
        // result.code must be a decimal integer string, since a null or non-numeric code makes
        // parseInt throw. Code 0 shows nothing, 1000 shows a server-error toast, 401 asks the user
        // to log in again, and anything else shows result.message.
        if (Integer.parseInt(result.code) == 0) {

        } else if (Integer.parseInt(result.code) == 1000) {
            showToast("服务器错误");

        } else if (Integer.parseInt(result.code) == 401) {
            showToast("请重新登录");
        } else {
            String msg = result.message;
            showToast(msg);
        }
    }

    protected void serviceFailed(int code, String message) {
        hideCommitLoading();
        // 999: request canceled
        if (code == 999) {
            mLogger.d("request canceled");
        } else {
            showToast(message);
        }
    }

    protected void showToast(String text) {
        if (text != null && text.length() > 0) {
            try {
                // With no attached activity, getActivity() is null; the exception is swallowed and
                // no toast appears.
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    protected void hideKeyBoard(View v) {


        try {

            // Unlike the activity version there is no null check, so a null view throws inside the
            // try and only a stack trace is printed.
            InputMethodManager m = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected String formatDateTime(long time) {
        return mDateFormat.format(new Date(time));
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event)
    {
        if (event.isLogin())
        {
            onRetry();
        }
    }

    /**
     * 自动注入所有属性
     */
    protected void autoInjectAllFields() {
        Class<?> clazz = getClass();
        // Only the runtime class's own declared fields are scanned; ids of 0 or below are skipped,
        // and lookups go through mContentView, so it must be set first.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView inject = field.getAnnotation(InjectView.class);
                int id = inject.id();
                if (id > 0) {
                    field.setAccessible(true);
                    try {
                        field.set(this, mContentView.findViewById(id));
                    } catch (Exception e) {
                        mLogger.d("autoInjectAllFields failed; " + e);
                    }
                }
            }
        }
    }

    protected Fragment getVisibleChildFragment(){
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            // Returns the first visible child fragment, or null if none is visible.
            if(fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    // MARK:-
    public int noResultTipImageID() {
        return 0;
    };
    public String noResultTipText() {
        return null;
    };
    public int margin() {
        return 25;
    };
    public boolean showExtraBtn() {
        return false;
    };

}
