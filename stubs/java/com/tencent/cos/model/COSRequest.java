/**
 * Stand-in for the Tencent COS v4 SDK's COSRequest (not served by any registry): what every storage request names:
 * the bucket, the object's path in it and the upload signature the app's server issued.
 */
package com.tencent.cos.model;

public class COSRequest {

    private String bucket;
    private String cosPath;
    private String sign;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
