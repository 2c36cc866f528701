/*
 * Base activity that shared screen behaviour is built on. On creation it hides the action bar,
 * makes the status bar translucent, registers with EventBus and watches the decor view's layout
 * passes to post KeyboardEvent heights; onKeyboardEvent turns those heights into scroll view
 * padding. Subclasses call setupViews before setupListeners, because setupListeners reads the
 * fields that setupViews binds by id, and then setupRefreshLayout, whose callbacks reach the
 * overridable onRefresh and onLoadMore hooks that requestFinish later closes. Service callbacks
 * pass through serviceSuccess and serviceFailed, which dismiss the blocking loading dialog and
 * turn failures into toasts or a return to the login entry. On destroy the dialogs are dismissed,
 * requests grouped under this activity's hashCode are cancelled and the EventBus registration is
 * dropped.
 */
package com.dramelor.boxing.approot;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.appointment.result.PreImgVO;
import com.dramelor.boxing.appointment.vc.PreImgVC;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.EmbedRequestResultView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.BoxingRefreshHeader;
import com.dramelor.boxing.common.smartrefreshlayout.ClassicsFooter;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.AndroidWorkaround;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.SystemBarCompat;
import com.dramelor.boxing.common.utility.SystemBarUtils;
import com.dramelor.boxing.eventbus.KeyboardEvent;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.login.service.LogoutService;
import com.dramelor.boxing.login.vc.ForgetPwdVC;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vc.LoginVC;
import com.dramelor.boxing.login.vc.RegisterUserInfoVC;
import com.dramelor.boxing.login.vc.RegisterVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.pay.NetRequestWaitDialog;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the no-result hint delegate, with defaults of image id 0, null text, margin 25 and
 * no extra button; showEmbedNoResultView hands this activity to the hint view as that delegate, so
 * subclasses override these to customise the empty state.
 */
public abstract class AppBaseActivity extends AppCompatActivity implements EmbedRequestResultView.RequestNoResultViewDelegate {

    protected MyLogger mLogger;

    /**
     * Set true in onCreate and false in onPause; onResume in this class does not set it back.
     */
    public boolean isMovingToWindow;

    protected View mMainView;

    public CustomNavBar customNavBar;
    protected SmartRefreshLayout refreshLayout;
    public EmbedRequestResultView requestResultView;
    private ScrollView scrollView;

    public Dialog customHintView;
    public ImageView loadingImgView;
    protected int currentSelected = -1;
    /**
     * Read by hasMoreData; requestFinish passes its negation to finishLoadMore, so setting it
     * false makes the next finished load report that there is no more data.
     */
    protected boolean hasLoadMore = true;
    private boolean isLoadDataSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // exception is swallowed so such screens still start.
        try{
            getSupportActionBar().hide();
        }catch (Exception e){

        }

        // Runs before the translucent status setup below, so an override sees the window before
        // those flags are applied.
        setStatusBarColor();

        isMovingToWindow = true;
        mLogger = MyLogger.getLogger(this.getClass().getName());
        // EventBus throws if the same subscriber is registered twice; swallowing it lets onCreate
        // finish. onDestroy undoes this registration.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        //初始化系统状态栏
        SystemBarCompat.setTranslucentStatusOnKitkat(this);
        SystemBarCompat.setTranslucentStatusAfterKitkat(this);
        //修改状态栏文字颜色
        SystemBarUtils.setStatusTextColor(false, this);
        //添加键盘监听
        addKeyboardListener();
    }

    /**
     * Not called from onCreate; a subclass calls it to pick a resize helper: the navigation bar
     * workaround on the content view when the device reports a navigation bar, otherwise the
     * generic keyboard helper.
     */
    protected void addKeyboardAssist() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        } else {
            AndroidKeyboard.assistActivity(this);
        }
    }

    protected void addKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The gap between the root view's height and the bottom of the visible frame is
                // treated as the keyboard height. Assuming dip2px scales by a density of 3, a 1920
                // px root with the visible bottom at 1080 gives 840 px, which is above 240 px
                // (80dp) and is posted as is; a 126 px gap lies between 90 px and 240 px and is
                // set to 0.
                int heightDiff = decorView.getRootView().getHeight() - r.bottom;
                // a gap of 30dp..80dp is the virtual navigation bar, not the keyboard
                if (heightDiff > PhoneHelper.dip2px(30) && heightDiff < PhoneHelper.dip2px(80)) {
                    heightDiff = 0;
                }
                // An event is posted only when the height changes, not on every layout pass, while
                // UIUpdate still runs on every pass.
                if (oldKeyboardHeight != heightDiff) {
                    oldKeyboardHeight = heightDiff;
                    EventBus.getDefault().post(new KeyboardEvent(heightDiff));
                }
                UIUpdate();
            }
        });
    }

    /**
     * Starts at 0, so no KeyboardEvent is posted until the first non-zero gap appears.
     */
    private int oldKeyboardHeight = 0;
    private int virtualNavBarHeight = 0;

    /**
     * Measures against the real screen height instead of the root view height, and stores a value
     * only when the gap falls in the same 30dp to 80dp band used by the keyboard listener.
     */
    private void getVirtualNavBarHeight() {
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        int screenHeight = PhoneHelper.getScreenRealHeight(this);
        int horizontalHeight = screenHeight - localRect.bottom;
        mLogger.d("screenHeight:" + screenHeight + " visibleRect.bottom:" + localRect.bottom);
        mLogger.d("virtualNavBarHeight dp: " + PhoneHelper.px2dip(horizontalHeight));
        if (horizontalHeight > PhoneHelper.dip2px(30) && horizontalHeight < PhoneHelper.dip2px(80)) {
            mLogger.d("存在虚拟键!");
            virtualNavBarHeight = horizontalHeight;
        }

    }

    /**
     * Empty hook called on every global layout pass of the decor view, so an override runs often
     * and should stay cheap.
     */
    protected void UIUpdate() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed before the window goes away; the cancel below targets the group
        // tag equal to this activity's hashCode, the same tag logoutAction sets on its service.
        hideCommitLoading();
        dissMissDialog();
        BaseService.cancelAll(this.hashCode());
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        try {
            // Any exception from the framework's onResume is swallowed here.
            super.onResume();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isMovingToWindow = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to the PermissionManager singleton, which is how the listener passed in
        // lookBigImg gets called; super is not invoked.
        PermissionManager.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Walks the fragments in manager order and returns the first visible one; a null entry ends
     * the search with null even if a later fragment is visible.
     */
    protected Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                return null;
            }
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Each lookup yields null when the layout lacks that id, which is why the methods below
     * null-check these fields before use.
     */
    protected void setupViews() {
        mMainView = findViewById(R.id.main_view);
        customNavBar = (CustomNavBar) findViewById(R.id.custom_nav_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        requestResultView = (EmbedRequestResultView) findViewById(R.id.request_result_hint_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        // From API 19 the status bar is made translucent in onCreate, so the placeholder is sized
        // to the status bar height to keep content below it; its parent must be a LinearLayout, or
        // the cast throws.
        if (AndroidVersion.atLeast(19)) {
            View statusbarHolder = findViewById(R.id.status_bar_placeholder);
            if (statusbarHolder != null) {
                int height = SystemBarCompat.getStatusBarHeight(this);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusbarHolder.getLayoutParams();
                params.height = height;
                statusbarHolder.setLayoutParams(params);
            }
        }

    }

    protected void setupListeners() {
        // Tapping the background hides the keyboard of whichever view has focus.
        if (mMainView != null) {
            mMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard(getCurrentFocus());
                }
            });
        }

        //设置导航条监听
        if (customNavBar != null) {
            // When the nav bar exists, its back and close buttons are assumed to exist too; each
            // routes to an overridable action.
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
     * Back and close both hide the keyboard and finish; subclasses override either one to change
     * that.
     */
    protected void onBackAction() {
        hideKeyBoard(getWindow().getDecorView());
        finish();
    }

    protected void onCloseAction() {
        hideKeyBoard(getWindow().getDecorView());
        finish();
    }

    /**
     * If building the dialog fails, customHintView is left null, which hideCommitLoading treats as
     * nothing to dismiss.
     */
    public void showCommitLoading() {
        try {
            hideCommitLoading();
            showEmbedRefreshing();
        } catch (Exception e) {
            customHintView = null;
        }
    }

    public void hideCommitLoading() {
        try {
            // The frame animation is stopped before the dialog is dismissed; the finally block
            // clears the reference even when dismissing throws, so a later call does not try the
            // same dialog again.
            if (customHintView != null) {
                AnimationDrawable animation = (AnimationDrawable) loadingImgView.getBackground();
                animation.stop();
                customHintView.dismiss();
                customHintView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            customHintView = null;
        }

    }

    protected void showEmbedRefreshing() {
        try {
            hideCommitLoading();

            // An embedded child activity hosts the dialog through its parent, since a dialog needs
            // a top-level activity window.
            Activity act = this;
            if (this.isChild()) {
                act = this.getParent();
            }

            customHintView = new Dialog(act, R.style.commitLoadingDialog);
            View contentView = LayoutInflater.from(act).inflate(R.layout.common_commit_refreshing, null);
            loadingImgView = (ImageView) contentView.findViewById(R.id.loading_imgView);

            AnimationDrawable animation = (AnimationDrawable) loadingImgView.getBackground();
            animation.start();

            customHintView.setContentView(contentView);
            // Not cancelable, so the back key cannot close it; only hideCommitLoading, which
            // service callbacks and onDestroy call, removes it.
            customHintView.setCancelable(false);
            customHintView.show();
        } catch (Exception e) {
            customHintView = null;
        }
    }

    /**
     * Hides the list and shows the empty-state view, in which a click anywhere retries. The
     * delegate is held through a WeakReference so the hint view does not keep this activity alive,
     * and it is set before refresh is called.
     */
    protected void showEmbedNoResultView() {

        try {

            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (requestResultView != null) {
                requestResultView.setDelegate(new WeakReference(this));
                requestResultView.setAsRequestNoResultView();
                requestResultView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                requestResultView.refresh();
                requestResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the empty state, this clears the delegate and the whole-view click, so only the retry
     * button calls onRetry.
     */
    protected void showEmbedErrorView() {

        try {
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (requestResultView != null) {
                requestResultView.setDelegate(null);
                requestResultView.setAsRequestErrorView();
                requestResultView.setOnClickListener(null);
                requestResultView.btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                requestResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The base version only swaps visibility back to the list; overrides that re-request data
     * should call super. onLoginEvent also calls this after a login.
     */
    protected void onRetry() {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (requestResultView != null) {
            requestResultView.setVisibility(View.GONE);
        }
    }

    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    /**
     * Ends both refresh states. For example, success true with hasLoadMore false calls
     * finishLoadMore(300, true, true), marking the load as successful with no more data.
     */
    protected void requestFinish(boolean success) {
        isLoadDataSuccess = success;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(300,isLoadDataSuccess,!hasMoreData());//传入false表示加载失败
        }
    }

    protected void setNoMoreData(boolean noMoreData) {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(noMoreData);//设置数据全部加载完成，没有更多数据
        }
    }

    protected boolean hasMoreData() {
        return hasLoadMore;
    }

    /**
     * Default overload: load more is enabled and the footer's all-loaded text comes from
     * R.string.list_no_more_tip.
     */
    protected SmartRefreshLayout setupRefreshLayout(final AppBaseActivity activity) {
        return setupRefreshLayout(true, getString(R.string.list_no_more_tip), activity);
    }

    protected SmartRefreshLayout setupRefreshLayout(boolean loadmore, String noMoreText, final AppBaseActivity activity) {

        if (refreshLayout == null) {
            return null;
        }

        BoxingRefreshHeader refreshHeader = new BoxingRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        // Callbacks go to the activity that was passed in, not necessarily this one, and are
        // dropped once it is finishing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!activity.isFinishing()) {
                    activity.onRefresh();
                }
            }
        });

        if (loadmore) {
            refreshLayout.setEnableLoadMore(true);//开启加载功能
            ClassicsFooter footer = new ClassicsFooter(this);
            footer.setTextSizeTitle(12);
            footer.setAccentColor(Color.parseColor("#a2a2a2"));
            // A null or empty noMoreText keeps the footer's own all-loaded text.
            if(!TextUtils.isEmpty(noMoreText)){
                footer.REFRESH_FOOTER_ALLLOADED = noMoreText;
            }
            refreshLayout.setRefreshFooter(footer);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    if (!activity.isFinishing()) {
                        activity.onLoadMore();
                    }

                }
            });
        }
        // Applied whether or not load more was enabled.
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        return refreshLayout;
    }

    /**
     * On success the account is cleared and saved before finishing; on failure a toast is shown
     * and the screen stays. The group tag lets onDestroy cancel the request.
     */
    private void logoutAction() {
        LogoutService service = new LogoutService();
        service.groupTag = this.hashCode();
        service.logout(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                UserAccountVO.sharedInstance().logout();
                UserAccountVO.sharedInstance().saveUserAccount();

                finish();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse rawResponse) {
                showToast("退出登录失败，请重试");
            }
        });
    }

    public void serviceSuccess(BaseService service, BaseResult result) {
        serviceSuccess(service, result, false);
    }

    /**
     * The base version only closes the commit loading dialog; the two-argument form forwards with
     * customAlert false.
     */
    public void serviceSuccess(BaseService service, BaseResult result, Boolean customAlert) {
        hideCommitLoading();
    }

    /**
     * rawResponse must be non-null. 401 clears the account and opens the login entry, 1000 shows a
     * toast, and 999 is only logged. For any other code, a null body shows the httpErrMessage text
     * for that code, and a body is parsed by showResponseMsg.
     */
    public void serviceFailed(BaseService service, NetworkResponse rawResponse) {
        hideCommitLoading();
        if (rawResponse.statusCode == 401) { // 401 destroy user's account info
            UserAccountVO.sharedInstance().logout();
            LoginEntryVC.startActivity(this);
        } else if (rawResponse.statusCode == 1000) {
            showToast("请求网络失败");
        } else if (rawResponse.statusCode == 999) {
            mLogger.d("request canceled");
        } else {
            if (rawResponse.data == null) {
                mLogger.d("request failed, no error message return");
                showToast(httpErrMessage(rawResponse.statusCode));
            } else {

                showResponseMsg(rawResponse);
            }
        }
    }

    /**
     * 请求失败，服务器返回错误信息
     * 服务器返回的可能不包含“msg”字段
     *
     * @param response
     */
    private void showResponseMsg(NetworkResponse response) {
        // Takes the first key in the object's iteration order: a string value is shown directly
        // and an array shows its first element, so {"email":["taken"]} shows "taken". A body that
        // is not JSON, or a first element that is not a string, falls back to the default text
        // through the catch.
        String message = new String(response.data);
        String errMsg = "请求数据失败";
        try {
            JSONObject jsonObject = new JSONObject(message);
            Iterator<String> it = jsonObject.keys();
            if (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    errMsg = (String) value;
                } else if (value instanceof JSONArray) {
                    JSONArray arrMsgs = (JSONArray) value;
                    errMsg = (String) arrMsgs.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        showToast(errMsg);
    }

    /**
     * Groups status codes into shared messages, for example 413 gives the connection failure text
     * and 408 the timeout text; -1 gets its own text, and any other code keeps the generic failure
     * text.
     */
    private String httpErrMessage(int statusCode) {

        String errMessage = "请求数据失败";
        switch (statusCode) {
            case 400:
            case 502:
            case 414:
            case 413:
                errMessage = "连接服务器失败";
                break;
            case 504:
            case 408:
                errMessage = "请求超时";
                break;
            case -1:
                errMessage = "没有网络连接";
                break;
            default:
                break;
        }
        return errMessage;
    }

    /**
     * Null or empty text is ignored, and nothing is shown once the activity is finishing.
     */
    public void showToast(String text) {
        if (text != null && text.length() > 0) {
            try {
                if (!isFinishing()) {
                    Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The window token of any view in the window is enough, which is why callers pass the decor
     * view. HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
     */
    protected void hideKeyBoard(View editTex) {

        if (editTex != null) {
            try {
                InputMethodManager m = (InputMethodManager) editTex.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(editTex.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showKeyBoard(final View editTex) {

        if (editTex != null) {
            try {
                InputMethodManager m = (InputMethodManager) editTex.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding before showing resets the input method state for this window; no show
                // flags are passed, so the keyboard is not forced open.
                m.hideSoftInputFromWindow(editTex.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                m.showSoftInput(editTex, 0);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs 200 ms later on a Timer thread and toggles the soft input rather than showing it, so
     * the result depends on whether the keyboard is already open.
     */
    protected void showKeyBoarDelayed(final View editTex) {

        if (editTex != null) {

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        InputMethodManager inputMgr = (InputMethodManager) editTex.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    } catch (Exception e) {

                    }
                }
            }, 200);
        }
    }

    /**
     * Only login events act. Login, register, registration info and password screens finish
     * themselves; any other screen restores its list view through onRetry and then runs the
     * loginSuccess hook.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isLogin()) {
            if (this instanceof LoginVC || this instanceof RegisterVC || this instanceof LoginEntryVC || this instanceof RegisterUserInfoVC || this instanceof ForgetPwdVC) {
                finish();
            } else {
                onRetry();
                loginSuccess();
            }
        }
    }

    protected void loginSuccess() {

    }

    protected void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    /**
     * Only fields declared by the runtime class itself are scanned, not those of its superclasses,
     * and only ids above 0 are injected, so this must run after the content view is set. A field
     * whose type does not match the found view throws; that is logged and the field is skipped.
     */
    protected void autoInjectAllFields() {
        Class clz = this.getClass();
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            boolean bAnnotated = field.isAnnotationPresent(InjectView.class);
            if (bAnnotated) {
                InjectView inject = field.getAnnotation(InjectView.class);
                int id = inject.id();
                if (id > 0) {
                    field.setAccessible(true);
                    try {
                        field.set(this, this.findViewById(id));
                    } catch (Exception e) {
                        mLogger.d("autoInjectAllFields failed; " + e);
                    }

                }
            }
        }
    }

    @Override
    public int noResultTipImageID() {
        return 0;
    }

    @Override
    public String noResultTipText() {
        return null;
    }

    @Override
    public int margin() {
        return 25;
    }

    @Override
    public boolean showExtraBtn() {
        return false;
    }


    /**
     * Writes the launcher icon as a quality-100 JPEG to a fixed folder on external storage. Write
     * failures are swallowed and the path is still stored in AppDef afterwards, whether or not the
     * file was written.
     */
    protected void initImagePath() {
        String sdCard = Environment.getExternalStorageDirectory() + "/tuotianimg";
        File dir = new File(sdCard);
        dir.mkdirs();
        File f = new File(dir, "shareimg.jpeg");
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            pic.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {

        }
        AppDef.shareLoactionImgPath = Environment.getExternalStorageDirectory() + "/tuotianimg/shareimg.jpeg";
        if (AppDef.shareLoactionImgPath == null || !AppDef.shareLoactionImgPath.contains("shareimg.jpeg")) {
            AppDef.shareLoactionImgPath = null;
        }
    }

    @Subscribe
    public void onKeyboardEvent(KeyboardEvent keyboardEvent) {
        if (scrollView != null) {
            // The bottom padding is the keyboard height plus 12dp, so content can scroll above the
            // keyboard; a height of 0 brings the padding back to 12dp.
            scrollView.setPadding(0, 0, 0, keyboardEvent.keyboardHeight + PhoneHelper.dip2px(12));
        }
    }

    /**
     * Created on the first showMyDialog call and reused after that; onDestroy dismisses it.
     */
    private NetRequestWaitDialog dialog;

    /**
     * Later calls only change the message; the dialog is not shown again while it is already
     * showing or once the activity is finishing.
     */
    public void showMyDialog(String msg) {
        if (dialog == null) {
            dialog = new NetRequestWaitDialog(this, msg);
        }
        dialog.setMesssage(msg);
        if (!dialog.isShowing() && !this.isFinishing())
            dialog.show();
    }

    public void dissMissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * An index past the end is clamped to the last image, so a list of 3 with position 5 opens
     * index 2. The list is serialised to JSON with Gson, and the preview opens only after both
     * storage permissions are granted under request code 107, which onRequestPermissionsResult
     * forwards.
     */
    protected void lookBigImg(ArrayList<String> imglist, int position) {
        if (imglist == null || imglist.size() == 0) {
            return;
        }
        if (position >= imglist.size()) {
            position = imglist.size() - 1;
        }

        final int pp = position;
        final PreImgVO preImgVO = new PreImgVO();
        preImgVO.imgUrl = imglist;
        Gson gson = new Gson();
        final String jsons = gson.toJson(preImgVO);
        String[] storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        PermissionManager.sharedInstance().requestPermissions(this, storagePermissions,
                107, new PermissionManager.Listener() {
                    @Override
                    public void onGranted(int requestCode) {
                        PreImgVC.startVC(AppBaseActivity.this, jsons, pp);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        Toast toast = Toast.makeText(AppBaseActivity.this, "授权失败", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onAlwaysDenied(int requestCode, List<String> deniedPermissions) {
                        PermissionManager.sharedInstance().showAlwaysDeniedDialog(AppBaseActivity.this, deniedPermissions);
                    }
                });

    }

    /**
     * The base version opens BoxerUserVC with boxerId alone; subclasses may override to branch on
     * type.
     */
    protected void clickNameJumpTo(int type, int boxerId) {
        BoxerUserVC.startVC(this, boxerId);
    }
}
