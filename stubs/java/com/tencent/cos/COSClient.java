/**
 * Stand-in for the Tencent COS v4 SDK's COSClient (not served by any registry): putObject uploads the request's
 * file to the app's own API server instead of Tencent's storage, as a multipart/form-data POST to the path
 * "upload" under AppDef.getAPIServerAddress(), with the form fields "bucket", "cosPath" and "sign" and the file
 * in the part "file". The server answers JSON whose object (or, in the app's {"code","message","data"} envelope,
 * whose "data" object) holds the stored file's "url", and optionally "access_url" and "resource_path". The
 * request's listener hears the byte progress, then onSuccess with that URL or onFailed with the reason.
 * The call blocks until the upload ends, so it is made off the main thread.
 */
package com.tencent.cos;

import android.content.Context;
import android.text.TextUtils;

import com.dramelor.boxing.AppDef;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public class COSClient {

    private static final String UPLOAD_PATH = "upload";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;
    private static final int BUFFER_SIZE = 8192;
    /** Code of a result when no answer came from the server at all. */
    private static final int NO_ANSWER = -1;

    /** Tencent's app id, region and task persistence id have no use with the app's own server. */
    public COSClient(Context context, String appid, COSClientConfig config, String persistenceId) {
    }

    public PutObjectResult putObject(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        IUploadTaskListener listener = request.getListener();
        File file = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (file == null || !file.isFile()) {
            result.code = NO_ANSWER;
            result.msg = "file not found: " + request.getSrcPath();
            if (listener != null) {
                listener.onFailed(request, result);
            }
            return result;
        }

        HttpURLConnection connection = null;
        try {
            String boundary = "----COSUpload" + System.currentTimeMillis();
            byte[] head = (field(boundary, "bucket", request.getBucket())
                    + field(boundary, "cosPath", request.getCosPath())
                    + field(boundary, "sign", request.getSign())
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + contentType(file.getName()) + "\r\n\r\n").getBytes(UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);
            long total = file.length();

            connection = (HttpURLConnection) new URL(uploadUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(head.length + total + tail.length);

            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                out.write(head);
                byte[] buffer = new byte[BUFFER_SIZE];
                long sent = 0;
                long lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    // Progress is told once per whole percent, and always at the last byte.
                    long percent = total == 0 ? 100 : sent * 100 / total;
                    if (listener != null && (percent != lastPercent || sent == total)) {
                        lastPercent = percent;
                        listener.onProgress(request, sent, total);
                    }
                }
                out.write(tail);
                out.flush();
            } finally {
                in.close();
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream answer = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = answer == null ? "" : readAll(answer);
            if (status < 200 || status >= 300) {
                result.code = status;
                result.msg = messageOf(body, "HTTP " + status);
            } else {
                readAnswer(body, result);
            }
        } catch (IOException e) {
            result.code = NO_ANSWER;
            result.msg = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (listener != null) {
            if (result.code == 0) {
                listener.onSuccess(request, result);
            } else {
                listener.onFailed(request, result);
            }
        }
        return result;
    }

    private static String uploadUrl() {
        String server = AppDef.getAPIServerAddress();
        return (server.endsWith("/") ? server : server + "/") + UPLOAD_PATH;
    }

    /** Fills the result from a 2xx answer: success only when it names the stored file's URL. */
    private static void readAnswer(String body, PutObjectResult result) {
        try {
            JSONObject root = new JSONObject(body);
            String code = root.optString("code", "0");
            if (!"0".equals(code)) {
                result.code = NO_ANSWER;
                result.msg = messageOf(body, "upload refused: " + code);
                return;
            }
            JSONObject data = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
            result.url = data.optString("url", null);
            result.access_url = data.optString("access_url", result.url);
            result.resource_path = data.optString("resource_path", null);
            if (TextUtils.isEmpty(result.url) && TextUtils.isEmpty(result.access_url)) {
                result.code = NO_ANSWER;
                result.msg = "no url in the answer";
                return;
            }
            if (TextUtils.isEmpty(result.url)) {
                result.url = result.access_url;
            }
            result.code = 0;
            result.msg = root.optString("message", "SUCCESS");
        } catch (JSONException e) {
            result.code = NO_ANSWER;
            result.msg = "not a JSON answer: " + e.getMessage();
        }
    }

    /** The message an error answer carries ("message", "msg" or a DRF-style "detail"), else the fallback. */
    private static String messageOf(String body, String fallback) {
        try {
            JSONObject root = new JSONObject(body);
            for (String key : new String[]{"message", "msg", "detail"}) {
                String value = root.optString(key, null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (JSONException e) {
            // Not JSON: the fallback tells what happened.
        }
        return fallback;
    }

    private static String field(String boundary, String name, String value) {
        return "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n";
    }

    private static String contentType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }
}
