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
}
