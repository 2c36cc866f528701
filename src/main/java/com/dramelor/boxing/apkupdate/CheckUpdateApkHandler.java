/*
 * Checks for a newer app build, asks for storage permission, shows the update prompt, and installs
 * the downloaded APK for the Activity held in a weak reference. checkUpdate picks a channel path;
 * every path currently ends in the server check in checkUpdateApk. When the server reports a
 * higher version code, permission is requested, then showApkUpdateDialog either installs an APK
 * already on disk or starts a download. A finished download arrives as a DownloadApkEvent, which
 * leads to the unknown-sources check and installApk. The apkUpdateResult field is shared by these
 * steps, so installApk reads the version code from the latest result.
 */
package com.dramelor.boxing.apkupdate;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.dramelor.boxing.R;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.datacontroller.DataController;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.PermissionManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.mine.apkupdate.DownloadApkEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The owning Activity must call onActivityCreate and onActivityDestroy in pairs so the EventBus
 * subscription matches its lifetime.
 */
public class CheckUpdateApkHandler {
    private MyLogger mLogger = MyLogger.getLogger(this.getClass().getName());

    /**
     * Request code passed to startActivityForResult when opening the unknown-sources settings
     * screen, so the Activity's onActivityResult can recognise the return.
     */
    public final static int GET_UNKNOWN_APP_SOURCES = 10002;
    /**
     * While non-null, this blocks any second update dialog; only the dialog's onCancel clears it.
     */
    private AppVersionUpdateDialog updateDialog = null;
    /**
     * Set by the latest successful check and read later by the dismiss listener and installApk to
     * locate the APK by version_code.
     */
    private ApkUpdateResult apkUpdateResult;

    /**
     * Held weakly so this handler does not keep a destroyed Activity alive; every get() may return
     * null, and only checkUpdate tests for that.
     */
    private WeakReference<Activity> activityRef;

    public CheckUpdateApkHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void onActivityCreate() {
        EventBus.getDefault().register(this);
    }

    public void onActivityDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posting through the decor view runs the check on the UI thread 20 ms later instead of inside
     * the caller's frame.
     */
    public void checkUpdate() {
        if (activityRef.get() != null) {
            activityRef.get().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isBaiduChannel()) {
                        checkUpdateApkForBaidu();
                    } else if (isXiaoMiChannel()) {
                        checkUpdateApkForXiaoMi();
                    } else {
                        checkUpdateApk();
                    }
                }
            }, 20);
        }
    }

    /**
     * The channel is matched case-insensitively against three names; a null channel gives false,
     * because equalsIgnoreCase(null) returns false.
     */
    private boolean isBaiduChannel() {
        String channel = PhoneHelper.getChannelName();
        return "zhushou91".equalsIgnoreCase(channel) || "anzhuostore".equalsIgnoreCase(channel) || "baiduzhushou".equalsIgnoreCase(channel);
    }

    private boolean isXiaoMiChannel() {
        String channel = PhoneHelper.getChannelName();
        return "xiaomi".equalsIgnoreCase(channel);
    }

    private boolean isHuaWeiChannel() {
        String channel = PhoneHelper.getChannelName();
        return "huawei".equalsIgnoreCase(channel);
    }

    private void checkUpdateApkForBaidu() {
        checkUpdateApk();
    }

    private void checkUpdateApkForXiaoMi() {
        checkUpdateApk();
    }

    /**
     * If the SDK supplies an install path, installation is handed straight to it; otherwise the
     * SDK's info is copied into an ApkUpdateResult so the same permission and dialog steps as the
     * server path can run.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                BDAutoUpdateSDK.cpUpdateInstall(activityRef.get(), infoForInstall.getInstallPath());
            } else {
                if (info != null) {
                    apkUpdateResult = new ApkUpdateResult();
                    apkUpdateResult.version = info.getAppVersionName();
                    apkUpdateResult.version_code = info.getAppVersionCode();
                    // A force-update flag of 1 maps to true; any other value means optional.
                    apkUpdateResult.force = info.getForceUpdate() == 1;
                    apkUpdateResult.message = info.getAppChangeLog();
                    apkUpdateResult.url = info.getAppUrl();

                    if (apkUpdateResult != null && apkUpdateResult.version_code > PhoneHelper.getAppVersionCode()) {
                        PermissionManager.sharedInstance().requestPermissions(activityRef.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 107, new PermissionManager.Listener() {
                            @Override
                            public void onGranted(int requestCode) {
                                showApkUpdateDialog(apkUpdateResult);
                            }

                            @Override
                            public void onDenied(int requestCode) {
                                Toast.makeText(MyApplication.getAppContext(), "授权失败", Toast.LENGTH_SHORT).show();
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
    }

    private void checkUpdateApk() {
        ApkUpdateService upDataService = new ApkUpdateService();
        // Tags the request with this instance's hash code, grouping it under this handler.
        upDataService.groupTag = this.hashCode();
        ApkUpdateParam param = new ApkUpdateParam();
        upDataService.param = param;
        upDataService.checking(new BaseService.Listener() {
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
            }

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                apkUpdateResult = (ApkUpdateResult) result;
                // Only a strictly higher code counts: server 25 against installed 24 asks for
                // permission, while 24 against 24 does nothing.
                if (apkUpdateResult.version_code > PhoneHelper.getAppVersionCode()) {
                    // Storage read and write are requested together under request code 107; the
                    // dialog appears only in onGranted.
                    PermissionManager.sharedInstance().requestPermissions(activityRef.get(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 107, new PermissionManager.Listener() {
                        @Override
                        public void onGranted(int requestCode) {
                            showApkUpdateDialog(apkUpdateResult);
                        }

                        @Override
                        public void onDenied(int requestCode) {
                            Toast.makeText(activityRef.get(), "授权失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAlwaysDenied(int requestCode, List<String> permissions) {
                            PermissionManager.sharedInstance().showAlwaysDeniedDialog(activityRef.get(), permissions);
                        }
                    });
                }
            }
        });
    }

    @Subscribe
    public void onDownloadApkEvent(DownloadApkEvent event) {
        if (event.isSucceed()) {
            checkIsAndroidOAndInstallApk();
        } else {
            Toast.makeText(activityRef.get(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 展示版本更新弹窗
     */
    public void showApkUpdateDialog(ApkUpdateResult result) {
        if (updateDialog != null)
            return;

        if (shouldShowUpdateDlgDelay(result)) {
            return;
        }

        // A forced update always shows the dialog; an optional one shows only when DataController
        // allows it for this version code.
        if (result.force || DataController.shouldShowFreeUpdateDialog(result.version_code)) {
            updateDialog = new AppVersionUpdateDialog(activityRef.get(), result, new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    // Uses the shared apkUpdateResult rather than the result parameter; an APK
                    // already on disk for that version skips the download.
                    if (PhoneHelper.IsApkExits(apkUpdateResult.version_code)) {
                        checkIsAndroidOAndInstallApk();
                    } else {
                        showApkDownloadDialog(apkUpdateResult);
                    }
                }

                @Override
                public void onCancel() {
                    updateDialog = null;
                }
            });
            updateDialog.show();
        }
    }

    /**
     * Returning true suppresses the dialog; only the two channel checks below can produce true, so
     * every other channel always gets false.
     */
    private boolean shouldShowUpdateDlgDelay(ApkUpdateResult apkUpdateResult) {
        if (isHuaWeiChannel() || isBaiduChannel()) {  //华为增加渠道控制
            return DataController.shouldShowUpdateDialog(apkUpdateResult.version_code);
        }
        return false;
    }

    /**
     * 展示版本下载弹窗
     */
    public void showApkDownloadDialog(ApkUpdateResult result) {
        // Creates a fresh dialog each call and starts the download right after showing it.
        ApkDownloadDialog dialog = new ApkDownloadDialog(activityRef.get(), result);
        dialog.show();
        dialog.startDownload();
    }

    @TargetApi(26)
    public void checkIsAndroidOAndInstallApk() {
        // From API 26 the app needs the user's permission to install packages; earlier versions go
        // straight to installApk.
        if (Build.VERSION.SDK_INT >= 26) { //先判断手机是否是8.0
            boolean b = activityRef.get().getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk();
            } else {
                CustomAlertDialog dialog = new CustomAlertDialog(activityRef.get(), "温馨提示", "请设置安装未知应用权限以完成安装", "取消", "去设置", new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // A package: URI makes the settings screen open on this app's own entry
                        // instead of the general list.
                        Uri packageUri = Uri.parse("package:" + activityRef.get().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                        activityRef.get().startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            }
        } else {
            installApk();
        }
    }

    /**
     * Builds a view intent for the APK named after apkUpdateResult.version_code; any failure on
     * the way becomes a notice dialog instead of a crash.
     */
    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the install screen is started as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                File apkFile = new File(PhoneHelper.downloadDirectory(), PhoneHelper.apkDownloadFileName(apkUpdateResult.version_code));
                // The authority comes from R.string.provider_auth and must match the provider
                // declared in the manifest; otherwise getUriForFile throws and the catch block
                // runs.
                Uri apkUri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getResources().getString(R.string.provider_auth), apkFile); //在AndroidManifest中的android:authorities值
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(PhoneHelper.apkDownloadFilePath(apkUpdateResult.version_code))), "application/vnd.android.package-archive");
            }
            activityRef.get().startActivity(intent);
        } catch (Exception e) {
            mLogger.d("安装发生错误，用浏览器下载安装APP");
            e.printStackTrace();
            // The update dialog is closed first so the notice dialog is not stacked on top of it.
            if (updateDialog != null) {
                updateDialog.dismiss();
            }

            String content = "由于您手机系统原因，无法自动更新安装，请去应用商店下载安装APP";
            CustomAlertDialog dialog = new CustomAlertDialog(activityRef.get(), "重要提示", content, "我知道了", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }
}
