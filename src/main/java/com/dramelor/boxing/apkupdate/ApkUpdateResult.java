/*
 * Carries the reply of the version check and converts it into the TT world's result type, which
 * the shared update dialogs take.
 */
package com.dramelor.boxing.apkupdate;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

/**
 * Newest app version offered by the server: its name and number, whether the update is forced,
 * what it brings and where the APK is downloaded from.
 */
public class ApkUpdateResult extends BaseResult {
    public String version;
    public int version_code;
    public boolean force;
    public String message;
    public String url;

    /**
     * The same offer as the TT world's update result, which the update dialogs read.
     */
    com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult asTt() {
        // A new object is made on every call. Two fields have different names in the two types
        // (version_code becomes versionCode and force becomes forceUpgrade), so this mapping must
        // follow any rename.
        com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult tt = new com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult();
        tt.version = version;
        tt.versionCode = version_code;
        tt.forceUpgrade = force;
        tt.message = message;
        tt.url = url;
        return tt;
    }
}
