package com.android.volley.request;

import com.android.volley.Response;

/**
 * Stand-in for VolleyPlus's JsonRequest (VolleyPlus is not served by any registry), a small working
 * replacement over the served Volley: a request that sends a JSON text body (UTF-8, content type
 * application/json) and leaves parsing the reply to its subclass.
 */
public abstract class JsonRequest<T> extends com.android.volley.toolbox.JsonRequest<T> {

    public JsonRequest(int method, String url, String requestBody,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }
}
