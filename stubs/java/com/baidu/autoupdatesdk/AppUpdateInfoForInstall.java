/**
 * Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall (not served by any registry): an update already
 * downloaded and ready to install. The stand-in SDK never has one, so no instance is ever handed out.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    private String installPath;

    public String getInstallPath() {
        return installPath;
    }
}
