/**
 * Stand-in for the Tencent COS v4 SDK's IUploadTaskListener (not served by any registry): hears an upload's byte
 * progress and its end: success, failure or cancellation.
 */
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface IUploadTaskListener {

    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);

    void onProgress(COSRequest request, long currentSize, long totalSize);

    void onCancel(COSRequest request, COSResult result);
}
