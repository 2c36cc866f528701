/*
 * Sends the version check as a GET request through BaseService.
 */
package com.dramelor.boxing.apkupdate;

import com.dramelor.boxing.common.network.baseservice.BaseService;

/**
 * Asks the server for the newest app version.
 */
public class ApkUpdateService extends BaseService {

    public void checking(Listener listener) {
        String URL = "/app_version";
        // A fresh ApkUpdateResult is set before each request, so this call's reply goes into its
        // own object of this type.
        result = new ApkUpdateResult();
        super.getWithApi(URL, listener);
    }
}
