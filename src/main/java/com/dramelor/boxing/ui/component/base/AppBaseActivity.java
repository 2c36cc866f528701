/*
 * Base for the app's activities: onCreate locks portrait orientation, hides the action bar,
 * resizes the window for the soft keyboard and registers with EventBus, and onDestroy dismisses
 * the loading dialog, cancels service requests and unregisters. setupViews looks up shared views
 * by fixed ids. setupListeners, setupRefreshLayout and the embed result-view methods then wire
 * those views to overridable hooks such as onBackAction, onRetry, onRefresh and onLoadMore. The
 * network callbacks serviceSuccess and serviceFailed always hide the commit loading dialog first,
 * then turn result codes into toasts or an alert.
 */
package com.dramelor.boxing.ui.component.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.EmbedRequestResultView;
import com.dramelor.boxing.common.smartrefreshlayout.ClassicsFooter;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dramelor.boxing.common.utility.SystemBarCompat;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * activity基类
 */
public abstract class AppBaseActivity extends BaseActivity implements EmbedRequestResultView.RequestNoResultViewDelegate {

    protected  MyLogger mLogger;
    /**
     * Starts at -1; it is not read or written anywhere else in this class.
     */
    protected int currentSelected = -1;
    /**
     * Formats as two-digit month and day, then 24-hour hour and minute, in the default time zone;
     * it is used only by formatDateTime.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * Set true in onCreate and false in onPause; onResume does not set it back to true.
     */
    public boolean isMovingToWindow;
    /**
     * Bound to the view with id main_view in setupViews; it stays null if the layout has no such
     * view, and every use checks for that.
     */
    private View mMainView;

    protected SmartRefreshLayout refreshLayout;
    /**
     * Written only by requestFinish; it holds the outcome of the most recent load.
     */
    private boolean isLoadDataSuccess;

    public CustomNavBar customNavBar;
    public EmbedRequestResultView requestResultView;
    public Dialog customHintView;
    public ImageView loadingImgView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // getSupportActionBar() returns null when the theme has no action bar, and the
            // resulting exception is swallowed here.
            getSupportActionBar().hide();
        } catch(Exception e) {

        }

        // With SOFT_INPUT_ADJUST_RESIZE the window shrinks when the keyboard opens, which is what
        // makes automaticallyAjustkeyboard see a smaller visible frame.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置状态栏颜色
        setStatusBarColor();

        isMovingToWindow = true;

        mLogger = MyLogger.getLogger(this.getClass().getName());
        // Any exception from register is swallowed so the activity still starts; onDestroy checks
        // isRegistered before unregistering for the same reason.
        try
        {
            EventBus.getDefault().register(this);
        }
        catch (Exception e)
        {

        }
        SystemBarCompat.setTranslucentOnKitkat(this);
        SystemBarCompat.setTranslucentAfterKitkat(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed before anything else so the non-cancelable dialog is not left attached to a
        // destroyed window.
        hideCommitLoading();

        // Service requests are cancelled by this activity's hashCode(), so only requests started
        // under that same key are affected.
        BaseService.cancelAll(hashCode());

        try
        {
            if (EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().unregister(this);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Exceptions thrown by super.onResume() are swallowed, and the status text color below is
        // still applied.
        try
        {
            super.onResume();
        }
        catch (Exception e)
        {

        }
        // 修改状态颜色
        SystemBarUtils.setStatusTextColor(false, this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        isMovingToWindow = false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the first visible fragment in the support manager's list, or null if there is none;
     * a null entry ends the search at once with null, even if a later fragment is visible.
     */
    protected Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment == null){
                return null;
            }
            if(fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    protected void setupViews() {
        // Every lookup may yield null when a layout lacks the id, so the other methods must check
        // these fields before use, as setupListeners and setupRefreshLayout do.
        mMainView = findViewById(R.id.main_view);
        customNavBar = (CustomNavBar)findViewById(R.id.custom_nav_bar);
        requestResultView = (EmbedRequestResultView)findViewById(R.id.request_result_hint_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
    }

    @Override
    protected void setupListeners() {
        // Tapping the main view's background hides the keyboard for whichever view has focus; with
        // no focused view, hideKeyBoard just returns.
        if (mMainView != null) {
            mMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard(getCurrentFocus());
                }
            });
        }
        if (customNavBar != null) {
            // Assumes the nav bar's btnBack and btnClose are non-null once customNavBar exists.
            customNavBar.btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackAction();
                }
            });

            customNavBar.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseAction();
                }
            });
        }
    }

    /**
     * 返回操作
     */
    @Override
    protected void onBackAction() {

        // The keyboard is hidden through mMainView after finish(); if mMainView is null,
        // hideKeyBoard returns without doing anything.
        finish();
        hideKeyBoard(mMainView);
    }

    /**
     * 关闭操作
     */
    @Override
    protected void onCloseAction() {

        finish();
        hideKeyBoard(mMainView);
    }

    /**
     * 自动调整布局(调整键盘遮挡中屏幕)
     */
    protected void automaticallyAjustkeyboard(final ScrollView scrollView) {
        // The cast below requires the ScrollView's parent to be a LinearLayout. The listener stays
        // registered for the life of the decor view. Example: root height 1920 and visible-frame
        // bottom 1200 give a bottom margin of 720, and closing the keyboard brings the bottom back
        // to 1920, so the margin returns to 0.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom;
                int height = decorView.getRootView().getHeight();
                int keyboardHeight = height - displayHeight;

                LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // Only a changed keyboard height is applied: the relayout below fires this
                // listener again, and an unchanged margin would relayout every frame.
                if (scrollViewParams.bottomMargin == keyboardHeight) {
                    return;
                }
                scrollViewParams.setMargins(0, 0, 0, keyboardHeight);
                scrollView.requestLayout();

                // Runs only when the margin really changed, after the relayout has been requested.
                onGlobalLayoutOccur();
            }
        });
    }

    /**
     * Empty hook that subclasses override to react to a keyboard-driven margin change.
     */
    protected void onGlobalLayoutOccur() {

    }

    //////////////////MARK: - loading -/////////////////


    public void showCommitLoading() {
        try
        {
            // Any earlier dialog is dismissed first, so customHintView only ever refers to one
            // dialog.
            hideCommitLoading();
            Activity context = this;
            // A child activity uses its parent as the dialog context.
            if (this.isChild())
            {
                context = this.getParent();
            }
            customHintView = new Dialog(context, R.style.commitLoadingDialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.common_commit_loading, null);
            customHintView.setContentView(contentView);
            // Not cancelable, so the back key cannot dismiss it; only hideCommitLoading removes
            // it.
            customHintView.setCancelable(false);
            customHintView.show();



        } catch (Exception e) {
            // On failure the field is reset, so hideCommitLoading sees no dialog to dismiss.
            customHintView = null;
        }
    }

    public void hideCommitLoading() {
        try {
            if (customHintView != null) {
                customHintView.dismiss();
                customHintView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block clears the field even if dismiss() throws, so a later show starts
            // fresh.
            customHintView = null;
        }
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
    protected void showEmbedNoResultView() {
        try
        {
            if(requestResultView != null)
            {
                // The delegate is held through a WeakReference, so the result view does not keep
                // the activity strongly reachable.
                requestResultView.setDelegate(new WeakReference<EmbedRequestResultView.RequestNoResultViewDelegate>(this));
                requestResultView.setAsRequestNoResultView();
                // In the no-result state a tap anywhere on the view triggers onRetry.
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
        }
        catch (Exception e)
        {

        }
    }

    protected void showEmbedErrorView() {
        try
        {
            if(requestResultView != null)
            {
                // In the error state the delegate and the whole-view click are cleared, so only
                // btnRetry triggers onRetry.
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
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Empty hook called by both embedded result views and by a login event; subclasses reload
     * their data here.
     */
    protected void onRetry() {

    }

    /////////////MARK: -下拉刷新、上拉加载-////////////

    public void onRefresh() {

    }

    public void onLoadMore() {

    }

    protected boolean hasMoreData() {
        return true;
    }

    /**
     * Both calls use refreshLayout without a null check, so setupViews must have found the
     * refresh_layout view.
     */
    protected void requestFinish(boolean success) {
        isLoadDataSuccess = success;

        refreshLayout.finishRefresh();
        // Passes a 300 ms delay, the success flag and the negation of hasMoreData(), so with the
        // default true the footer is not marked as fully loaded.
        refreshLayout.finishLoadMore(300,isLoadDataSuccess,!hasMoreData());
    }

    /**
     * Returns null and wires nothing when setupViews found no refresh_layout view; otherwise it
     * installs a header, optionally a footer, and listeners that forward to the given activity's
     * onRefresh and onLoadMore.
     */
    protected SmartRefreshLayout setupRefreshLayout(boolean enableLoadmore, String noMoreTip, final AppBaseActivity activity) {
        if (refreshLayout == null) {
            return null;
        }
        else {
            ClassicsHeader classicsHeader = new ClassicsHeader(AppBaseActivity.this);
            classicsHeader.setTextSizeTitle(12);
            classicsHeader.setAccentColor(Color.parseColor("#a2a2a2"));
            refreshLayout.setRefreshHeader(classicsHeader);

            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Pull gestures that arrive while the activity is finishing are ignored.
                    if (activity.isFinishing()) return;
                    activity.onRefresh();
                }
            });

            if(enableLoadmore) {
                refreshLayout.setEnableLoadMore(true);
                ClassicsFooter classicsFooter = new ClassicsFooter(AppBaseActivity.this);
                classicsFooter.setTextSizeTitle(12);
                classicsFooter.setAccentColor(Color.parseColor("#a2a2a2"));
                // A null or empty noMoreTip keeps the footer's existing all-loaded text.
                if(!TextUtils.isEmpty(noMoreTip)) {
                    classicsFooter.REFRESH_FOOTER_ALLLOADED = noMoreTip;
                }

                refreshLayout.setRefreshFooter(classicsFooter);
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        if (activity.isFinishing()) return;
                        activity.onLoadMore();
                    }
                });
            }

            refreshLayout.setEnableFooterFollowWhenLoadFinished(true);

            return refreshLayout;
        }
    }

    //////////////////MARK: - Network Service -///////////////////

    private void logoutAction() {
    }

    public void serviceSuccess(BaseService service, RequestResult result) {

        serviceSuccess(service,result,false);
    }

    public void serviceSuccess(BaseService service,RequestResult result,Boolean popopAlert) {

        hideCommitLoading();
        // result.code must be empty or a decimal integer string, otherwise Integer.parseInt
        // throws. Code 0 shows nothing, 1000 and an empty code show a server-error toast, 401 asks
        // the user to log in again, and any other code shows result.message as a toast, or as an
        // alert dialog when popopAlert is true.
        if (TextUtils.isEmpty(result.code)) {
            showToast("服务器错误");
        } else if (Integer.parseInt(result.code) == 0) {

        } else if (Integer.parseInt(result.code) == 1000) {
            showToast("服务器错误");

        } else if (Integer.parseInt(result.code) == 401) {
            showToast("请重新登录");
        } else {
            if(!popopAlert) {
                String msg = result.message;
                showToast(msg);
            }
            else {
                new CustomAlertDialog(this,result.message).show();
            }

        }

    }

    public void serviceFailed(int code, String message) {
        hideCommitLoading();
        // 999: request canceled
        if (code == 999)
        {
            mLogger.d("request canceled");
        } else {
            showToast(message);
        }
    }

    public void showToast(String text) {
        // Null and empty text are ignored; the application context is used for the toast, and
        // exceptions from showing it are swallowed.
        if (text != null && text.length() > 0) {
            try {
                Toast toast = Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    protected void hideKeyBoard(View v) {
        if (v == null) return;
        try {
            InputMethodManager m = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void showKeyBoard(View v) {
        if (v == null) return;
        try {
            InputMethodManager m = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides first and then shows, so an already-open keyboard is re-shown for this view.
            // No show flags are passed, so the keyboard is not forced open.
            m.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            m.showSoftInput(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the keyboard after 200 ms; TimerTask runs on the Timer's own background thread, not
     * the UI thread, and any exception there is swallowed.
     */
    protected void showKeyBoarDelayed(View v) {
        if (v == null) return;

        final View view = v;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try
                {
                    InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
                catch (Exception e)
                {

                }
            }
        }, 200);
    }

    protected String formatDateTime(long time) {
        return mDateFormat.format(new Date(time));
    }

    @Subscribe
    public void XXX(){

    }

    @Subscribe
    public void onLoginEvent(LoginEvent event)
    {
        // A login event reruns onRetry so the subclass can reload its data; other events are
        // ignored.
        if (event.isLogin())
        {
            onRetry();
        }
    }

    protected void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    /**
     * 自动注入所有属性
     */
    protected void autoInjectAllFields() {
        // Only fields declared by the runtime class itself are scanned, not inherited ones. Ids of
        // 0 or below are skipped, and findViewById may assign null. It must run after the content
        // view is set, and it relies on mLogger from onCreate to log failures.
        Class<?> clazz = getClass();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView inject = field.getAnnotation(InjectView.class);
                int id = inject.id();
                if (id > 0) {
                    field.setAccessible(true);
                    try {
                        field.set(this, findViewById(id));
                    } catch (Exception e) {
                        mLogger.d("autoInjectAllFields failed; " + e);
                    }
                }
            }
        }
    }
}
