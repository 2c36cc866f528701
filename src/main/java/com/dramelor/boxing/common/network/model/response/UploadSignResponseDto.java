/*
 * Holds one signature string, which is null when the answer omits it.
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * The signature that allows one upload to the file store.
 */
public class UploadSignResponseDto {

    private String sign; // 上传签名

    public String getSign() {
        return sign;
    }
}
