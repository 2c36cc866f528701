/*
 * Turns the answer of a raw Retrofit call into exactly one of two hooks: onSuccess with text, or
 * onError with a message. Subclasses override these hooks. onResponse and onFailure close the
 * dialog first. onResponse then checks the HTTP status, parses the envelope and picks the data
 * form. Every hook call is wrapped, so an exception thrown by a subclass is only logged.
 */
package com.dramelor.boxing.common.network;

import android.content.Context;

import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the raw (ResponseBody) calls such as the file uploads. The body is the TT
 * envelope {"code":"0","message":"...","data":...}: on code "0" onSuccess gets the data as JSON
 * text (a plain string when the data is one and clazz is String), otherwise onError gets the
 * server's message or the network error text. With showDialog the activity's loading dialog
 * (opened by the upload's progress) is closed when the answer arrives.
 */
public class OnOkHttpDataCallBack implements Callback<ResponseBody> {

    private final MyLogger mLogger = MyLogger.getLogger(OnOkHttpDataCallBack.class.getName());
    private final Context context;
    private final Class<?> clazz;
    private final boolean showDialog;

    public OnOkHttpDataCallBack(Context context, Class<?> clazz, boolean showDialog) {
        this.context = context;
        this.clazz = clazz;
        this.showDialog = showDialog;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Closed before any check, so every outcome below, a parse failure included, leaves the
        // dialog shut.
        dismissDialog();
        // A non-2xx status or an empty body never reaches the parser, and the status picks the
        // text; for example, 504 gives the timeout text of httpErrMessage.
        if (!response.isSuccessful() || response.body() == null) {
            callError(ResponseSubscriber.httpErrMessage(response.code()));
            return;
        }
        String data;
        try {
            // string() reads the whole body. JSONObject throws on text that is not an object, and
            // the catch below turns that into the server-error text.
            JSONObject json = new JSONObject(response.body().string());
            // optString turns a numeric code into text, so both "0" and 0 count as success; a
            // missing code stays null and fails the check.
            String code = json.optString("code", null);
            if (!"0".equals(code)) {
                String message = json.optString("message", "");
                callError(message.length() > 0 ? message : "请求数据失败");
                return;
            }
            Object value = json.opt("data");
            // Example: {"code":"0","data":{"id":5}} hands onSuccess the text {"id":5}, while a
            // missing or null data hands it an empty string.
            if (value == null || value == JSONObject.NULL) {
                data = "";
            } else if (value instanceof String && clazz == String.class) {
                data = (String) value;
            } else {
                data = value.toString();
            }
        } catch (Exception e) {
            mLogger.d("bad response: " + e);
            callError("服务器错误");
            return;
        }
        // A separate try, so a failure inside a subclass's onSuccess is logged and never reported
        // through onError.
        try {
            onSuccess(data);
        } catch (Exception e) {
            mLogger.d("onSuccess failed: " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        dismissDialog();
        mLogger.d("request error: " + t);
        // A cancelled call also lands here and gets its own text.
        callError(call.isCanceled() ? "请求取消" : "连接服务器失败");
    }

    private void callError(String error) {
        try {
            onError(error);
        } catch (Exception e) {
            mLogger.d("onError failed: " + e);
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        if (showDialog && context instanceof BaseActivity) {
            ((BaseActivity) context).dissMissDialog();
        }
    }

    /**
     * The data of a successful answer as JSON text.
     */
    public void onSuccess(String json) throws Exception {
        mLogger.d("response: " + json);
    }

    /**
     * The server's message or the network error text.
     */
    public void onError(String error) throws Exception {
        mLogger.d("error: " + error);
    }
}
