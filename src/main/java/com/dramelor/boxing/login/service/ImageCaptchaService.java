/*
 * Fetches an image captcha by GET on captcha-image; ImageCaptchaResult receives a captcha_hash and
 * an image url.
 */
package com.dramelor.boxing.login.service;

import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;

public class ImageCaptchaService extends BaseService {

    public void getImageCaptha(Listener listener) {
        // Unlike most paths in these services, this one has no leading slash, and getWithApi
        // decides how it is joined.
        String api = "captcha-image";
        result = new ImageCaptchaResult();
        super.getWithApi(api, listener);
    }

    public static class ImageCaptchaParam extends BaseParam {
    }

    public static class ImageCaptchaResult extends BaseResult {

        public String captcha_hash;
        public String url;
    }
}
