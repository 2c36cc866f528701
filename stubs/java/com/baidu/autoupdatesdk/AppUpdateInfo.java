/**
 * Stand-in for the Baidu auto-update SDK's AppUpdateInfo (not served by any registry): the description of a newer
 * version found by an update check. The stand-in SDK never finds one, so no instance is ever handed out.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private String appVersionName;
    private int appVersionCode;
    private int forceUpdate;
    private String appChangeLog;
    private String appUrl;

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
