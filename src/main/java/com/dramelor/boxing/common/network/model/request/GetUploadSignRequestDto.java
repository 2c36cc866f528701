/*
 * Request carrying a single storage file path when asking for an upload sign, plus the inherited
 * session and device fields.
 */
package com.dramelor.boxing.common.network.model.request;

public class GetUploadSignRequestDto extends BasePostParam {

    private String cosFilePath;

    public String getCosFilePath() {
        return cosFilePath;
    }

    public void setCosFilePath(String cosFilePath) {
        this.cosFilePath = cosFilePath;
    }
}
