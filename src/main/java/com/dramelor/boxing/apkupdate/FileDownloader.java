/*
 * Downloads a URL to a file on a background thread and reports progress, success or failure
 * through a Handler. Data is written to a ".tmp" sibling and renamed to the target only after the
 * stream ends, so the target name never holds a partial file. DownloadHandler is created in the
 * constructor and binds to the looper of the constructing thread, so the constructor must run on a
 * thread with a Looper, and the listener is called on that thread. start may be called once per
 * instance and returns at once.
 */
package com.dramelor.boxing.apkupdate;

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

    private String url;
    private String toFilePath;
    private DownloadHandler handler;

    /**
     * These message codes are the only link between the worker thread and
     * DownloadHandler.handleMessage.
     */
    private static int DOWNLOAD_ONGOING = 1;
    private static int DOWNLOAD_FINISH = 2;
    private static int DOWNLOAD_FAILED = 3;

    /**
     * Keys for the two longs carried in each progress message's Bundle.
     */
    private static String TOTAL_SIZE = "totalSize";
    private static String DOWNLOAD_SIZE = "downloadSize";

    /**
     * 30 seconds, applied separately to connecting and to each read.
     */
    private static int TIME_OUT = 30 * 1000;
    private static int BUFFER_SIZE = 4096;

    public FileDownloader(String url, String toFile, DownloadListener listener){
        this.url = url;
        this.toFilePath = toFile;
        handler = new DownloadHandler(listener);
    }

    public void start() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // If external storage is not mounted, the thread ends without sending any
                    // message.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        URL url = new URL(FileDownloader.this.url);
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        conn.setConnectTimeout(TIME_OUT);
                        conn.setReadTimeout(TIME_OUT);
                        // getContentLength returns -1 when the size is unknown; that case is
                        // accepted and -1 is passed on as the total in progress reports.
                        long totalByte = conn.getContentLength();

                        // Only a reported length of 0 (or another negative value) is treated as a
                        // failure without reading the body.
                        if (totalByte > 0 || totalByte == -1) {
                            InputStream is = conn.getInputStream();
                            // The path must contain "/"; without one, lastIndexOf gives -1,
                            // substring throws, and the catch reports a failure.
                            int index = toFilePath.lastIndexOf("/");
                            String dir = toFilePath.substring(0, index);
                            String filename = toFilePath.substring(index + 1);

                            File file = new File(dir);
                            file.mkdirs();

                            File f = new File(file, filename + ".tmp");
                            // Any leftover temp file from an earlier attempt is removed before
                            // writing.
                            f.delete();

                            FileOutputStream fos = new FileOutputStream(f);
                            BufferedInputStream bis = new BufferedInputStream(is);

                            byte[] buffer = new byte[BUFFER_SIZE];
                            int len;
                            long downloadSize = 0;

                            // One progress message is sent per read: a 10000-byte body read as
                            // 4096, 4096 and 1808 bytes gives three messages with sizes 4096, 8192
                            // and 10000.
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                downloadSize += len;

                                Bundle bundle = new Bundle();
                                bundle.putLong(TOTAL_SIZE, totalByte);
                                bundle.putLong(DOWNLOAD_SIZE, downloadSize);

                                Message msg = new Message();
                                msg.setData(bundle);
                                msg.what = DOWNLOAD_ONGOING;
                                handler.sendMessage(msg);
                            }

                            fos.close();
                            bis.close();
                            is.close();

                            File newFile = new File(file, filename);
                            // An existing target is deleted first because File.renameTo can fail
                            // when the destination already exists.
                            if (newFile.exists()) {
                                newFile.delete();
                            }

                            // Success is reported only if the rename worked; a failed rename
                            // counts as a failed download.
                            if (f.renameTo(newFile)) {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FINISH;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = DOWNLOAD_FAILED;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Log.d("devuser", "download failed");
                            Message msg = new Message();
                            msg.what = DOWNLOAD_FAILED;
                            handler.sendMessage(msg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAILED;
                    handler.sendMessage(msg);
                }
            }
        };

        thread.start();
    }

    public interface DownloadListener{
        void downloadProgress(long totalSize, long downloadSize);
        void downloadFailed();
        void downloadFinish();
    }

    /**
     * Declared static so it holds no reference to the FileDownloader; a null listener makes every
     * message a no-op.
     */
    public static class DownloadHandler extends Handler {
        private DownloadListener listener;

        public DownloadHandler(DownloadListener listener){
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == DOWNLOAD_ONGOING) {
                long totalByte = msg.getData().getLong(TOTAL_SIZE);
                long downloaded = msg.getData().getLong(DOWNLOAD_SIZE);
                if (listener != null) {
                    listener.downloadProgress(totalByte, downloaded);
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



}
