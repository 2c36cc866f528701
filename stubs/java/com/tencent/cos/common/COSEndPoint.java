/**
 * Stand-in for the Tencent COS v4 SDK's COSEndPoint (not served by any registry): the storage region a client is
 * set up for. The stand-in client puts every file to the app's API server, whatever the region.
 */
package com.tencent.cos.common;

public enum COSEndPoint {
    /** Shanghai. */
    COS_SH
}
