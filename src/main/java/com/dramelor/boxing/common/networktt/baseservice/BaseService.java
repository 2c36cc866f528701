/*
 * Sends one JSON request through NetHandler and reports the outcome to a Listener. param and
 * result must be set before calling postWithApi, getWithApi or putWithApi: param becomes the JSON
 * body, and on a reply parseResponse fills result before onServiceSuccess fires. Each instance
 * joins a static registry when constructed and leaves it after its callback, on cancel, or through
 * cancelAll, which cancels every service or only those sharing a groupTag.
 */
package com.dramelor.boxing.common.networktt.baseservice;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;
import com.dramelor.boxing.common.networktt.nethandler.NetHandler;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService {
    /**
     * Group matched by cancelAll(int); it defaults to 0, so untagged services match cancelAll(0).
     */
    public int groupTag;
    /**
     * Handle returned by NetHandler for the pending request, passed back to NetHandler to cancel
     * it.
     */
    public Object requestTag;
    public RequestResult result;
    public Listener mListener;
    public BaseParam param;

    private static List<BaseService> mServiceList = new ArrayList<>();
    private static Lock serviceListLock = new ReentrantLock();

    public String userInfo;

    public BaseService() {
        mServiceList.add(this);
    }

    public final static String codeKey = "code";
    public final static String messageKey = "message";
    public final static String dataKey = "data";

    public interface Listener {
        void onServiceSuccess(BaseService service, RequestResult result);

        void onServiceFailed(BaseService service, int responseCode, String message);
    }


    //post
    public void postWithApi(String api, Listener listener) {
        mListener = listener;
        Gson gson = new Gson();
        JSONObject params = null;
        try {
            // Gson serializes param, including baseParam, and the text is parsed again as a
            // JSONObject; on a JSONException params stays null and the request is still sent.
            params = new JSONObject(gson.toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestTag = NetHandler.sharedInstance().sendPostRequest(api, params, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                // result is filled before the listener sees it, and removal comes last.
                // onServiceSuccess fires for any reply delivered here, even when parsing failed.
                parseResponse(response);
                serviceSuccess(result);
                removeService(BaseService.this);

            }

            @Override
            public void onErrorResponse(int code, String err) {
                serviceFailed(code, err);
                removeService(BaseService.this);
            }
        });
    }

    //get
    public void getWithApi(String api, Listener listener) {
        mListener = listener;
        JSONObject params = null;
        try {
           Gson gson = new Gson();
            // Clearing baseParam makes Gson omit it, so GET parameters carry only the other
            // fields; the change stays on param for later calls.
            param.baseParam = null;
            params = new JSONObject(gson.toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestTag = NetHandler.sharedInstance().sendGetRequest(api, params, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
                serviceSuccess(result);
                removeService(BaseService.this);

            }

            @Override
            public void onErrorResponse(int code, String err) {
                serviceFailed(code, err);
                removeService(BaseService.this);
            }
        });
    }


    /**
     * Same flow as postWithApi, sent as PUT and callable only from subclasses or the package.
     */
    protected void putWithApi(String api, Listener listener) {
        mListener = listener;
        Gson gson = new Gson();
        JSONObject params = null;
        try {
            params = new JSONObject(gson.toJson(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestTag = NetHandler.sharedInstance().sendPutRequest(api, params, new NetHandler.Listener() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
                serviceSuccess(result);
                removeService(BaseService.this);

            }

            @Override
            public void onErrorResponse(int code, String err) {
                serviceFailed(code, err);
                removeService(BaseService.this);
            }
        });
    }




    /**
     * Each step is guarded, so a missing key leaves the matching result field unchanged instead of
     * failing the request.
     */
    private void parseResponse(JSONObject response) {
        Gson gson = new Gson();
        try {
            result.message = (String) response.get(messageKey);
        } catch (Exception e) {
        }

        try {
            // The code must be a JSON string: a number makes the cast fail, the outer catch runs
            // and data is not parsed. For {"code":"0","data":{"id":3}}, code becomes "0".
            result.code = (String) response.get(codeKey);



            try {

                // The runtime class of the existing mBaseResult picks the Gson target, so result
                // must already hold an instance of the wanted type; if mBaseResult is null the
                // lookup throws and the old value stays.
                result.mBaseResult = gson.fromJson(response.get(dataKey).toString(), result.mBaseResult.getClass());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void serviceSuccess(RequestResult result) {
        try {
            // Listener exceptions, including those from a null mListener after cancelAll, are
            // caught so that removeService still runs.
            mListener.onServiceSuccess(this, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void serviceFailed(int responseCode, String message) {
        try {
            mListener.onServiceFailed(this, responseCode, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports a failure with code 999 to the current listener even when no request was pending,
     * then leaves the registry.
     */
    public void cancel() {
        if (requestTag != null) {
            NetHandler.sharedInstance().cancelRequest(requestTag);
            requestTag = null;
        }

        serviceFailed(999, "请求取消");

        removeService(this);
    }

    public static void cancelAll(int tag) {

        serviceListLock.lock();
        ArrayList<BaseService> arrToDel = new ArrayList<>();
        try {
            for (BaseService service : mServiceList) {
                // Services whose listener was already cleared are skipped and stay in the
                // registry.
                if (service.mListener != null && service.groupTag == tag) {
                    service.mListener.onServiceFailed(service, 999, "请求取消");
                    service.mListener = null;
                    NetHandler.sharedInstance().cancelRequest(service.requestTag);
                    // Removal is deferred until after the loop, because removing from the list
                    // inside a for-each would throw ConcurrentModificationException.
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
     * Like cancelAll(int) but for every registered service: NetHandler cancels all requests in one
     * call, and the registry is emptied, including services without a listener.
     */
    public static void cancelAll() {

        serviceListLock.lock();
        try {
            for (BaseService service : mServiceList) {
                if (service.mListener != null) {
                    service.mListener.onServiceFailed(service, 999, "请求取消");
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
     * The lock keeps this removal from running at the same time as cancelAll's iteration over the
     * shared list.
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
