/*
 * Runs one video upload to Tencent COS as a chain of asynchronous steps. It fetches an upload
 * signature from the app's server for a generated path, puts the video file, fetches a second
 * signature, extracts a thumbnail and puts it as the cover, then posts the title, description and
 * both COS paths to the server. Each step starts the next from its success callback, and progress
 * and errors go to one optional UploadByteListener. The pending task is saved as JSON in
 * preferences before the chain starts, so startHistoryTask can resume it; every failure branch and
 * a successful commit clear it.
 */
package com.dramelor.boxing.common.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.config.E_MediaType;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.GetUploadSignRequestDto;
import com.dramelor.boxing.common.network.model.request.UserVideoRequestDto;
import com.dramelor.boxing.common.network.model.response.UploadSignResponseDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utils.JsonUtils;
import com.dramelor.boxing.common.utils.PreferencesHelper;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.dramelor.boxing.common.utility.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:视频上传的管理器
 */
public class UpLoadManager {
    private static UpLoadManager mInstance;

    /**
     * One bucket holds both the video and its cover.
     */
    private final String BUCKET = "boxing";
    private final String appid = "YOUR_COS_APP_ID";
    /**
     * Built lazily by getCosClient, which addUpLoadTask calls before any put, so uploadVideo and
     * uploadImageCover can rely on it being set.
     */
    private COSClient client;

    /**
     * Set when a task enters the chain and cleared only after the server accepts the commit;
     * startHistoryTask does nothing while it is true.
     */
    private boolean hasStart;//是否已经开始提交

    private UpLoadManager() {
        helper = new PreferencesHelper(MyApplication.getAppInstance(), "FIELD_UPLOAD_TASK");
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static UpLoadManager getInstance() {
        if (mInstance == null) {
            synchronized (UpLoadManager.class) {
                if (mInstance == null) {
                    mInstance = new UpLoadManager();
                }
            }
        }
        return mInstance;
    }

    private UploadByteListener listener;

    /**
     * Only one listener is kept, so a new one replaces the old. Callbacks from an upload already
     * running reach whichever listener is set when they fire.
     */
    public void setListener(UploadByteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the stored value is empty, which is how every clear below marks "no
     * pending task".
     */
    public UpLoadTask getTask() {
        String json = helper.getValue("UPLOAD_VIDEO", "");
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJSON(UpLoadTask.class, json);
    }


    /**
     * Resumes a saved task only if its uid, turned into a string, equals the logged-in user's uid;
     * a task saved for another user is discarded. A resumed task restarts from the signature step
     * with a fresh COS path.
     */
    public void startHistoryTask() {
        if (getTask() != null && !hasStart) {
            UpLoadTask task = JsonUtils.fromJSON(UpLoadTask.class, helper.getValue("UPLOAD_VIDEO", ""));
            if (UserInfo.getInstance().getUid().equals(String.valueOf(task.getUid()))) {
                addUpLoadTask(task);
            } else {
                helper.setValue("UPLOAD_VIDEO", "");
            }
        }
    }

    /**
     * Creates the client once against the COS_SH endpoint; later calls keep the existing client.
     */
    private void getCosClient() {
        if (client == null) {
            COSClientConfig config = new COSClientConfig();
            config.setEndPoint(COSEndPoint.COS_SH);
            String peristenceId = "dramelor";
            client = new COSClient(MyApplication.getAppInstance(), appid, config, peristenceId);
        }
    }

    /**
     * Preferences store named FIELD_UPLOAD_TASK; the task JSON lives under its UPLOAD_VIDEO key.
     */
    PreferencesHelper helper;

    /**
     * A null task, an empty path or a missing request DTO is ignored without telling the listener.
     * Otherwise the task is persisted before any network call, so startHistoryTask can find it if
     * the chain never finishes. The method returns at once and the rest runs in callbacks.
     */
    public void addUpLoadTask(UpLoadTask task) {
        if (task != null && !TextUtils.isEmpty(task.getPath()) && task.getRequestDto() != null) {
            getCosClient();
            helper.setValue("UPLOAD_VIDEO", JsonUtils.toJson(task));
            hasStart = true;
            getUploadVideoSign(task);
        }
    }


    private void getUploadVideoSign(final UpLoadTask task) {
        // A path such as /USER_VIDEO/<yyyy-MM-dd>/<millis>.mp4. It is captured in a final local so
        // the path sent for signing is the same one used for the put.
        final String cosPath = generateFileName(E_MediaType.USER_VIDEO, "mp4", null);
        GetUploadSignRequestDto requestDto = new GetUploadSignRequestDto();
        requestDto.setCosFilePath(cosPath);
        // The request runs on an IO thread and its callbacks arrive on the Android main thread.
        OkHttpUtils.getInstance().getSERVICE()
                .getUploadSign(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UploadSignResponseDto>() {
                    @Override
                    public void onSuccess(final UploadSignResponseDto responseDto) throws Exception {
                        super.onSuccess(responseDto);
                        // Each upload gets its own plain thread, so putObject is called off the
                        // main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadVideo(cosPath, task, responseDto.getSign());
                            }
                        }).start();

                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        if (listener != null) {
                            listener.error(msg);
                        }
                        // Clearing the stored task means startHistoryTask will not retry this
                        // upload.
                        helper.setValue("UPLOAD_VIDEO", "");
                    }
                });
    }

    /**
     * Puts the local file at task.getPath() to cosPath in BUCKET with the server's signature
     * through the shared client. The outcome arrives only through the listener set here.
     */
    private void uploadVideo(final String cosPath, final UpLoadTask task, String sign) {
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(BUCKET);
        putObjectRequest.setCosPath(cosPath);
        putObjectRequest.setSrcPath(task.getPath());
        putObjectRequest.setSign(sign); //设置签名
        putObjectRequest.setListener(new IUploadTaskListener() {
            // The cover step starts before the result is logged, so the chain goes on even when
            // the cast result is null.
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                //视频上传成功之后上传封面
                getUploadImageSign(task.getPath(), cosPath, task.getRequestDto().getTitle(), task.getRequestDto().getVideoDiscription());

                PutObjectResult result = (PutObjectResult) cosResult;
                if (result != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(" \u4e0a\u4f20\u7ed3\u679c\uff1a ret=" + result.code + "; msg =" + result.msg + "\n");
                    builder.append(" access_url= " + (result.access_url == null ? "null" : result.access_url) + "\n");
                    builder.append(" resource_path= " + (result.resource_path == null ? "null" : result.resource_path) + "\n");
                    builder.append(" url= " + (result.url == null ? "null" : result.url));
                    DebugLog.w("TEST", builder.toString());
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                //失败之后
                DebugLog.w("TEST", "\u4e0a\u4f20\u51fa\u9519\uff1a ret =" + cosResult.code + "; msg =" + cosResult.msg);
                if (listener != null) {
                    listener.error(cosResult.msg);
                }
                // The stored task is dropped, so a failed video upload is not resumed later.
                helper.setValue("UPLOAD_VIDEO", "");
            }

            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // With 512 of 2048 bytes the ratio is 0.25, scaled to 25 and logged as 25%.
                // isFinish is true only when the value is exactly 100, that is when currentSize
                // equals totalSize.
                float progress = (float) currentSize / (float) totalSize;
                progress = progress * 100;
                DebugLog.w("TEST", "\u8fdb\u5ea6\uff1a  " + (int) progress + "%");
                if (listener != null) {
                    listener.upload(UploadByteListener.TYPE_VIDEO, currentSize, totalSize, progress == 100, null);
                }

            }

            // Cancellation touches neither the listener nor the stored task.
            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
            }
        });
        client.putObject(putObjectRequest);
    }


    /**
     * Same signature round trip as for the video, but for a .jpg path under USER_VIDEO_COVER. Here
     * path is the local video used for the thumbnail, and videoUrl is the video's COS path,
     * carried through to the commit.
     */
    private void getUploadImageSign(final String path, final String videoUrl, final String title, final String dis) {
        final String cosPath = generateFileName(E_MediaType.USER_VIDEO_COVER, "jpg", null);
        GetUploadSignRequestDto requestDto = new GetUploadSignRequestDto();
        requestDto.setCosFilePath(cosPath);
        OkHttpUtils.getInstance().getSERVICE()
                .getUploadSign(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UploadSignResponseDto>() {
                    @Override
                    public void onSuccess(final UploadSignResponseDto responseDto) throws Exception {
                        super.onSuccess(responseDto);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImageCover(responseDto.getSign(), cosPath, path, videoUrl, title, dis);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        if (listener != null) {
                            listener.error(msg);
                        }
                        helper.setValue("UPLOAD_VIDEO", "");
                    }
                });
    }

    /**
     * Takes a frame from the local video, writes it to a file named after the current milliseconds
     * and puts that file to cosPath. If no frame is found or no file is written, the listener gets
     * the same error, the stored task is cleared and nothing is uploaded. An IOException is only
     * printed, and the null file then leads to that error branch.
     */
    private void uploadImageCover(String sign, final String cosPath, String path, final String videoUrl, final String title, final String dis) {
        Bitmap bitmap = FileUtils.getVideoThumbnail(path);
        if (bitmap != null) {
            File thumbnail = null;
            try {
                thumbnail = ImageUtils.bitmapToFile(System.currentTimeMillis() + "", bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (thumbnail != null) {
                PutObjectRequest putObjectRequest = new PutObjectRequest();
                putObjectRequest.setBucket(BUCKET);
                putObjectRequest.setCosPath(cosPath);
                putObjectRequest.setSrcPath(thumbnail.getAbsolutePath());
                putObjectRequest.setSign(sign); //设置签名
                putObjectRequest.setListener(new IUploadTaskListener() {
                    @Override
                    public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                        //封面上传成功之后提交视频信息
                        commitAddVideo(cosPath, videoUrl, title, dis);

                        PutObjectResult result = (PutObjectResult) cosResult;
                        if (result != null) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(" \u4e0a\u4f20\u7ed3\u679c\uff1a ret=" + result.code + "; msg =" + result.msg + "\n");
                            builder.append(" access_url= " + (result.access_url == null ? "null" : result.access_url) + "\n");
                            builder.append(" resource_path= " + (result.resource_path == null ? "null" : result.resource_path) + "\n");
                            builder.append(" url= " + (result.url == null ? "null" : result.url));
                            DebugLog.w("TEST", builder.toString());
                        }
                    }

                    @Override
                    public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                        //失败之后
                        DebugLog.w("TEST", "\u4e0a\u4f20\u51fa\u9519\uff1a ret =" + cosResult.code + "; msg =" + cosResult.msg);
                        if (listener != null) {
                            listener.error(cosResult.msg);
                        }
                        helper.setValue("UPLOAD_VIDEO", "");
                    }

                    @Override
                    public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                        // Same percentage as in the video step, reported as TYPE_COVER.
                        float progress = (float) currentSize / (float) totalSize;
                        progress = progress * 100;
                        DebugLog.w("TEST", "\u8fdb\u5ea6\uff1a  " + (int) progress + "%");
                        if (listener != null) {
                            listener.upload(UploadByteListener.TYPE_COVER, currentSize, totalSize, progress == 100, null);
                        }
                    }

                    @Override
                    public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                    }
                });
                client.putObject(putObjectRequest);
            } else {
                if (listener != null) {
                    listener.error("\u5c01\u9762\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20!");
                }
                helper.setValue("UPLOAD_VIDEO", "");
                Log.i("------------->>>>>", "\u5c01\u9762\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20!");
            }
        } else {
            if (listener != null) {
                listener.error("\u5c01\u9762\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20!");
            }
            helper.setValue("UPLOAD_VIDEO", "");
            Log.i("------------->>>>>", "\u5c01\u9762\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20!");
        }
    }

    /**
     * Posts the metadata that links both uploads: photoUrl gets the cover's COS path and videoUrl
     * the video's. Only a non-null response counts as done. It is then passed on as TYPE_COMMIT,
     * hasStart is reset and the stored task is cleared.
     */
    private void commitAddVideo(String photoUrl, String videoUrl, String title, String dis) {
        UserVideoRequestDto requestDto = new UserVideoRequestDto();
        requestDto.setTitle(title);
        requestDto.setVideoPath(videoUrl);

        requestDto.setVideoDiscription(dis);
        requestDto.setCoverPath(photoUrl);
        OkHttpUtils.getInstance().getSERVICE()
                .addVideo(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserVideoResponseDto>() {
                    @Override
                    public void onSuccess(UserVideoResponseDto responseDto) throws Exception {
                        super.onSuccess(responseDto);
                        if (responseDto != null) {
                            if (listener != null) {
                                listener.upload(UploadByteListener.TYPE_COMMIT, 0, 0, false, responseDto);
                            }
                            hasStart = false;
                            helper.setValue("UPLOAD_VIDEO", "");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        if (listener != null) {
                            listener.error(msg);
                        }
                        // A failed commit also clears the stored task, although both files are
                        // already in COS.
                        helper.setValue("UPLOAD_VIDEO", "");
                    }
                });
    }

    /**
     * Builds /<type>/<yyyy-MM-dd>/<millis>.<suffix>, or
     * /<type>/<extType>/<yyyy-MM-dd>/<millis>.<suffix> when extType is not empty. For example,
     * USER_VIDEO, "mp4" and null give /USER_VIDEO/<yyyy-MM-dd>/<millis>.mp4. Two calls in the same
     * millisecond give the same name.
     */
    private String generateFileName(E_MediaType mediaType, String suffix, String extType) {
        String folder = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Passed as a String so that MessageFormat prints the digits without grouping separators.
        String filename = String.valueOf(System.currentTimeMillis());
        return MessageFormat.format("/{0}/{1}/{2}.{3}",
                TextUtils.isEmpty(extType) ? mediaType.name() : mediaType.name() + "/" + extType,
                folder, //日期目录
                filename, //文件名
                suffix //扩展名
        );
    }

    /**
     * Drops the listener so later callbacks from a running upload are ignored; the upload itself
     * goes on.
     */
    public void release() {
        listener = null;
    }

    /**
     * TYPE_VIDEO and TYPE_COVER come with byte progress and a null DTO. TYPE_COMMIT is sent once,
     * after the server accepts the video, with sizes 0, isFinish false and the response DTO.
     */
    public interface UploadByteListener {
        int TYPE_VIDEO = 2;
        int TYPE_COVER = 3;
        int TYPE_COMMIT = 4;

        void upload(int type, long currentSize, long totalSize, boolean isFinish, UserVideoResponseDto responseDto);

        void error(String msg);
    }
}
