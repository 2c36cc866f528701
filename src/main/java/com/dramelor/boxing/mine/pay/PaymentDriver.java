/*
 * Runs one payment through either the Alipay SDK or the WeChat SDK and reports the outcome to a
 * PayResultCallBack. Alipay's pay call runs on a worker thread and posts its raw result string to
 * the handler. The WeChat path registers a receiver on the activity for AppDef.ACTIONS_WX_PAY and
 * reacts to the errCode it carries. Both paths feed the same handler messages, which show dialogs
 * and then, after a delay, fire the callback. After that they unregister the receiver and drop the
 * activity reference.
 */
package com.dramelor.boxing.mine.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.mine.result.ReChargeResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PaymentDriver {

    private final String TAG = getClass().getSimpleName();
    private AppBaseActivity bActivity;
    private IWXAPI wxPayApi;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The immediate message codes show or close a dialog and schedule a *_DELAY code. The *_DELAY
     * codes invoke the callback and then call onDestroy.
     */
    private static final int DISMISS_DIALOG = 0X100;
    private static final int PAY_SUCCESS = 0X113;
    private static final int PAY_FAILURE = 0X114;
    private static final int PAY_SUCCESS_DELAY = 0X115;
    private static final int PAY_FAILURE_DELAY = 0X116;
    private final int GAP_TIME =3000;
    int times = 0;
    public interface PayResultCallBack {
        void paySuccess();

        void payFailure();
    }
    private PayResultCallBack callBack;
    private String outTradeNo = null;
    private String pay_type;
    private boolean orderPay = false;
    private final String payFlowType = "USER_APPLY";

    public PaymentDriver(AppBaseActivity bActivity, PayResultCallBack callBack) {
        this.callBack = callBack;
        this.bActivity = bActivity;

        orderPay = false;
    }

    public PaymentDriver(AppBaseActivity bActivity, PayResultCallBack callBack, boolean OrderPay) {
        orderPay = OrderPay;
        this.callBack = callBack;
        this.bActivity = bActivity;
    }

    /**
     * call AlipaySDK pay. 调用SDK支付
     */
    public void aliPaySdkInvoke(final String alipaySignature, String outTradeNo) {
        this.pay_type = "ALIPAY";
        times = 0;

        this.outTradeNo =outTradeNo;

        // PayTask.pay blocks until the user finishes, so it must not run on the main thread. The
        // result goes back through the handler, which dispatches on the looper of the thread that
        // created this driver.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(bActivity);
                String result = alipay.pay(alipaySignature, false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public void wxPaySdkInvoke( ReChargeResult.TenpayAppSignInfoBean tenpaySignature, String outTradeNo) {

        this.pay_type = "WECHAT";
        // A new WeChat API instance is created on every call and kept in wxPayApi.
        wxPayApi = WXAPIFactory.createWXAPI(bActivity, "YOUR_WECHAT_APP_ID");
        times = 0;

        this.outTradeNo =outTradeNo;

        PayReq req = new PayReq();
        req.appId = tenpaySignature.getAppid();
        req.partnerId = tenpaySignature.getPartnerId();
        req.prepayId = tenpaySignature.getPrepayId();
        req.nonceStr = tenpaySignature.getNonceStr();
        req.timeStamp = tenpaySignature.getTimeStamp();
        req.packageValue = "Sign=WXPay";
        req.sign = tenpaySignature.getSign();
        DebugLog.i(TAG,tenpaySignature.toString());
        DebugLog.i(TAG,"服务器返回微信appid:"+tenpaySignature.getAppid());
        DebugLog.i(TAG,"尝试调用微信支付,本地微信appid:YOUR_WECHAT_APP_ID");
        wxPayApi.sendReq(req);

        // The WeChat result arrives later as a broadcast. The receiver stays registered until
        // onDestroy, which runs only from the *_DELAY messages.
        IntentFilter filter = new IntentFilter(AppDef.ACTIONS_WX_PAY);
        bActivity.registerReceiver(mReceiver, filter);

    }


    private void checkPayResult() {
        // Posts PAY_SUCCESS at once, so the success dialog follows the checking dialog without any
        // further step here.
        handler.sendEmptyMessage(PAY_SUCCESS);
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // PayResult parses the raw string that the worker thread placed in msg.obj.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        bActivity.showMyDialog("正在核对支付信息...");
                        checkPayResult();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                        bActivity.showMyDialog("支付结果确认中");

                    } else if (TextUtils.equals(resultStatus, "4000")) {

                        bActivity.showMyDialog("支付失败");
                        // Both messages use the same 2000 ms delay and are posted in this order,
                        // so the dialog is dismissed before payFailure runs.
                        handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
                        handler.sendEmptyMessageDelayed(PAY_FAILURE_DELAY, 2000);


                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                        bActivity.showMyDialog("支付失败");
                        handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
                        handler.sendEmptyMessageDelayed(PAY_FAILURE_DELAY, 2000);

                    }
                    break;
                }
                case DISMISS_DIALOG:
                    bActivity.dissMissDialog();

                    break;
                case PAY_SUCCESS:{
                    bActivity.showMyDialog("支付成功");
                    // Same ordering as the failure path, with a 1000 ms delay: the dismiss runs
                    // first, then paySuccess.
                    handler.sendEmptyMessageDelayed(DISMISS_DIALOG,1000);
                    // 支付成功
                    handler.sendEmptyMessageDelayed(PAY_SUCCESS_DELAY, 1000);
                    break;
                }
                case PAY_FAILURE:{
                    // PAY_FAILURE shows no dialog of its own. It closes whatever dialog is open
                    // and then reports the failure.
                    handler.sendEmptyMessageDelayed(DISMISS_DIALOG,1000);
                    // 支付失败
                    handler.sendEmptyMessageDelayed(PAY_FAILURE_DELAY, 1000);
                    break;
                }

                case PAY_SUCCESS_DELAY: {
                    // The callback may be null, in which case only cleanup happens.
                    if (callBack != null) {
                        callBack.paySuccess();
                    }
                    // The callback runs before onDestroy nulls bActivity, so it can still reach
                    // the activity through its own references.
                    onDestroy();
                    break;
                }

                case PAY_FAILURE_DELAY: {
                    if (callBack != null) {
                        callBack.payFailure();
                    }
                    onDestroy();
                    break;
                }


            }
        }

    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppDef.ACTIONS_WX_PAY.equals(intent.getAction())){
                // A missing errCode yields -1, which falls to the default branch as a failure.
                int code = intent.getIntExtra("errCode",-1);
                switch (code){
                    case 0://成功
                            // A success code without an outTradeNo is treated as a failure.
                            if(outTradeNo == null){
                                handler.sendEmptyMessage(PAY_FAILURE);
                                return;
                            }

                            bActivity.showMyDialog("正在核对支付信息...");
                            checkPayResult();
                        break;
                    default:
                        handler.sendEmptyMessage(PAY_FAILURE);
                        break;
                }
            }
        }
    };

    private void onDestroy(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, as on the Alipay path. The catch keeps cleanup going so bActivity is still
        // cleared.
        try{
            bActivity.unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Releases the activity. Any later handler message that reaches bActivity would find null.
        bActivity = null;
    }



}
