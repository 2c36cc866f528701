/*
 * Volley JSON object request that never caches and tolerates empty bodies. It decodes the body
 * using the charset from the response headers, falling back to UTF-8, and substitutes a small
 * message object when the body is empty. Charset or JSON failures are reported as ParseError.
 */
package com.dramelor.boxing.common.network.nethandler;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TTJsonObjectRequest extends JsonObjectRequest{
    
    public TTJsonObjectRequest(int method,
                               String url,
                               JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // Caching is turned off, so every call goes to the server.
        setShouldCache(false);
    }
    
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = "{\"message\":\"ok\"}";
            }
            
            // A null cache entry means nothing from this response is stored for later use.
            return Response.success(new JSONObject(jsonString),
                    null);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            je.printStackTrace();
            return Response.error(new ParseError(je));
        }
    }
}
