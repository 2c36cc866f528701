/*
 * Request carrying a single image address string, plus the session and device fields from
 * BasePostParam.
 */
package com.dramelor.boxing.common.network.model.request;

public class UpdateTopCoverRequestDto extends BasePostParam {

    // 头图地址
    private String bgAvatar;

    public String getBgAvatar() {
        return bgAvatar;
    }

    public void setBgAvatar(String bgAvatar) {
        this.bgAvatar = bgAvatar;
    }
}
