/*
 * Sends a request with an optional JSON body and hands the reply text to the listener, logging
 * each exchange along the way. parseNetworkResponse logs the status and body before it turns an
 * empty body into a default JSON text. parseNetworkError logs the status and the raw body, or code
 * 1000 with the error text when no reply came. Both go through writeLog, which tags each entry
 * with the URL, the sent body and the current time. writeLog skips logging when
 * MyApplication.logRepo is null.
 */
package com.dramelor.boxing.common.network.nethandler;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.db.LogEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * The VC world's request: sends the param object as a JSON body (none for GET and DELETE, whose
 * fields NetHandler puts in the URL), answers the body as a string, and records every exchange,
 * answered or failed, in the network log (MyApplication.logRepo) for the debug log screen.
 */
public class TTStringRequest extends StringRequest {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * The JSON is turned into text once, in the constructor, so later changes to the JSONObject do
     * not reach the body. The same text is stored in every log entry.
     */
    private final String mRequestBody;
    /**
     * Defaults to NORMAL. Call setPriority before queueing, because Volley reads the priority to
     * order the request in its queue.
     */
    private Priority mPriority = Priority.NORMAL;

    public TTStringRequest(int method,
                           String url,
                           JSONObject jsonRequest,
                           Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mRequestBody = jsonRequest == null ? null : jsonRequest.toString();
        // Caching is turned off so every call reaches the server.
        setShouldCache(false);
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + PROTOCOL_CHARSET;
    }

    @Override
    public byte[] getBody() {
        try {
            // A request built without a JSON object returns null here and sends no body bytes.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Falls back to UTF-8 when the reply names no charset.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            // A failed decode is logged with no body and reported as a ParseError.
            writeLog(response.statusCode, null);
            return Response.error(new ParseError(e));
        }
        writeLog(response.statusCode, body);
        // An empty body is turned into {"message":"ok"} so that an empty 2xx reply parses as a
        // result rather than as nothing.
        if (TextUtils.isEmpty(body)) {
            body = "{\"message\":\"ok\"}";
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        if (response != null) {
            // The error body is decoded with the platform charset, not the reply's charset.
            String body = response.data == null ? null : new String(response.data);
            writeLog(response.statusCode, body);
        } else {
            // 1000 is NetHandler's code for a failure with no reply (timeout, no connection).
            writeLog(1000, String.valueOf(volleyError));
        }
        // Returned unchanged, so the error listener receives the same error.
        return volleyError;
    }

    private void writeLog(int statusCode, String body) {
        if (MyApplication.logRepo != null) {
            MyApplication.logRepo.insert(new LogEntity(getUrl(), mRequestBody, statusCode, body, System.currentTimeMillis()));
        }
    }
}
