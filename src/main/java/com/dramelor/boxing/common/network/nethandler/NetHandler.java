/*
 * Wraps a lazily created Volley request queue behind one shared instance and turns app calls into
 * HTTP requests against the API server. The four verb helpers all funnel into sendRequest. It
 * serializes a parameter object with Gson and puts its fields in the query string for GET and
 * DELETE, or in a JSON body otherwise. It returns a tag that cancelRequest accepts. Two multipart
 * variants upload files by path, or JPEG-compressed bitmaps, alongside string fields. All three
 * send paths share the same header builder and a retry policy with a 30-second timeout and no
 * retries.
 */
package com.dramelor.boxing.common.network.nethandler;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.request.MultiPartRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  NetHandler {
    
    /**
     * Builds the instance on first call, with its logger and a queue bound to the application
     * context, and returns that same object afterwards. The verb helpers read mRequestQueue
     * directly, so they rely on it having been set here.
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
     * sendRequest delivers the raw body through onResponse(String), while both upload methods
     * parse the body and deliver it through onResponse(JSONObject). Failures go to
     * onErrorResponse, with a status 1000 response standing in when no HTTP response exists.
     */
    public static interface  Listener {
        public void onResponse(JSONObject response);
        public void onResponse(String response);
        public void onErrorResponse(NetworkResponse response);
    }
    
    
    /**
     * Returns the tag produced by sendRequest; pass it to cancelRequest to drop this one request.
     */
    public Object sendPostRequest(String url, BaseParam param, final NetHandler.Listener listener) {
        
        return sendRequest(Request.Method.POST, url, param, listener, Request.Priority.NORMAL);
        
    }
    
    
    public Object sendPutRequest(String url, BaseParam param, final NetHandler.Listener listener) {
        
        return sendRequest(Request.Method.PUT, url, param, listener, Request.Priority.NORMAL);
        
    }
    
    /**
     * The fields of param end up in the URL query string, not the body; see
     * addQueryParamsIfNeeded.
     */
    public Object sendGetRequest(String url, BaseParam param, final NetHandler.Listener listener) {
        
        return sendRequest(Request.Method.GET, url, param, listener, Request.Priority.NORMAL);
    }
    
    
    /**
     * Like GET, the fields go into the query string and the request carries no body.
     */
    public Object sendDeleteRequest(String url, BaseParam param, final NetHandler.Listener listener) {
        return sendRequest(Request.Method.DELETE, url, param, listener, Request.Priority.NORMAL);
        
    }
    
    
    /** *sendRequest(send request) */
    private Object sendRequest(int method,
                               String url,
                               BaseParam param,
                               final NetHandler.Listener listener,
                               Request.Priority priority) {
        // If the Gson output does not parse as a JSONObject, the exception is only printed and
        // jsonParam stays null, so the request goes out with no parameters. A null param
        // serializes to the literal null, which is not an object, and ends the same way.
        JSONObject jsonParam = null;
        try {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(param);
            jsonParam = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The query string is built from jsonParam before it is cleared below. fullUrl is final
        // because the error callback logs it.
        final String fullUrl= addQueryParamsIfNeeded(method, StringUtils.concatUrl(AppDef.getAPIServerAddress(),url), jsonParam);
        // From here on, only POST and PUT send the fields, as a JSON body, so GET and DELETE do
        // not carry them twice.
        if (method == Request.Method.GET || method == Request.Method.DELETE) {
            jsonParam = null;
        }
        TTStringRequest request = new TTStringRequest(method, fullUrl, jsonParam
                ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    // networkResponse is null when no HTTP response arrived, as with a timeout, so
                    // a synthetic response with status 1000 and no headers or body is passed
                    // instead.
                    if (error.networkResponse != null) {
                        listener.onErrorResponse(error.networkResponse);
    
                        // The listener has already been told by now. The logging is wrapped
                        // because building a String from null data would throw.
                        try {
                            mLogger.d("NET RESPONSE ERROR <<<<<<: url: " + fullUrl + " statusCode:" + error.networkResponse.statusCode + new String(error.networkResponse.data));
                        } catch (Exception e) {
        
                        }
                    } else {
                        listener.onErrorResponse(new NetworkResponse(1000, null, null, false));
                    }
                }
            }
        }) 
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
        
                        // Headers are rebuilt whenever Volley asks, so login state and token are
                        // read at send time, not when the request is created.
                        return getRequestHeaders();
                    }
                };
        request.setPriority(priority);
        request.setRetryPolicy(getRetryPolicy());
        mRequestQueue.add(request);
        // The tag is the request's own hash code, set after queueing. The caller gets it back to
        // use with cancelRequest.
        request.setTag(request.hashCode());
        return request.getTag();
    }
    
    
    /**
     * * Send upload file request
     * *
     * @param url                API address
     * @param param              parameter
     * @param arrFilePaths       file list
     * @param listener           request listener
     * @param progressListener   Progress listener
     */
    public void sendUploadFileRequest(String url,
                               Map<String, String> param,
                               List<String> arrFilePaths,
                               final NetHandler.Listener listener,
                               MultiPartRequest.ProgressListener progressListener) {
        String fullUrl = StringUtils.fullApiUrl(url);
    
        // A successful body that does not parse as a JSON object is reported through
        // onErrorResponse with status 1000 rather than as a success.
        MultiPartRequest<String> multiPartRequest = new MultiPartRequest<String>(Request.Method.POST, fullUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            }catch (Exception e){
                    
                            }
            
                            if (object != null) {
                                listener.onResponse(object);
                            } else {
                                listener.onErrorResponse(new NetworkResponse(1000, null, null, false));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    if (error.networkResponse != null) {
                        listener.onErrorResponse(error.networkResponse);
                    } else {
                        listener.onErrorResponse(new NetworkResponse(1000, null, null, false));
                    }
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            getProtocolCharset());
        
                    // An empty body becomes a small JSON message object, so the success callback
                    // can still parse it as JSON.
                    if (TextUtils.isEmpty(jsonString)) {
                        jsonString = "{\"message\":\"ok\"}";
                    }
        
                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
    
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
        
                return getRequestHeaders();
            }
        };
    
        // With a null map only files are sent; each map entry becomes its own text part.
        if (param != null) {
            for (String key : param.keySet()) {
                String value = param.get(key);
                multiPartRequest.addStringParam(key, value);
            }
        }
    
        // arrFilePaths must be non-null; every path is added under the same part name, file.
        for (int i = 0; i < arrFilePaths.size(); i++) {
            multiPartRequest.addFile("file", arrFilePaths.get(i));
        }
        multiPartRequest.setRetryPolicy(getRetryPolicy());
        multiPartRequest.setOnProgressListener(progressListener);
        // This path goes through requestQueue(), which creates the queue if it is still missing;
        // the other send methods use the field directly.
        requestQueue().add(multiPartRequest);
    }


    public void sendUploadRequest(String url,
                                  final Map<String, String> param,
                                  List<Bitmap> arrImages,
                                  final NetHandler.Listener listener) {
        String fullUrl = StringUtils.concatUrl(AppDef.getAPIServerAddress(), url);


        // This request takes no error listener, so errors are passed on to the caller's listener
        // from deliverError.
        MultipartBitmapRequest multipartRequest = new MultipartBitmapRequest(fullUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the raw body before parsing, so even responses that fail JSON
                        // parsing show up in the log.
                        mLogger.d("response: " + response);

                        if (listener != null) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            }catch (Exception e){
                            }

                            if (object != null) {
                                listener.onResponse(object);
                            } else {
                                listener.onErrorResponse(new NetworkResponse(1000, null, null, false));
                            }
                        }
                    }
                }) {
            // request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeaders();
            }

            @Override
            public void deliverError(VolleyError error) {
                if (listener != null) {
                    // error itself is checked for null here too, and a missing error or response
                    // is reported with status 1000.
                    if (error != null && error.networkResponse != null) {
                        listener.onErrorResponse(error.networkResponse);
                    } else {
                        listener.onErrorResponse(new NetworkResponse(1000, null, null, false));
                    }
                }
            }
        };

        // 1. add string parameters
        MultipartEntity multi = multipartRequest.getMultiPartEntity();
        if (param != null) {
            for (String key : param.keySet()) {
                String value = param.get(key);
                multi.addStringPart(key, value);
            }
        }

        // 2. add byte data
        for (int i = 0; i < arrImages.size(); i++) {
            byte[] fileData1 = null;
            ByteArrayOutputStream baos = null;
            Bitmap bitmap = arrImages.get(i);

            try {
                baos = new ByteArrayOutputStream();
                // Each bitmap is compressed in memory to JPEG at quality 80. If compressing or
                // adding a part throws, that image is skipped silently, so the upload can carry
                // fewer images than were passed in.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                fileData1 = baos.toByteArray();
                // The part's file name is the bitmap's hash code plus .jpg, for example 12345.jpg.
                String fileName = bitmap.hashCode() + ".jpg";

                multi.addImageBytesPart("file", fileName, fileData1);
            }catch (Exception e){
            }
            finally {
                // Runs whether or not the part was added; any error while closing the stream is
                // ignored.
                try {
                    if (baos != null) {
                        baos.close();
                    }
                }catch (Exception e){

                }
            }
        }

        multipartRequest.setRetryPolicy(getRetryPolicy());
        // Uses mRequestQueue directly, so the shared instance from sharedInstance() is required.
        mRequestQueue.add(multipartRequest);
    }


    /**
     * * Gets the request queue
     * *
     * @return RequestQueue
     */
    private RequestQueue requestQueue() {
        // Creates the queue on demand; only sendUploadFileRequest reaches it through here.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        }
        return mRequestQueue;
    }
    
    /*add params*/
    private String addQueryParamsIfNeeded(int method, String url, JSONObject param){
        //GET DELETE Plus the parameters
        if ((method == Request.Method.GET || method == Request.Method.DELETE) 
                && param != null) {
            // Each value is read with optString, so nested objects become their JSON text. Values
            // are then URL-encoded as UTF-8 before being appended; for example, a value of a b is
            // sent as a+b. A key whose step throws is skipped and the remaining keys are still
            // added.
            Iterator<?> it = param.keys();
            while (it.hasNext()) {
                try {
                    String key = it.next().toString();
                    String value = URLEncoder.encode(param.optString(key), "utf-8");
                    url = StringUtils.addParamToUrl(url, key, value);
                } catch (Exception e) {
                    
                }
            }
        }
        return url;
    }
    
    /*Cancel the request*/
    public void cancelRequest(Object tag){
        // Only requests from sendRequest get a tag, so uploads cannot be cancelled this way; use
        // cancelAllRequest for them.
        mRequestQueue.cancelAll(tag);
    }
    
    public void cancelAllRequest(){
        // The filter accepts every request, so everything still queued or in flight on this queue
        // is cancelled.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
    
    /*custom*/
    private class MyRetryPolicy implements RetryPolicy {
        /**
         * With MAX_RETRIES at 0, the first call to retry raises retryCount to 1, which exceeds 0,
         * so the error is rethrown. Each request therefore gets one attempt with a fixed 30000 ms
         * timeout.
         */
        private static final int MAX_RETRIES = 0;
        private static final int TIMEOUT_MS = 30000;
        
        private int retryCount = 0;
        private int maxRetryTimes = MAX_RETRIES;
        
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
    
    /*RetryPolicy*/
    private RetryPolicy getRetryPolicy() {
        // A fresh policy per request, because retryCount is state held by the policy instance.
        return new MyRetryPolicy();
    }
    
    
    /*header*/  
    private Map<String, String> getRequestHeaders(){
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("MobileApp", "YES");
        
        // BaseData supplies token, source and deviceId. Authorization is added only for a
        // logged-in user, and any exception from the login check just leaves the header out.
        BaseParam.BaseData mBaseData = new BaseParam.BaseData();
        try {
            if (UserAccountVO.sharedInstance().isLogin()) {
                headers.put("Authorization", "Token " + mBaseData.token);
            }
        } catch (Exception e) {
            
        }
        // source and deviceId are sent on every request, logged in or not.
        headers.put("source", mBaseData.source);
        headers.put("deviceId", mBaseData.deviceId);
        return headers;
    }
    
    /*member variable*/
    private MyLogger mLogger = MyLogger.getLogger(getClass().getCanonicalName());
    private RequestQueue mRequestQueue;
    private static NetHandler mInstance = null;
}
