/*
 * Base for fragments that shows a blocking loading dialog and swaps between a pull-to-refresh list
 * and an embedded empty or error view. Each instance is registered with EventBus from onCreate to
 * onDestroy. Subclasses build their root in createView, and setupViews must then find the shared
 * views inside mContentView before setupRefreshLayout can route pull and load-more gestures to
 * onRefresh and onLoadMore. Requests tag their services with the fragment's hashCode so onDestroy
 * can cancel them. Results pass through serviceSuccess and serviceFailed, which hide the dialog
 * and turn failures into toasts or a login redirect.
 */
package com.dramelor.boxing.approot;

import android.Manifest;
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
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.appointment.result.PreImgVO;
import com.dramelor.boxing.appointment.vc.PreImgVC;
import com.dramelor.boxing.common.control.EmbedRequestResultView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.BoxingRefreshHeader;
import com.dramelor.boxing.common.smartrefreshlayout.ClassicsFooter;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.eventbus.KeyboardEvent;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.login.service.LogoutService;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.user.result.OfficialUserId;
import com.dramelor.boxing.user.service.OfficialUerIdService;
import com.dramelor.boxing.user.vc.BoxerUserVC;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Abstract, so subclasses must supply createView. Implementing the no-result delegate lets
 * showEmbedNoResultView hand this fragment to the embedded result view.
 */
@Instrumented
public abstract class AppBaseFragment extends Fragment implements EmbedRequestResultView.RequestNoResultViewDelegate {

    /**
     * Loading dialog created by showEmbedRefreshing; it is non-null only while shown, and
     * hideCommitLoading resets it to null on every path.
     */
    public Dialog customHintView;
    /**
     * Root view searched by setupViews and autoInjectAllFields; it must be assigned before either
     * runs, or they fail on null.
     */
    public View mContentView;
    public ScrollView scrollView;
    public int oldVisibleItem = 0;
    protected MyLogger mLogger;
    public EmbedRequestResultView requestResultView;
    /**
     * Set true in onCreate and cleared in onPause; nothing in this class sets it back to true on
     * resume.
     */
    public boolean isMovingToWindow;
    /**
     * Image inside the loading dialog; its background AnimationDrawable is started on show and
     * stopped on hide.
     */
    public ImageView loadingImgView;
    /**
     * Found by id in setupViews and may be null when the layout has no refresh_layout; every use
     * below checks for that.
     */
    protected SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMovingToWindow = true;
        mLogger = MyLogger.getLogger(getClass().getName());
        // Paired with unregister in onDestroy; the @Subscribe handlers below receive events only
        // between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a loading dialog still on screen so it does not outlive the fragment.
        hideCommitLoading();
        // Cancels every request whose groupTag equals this hashCode, as set in getOfficialUserId
        // and logoutAction.
        BaseService.cancelAll(this.hashCode());
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Exceptions thrown by the superclass resume are swallowed, so the fragment keeps running.
        try {
            super.onResume();
        } catch (Exception e) {

        }

        getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        getClass().getSimpleName();
        this.isMovingToWindow = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are ignored; the whole view comes from the
        // subclass's createView.
        return createView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each lookup yields null when the layout lacks that id; the helpers below tolerate a null
     * scrollView, requestResultView or refreshLayout.
     */
    protected void setupViews(){
        scrollView = (ScrollView) mContentView.findViewById(R.id.scrollView);
        requestResultView = (EmbedRequestResultView) mContentView.findViewById(R.id.request_result_hint_view);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refresh_layout);
    }


    protected void setupListeners(){

    }

    public abstract View createView();

    protected void showCommitLoading(){
        try{
            // Clears any earlier dialog first, and showEmbedRefreshing does the same, so at most
            // one loading dialog exists at a time.
            hideCommitLoading();
            showEmbedRefreshing();
        } catch (Exception e){

        }
    }

    protected void hideCommitLoading(){
        try {
            if (this.customHintView != null) {
                // Relies on loadingImgView having been set by showEmbedRefreshing; any failure is
                // printed, and the finally block still drops the dialog reference.
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingImgView.getBackground();
                animationDrawable.stop();
                this.customHintView.dismiss();
                this.customHintView = null;

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            this.customHintView = null;
        }
    }

    protected void showEmbedRefreshing(){
        try{
            hideCommitLoading();
            Activity currentActivity = getActivity();
            // A child activity hands off to its parent, so the dialog attaches to the top-level
            // window.
            if(currentActivity.isChild()){
                currentActivity = currentActivity.getParent();
            }
            this.customHintView = new Dialog(currentActivity, R.style.commitLoadingDialog);
            LayoutInflater inflater = LayoutInflater.from(currentActivity);
            View view = inflater.inflate(R.layout.common_commit_refreshing, null);
            loadingImgView = (ImageView) view.findViewById(R.id.loading_imgView);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImgView.getBackground();
            animationDrawable.start();
            this.customHintView.setContentView(view);
            // Not cancelable, so back does not close it; it stays until hideCommitLoading runs,
            // for example through serviceSuccess or serviceFailed.
            this.customHintView.setCancelable(false);
            Dialog dialog = this.customHintView;
            dialog.show();
            // After the normal show, the dialog is also reported to the analytics agent.
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(dialog);
            }
        }catch (Exception e){
            // If creating or showing fails, the reference is dropped so hideCommitLoading does not
            // touch a half-built dialog.
            this.customHintView = null;
        }
    }

    protected void showEmbedNoResultView(){
        try{
            if(refreshLayout != null){
                // Hides the list so the empty-state view takes its place; onRetry reverses both
                // visibility changes.
                refreshLayout.setVisibility(View.GONE);
            }
            if(requestResultView != null){
                // The weak reference keeps the result view from holding the fragment strongly.
                requestResultView.setDelegate(new WeakReference<EmbedRequestResultView.RequestNoResultViewDelegate>(this));
                requestResultView.setAsRequestNoResultView();
                // Here the whole view is the retry target, unlike the error view, where only
                // btnRetry is.
                requestResultView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onRetry();
                    }
                });
                requestResultView.refresh();
                requestResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){

        }
    }

    protected void showEmbedErrorView(){
        try{
            if(refreshLayout != null){
                refreshLayout.setVisibility(View.GONE);
            }
            if(requestResultView != null){
                // Clears the delegate and the whole-view click listener left by an earlier
                // no-result state, so only the retry button triggers onRetry.
                requestResultView.setDelegate(null);
                requestResultView.setAsRequestErrorView();
                requestResultView.setOnClickListener(null);
                requestResultView.btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onRetry();
                    }
                });
                requestResultView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){

        }
    }

    /**
     * The base version only shows the list again and hides the result view; it also runs after a
     * login through onLoginEvent.
     */
    protected void onRetry(){
        if(refreshLayout != null){
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if(requestResultView != null){
            requestResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh arrives here through setupRefreshLayout, and refresh() gives outside callers
     * the same path.
     */
    protected void onRefresh(){
        onRefreshView();
    }

    /**
     * Reloads what the fragment shows; reached from a pull-to-refresh through onRefresh.
     */
    protected void onRefreshView(){

    }

    public void refresh(){
        onRefresh();
    }

    /**
     * The success flag is ignored; both the header and the footer are stopped, whichever gesture
     * started the request.
     */
    protected void requestFinish(boolean success){
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Default answers are image id 0, null text, margin 25 and no extra button; subclasses
     * override them to customise the no-result view.
     */
    public int noResultTipImageID(){
        return 0;
    }
    public String noResultTipText(){
        return null;
    }

    public int margin(){
        return 25;
    }

    public boolean showExtraBtn(){return false;}

    protected void setNoMoreData(boolean noMoreData){
        if(refreshLayout != null){
            refreshLayout.setNoMoreData(noMoreData);
        }
    }

    /**
     * Needs setupViews to have found refreshLayout; otherwise it returns null and installs
     * nothing. Callbacks go to the given fragment rather than to this instance, and they are
     * skipped while the host activity is finishing.
     */
    protected  SmartRefreshLayout setupRefreshLayout(boolean needLoadMore, final AppBaseFragment fragment){
        if(this.refreshLayout == null){
            return null;
        }
        this.refreshLayout.setRefreshHeader(new BoxingRefreshHeader(getActivity()));
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(getActivity().isFinishing()){
                    return;
                }
                fragment.onRefresh();
            }
        });

        // Load-more is switched on only when asked; otherwise the layout keeps its own setting.
        if(needLoadMore){
            this.refreshLayout.setEnableLoadMore(true);

            this.refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
            this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if(getActivity().isFinishing()){
                        return;
                    }
                    fragment.onLoadMore();
                }
            });
        }

        return this.refreshLayout;
    }

    protected void onLoadMore(){

    }

    public void onNavRightBtnClicked(){

    }


    //退出登录动作
    private void logoutAction() {
        LogoutService logoutService = new LogoutService();
        // Tagged with hashCode so onDestroy cancels a logout still in flight.
        logoutService.groupTag = this.hashCode();
        logoutService.logout(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
            // 退出成功
                UserAccountVO.sharedInstance().logout();
                // On success the cleared account state is persisted before the activity is
                // checked.
                UserAccountVO.sharedInstance().saveUserAccount();

                if (getActivity() != null) {

                    Intent intent = new Intent();

                }
                }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                // 退出失败
                showToast("退出登录失败，请重试");
            }
        });
    }

    /**
     * Only hides the loading dialog; an override that skips this step leaves the non-cancelable
     * dialog on screen.
     */
    protected void serviceSuccess(BaseService service, BaseResult baseResult) {
        hideCommitLoading();
    }

    protected void serviceFailed(BaseService service, NetworkResponse networkResponse) {
        hideCommitLoading();

        // Code 401 clears the stored account and opens login. Code 1000 shows a network-failure
        // toast, and 999 marks a cancelled request and shows nothing. Any other code shows the
        // body's message when a body exists, or else a message chosen by status code.
        if(networkResponse.statusCode == 401){
            UserAccountVO.sharedInstance().logout();
            LoginEntryVC.startActivity(getActivity());
        } else if(networkResponse.statusCode == 1000){
            showToast("请求网络失败");
        } else if(networkResponse.statusCode == 999){
            //取消请求
        }else {
            if (networkResponse.data == null) {
                showToast(httpErrMessage(networkResponse.statusCode));
            } else {
                showResponseMsg(networkResponse);
            }
        }
    }

    private void showResponseMsg(NetworkResponse networkResponse) {
        // Decodes the body with the platform default charset and reads only the first key the
        // iterator yields. A String value becomes the toast; for example, a body with a single key
        // mapped to a text shows that text. Unparsable bodies fall back to the generic failure
        // message.
        String err = new String(networkResponse.data);
        String message= "请求数据失败";

        JSONObject obj;
        try {
            obj = new JSONObject(err);
            if (obj != null) {
                Iterator<String> iterator = obj.keys();
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    Object valueObj = obj.get(key);

                    if (valueObj instanceof String) {
                        message = (String) valueObj;
                    } else if (valueObj instanceof List) {
                        List<String> messageArr = (List<String>) valueObj;
                        message = messageArr.get(0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            message = "请求数据失败";
        }

        showToast(message);
    }

    private String httpErrMessage(int errorCode) {
        String message = "请求数据失败";
        // Codes 400, 413, 414 and 502 map to a connect-failure message, 504 and 408 to a timeout
        // message, and -1 to a no-connection message; any other code keeps the generic failure
        // text.
        switch (errorCode) {
            case java.net.HttpURLConnection.HTTP_BAD_GATEWAY:
            case 413:
            case 414:
            case java.net.HttpURLConnection.HTTP_BAD_REQUEST:
                message = "连接服务器失败";
                break;
            case java.net.HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
            case java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                message = "请求超时";
                break;
            case -1:
                message = "没有网络连接";
                break;
            default:
                break;
        }

        return message;
    }

    protected void showToast(String message){
        // Null or empty messages are dropped, and nothing is shown once the activity is finishing.
        // Errors, such as a detached fragment with no activity, are printed rather than thrown.
        if(message != null && message.length() > 0){
            try {
                if (!getActivity().isFinishing()) {
                    Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    protected void hideKeyBoard(View view){
        try {
            final Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), imm.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent e){
        // Only a login, not a logout, triggers onRetry, which shows the content area again.
        if(e.isLogin()){
            onRetry();
        }
    }

    protected void autoInjectAllFields(){
        Class clazz = getClass();
        // getDeclaredFields covers only the runtime subclass's own fields, so @InjectView fields
        // declared in an intermediate superclass stay unfilled. Ids of 0 or below are skipped, and
        // failures to set a field are swallowed.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView inject = field.getAnnotation(InjectView.class);
                int id = inject.id();
                if(id > 0){
                    field.setAccessible(true);
                    try {
                        field.set(this, mContentView.findViewById(id));
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    protected Fragment getVisibleChildFragment(){
        final FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Returns the first visible child in the manager's list order, or null when none is
        // visible.
        for (Fragment curFragment: fragments) {
            if(curFragment.isVisible()){
                return curFragment;
            }
        }
        return null;
    }

    //键盘高度滑动事件监听
    @Subscribe
    public void onKeyboardEvent(KeyboardEvent event){
        if(scrollView != null){
            // Bottom padding is the keyboard height plus 12dp of spacing; for example, a 700px
            // keyboard with dip2px(12) returning 36 gives 736px, so content can scroll above the
            // keyboard.
            scrollView.setPadding(0, 0, 0, event.keyboardHeight + PhoneHelper.dip2px(12));
        }
    }

    //传入图片列表和下标，用大图方式展示图片
    protected void lookBigImg(ArrayList<String> img, int position) {
        if (img == null || img.size() == 0) {
            return;
        }
        // Clamps only an index past the end: with three images and position 5, pp becomes 2.
        final int pp = position >= img.size() ? img.size() - 1 : position;
        PreImgVO switchPreImgDetailVO = new PreImgVO();
        switchPreImgDetailVO.imgUrl = img;
        Gson gson = new Gson();
        // The URL list reaches the preview screen as a JSON string of a PreImgVO.
        final String jsons = gson.toJson(switchPreImgDetailVO);
        PermissionManager permissionManager = PermissionManager.sharedInstance();

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // The preview opens only after storage permissions are granted; a denial shows a toast,
        // and a permanent denial shows the manager's dialog.
        permissionManager.requestPermissions(getActivity(), permissions, 107, new PermissionManager.Listener() {
            @Override
            public void onGranted(int requestCode) {
                PreImgVC.startVC(getActivity(), jsons, pp);
            }

            @Override
            public void onDenied(int requestCode) {
                Toast toast = Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
            }

            @Override
            public void onAlwaysDenied(int requestCode, List<String> permissions) {
                PermissionManager permissionManager = PermissionManager.sharedInstance();
                permissionManager.showAlwaysDeniedDialog(getActivity(), permissions);
            }
        });
    }

    //点击昵称跳转到个人中心
    protected void clickNameJumpTo(int type, int userId) {
        // The type argument is not used; every call opens the user page for userId.
        BoxerUserVC.startVC(getActivity(),userId);
    }

    //获取官方账号
    protected void getOfficialUserId() {
        OfficialUerIdService uerIdService = new OfficialUerIdService();
        // Tagging with hashCode lets onDestroy cancel this request.
        uerIdService.groupTag = hashCode();
        uerIdService.param = new NoParamsParam();
        uerIdService.getOfficialUserId(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // Runs the shared handler first, so the loading dialog is hidden before the result
                // is stored.
                serviceSuccess(service, result);
                OfficialUerIdService.OfficialUserIdResult idResult = (OfficialUerIdService.OfficialUserIdResult) result;
                // Only a positive boxing id is saved; a null result or a zero id leaves the stored
                // value untouched.
                if (idResult != null && idResult.boxing > 0) {
                    OfficialUserId.getInstance().setOfficialUserId(idResult);
                    OfficialUserId.getInstance().saveOfficialUserId();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                // Failures go through serviceFailed, so a 401 here also logs the user out.
                serviceFailed(service, response);
            }
        });
    }

}
