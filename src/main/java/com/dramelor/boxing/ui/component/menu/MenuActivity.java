/*
 * Hosts the app's main screen, where a bottom radio group switches among five tab fragments that
 * share one container; after its first add, a fragment is only hidden or shown. A tab change comes
 * from a user tap, handled by the radio listener, or from a SelectedTableEvent, including the one
 * onNewIntent posts, handled by setSelectedFragment. setSelectedFragment swaps the fragments
 * itself and then checks the matching radio, so the listener brings indexId and the search icon up
 * to date. The fields index, indexId and currentTabIndex are shared by both paths and by
 * onActivityResult. EventBus subscribers open a pending push article, show the discover red point
 * and raise the bind-phone prompt. onCreate starts a ping service in "USER" mode, a delayed
 * location permission request and an update check, and onDestroy undoes the service and update
 * work.
 */
package com.dramelor.boxing.ui.component.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.easeui.EventBusMsgInfo;
import com.dramelor.boxing.common.easeui.SelectedTableEvent;
import com.dramelor.boxing.common.network.HeartPingService;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utils.AppDeviceInfo;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.eventbus.BindPhoneOKEvent;
import com.dramelor.boxing.eventbus.ForegroundEvent;
import com.dramelor.boxing.eventbus.LoginEvent;
import com.dramelor.boxing.eventbus.PushEvent;
import com.dramelor.boxing.ui.component.guess.GuessFragment;
import com.dramelor.boxing.ui.component.login.BindPhoneNumberVC;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.component.menu.fragment.info.HomeFragment;
import com.dramelor.boxing.ui.component.menu.fragment.info.InfoPresenter;
import com.dramelor.boxing.ui.component.menu.fragment.nearby.NearbyFragment;
import com.dramelor.boxing.ui.component.menu.fragment.nearby.NearbyPresenter;
import com.dramelor.boxing.ui.component.menu.fragment.star.StarFragment;
import com.dramelor.boxing.ui.component.menu.fragment.star.StarPresenter;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.mine.vc.MineFragmentVC;
import com.dramelor.boxing.ui.component.search.searcharticle.SearchActivity;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.dramelor.boxing.ui.widghts.NestRadioGroup;
import com.dramelor.boxing.ui.widghts.RedPoint;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuActivity extends BaseActivity implements MenuContract.View {

    // 底部标签的索引
    public static final int EXTRA_VALUE_1 = 0;
    /**
     * EXTRA_VALUE_1 to EXTRA_VALUE_5 are fragment positions 0 to 4, and both tab-switch paths map
     * them the same way: 0 is Home with radio_task, 1 is Star with radio_message, 2 is Guess with
     * radio_order, 3 is Nearby with radio_discover and 4 is Mine with radio_me.
     */
    public static final int EXTRA_VALUE_2 = 1;
    public static final int EXTRA_VALUE_3 = 2;
    public static final int EXTRA_VALUE_4 = 3;
    public static final int EXTRA_VALUE_5 = 4;

    @BindView(R.id.redpoint_message)
    RedPoint redpointMessage;
    @BindView(R.id.redpoint_task)
    RedPoint redpointTask;
    @BindView(R.id.redpoint_discover)
    RedPoint redpointDiscover;
    @BindView(R.id.redpoint_user)
    RedPoint redpointUser;
    @BindView(R.id.main_radio)
    NestRadioGroup mainRadio;
    @BindView(R.id.iv_search_main)
    ImageView ivSearchMain;

    /**
     * The five tab fragments are created in initFragment and stored in fragments in this order, so
     * fragmentN sits at position N-1.
     */
    public HomeFragment fragment1;
    private StarFragment fragment2;
    private GuessFragment fragment3;
    private NearbyFragment fragment4;
    private MineFragmentVC fragment5;

    /**
     * Indexed by the EXTRA_VALUE constants. Each fragment is added to fm_container with the tag
     * "HomeTag" plus its position, and setSelectedFragment looks fragments up by that tag.
     */
    private Fragment[] fragments;

    private MenuContract.Presenter presenter;
    /**
     * Non-null only when onCreate started the ping service, and onDestroy checks this before
     * stopping it.
     */
    private Intent heartPing;

    /**
     * Radio id of the tab the listener last accepted. The listener ignores a check of this same
     * id, which keeps its own mainRadio.check(indexId) rollback from running the switch again.
     */
    private int indexId;
    /**
     * Target position picked by the listener or by setSelectedFragment. onActivityResult also uses
     * it to choose which fragment gets a result.
     */
    private int index;
    /**
     * Position of the fragment now shown. The listener hides fragments[currentTabIndex] before
     * showing the new tab.
     */
    private int currentTabIndex;

    /**
     * Set from the launch intent or a new intent and cleared in onResume, so the bind-phone prompt
     * appears at most once per login jump.
     */
    private boolean isFromLogin = false;
    private boolean isONPause = false; //onStop之后为true，onStart之后为false
    private CheckUpdateApkHandler checkUpdateHandler = new CheckUpdateApkHandler(this);

    /**
     * The presenter is built in onCreate, so this callback keeps nothing.
     */
    @Override
    public void setPresenter(MenuContract.Presenter presenter) {

    }

    @Override
    public void showResultToast(String result) {

    }

    /**
     * These flags reuse an existing MenuActivity: CLEAR_TOP together with SINGLE_TOP sends the
     * intent to onNewIntent instead of creating a new instance. No tabIndex extra is put here, so
     * onNewIntent reads 0 and the home tab is shown.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * jumpTableIndex should be 0 to 4. It takes effect only through onNewIntent, because onCreate
     * reads isFromLogin but not tabIndex, so a fresh start opens tab 0.
     */
    public static void startActivityJump(Context context, int jumpTableIndex, boolean isFromLogin) {
        Intent intent = new Intent(context, MenuActivity.class);
        intent.putExtra("tabIndex", jumpTableIndex);
        intent.putExtra("isFromLogin", isFromLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The default of 0 sends an intent without the extra back to the home tab. The switch
        // itself is done by posting a SelectedTableEvent, which onSelectedTable handles and
        // ignores for the tab already shown.
        int jumpIndex = intent.getIntExtra("tabIndex", 0);
        isFromLogin = intent.getBooleanExtra("isFromLogin", false);
        EventBus.getDefault().post(new SelectedTableEvent(jumpIndex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are not restored: initFragment builds them and their presenters anew.
        super.onCreate(null);
        setContentView(R.layout.activity_menu);
        unbind = ButterKnife.bind(this);
        // setPresenter is empty, so this field is the only reference the activity holds to its
        // presenter.
        presenter = new MenuPresenter(this);

        // heartPing stays null unless the mode is "USER" at this point.
        if (UserInfo.getInstance().getMode().equals("USER")) {
            heartPing = new Intent(this, HeartPingService.class);
            startService(heartPing);
        }

        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);

        // initFragment must run after ButterKnife.bind, because it uses mainRadio.
        initFragment();
        getLocation();
        // onActivityCreate comes before the first checkUpdate, and onDestroy calls
        // onActivityDestroy to match it.
        checkUpdateHandler.onActivityCreate();
        checkUpdateHandler.checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isONPause = false;
        // The flag is consumed on the first resume after a login jump and then cleared. The
        // prompt's onDismiss opens BindPhoneNumberVC, and its onCancel does nothing.
        if (isFromLogin) {
            isFromLogin = false;
            if (UserInfo.getInstance().getNeedBindPHone()) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        BindPhoneNumberVC.startVC(MenuActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                customAlertDialog.show();
            }
        }

        // Posting the event instead of calling checkMiPushMsg directly runs the work through
        // onPushEvent on the main thread.
        if (AppDef.hasJPush) {
            EventBus.getDefault().post(new PushEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushEvent event) {
        checkMiPushMsg(this);
    }

    /**
     * Public and static, so it accepts any Activity as the launch context. hasJPush is cleared
     * first, so the several PushEvent posts from onResume and onForegroundEvent open the article
     * at most once. PushValue is parsed as JSON into an ArticleListBean; a parse failure is caught
     * and printed, and PushValue is cleared either way. An empty PushValue still clears the flag
     * and opens nothing.
     */
    public static void checkMiPushMsg(Activity activity) {
        if (AppDef.hasJPush) {
            AppDef.hasJPush = false;
            if (!TextUtils.isEmpty(AppDef.PushValue)) {
                try {
                    Gson gson = new Gson();
                    ArticleListResponseDto.ArticleListBean articleBean = gson.fromJson(AppDef.PushValue, ArticleListResponseDto.ArticleListBean.class);
                    if (articleBean != null) ArticleDetailActivity.startMethod(activity, articleBean.articleId+"", articleBean.getTitle(), articleBean.getSubTitle(), articleBean.imageUrl, articleBean.getContentType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppDef.PushValue = null;
            }
        }
    }

    /**
     * This subscriber sets no threadMode, so EventBus calls it on the posting thread. Only a move
     * to the foreground re-posts a pending push and runs the update check again.
     */
    @Subscribe
    public void onForegroundEvent(ForegroundEvent event) {
        if (event.isForeground()) {
            if (AppDef.hasJPush) {
                EventBus.getDefault().post(new PushEvent());
            }
            checkUpdateHandler.checkUpdate();
        }
    }

    /**
     * The request is posted to the decor view with a 20 ms delay, so it runs after onCreate
     * returns rather than inside it. Request code 106 is the code PermissionManager reports back
     * to this listener.
     */
    private void getLocation() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionManager.sharedInstance().requestPermissions(MenuActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 106,
                        new PermissionManager.Listener() {
                            @Override
                            public void onGranted(int requestCode) {
                                BaiDuMapManager.getInstance().getLocationMessage(null);
                            }

                            @Override
                            public void onDenied(int requestCode) {
                                // After a single denial, the dialog's positive button opens this
                                // app's details page in system settings through a "package:" URI.
                                new AlertCommonDialog(MenuActivity.this, "未获得应用数据运行所需要的权限，请在设置中开启权限后再使用", "设置", "取消") {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                }.show();
                            }

                            @Override
                            public void onAlwaysDenied(int requestCode, List<String> deniedPermissions) {
                                // When permission is denied for good, PermissionManager shows its
                                // own dialog listing the denied permissions.
                                PermissionManager.sharedInstance().showAlwaysDeniedDialog(MenuActivity.this, deniedPermissions);
                            }
                        });
            }
        }, 20);
    }

    /**
     * Only fragment1 is added now. The other four are added the first time they are selected, by
     * the radio listener or by setSelectedFragment. Presenters are built for positions 0, 1 and 3,
     * and GuessFragment and MineFragmentVC get none here.
     */
    private void initFragment() {
        //创建五个fragment及其presenter
        fragment1 = HomeFragment.getFragment("1");
        fragment2 = StarFragment.getFragment("2");
        fragment3 = new GuessFragment();
        fragment4 = NearbyFragment.getFragment("4");
        fragment5 = new MineFragmentVC();

        new InfoPresenter(fragment1);
        new StarPresenter(fragment2);
        new NearbyPresenter(fragment4);

        fragments = new Fragment[]{fragment1, fragment2, fragment3, fragment4, fragment5};

        //添加页面 打开fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fm_container, fragment1, "HomeTag" + 0)
                .commit();
        // The radio is checked before the listener is attached, so this first check does not run
        // the tab-switch code; indexId is then set to match it.
        mainRadio.check(R.id.radio_task);
        currentTabIndex = 0;
        indexId = R.id.radio_task;

        mainRadio.setOnCheckedChangeListener(new NestRadioGroup.OnSelectChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // A check of the radio that is already current is ignored here, and that includes
                // the rollback below.
                if (checkedId != indexId) {
                    switch (checkedId) {
                        case R.id.radio_task:
                            index = 0;
                            indexId = checkedId;
                            break;
                        case R.id.radio_message:
                            index = 1;
                            indexId = checkedId;
                            break;
                        case R.id.radio_order:
                            index = 2;
                            indexId = checkedId;
                            break;
                        case R.id.radio_discover:
                            redpointDiscover.setVisibility(View.GONE);
                            index = 3;
                            indexId = checkedId;
                            break;
                        case R.id.radio_me:
                            // The Me tab is entered only when the user is logged in or
                            // isLoginNeedToHomeTable(…, 4) returns true. Otherwise the radio goes
                            // back to indexId, which the filter above ignores, and index keeps its
                            // old value, so no fragment switch happens.
                            if (UserInfo.getInstance().hasLogin(MenuActivity.this)) {
                                index = 4;
                                indexId = checkedId;
                            } else {
                                if (UserInfo.getInstance().isLoginNeedToHomeTable(MenuActivity.this, 4)) {
                                    index = 4;
                                    indexId = checkedId;
                                } else {
                                    mainRadio.check(indexId);
                                }
                            }
                            break;
                    }
                    // For example, tapping discover while on home (position 0) gives index 3.
                    // fragments[0] is hidden, fragments[3] is added with tag "HomeTag3" if it is
                    // new and then shown, and currentTabIndex becomes 3.
                    if (currentTabIndex != index) {
                        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                        trx.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx.add(R.id.fm_container, fragments[index], "HomeTag" + index);
                        }
                        trx.show(fragments[index]).commit();
                        currentTabIndex = index;
                    }

                    // The search icon is shown only on the home tab.
                    switch (currentTabIndex) {
                        case EXTRA_VALUE_1:
                            ivSearchMain.setVisibility(View.VISIBLE);
                            break;
                        default:
                            ivSearchMain.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    //获取正在显示的fragment
    protected Fragment getVisibleFragment() {
        // Scans the manager's fragments in list order and returns the first visible one. A null
        // entry ends the scan with null, and so does finding no visible fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) return null;
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }


    /**
     * 对外提供的跳转到指定fragment的接口
     */
    public void setSelectedFragment(int tableIndex, int radioID) {
        int targetRadioID;

        // The tab change is made in one transaction: hide whatever is visible, then add or show
        // the target.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //隐藏当前显示的fragment
        try {
            // Any exception while finding the visible fragment is caught and printed, and the
            // transaction continues without a hide.
            Fragment visibleFragment = getVisibleFragment();
            if (visibleFragment != null) transaction.hide(visibleFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取指定的fragment。如果该fragment尚未添加，则添加；否则显示。
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("HomeTag" + tableIndex);
        // If no fragment has the tag "HomeTag" plus tableIndex yet, the fragment is taken from
        // fragments, so tableIndex must be 0 to 4, and adding it also shows it. Otherwise the
        // fragment found by tag is shown.
        if (fragment == null) {
            fragment = fragments[tableIndex];
            if (fragment != null && !fragment.isAdded()) {
                transaction.add(R.id.fm_container, fragment, "HomeTag" + tableIndex);
            }
        } else {
            if (fragment.isAdded()) transaction.show(fragment);
        }
        transaction.commit();

        // 设置控制索引 和 指定的底部标签
        targetRadioID = R.id.radio_task;
        // currentTabIndex and index are set before mainRadio.check, so when the listener runs for
        // the new radio it finds currentTabIndex equal to index and skips a second transaction.
        currentTabIndex = tableIndex;
        switch (tableIndex) {
            case EXTRA_VALUE_1:
                index = 0;
                targetRadioID = R.id.radio_task;
                break;
            case EXTRA_VALUE_2:
                index = 1;
                targetRadioID = R.id.radio_message;
                break;
            case EXTRA_VALUE_3:
                index = 2;
                targetRadioID = R.id.radio_order;
                break;
            case EXTRA_VALUE_4:
                redpointDiscover.setVisibility(View.GONE);
                index = 3;
                targetRadioID = R.id.radio_discover;
                break;
            case EXTRA_VALUE_5:
                index = 4;
                targetRadioID = R.id.radio_me;
                break;
        }

        // indexId still holds the old radio at this point, so the listener does not ignore this
        // check; it updates indexId and the search icon.
        mainRadio.check(targetRadioID);
    }

    //============================================底部tab红点。=========================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConversion(EventBusMsgInfo msgInfo) {
        // Only type 1110 is handled. It shows the discover red point unless the discover tab is
        // checked, and selecting that tab hides the point again; other types are ignored.
        if (msgInfo != null) {
            switch (msgInfo.getType()) {
                //发现。
                case 1110:
                    if (mainRadio.getCheckedRadioButtonId() != R.id.radio_discover) {
                        redpointDiscover.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
    //============================================底部tab红点。=========================================

    //============================================登陆或者绑定并修改手机号码。=========================================

    @Subscribe
    public void onBindPhoneOKEvent(BindPhoneOKEvent event) {
        // After a phone bind succeeds, the phone number is reloaded into UserInfo.
        getUserInfo();
    }

    @Subscribe
    public void onLoginEvent(final LoginEvent event) {
        // Skipped between onStop and onStart, so the bind-phone prompt appears only while this
        // screen is visible. It also needs a login event and getNeedBindPHone returning true.
        if (!isONPause) {
            if (event != null && event.isLogin() && UserInfo.getInstance().getNeedBindPHone()) {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", "为确保您账户的安全和正常使用，依《网络安全法》相关要求，请您完善账号", "取消", "确定", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        BindPhoneNumberVC.startVC(MenuActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                customAlertDialog.show();
            }
        }
    }

    /**
     * param is attached to the service before its fields are set, which works because
     * service.param refers to the same object. Only result code 0 updates the phone in UserInfo,
     * and failures are ignored.
     */
    private void getUserInfo() {
        UserInfoService service = new UserInfoService();
        UserInfoService.UserInfoParam param = new UserInfoService.UserInfoParam();
        service.param = param;
        param.puid = 0;
        param.start = 0;


        service.getUserInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult requestResult) {
                if (Integer.valueOf(requestResult.code) == 0) {
                    UserInfoService.UserInfoResult result = (UserInfoService.UserInfoResult) requestResult.mBaseResult;
                    UserInfo.getInstance().setPhone(result.phone);
                    DebugLog.e("phone", "-MenuAct-" +result.phone);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int ret, String errorMsg) {

            }
        });
    }

    //============================================登陆或者绑定并修改手机号码。=========================================

    //============================================跳转指示指令和onActivityResult指令。=========================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedTable(SelectedTableEvent event) {
        int oldIndex = currentTabIndex;
        // Null events are ignored, and so are jumps to the tab already shown.
        if (event != null && event.jumpTable != currentTabIndex) {
            setSelectedFragment(event.jumpTable, indexId);
        }
    }

    //检测查询入口
    @OnClick(R.id.iv_search_main)
    public void onClick(View view) {
        // Only the search icon is bound to this handler, and it opens SearchActivity.
        switch (view.getId()) {
            case R.id.iv_search_main:
                startActivity(new Intent(this,SearchActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closing the main screen resets the user mode to "TOURIST", so the next onCreate does not
        // start the ping service unless something sets "USER" again. A screen recreated for a
        // configuration change keeps the mode.
        if (!isChangingConfigurations()) UserInfo.getInstance().setMode("TOURIST");
        // The steps run in this order: mode reset, input-method leak fix, service stop, then
        // super.onDestroy. Exceptions from super.onDestroy are caught and printed, so the update
        // handler is still torn down afterwards.
        SoftInputUtil.fixInputMethodManagerLeak(this);
        if (heartPing != null) {
            stopService(heartPing);
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkUpdateHandler.onActivityDestroy();
    }

    @Override
    public Activity getActivity() {
        return MenuActivity.this;
    }

    @Override
    public void toLoginActivity() {
        // Finishing here makes onDestroy run, which resets the mode to "TOURIST".
        startActivity(new Intent(MenuActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling never finishes this
        // screen; AppDeviceInfo.goHome decides what happens instead.
        AppDeviceInfo.goHome(MenuActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK for request 10002 goes to the update handler's install step. Every other
        // result goes to the fragment at index, the last target position chosen by the listener or
        // by setSelectedFragment.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002)
            checkUpdateHandler.checkIsAndroidOAndInstallApk();
        else {
            switch (index) {
                case EXTRA_VALUE_1:
                    fragment1.onActivityResult(requestCode, resultCode, data);
                    break;
                case EXTRA_VALUE_2:
                    fragment2.onActivityResult(requestCode, resultCode, data);
                    break;
                case EXTRA_VALUE_3:
                    fragment3.onActivityResult(requestCode, resultCode, data);
                    break;
                case EXTRA_VALUE_4:
                    fragment4.onActivityResult(requestCode, resultCode, data);
                    break;
                case EXTRA_VALUE_5:
                    fragment5.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding every result here lets PermissionManager call the listener registered in
        // getLocation.
        PermissionManager.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    //============================================跳转指示指令和onActivityResult指令。=========================================

    @Override
    protected void onStart() {
        super.onStart();
        isONPause = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onLoginEvent reads this flag.
        isONPause = true;
    }
}
