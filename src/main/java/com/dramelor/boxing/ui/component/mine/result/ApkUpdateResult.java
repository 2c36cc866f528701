/*
 * Carries the upgrade fields of a version check response; ApkUpdateService wraps it in a
 * RequestResult before posting.
 */
package com.dramelor.boxing.ui.component.mine.result;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;

public class ApkUpdateResult extends BaseResult {
    public boolean forceUpgrade;
    public String message;
    public int versionCode;
    public String url;
    public String version;
}
