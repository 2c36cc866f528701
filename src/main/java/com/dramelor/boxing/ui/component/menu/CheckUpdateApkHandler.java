/*
 * Checks for a newer app version after a short delay and walks the user through update, download
 * and install. The channel name picks the path: some names go to Baidu's update SDK, "xiaomi" goes
 * to XiaomiUpdateAgent, and all others ask ApkUpdateService. Both the Baidu and service paths fill
 * apkUpdateResult, request storage permissions, then show AppVersionUpdateDialog, whose accept
 * path installs a saved APK or opens ApkDownloadDialog. A DownloadApkEvent received over EventBus
 * starts the install. The owning activity must call onActivityCreate and onActivityDestroy so the
 * subscriber is registered, and it is held weakly.
 */
package com.dramelor.boxing.ui.component.menu;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.menu.fragment.nearby.DataController;
import com.dramelor.boxing.ui.component.mine.apkupdate.ApkDownloadDialog;
import com.dramelor.boxing.ui.component.mine.apkupdate.ApkUpdateParam;
import com.dramelor.boxing.ui.component.mine.apkupdate.AppVersionUpdateDialog;
import com.dramelor.boxing.ui.component.mine.apkupdate.DownloadApkEvent;
import com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult;
import com.dramelor.boxing.ui.component.mine.service.ApkUpdateService;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc:检查Apk更新
 */
public class CheckUpdateApkHandler {

    /**
     * Request code used when opening the unknown-app-sources settings screen, so the caller can
     * recognise that result.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 10002;
    
    /**
     * Every use calls get() again, which returns null once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Non-null while a dialog exists; showApkUpdateDialog shows nothing while it is set, and only
     * onCancel resets it.
     */
    private AppVersionUpdateDialog updateDialog = null;
    /**
     * The dismiss handler and installApk read this field, not the result passed to
     * showApkUpdateDialog, so the field must hold the same info.
     */
    private ApkUpdateResult apkUpdateResult;
    private MyLogger mLogger = MyLogger.getLogger(this.getClass().getName());
    
    public CheckUpdateApkHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Without this registration a finished download never reaches onDownloadApkEvent.
     */
    public void onActivityCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * Must pair with onActivityCreate, because EventBus holds registered subscribers until they
     * are unregistered.
     */
    public void onActivityDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void checkUpdate() {
        // The check is posted 20 ms later on the decor view, so it runs on the UI thread; nothing
        // is scheduled if the activity is already gone.
        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Baidu channels are tested first, then Xiaomi. For example, "XiaoMi" matches
                    // the second case because comparisons ignore case, and "huawei" falls through
                    // to checkUpdateApk.
                    if (isBaiduChannel()) {
                        checkUpdateApkForBaidu();
                    } else if (isXiaoMiChannel()){
                        checkUpdateApkForXiaoMi();
                    }else {
                        checkUpdateApk();
                    }
                }
            }, 20);
        }
    }

    private boolean isBaiduChannel() {
        String channel = PhoneHelper.getChannelName();
        return "zhushou91".equalsIgnoreCase(channel) || "anzhuostore".equalsIgnoreCase(channel) || "baiduzhushou".equalsIgnoreCase(channel);
    }

    private boolean isXiaoMiChannel() {
        String channel = PhoneHelper.getChannelName();
        return "xiaomi".equalsIgnoreCase(channel);
    }

    /**
     * Used only to decide whether the update dialog is held back; it does not change which checker
     * runs.
     */
    private boolean isHuaWeiChannel() {
        String channel = PhoneHelper.getChannelName();
        return "huawei".equalsIgnoreCase(channel);
    }

    private void checkUpdateApkForBaidu() {
        // The result arrives in MyCPCheckUpdateCallback; the false flag is passed straight to the
        // SDK.
        BDAutoUpdateSDK.cpUpdateCheck(activityRef.get(), new MyCPCheckUpdateCallback(), false);
    }

    private void checkUpdateApkForXiaoMi(){
        // The agent handles its own prompt; none of this class's dialogs or apkUpdateResult are
        // used on this path.
        XiaomiUpdateAgent.update(activityRef.get());
    }

    private void checkUpdateApk() {
        ApkUpdateService upDataService = new ApkUpdateService();
        // groupTag is set from this handler's hashCode, tying the request to this instance.
        upDataService.groupTag = this.hashCode();
        ApkUpdateParam param = new ApkUpdateParam();
        upDataService.param = param;
        upDataService.checking(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                // Only code "0" counts as success; an empty code is skipped, and a non-numeric one
                // makes parseInt throw NumberFormatException.
                if (!TextUtils.isEmpty(result.code) && Integer.parseInt(result.code) == 0) {
                    apkUpdateResult = (ApkUpdateResult) result.mBaseResult;
                    // An update is offered only when the server versionCode is strictly greater:
                    // 12 against an installed 12 shows nothing, while 13 asks for permissions and
                    // then the dialog.
                    if (apkUpdateResult.versionCode > PhoneHelper.getAppVersionCode()) {
                        // Storage read and write permissions must be granted before the dialog is
                        // shown; 107 identifies this request.
                        PermissionManager.sharedInstance().requestPermissions(activityRef.get(), new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 107, new PermissionManager.Listener() {
                            @Override
                            public void onGranted(int requestCode) {
                                showApkUpdateDialog(apkUpdateResult);
                            }

                            @Override
                            public void onDenied(int requestCode) {
                                Toast toast = Toast.makeText(activityRef.get(), "授权失败", Toast.LENGTH_SHORT);
                                toast.show();
                            }

                            @Override
                            public void onAlwaysDenied(int requestCode, List<String> permissions) {
                                // Permanently denied permissions are handed to PermissionManager's
                                // always-denied dialog instead of being requested again.
                                PermissionManager.sharedInstance().showAlwaysDeniedDialog(activityRef.get(), permissions);
                            }
                        });
                    }
                }
            }

            // Failures are ignored; no prompt or retry follows.
            @Override
            public void onServiceFailed(BaseService service, int code, String message) {

            }
        });
    }

    /**
     * Turns Baidu's check result into an ApkUpdateResult so the same permission and dialog path as
     * the service check is used.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        /**
         * 百度自动更新 sdk 检查更新的回调
         *
         * @param info 当前检测到的版本更新信息
         * @param data 已经下载完成的 apk 的信息
         */
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall data) {

            // An APK the SDK has already downloaded, with a non-empty install path, takes
            // priority: the SDK installs it and no dialog is shown.
            if (data != null && !TextUtils.isEmpty(data.getInstallPath())) {
                BDAutoUpdateSDK.cpUpdateInstall(activityRef.get(), data.getInstallPath());
            } else if (info != null) {
                apkUpdateResult = new ApkUpdateResult();
                apkUpdateResult.version = info.getAppVersionName();
                apkUpdateResult.versionCode = info.getAppVersionCode();
                // The SDK reports the force flag as an int; only 1 means a forced upgrade.
                apkUpdateResult.forceUpgrade = info.getForceUpdate() == 1 ? true : false;
                apkUpdateResult.message = info.getAppChangeLog();
                apkUpdateResult.url = info.getAppUrl();
                // The same strictly-greater version rule as the service path decides whether to
                // continue.
                if (apkUpdateResult != null && apkUpdateResult.versionCode > PhoneHelper.getAppVersionCode()) {
                    PermissionManager.sharedInstance().requestPermissions(activityRef.get(), new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE}, 107, new PermissionManager.Listener() {
                        @Override
                        public void onGranted(int requestCode) {
                            showApkUpdateDialog(apkUpdateResult);
                        }

                        @Override
                        public void onDenied(int requestCode) {
                            // The toast uses the application context, so it does not depend on the
                            // weak activity reference.
                            Toast toast = Toast.makeText(MyApplication.getAppContext(), "授权失败", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                        @Override
                        public void onAlwaysDenied(int requestCode, List<String> permissions) {
                            PermissionManager.sharedInstance().showAlwaysDeniedDialog(activityRef.get(), permissions);
                        }
                    });
                }
            } else {
                mLogger.d("baidu no update.");
            }
        }
    }

    /**
     * 下载APK事件
     */
    @Subscribe
    public void onDownloadApkEvent(DownloadApkEvent event) {
        // Success goes through the Android O unknown-sources check before installing; failure only
        // shows a toast.
        if (event.isSucceed()) {
            checkIsAndroidOAndInstallApk();
        } else {
            Toast toast = Toast.makeText(activityRef.get(), "下载失败，请稍后重试", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 显示APK更新对话框
     */
    public void showApkUpdateDialog(ApkUpdateResult result) {
        // Shows at most one dialog: it is skipped while updateDialog is set, when the huawei delay
        // rule says wait, or when a non-forced update fails
        // DataController.shouldShowFreeUpdateDialog for this versionCode. A forced upgrade
        // bypasses only that last check.
        if (updateDialog == null && !shouldShowUpdateDlgDelay(result) && (result.forceUpgrade || DataController.shouldShowFreeUpdateDialog(result.versionCode))) {
            updateDialog = new AppVersionUpdateDialog(activityRef.get(), result, new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    // onDismiss is the accept path: an APK already saved for this versionCode is
                    // installed directly, otherwise it is downloaded first.
                    if (PhoneHelper.IsApkExits(apkUpdateResult.versionCode)) {
                        checkIsAndroidOAndInstallApk();
                    } else {
                        showApkDownloadDialog(apkUpdateResult);
                    }
                }

                @Override
                public void onCancel() {
                    // Only cancelling clears the field, which lets a later check show the dialog
                    // again; after a dismiss the field stays set.
                    updateDialog = null;
                }
            });
            updateDialog.show();
        }
    }

    /**
     * Returns true to hold the dialog back; outside the huawei channel it never does, and on it
     * DataController decides per versionCode.
     */
    private boolean shouldShowUpdateDlgDelay(ApkUpdateResult result) {
        if (isHuaWeiChannel()) {
            return DataController.shouldShowUpdateDialog(result.versionCode);
        }
        return false;
    }

    /**
     * 显示APK下载对话框
     */
    public void showApkDownloadDialog(ApkUpdateResult result) {
        ApkDownloadDialog downloadDialog = new ApkDownloadDialog(activityRef.get(), result);
        downloadDialog.show();
        // This handler learns the outcome only through a DownloadApkEvent in onDownloadApkEvent.
        downloadDialog.startDownload();
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void checkIsAndroidOAndInstallApk() {
        // From Android O, installing needs this app's unknown-sources permission; below O the
        // install starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (activityRef.get().getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                //请求安装未知应用来源的权限
                PermissionManager.sharedInstance().requestPermissions(activityRef.get(), new String[]{permission.REQUEST_INSTALL_PACKAGES},
                        110,
                        new PermissionManager.Listener() {
                            @Override
                            public void onGranted(int requestCode) {
                                installApk();
                            }

                            // A plain denial does nothing, and the update is not installed.
                            @Override
                            public void onDenied(int requestCode) {

                            }

                            @Override
                            public void onAlwaysDenied(int requestCode, List<String> permissions) {
                                // After a permanent denial, the system settings page for unknown
                                // sources is opened under GET_UNKNOWN_APP_SOURCES; the install is
                                // not retried here.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                activityRef.get().startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                            }
                        });
            }
        } else {
            installApk();
        }
    }

    /**
     * 安装APK
     */
    private void installApk() {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(PhoneHelper.downloadDirectory(), PhoneHelper.apkDownloadFileName(apkUpdateResult.versionCode));
                Uri apkUri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getResources().getString(R.string.provider_auth), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                // Before N the plain path from apkDownloadFilePath is used as a file URI.
                intent.setDataAndType(Uri.fromFile(new File(PhoneHelper.apkDownloadFilePath(apkUpdateResult.versionCode))), "application/vnd.android.package-archive");
            }
            activityRef.get().startActivity(intent);
        } catch (Exception e) {
            // Any exception while building or starting the intent, such as no installer activity,
            // closes the update dialog and offers a browser download instead.
            mLogger.d("安装发生错误，用浏览器下载安装APP");
            e.printStackTrace();

            if (updateDialog != null) {
                updateDialog.dismiss();
            }
            String content = "安装发生错误，请用浏览器手动下载安装APP";
            CustomAlertDialog dialog = new CustomAlertDialog(activityRef.get(), "重要提示", content, "取消", "手动下载安装", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    // In this dialog onDismiss is the manual-download choice and opens the fixed
                    // APK address in a browser; cancelling does nothing.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://api.sample-host.example/app/boxing.apk");
                    intent.setData(content_url);
                    activityRef.get().startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }
}
