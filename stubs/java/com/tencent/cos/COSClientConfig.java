/**
 * Stand-in for the Tencent COS v4 SDK's COSClientConfig (not served by any registry): a client's set-up, its
 * storage region.
 */
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSClientConfig {

    private COSEndPoint endPoint = COSEndPoint.COS_SH;

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }
}
