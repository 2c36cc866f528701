/*
 * Rx subscriber that turns a BaseResponse stream into two hooks, onSuccess and onFailure. Each
 * hook gets either the envelope's parts or a code and text derived from a thrown error. The
 * loading dialog is shown in onStart, before the request goes out. It is closed from the base
 * onSuccess and onFailure and from onCompleted, always posted to the activity's UI thread. Rx does
 * not call onCompleted after onError, so on an error the dialog closes only if an onFailure
 * override calls super.
 */
package com.dramelor.boxing.common.network;

import android.content.Context;

import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.networktt.nethandler.NetHandler;
import com.dramelor.boxing.common.utility.MyLogger;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the TT server's envelope: code "0" hands data to onSuccess, any other code goes
 * to onFailure with the server's message, and network or parse errors go to onFailure with a code
 * and a text of their own. With showDialog the activity's loading dialog is shown from the start
 * of the call until its answer.
 */
public class ResponseSubscriber<T> extends Subscriber<BaseResponse<T>> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_NETWORK = -1;      // 没有网络连接
    /**
     * Same number as the HTTP timeout status, so a socket timeout and an HTTP 408 reach onFailure
     * alike.
     */
    public static final int CODE_TIMEOUT = 408;        // 请求超时

    private final MyLogger mLogger = MyLogger.getLogger(ResponseSubscriber.class.getName());
    private final Context context;
    private final boolean showDialog;

    /**
     * No context and no dialog, so only the hooks run.
     */
    public ResponseSubscriber() {
        this(null, false);
    }

    public ResponseSubscriber(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog && context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            // onStart runs on the subscribing thread, which need not be the UI thread, so the
            // dialog is posted; a finishing activity is skipped so no window is shown on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.showMyDialog("加载中...");
                    }
                }
            });
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        int code;
        String message;
        // Order matters here. SocketTimeoutException, ConnectException and UnknownHostException
        // are all IOExceptions, so they must be tested before the IOException branch or they would
        // get its text.
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            message = httpErrMessage(code);
        } else if (e instanceof SocketTimeoutException) {
            code = CODE_TIMEOUT;
            message = "请求超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            code = CODE_NO_NETWORK;
            message = "没有网络连接";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            // checked before IOException: a body that is not JSON is the server's error
            code = NetHandler.TTErrorCodeServerError;
            message = "服务器错误";
        } else if (e instanceof IOException) {
            code = NetHandler.TTErrorCodeServerError;
            message = "连接服务器失败";
        } else {
            code = NetHandler.TTErrorCodeServerError;
            message = "请求数据失败";
        }
        mLogger.d("request error: " + e);
        callFailure(code, message);
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // A null body or a null code is treated as a server error instead of being thrown.
        if (response == null || response.getCode() == null) {
            callFailure(NetHandler.TTErrorCodeServerError, "服务器错误");
            return;
        }
        int code;
        try {
            // The code arrives as text and is trimmed. For example, " 0 " counts as success, "abc"
            // becomes a server error, and "1001" goes to onFailure with the server's message.
            code = Integer.parseInt(response.getCode().trim());
        } catch (NumberFormatException e) {
            callFailure(NetHandler.TTErrorCodeServerError, "服务器错误");
            return;
        }
        if (code == CODE_SUCCESS) {
            // An exception from a subclass's onSuccess is only logged, so it never turns into an
            // onFailure call.
            try {
                onSuccess(response.getData());
            } catch (Exception e) {
                mLogger.d("onSuccess failed: " + e);
                e.printStackTrace();
            }
        } else {
            callFailure(code, response.getMessage());
        }
    }

    /**
     * Same guard for onFailure, so a throwing override cannot escape into the Rx chain.
     */
    private void callFailure(int code, String message) {
        try {
            onFailure(code, message);
        } catch (Exception e) {
            mLogger.d("onFailure failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * The data of a successful answer (null when the server sent none). Overrides call super
     * first, which closes the loading dialog.
     */
    public void onSuccess(T t) throws Exception {
        dismissDialog();
    }

    /**
     * A server error code with its message, or a network error. Overrides call super first,
     * which closes the loading dialog.
     */
    public void onFailure(int code, String message) throws Exception {
        dismissDialog();
        mLogger.d("request failed: " + code + " " + message);
    }

    private void dismissDialog() {
        if (showDialog && context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            // Posted, because onNext, onError and onCompleted may arrive off the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dissMissDialog();
                }
            });
        }
    }

    /**
     * The same texts the app's Volley handler shows for HTTP status codes.
     */
    static String httpErrMessage(int code) {
        // Example: 408 and 504 give the timeout text; 400, 413, 414 and 502 give the connection
        // text; any other status, such as 404 or 500, gives the generic failure text.
        // OnOkHttpDataCallBack uses it too.
        switch (code) {
            case 408:
            case 504:
                return "请求超时";
            case 400:
            case 502:
            case 413:
            case 414:
                return "连接服务器失败";
            default:
                return "请求数据失败";
        }
    }
}
