/*
 * Sends a multipart POST whose body comes from the entity this request owns. The caller adds parts
 * through getMultiPartEntity and headers through addHeader before queueing. Volley then asks
 * getBodyContentType and getBody, and both use that one entity's boundary. The reply bytes become
 * a string that goes to the listener.
 */
package com.dramelor.boxing.common.network.nethandler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST of a multipart body (text fields and image bytes, filled through getMultiPartEntity) that
 * answers the reply body as a string. It takes no error listener: a caller hears of a failed upload
 * by overriding deliverError.
 */
public class MultipartBitmapRequest extends Request<String> {

    /**
     * Built once per request, so its random boundary is the same in the content type and in the
     * body.
     */
    private final MultipartEntity mMultiPartEntity = new MultipartEntity();
    /**
     * getHeaders hands back this same map, so only headers added before sending are used.
     */
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Response.Listener<String> mListener;

    public MultipartBitmapRequest(String url, Response.Listener<String> listener) {
        super(Method.POST, url, null);
        mListener = listener;
    }

    public MultipartEntity getMultiPartEntity() {
        return mMultiPartEntity;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return mMultiPartEntity.getContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The entity is written afresh on each call, with the closing boundary included.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mMultiPartEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the reply's Content-Type header, or Volley's default when
            // none is named. An unknown charset name falls back to the platform charset below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the reply is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
