/**
 * Stand-in for the Tencent COS v4 SDK's PutObjectResult (not served by any registry): the outcome of an upload,
 * with the addresses the server gave the stored file.
 */
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {

    public String access_url;
    public String resource_path;
    public String url;
}
