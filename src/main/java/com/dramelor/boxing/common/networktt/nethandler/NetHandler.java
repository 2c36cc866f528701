/*
 * Wraps a single Volley request queue to send JSON POST, GET and PUT calls and multipart image
 * uploads to paths expanded by StringUtils.fullApiUrl. Each request gets a 30-second, no-retry
 * policy and has caching turned off. The caller's Listener receives the outcome: a JSONObject on
 * success, or an HTTP status code (1000 when no response arrived) with a message from
 * httpErrMessage on failure. sharedInstance must be called first because it creates the queue. The
 * POST, GET and PUT senders return the request's hash code as a tag that cancelRequest can later
 * pass to the queue.
 */
package com.dramelor.boxing.common.networktt.nethandler;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.nethandler.MultipartBitmapRequest;
import com.dramelor.boxing.common.network.nethandler.MultipartEntity;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class NetHandler {

    /**
     * Used as the error code when Volley reports a failure without an HTTP response, or when an
     * upload reply is not JSON; httpErrMessage has no case for it, so it gets the default message.
     */
    public static final int TTErrorCodeServerError = 1000;        // 服务器错误
    public static final int TTErrorCodeNeedLogin = 401;           //需要登陆
    public static final int TTErrorCodeRequestCancel = 999;       // 网络请求被取消

    /**
     * Created lazily by sharedInstance; every sender shares the queue held by this one object.
     */
    private static NetHandler mInstance = null;

    private RequestQueue mRequestQueue;
    /**
     * 日志打印
     */
    private MyLogger mLogger = MyLogger.getLogger(getClass().getCanonicalName());

    /**
     * Builds the instance, logger and queue on the first call only; later calls return the same
     * object, so all callers share one queue built on the application context from MyApplication.
     */
    public static NetHandler sharedInstance() {
        if (mInstance == null) {
            mInstance = new NetHandler();
            mInstance.mLogger = MyLogger.getLogger(mInstance.getClass().getName());
            mInstance.mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        }
        return mInstance;
    }

    /**
     * 发起 POST 请求
     */
    public Object sendPostRequest(String url, JSONObject param, final Listener listener) {
        // The request is sent to fullUrl, but the login check below tests the raw url argument.
        String fullUrl = StringUtils.fullApiUrl(url);
        Request request;
        // Paths containing "login" but not "loginV2" go as a NormalPostRequest fed a string map;
        // every other path, including loginV2 ones, sends param as a JSON body. For example,
        // "user/login" takes this branch and "user/loginV2" does not.
        if (url.contains("login") && !url.contains("loginV2")) {//通过Post请求
            Map<String, String> tmpParam = new HashMap<>();
            Iterator<String> iterator = param.keys();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    Object value = param.get(key);
                    // Only String values are copied, so {"name":"a","age":3} becomes {name=a};
                    // numbers, booleans and nested objects are dropped. An exception while reading
                    // stops the copy, but the request is still sent with whatever was gathered.
                    if (value != null && value instanceof String) {
                        tmpParam.put(key, (String) value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No getHeaders override is added here, unlike the JSON branch below.
            request = new NormalPostRequest(fullUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        // The code comes from the HTTP response when there was one; timeouts or
                        // lost connections leave networkResponse null and map to
                        // TTErrorCodeServerError.
                        if (error.networkResponse != null) {
                            listener.onErrorResponse(error.networkResponse.statusCode,
                                    httpErrMessage(error.networkResponse.statusCode));

                        } else {
                            listener.onErrorResponse(TTErrorCodeServerError,
                                    httpErrMessage(TTErrorCodeServerError));
                        }
                    }
                }
            }, tmpParam);
        } else {
            // The anonymous subclass exists only to override getHeaders.
            request = new JsonObjectRequest(Request.Method.POST, fullUrl, param,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (listener != null) {
                                listener.onResponse(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        if (error.networkResponse != null) {
                            listener.onErrorResponse(error.networkResponse.statusCode,
                                    httpErrMessage(error.networkResponse.statusCode));

                        } else {
                            listener.onErrorResponse(TTErrorCodeServerError,
                                    httpErrMessage(TTErrorCodeServerError));
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");//自定义header
                    headers.put("MobileApp", "YES");//自定义header
                    headers.put("SOURCE", "ANDROID");//自定义header
                    return headers;
                }
            };
        }

        // Each attempt times out after 30 s and is never retried; see MyRetryPolicy.
        request.setRetryPolicy(new MyRetryPolicy());
        request.setShouldCache(false);
        mRequestQueue.add(request);
        // The tag is the request's hash code and is set after queuing; the returned value is what
        // cancelRequest expects.
        request.setTag(request.hashCode());
        return request.getTag();
    }

    /**
     * 发起 GET 请求
     */
    public Object sendGetRequest(String url, JSONObject param, final Listener listener) {
        // The body is null, so parameters travel in the query string added next.
        url = StringUtils.fullApiUrl(url);
        // 拼接参数
        url = addQueryParamsIfNeeded(JsonRequest.Method.GET, url, param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    if (error.networkResponse != null) {
                        listener.onErrorResponse(error.networkResponse.statusCode,
                                httpErrMessage(error.networkResponse.statusCode));

                    } else {
                        listener.onErrorResponse(TTErrorCodeServerError,
                                httpErrMessage(TTErrorCodeServerError));
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");//自定义header
                headers.put("MobileApp", "YES");//自定义header
                headers.put("SOURCE", "ANDROID");//自定义header
                return headers;
            }
        };
        request.setRetryPolicy(new MyRetryPolicy());
        request.setShouldCache(false);
        mRequestQueue.add(request);

        request.setTag(request.hashCode());
        return request.getTag();
    }

    /**
     * 发起 PUT 请求
     */
    public Object sendPutRequest(String url, JSONObject param, final Listener listener) {
        url = StringUtils.fullApiUrl(url);
        Gson gson = new Gson();
        // PUT sends param as the JSON body and adds no query parameters.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    if (error.networkResponse != null) {
                        listener.onErrorResponse(error.networkResponse.statusCode,
                                httpErrMessage(error.networkResponse.statusCode));
                    } else {
                        listener.onErrorResponse(TTErrorCodeServerError,
                                httpErrMessage(TTErrorCodeServerError));
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");//自定义header
                headers.put("MobileApp", "YES");//自定义header
                headers.put("SOURCE", "ANDROID");//自定义header
                return headers;
            }
        };

        request.setRetryPolicy(new MyRetryPolicy());
        request.setShouldCache(false);
        mRequestQueue.add(request);

        request.setTag(request.hashCode());
        return request.getTag();
    }

    /**
     * 发起 Upload 请求
     */
    public void sendUploadRequest(String url, Map<String, String> param, List<Bitmap> arrImages, final Listener listener) {
        // Unlike the other senders, returns no tag, so a queued upload can be stopped only through
        // cancelAllRequest.
        url = StringUtils.fullApiUrl(url);
        MultipartBitmapRequest request = new MultipartBitmapRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply arrives as a string; if it parses as JSON it goes to
                        // onResponse, otherwise the listener gets TTErrorCodeServerError, so any
                        // non-JSON reply is reported as an error.
                        NetHandler.this.mLogger.d("response: "+response);
                        if (listener != null) {
                            JSONObject jsonTemp = null;
                            try {
                                jsonTemp = new JSONObject(response);
                            }catch (Exception e){

                            }
                            if(jsonTemp != null){
                                listener.onResponse(jsonTemp);
                            }else{
                                listener.onErrorResponse(TTErrorCodeServerError,
                                        httpErrMessage(TTErrorCodeServerError));
                            }

                        }
                    }
                }) {
            @Override
            public void deliverError(VolleyError error) {
                if (listener != null) {
                    int code = error != null && error.networkResponse != null
                            ? error.networkResponse.statusCode : TTErrorCodeServerError;
                    listener.onErrorResponse(code, httpErrMessage(code));
                }
            }
        };
        MultipartEntity multi = request.getMultiPartEntity();
        // Text fields are added before any image parts; a null map adds none.
        if(param != null){
            for (String key : param.keySet()) {
                String value = param.get(key);
                multi.addStringPart(key, value);
            }
        }

        // arrImages must not be null. A single image is sent as part "file" named img.jpg; two or
        // more become "file0", "file1" and so on, named by each bitmap's hash code. An empty list
        // takes the loop branch and adds no image part.
        if (arrImages.size() == 1) {
            Bitmap bitmap = arrImages.get(0);
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 80; if encoding or adding the part throws, that image
                // is left out and the upload still proceeds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] data = baos.toByteArray();

                String filename = "img.jpg";
                multi.addImageBytesPart("file", filename, data);
            }catch (Exception e){

            }finally {
                if(baos != null){
                    try {
                        baos.close();
                    }catch (Exception e2){

                    }
                }
            }
        } else {
            for (int i = 0; i < arrImages.size(); i++) {
                Bitmap bitmap = arrImages.get(i);
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] data = baos.toByteArray();

                    Random rand = new Random();
                    String filename = bitmap.hashCode() + ".jpg";
                    multi.addImageBytesPart("file" + i, filename, data);
                }catch (Exception e) {

                } finally {
                    if(baos != null){
                        try{
                            baos.close();
                        }catch (Exception e2){

                        }
                    }
                }
            }
        }

        // Uploads add a fourth header, platform, that the JSON requests do not send.
        request.addHeader("Accept", "application/json");//自定义header
        request.addHeader("MobileApp", "YES");//自定义header
        request.addHeader("SOURCE", "ANDROID");//自定义header
        request.addHeader("platform","android");//平台标识

        request.setRetryPolicy(new MyRetryPolicy());
        request.setShouldCache(false);

        mRequestQueue.add(request);
    }


    /**
     * 取消网络请求
     */
    public void cancelRequest(Object tag) {
        // Cancels each queued request whose tag equals this value, such as one returned by a send
        // method.
        mRequestQueue.cancelAll(tag);
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequest() {
        // The filter accepts every request, so uploads and untagged requests are cancelled too.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * 拼接参数 用于 GET、DELETE请求
     */
    private String addQueryParamsIfNeeded(int method, String apiPath, JSONObject param) {

        // Only GET and DELETE get query parameters, and only when param is not null; otherwise
        // apiPath is returned unchanged.
        if ((method == JsonRequest.Method.GET || method == JsonRequest.Method.DELETE) && param != null) {
            String url = apiPath;
            Iterator<String> iterator = param.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next().toString();
                    // Each value is read with optString, UTF-8 encoded, then appended by
                    // StringUtils.addParamToUrl; a key that throws is logged and skipped while the
                    // rest still apply.
                    String keyValue = URLEncoder.encode(param.optString(key), "utf-8");
                    url = StringUtils.addParamToUrl(url, key, keyValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            apiPath = url;

        }
        return apiPath;
    }

    /**
     * Maps status codes to user messages: 408 and 504 mean timeout, 400, 502, 413 and 414 mean
     * connection failure, and -1 means no network. Any other code, including 401, 404, 500 and
     * 1000, gets the default failure message.
     */
    private String httpErrMessage(int code) {
        String errMessage = "请求数据失败";
        switch (code) {
            case 408://请求超时
                errMessage = "请求超时";
                break;
            case 504://网关超时
                errMessage = "请求超时";
                break;
            case 400:
                errMessage = "连接服务器失败";
                break;
            case 502:
                errMessage = "连接服务器失败";
                break;
            case 413:
                errMessage = "连接服务器失败";
                break;
            case 414:
                errMessage = "连接服务器失败";
                break;
            case -1:
                errMessage = "没有网络连接";
                break;
        }
        return errMessage;
    }

    /**
     * 自定义重连策略
     */
    private class MyRetryPolicy implements RetryPolicy {

        /**
         * With MAX_RETRIES at 0, the first retry call raises retryCount to 1, which exceeds 0, so
         * the error is rethrown and the request fails after one 30-second attempt.
         */
        private static final int MAX_RETRIES = 0;        // 重试次数
        private static final int TIMEOUT_MS = 1000 * 30; // 超时时间(毫秒)

        /**
         * The count lives in each instance, so every request is given its own new MyRetryPolicy.
         */
        private int retryCount = 0;
        private int maxRetryTimes = MAX_RETRIES;        // 重试次数

        public MyRetryPolicy() {

        }

        @Override
        public int getCurrentTimeout() {
            return TIMEOUT_MS;
        }

        @Override
        public int getCurrentRetryCount() {
            return retryCount;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            retryCount++;
            if (retryCount > maxRetryTimes) {
                throw error;
            }
        }
    }

    /**
     * Receives a parsed JSON reply on success or a code and message on failure; each sender checks
     * for a null listener, so null may be passed.
     */
    public interface Listener {
        void onResponse(JSONObject response);

        void onErrorResponse(int code, String messag);
    }
}
