/**
 * Stand-in for the Baidu auto-update SDK's CPCheckUpdateCallback (not served by any registry): the answer to an
 * update check; both arguments are null when there is no update.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
