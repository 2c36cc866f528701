/**
 * Stand-in for the Tencent COS v4 SDK's PutObjectRequest (not served by any registry): an upload of a local file
 * (its source path) to the object path, with the listener that hears its progress and outcome.
 */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {

    private String srcPath;
    private IUploadTaskListener listener;

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }
}
