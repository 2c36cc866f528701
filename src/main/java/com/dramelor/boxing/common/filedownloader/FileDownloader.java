/*
 * Downloads one URL to a file path on a background thread and reports progress, completion or
 * failure to a listener. start() spawns a thread that opens an HttpURLConnection, streams the body
 * into a temporary file beside the target, then renames it into place. Each step posts a Message
 * whose what code DownloadHandler turns back into a DownloadListener call. The handler is created
 * in the constructor, so callbacks run on the constructing thread, which must have a Looper.
 */
package com.dramelor.boxing.common.filedownloader;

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
     * Message what codes that the worker thread and DownloadHandler must agree on.
     */
    static private int DOWNLOAD_ONGOING = 1;
    static private int DOWNLOAD_FINISH = 2;
    static private int DOWNLOAD_FAILED = 3;

    static private String TOTAL_SIZE = "totalSize";
    static private String DOWNLOAD_SIZE = "downloadSize";

    /**
     * 30 seconds, applied separately to connecting and to each read; 4 KiB is the most bytes one
     * read returns.
     */
    static private int TIME_OUT = 30 * 1000;
    static private int BUFFER_SIZE = 1024 * 4;

    private String url;
    private String toFilePath;
    private DownloadHandler handler;


    public FileDownloader(String url, String toFilePath, DownloadListener listener) {
        this.url = url;
        this.toFilePath = toFilePath;
        // The no-argument Handler binds to the calling thread's Looper here, so listener methods
        // later run on this thread rather than the download thread.
        handler = new DownloadHandler(listener);
    }

    /**
     * Returns at once and starts a new thread on each call; url and toFilePath are read when that
     * thread runs.
     */
    public void start() {

        new Thread() {

            @Override
            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(TIME_OUT);
                        conn.setReadTimeout(TIME_OUT);

                        // A length of 0 falls through to the failure branch; -1 (unknown, e.g.
                        // chunked responses) is read to the end and reported as the total size.
                        long totalSize = conn.getContentLength();
                        if (totalSize > 0 || totalSize == -1) {
                            InputStream is = conn.getInputStream();
                            // Splits at the last slash: "/sdcard/app/a.apk" gives dir
                            // "/sdcard/app" and fileName "a.apk". A path with no slash makes
                            // substring throw, which the catch reports as a failure.
                            int index = toFilePath.lastIndexOf("/");
                            String dir = toFilePath.substring(0, index);
                            String fileName = toFilePath.substring(index + 1);
                            File directory = new File(dir);
                            directory.mkdirs();
                            // Data goes to "a.apk.tmp" first so the target name never holds a
                            // partial download; a leftover temp file is removed beforehand.
                            File tmpFile = new File(directory, fileName + ".tmp");
                            tmpFile.delete();
                            FileOutputStream fos = new FileOutputStream(tmpFile);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[BUFFER_SIZE];
                            long downloadSize = 0;
                            int len;
                            // One progress message per read: a 10000-byte body read in full
                            // 4096-byte chunks reports 4096, 8192 and 10000, while totalSize stays
                            // -1 throughout if the length was unknown.
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                downloadSize += len;
                                Bundle bundle = new Bundle();
                                bundle.putLong(TOTAL_SIZE, totalSize);
                                bundle.putLong(DOWNLOAD_SIZE, downloadSize);
                                Message msg = new Message();
                                msg.setData(bundle);
                                msg.what = DOWNLOAD_ONGOING;
                                handler.sendMessage(msg);
                            }
                            fos.close();
                            bis.close();
                            is.close();

                            // The old target is removed before renaming; if renameTo still fails,
                            // the data stays in the .tmp file and failure is reported.
                            File targetFile = new File(directory, fileName);
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            if (tmpFile.renameTo(targetFile)) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FINISH;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FAILED;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Log.d("downloader", "download failed");
                            Message msg = new Message();
                            msg.what = DOWNLOAD_FAILED;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from connecting, path handling, reading or writing all end here
                    // as one failure message.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAILED;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Turns each known what code into one listener call; other codes are ignored and a null
     * listener drops every message.
     */
    static public class DownloadHandler extends Handler {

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


    /**
     * total_size in downloadProgress may be -1 when the server sent no length.
     */
    public interface DownloadListener {
        void downloadProgress(long total_size, long download_size);

        void downloadFinish();

        void downloadFailed();
    }
}
