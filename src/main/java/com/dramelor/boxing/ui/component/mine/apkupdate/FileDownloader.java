/*
 * Downloads a URL to a file on a background thread and reports progress, success or failure
 * through a Handler. start() spawns the worker, which streams the response body into a .tmp file
 * beside the target and renames it when done. Each step posts a Message, and DownloadHandler turns
 * its what code and Bundle into a DownloadListener call. Because the handler is created in the
 * constructor, the listener runs on the thread that built the downloader, and that thread must
 * have a Looper.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * These message codes are shared by the worker thread and DownloadHandler, so both sides must
     * use the same values.
     */
    private static int DOWNLOAD_ONGOING = 1;
    private static int DOWNLOAD_FINISH = 2;
    private static int DOWNLOAD_FAILED = 3;

    /**
     * Bundle keys for the two sizes carried by each progress message.
     */
    private static String TOTAL_SIZE = "totalSize";
    private static String DOWNLOAD_SIZE = "downloadSize";

    /**
     * Applies both to connecting and to each read, in milliseconds.
     */
    private static int TIME_OUT = 30000;
    private static int BUFFER_SIZE = 1024 * 4;

    private String url;
    private String toFilePath;
    private DownloadHandler handler;

    public interface DownloadListener {
        void downloadProgress(long tatalSize, long downloadSize);
        void downloadFinish();
        void downloadFailed();
    }

    /**
     * Declared static so it holds no reference to the downloader; a null listener turns every
     * message into a no-op.
     */
    public static class DownloadHandler extends Handler {
        private DownloadListener listener;

        public DownloadHandler(DownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DOWNLOAD_ONGOING) {
                long totalSize = msg.getData().getLong(TOTAL_SIZE);
                long downloadSize = msg.getData().getLong(DOWNLOAD_SIZE);
                if (listener != null) {
                    listener.downloadProgress(totalSize, downloadSize);
                }
            } else if (msg.what == DOWNLOAD_FINISH) {
                if (listener != null) {
                    listener.downloadFinish();
                }
            } else if (msg.what == DOWNLOAD_FAILED) {
                if (listener != null) {
                    listener.downloadFailed();
                }
            }
        }
    }

    public FileDownloader(String url, String toFilePath, DownloadListener listener) {
        this.url = url;
        this.toFilePath = toFilePath;
        // Handler() binds to the calling thread's Looper, so build this on the UI thread if the
        // callbacks touch views.
        handler = new DownloadHandler(listener);
    }

    public void start() {
        new Thread() {
            public void run() {
                try {
                    // If external storage isn't mounted, the thread ends without posting any
                    // message.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        URL url = new URL(FileDownloader.this.url);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(TIME_OUT);
                        conn.setReadTimeout(TIME_OUT);
                        long totalSize = conn.getContentLength();
                        // A length of -1 means the server sent no length and is accepted, while a
                        // length of 0 is reported as failure.
                        if (totalSize > 0 || totalSize == -1) {
                            InputStream is = conn.getInputStream();
                            // Splits at the last slash, so "a/b/app.apk" gives directory "a/b" and
                            // name "app.apk". A path with no slash makes substring throw, which
                            // leads to the failure message.
                            int index = FileDownloader.this.toFilePath.lastIndexOf("/");
                            String targetFilePath = FileDownloader.this.toFilePath.substring(0, index);
                            String targetFileName = FileDownloader.this.toFilePath.substring(index + 1);

                            File targetFile = new File(targetFilePath);
                            targetFile.mkdirs();

                            // Writing to a .tmp sibling, cleared first, keeps a partial download
                            // from ever sitting at the final path.
                            File downloadTmpFile = new File(targetFile, targetFileName + ".tmp");
                            downloadTmpFile.delete();
                            FileOutputStream fos = new FileOutputStream(downloadTmpFile);
                            BufferedInputStream bis = new BufferedInputStream(is);

                            byte[] buffer = new byte[BUFFER_SIZE];
                            int len;
                            long downloadbyte = 0;
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                downloadbyte += len;

                                Bundle bundle = new Bundle();
                                Message msg = new Message();
                                bundle.putLong(TOTAL_SIZE, totalSize);
                                bundle.putLong(DOWNLOAD_SIZE, downloadbyte);
                                msg.setData(bundle);
                                msg.what = DOWNLOAD_ONGOING;
                                // Posts one progress message per read of up to 4096 bytes, so a 1
                                // MB file posts at least 256.
                                handler.sendMessage(msg);
                            }
                            fos.close();
                            bis.close();
                            is.close();

                            // Any existing copy at the final name is removed before the rename,
                            // and a failed rename is reported as failure.
                            File apkFile = new File(targetFile, targetFileName);
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            if (downloadTmpFile.renameTo(apkFile)) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FINISH;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FAILED;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Log.d("tuotian", "download failed");
                            Message msg = new Message();
                            msg.what = DOWNLOAD_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from URL parsing, connecting, path splitting, reading or
                    // writing ends here as a single failure message.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAILED;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
