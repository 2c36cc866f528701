/*
 * Base class for network calls that sends a request through NetHandler, parses the reply with Gson
 * and reports to a Listener. A subclass sets param and a result instance, then calls one of the
 * post, get, put or delete methods. Each constructed service sits in a shared static list until
 * its reply, error or cancellation removes it. Cancellation reports failure with a status-999
 * NetworkResponse; cancelAll also clears mListener, which keeps a later NetHandler callback silent
 * because every callback checks mListener first.
 */
package com.dramelor.boxing.common.network.baseservice;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.common.network.baseparam.BaseParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.nethandler.NetHandler;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class BaseService {

    /**
     * Every constructed service, held until removeService or a cancelAll drops it; removeService
     * and both cancelAll methods edit it under serviceListLock.
     */
    private static List<BaseService> mServiceList = new ArrayList<>();
    private static Lock serviceListLock = new ReentrantLock();

    /**
     * Copied from the shared account at construction; stays null when no token is stored.
     */
    public String token;
    public String userInfo;
    public BaseParam param;
    /**
     * Must hold an instance of the expected result subclass before a request: its runtime class is
     * the Gson target, and a successful parse replaces it with a new instance.
     */
    public BaseResult result;
    /**
     * Handle returned by NetHandler, handed back to it to cancel that request.
     */
    public Object requestTag;
    /**
     * Compared with the tag passed to cancelAll(int); defaults to 0.
     */
    public int groupTag;      //取消请求的TAG
    /**
     * Read by each callback at call time rather than captured, so nulling it in cancelAll silences
     * a reply that arrives later.
     */
    public Listener mListener;

    protected BaseService() {
        // Registration happens here, so a service is listed even if no request is ever sent.
        mServiceList.add(this);
        if (!TextUtils.isEmpty(UserAccountVO.sharedInstance().getToken())) {
            token = UserAccountVO.sharedInstance().getToken();
        }
    }

    public interface Listener {
        void onServiceSuccess(BaseService service, BaseResult result);

        void onServiceFailed(BaseService service, NetworkResponse errorResponse);
    }

    /**
     * Stores the listener, sends param as a POST and keeps the returned tag. On a JSON or string
     * reply, result is reparsed before onServiceSuccess; on error, onServiceFailed gets the raw
     * NetworkResponse; either way the service then leaves the list.
     */
    protected void postWithApi(String api, final Listener listener) {
        mListener = listener;
        requestTag = NetHandler.sharedInstance().sendPostRequest(api, param, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onResponse(String response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onErrorResponse(NetworkResponse errorResponse) {
                if (mListener != null) {
                    mListener.onServiceFailed(BaseService.this, errorResponse);
                }
                removeService(BaseService.this);
            }
        });
    }


    /**
     * Same flow as postWithApi, sent as GET.
     */
    protected void getWithApi(String api, final Listener listener) {
        mListener = listener;
        requestTag = NetHandler.sharedInstance().sendGetRequest(api, param, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onResponse(String response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onErrorResponse(NetworkResponse errorResponse) {
                if (mListener != null) {
                    mListener.onServiceFailed(BaseService.this, errorResponse);
                }
                removeService(BaseService.this);
            }
        });
    }

    /**
     * Same flow as postWithApi, sent as PUT.
     */
    protected void putWithApi(String api, final Listener listener) {
        mListener = listener;
        requestTag = NetHandler.sharedInstance().sendPutRequest(api, param, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onResponse(String response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onErrorResponse(NetworkResponse errorResponse) {
                if (mListener != null) {
                    mListener.onServiceFailed(BaseService.this, errorResponse);
                }
                removeService(BaseService.this);
            }
        });
    }


    /**
     * Same flow as postWithApi, sent as DELETE.
     */
    protected void deleteWithApi(String api, final Listener listener) {
        mListener = listener;
        requestTag = NetHandler.sharedInstance().sendDeleteRequest(api, param, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onResponse(String response) {
                parseResponse(response);
                if (mListener != null) {
                    mListener.onServiceSuccess(BaseService.this, result);
                }
                removeService(BaseService.this);
            }

            @Override
            public void onErrorResponse(NetworkResponse errorResponse) {
                if (mListener != null) {
                    mListener.onServiceFailed(BaseService.this, errorResponse);
                }
                removeService(BaseService.this);
            }
        });
    }

    /**
     * If parsing throws, the stack trace is printed and result keeps its previous instance, which
     * the listener still receives.
     */
    private void parseResponse(JSONObject response) {
        Gson gson = new Gson();
        try {
            result = gson.fromJson(response.toString(), result.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the JSONObject overload, parsing the raw string.
     */
    private void parseResponse(String response) {
        Gson gson = new Gson();
        try {
            result = gson.fromJson(response, result.getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending request once, since requestTag is then nulled, reports failure with
     * status 999 and drops the service from the list.
     */
    public void cancel() {
        if (requestTag != null) {
            NetHandler.sharedInstance().cancelRequest(requestTag);
            requestTag = null;
        }

        if (mListener != null) {
            mListener.onServiceFailed(this, new NetworkResponse(999, null, null, false));
        }

        removeService(BaseService.this);
    }

    /**
     * Acts only on services in the given group that still have a listener: each gets one
     * status-999 failure, loses its listener and has its request cancelled. Other services stay
     * listed.
     */
    public static void cancelAll(int tag) {
        serviceListLock.lock();
        List<BaseService> arrToDel = new ArrayList<>(); //为了在for循环内删除元素

        try {
            Iterator iter = mServiceList.iterator();
            while (iter.hasNext()) {
                BaseService service = (BaseService) iter.next();
                if (service.mListener != null && service.groupTag == tag) { //防止重复触发
                    service.mListener.onServiceFailed(service, new NetworkResponse(999, null, null, false));
                    service.mListener = null;
                    NetHandler.sharedInstance().cancelRequest(service.requestTag);
                    arrToDel.add(service);
                }
            }

            mServiceList.removeAll(arrToDel);
        } catch (Exception e) {

        } finally {
            serviceListLock.unlock();
        }
    }

    /**
     * Fails every listed service that still has a listener, cancels all NetHandler requests, and
     * empties the list, including services whose listener was already null.
     */
    public static void cancelAll() {
        serviceListLock.lock();
        try {
            Iterator iter = mServiceList.iterator();
            while (iter.hasNext()) {
                BaseService service = (BaseService) iter.next();
                if (service.mListener != null) { //防止重复触发
                    service.mListener.onServiceFailed(service, new NetworkResponse(999, null, null, false));
                    service.mListener = null;
                }
            }

            NetHandler.sharedInstance().cancelAllRequest();

            mServiceList.clear();

        } catch (Exception e) {

        } finally {
            serviceListLock.unlock();
        }
    }

    /**
     * Called from every callback and from cancel; removing a service already gone changes nothing.
     */
    private static void removeService(BaseService service) {
        serviceListLock.lock();
        try {
            mServiceList.remove(service);
        } catch (Exception e) {

        } finally {
            serviceListLock.unlock();
        }

    }
}
