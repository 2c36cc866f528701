/*
 * Starts an Alipay or WeChat payment through the vendor SDK, then confirms the charge with the
 * server before reporting to the caller. Alipay's PayTask runs on a worker thread and posts its
 * raw result to handler as SDK_PAY_FLAG. WeChat's result arrives as a broadcast that mReceiver
 * catches once wxPaySdkInvoke has registered it. A success status leads to checkPayResult, which
 * queries checkRecharge and posts PAY_SUCCESS or PAY_FAILURE; those messages update the dialog
 * and, after a delay, fire the callback and release the activity.
 */
package com.dramelor.boxing.common.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dramelor.boxing.common.config.Actions;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.CheckChargeRequestDto;
import com.dramelor.boxing.common.network.model.response.BalanceResponseDto;
import com.dramelor.boxing.common.network.model.response.ChargeResponseDto;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.mine.pay.PayResult;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentDriver {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private final String TAG = getClass().getSimpleName();

    /**
     * May be null; it is checked before each use.
     */
    private PayResultCallBack callBack;
    /**
     * Host used for dialogs, toasts and receiver registration; onDestroy sets it to null, so no
     * message may reach it afterwards.
     */
    private BaseActivity bActivity;

    // 支付宝
    private static final int SDK_PAY_FLAG = 1;
    // 微信
    private BroadcastReceiver mReceiver;
    private IWXAPI wxPayApi;

    /**
     * Counts server checks for the current payment; each SDK invoke resets it to 0.
     */
    int times = 0;

    /**
     * Delay in milliseconds between repeated server checks.
     */
    private final int GAP_TIME = 3000;

    /**
     * Message codes for handler, kept apart from SDK_PAY_FLAG (1) so the switch cases never
     * collide.
     */
    private final static int PAY_SUCCESS = 275;
    private final static int PAY_FAILURE = 276;
    private final static int PAY_SUCCESS_DELAY = 277;
    private final static int PAY_FAILURE_DELAY = 278;
    private final static int DISMISS_DIALOG = 256;

    /**
     * Trade number sent with each server check.
     */
    private String outTradeNo = null;
    /**
     * Holds the enum constant's name, e.g. "ALIPAY", not its numeric code.
     */
    private String pay_type;
    /**
     * When true, the check request also carries payFlowType.
     */
    private boolean orderPay = false;

    private final String payFlowType = "USER_APPLY";

    public interface PayResultCallBack {
        void paySuccess();

        void payFailure();
    }

    public PaymentDriver(BaseActivity bActivity, PayResultCallBack callBack) {
        this.callBack = callBack;
        this.bActivity = bActivity;
        this.orderPay = false;
    }

    public PaymentDriver(BaseActivity bActivity, PayResultCallBack callBack, boolean OrderPay) {
        this.orderPay = OrderPay;
        this.callBack = callBack;
        this.bActivity = bActivity;
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its result is
     * handed back through handler.
     */
    public void aliPaySdkInvoke(final String alipaySignature, final String outTradeNo) {
        pay_type = E_PayType.ALIPAY.toString();
        times = 0;
        this.outTradeNo = outTradeNo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(bActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(alipaySignature);

                // The raw result string travels in msg.obj and is parsed on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server-signed fields into a PayReq, sends it, then registers mReceiver; the
     * receiver stays registered until onDestroy.
     */
    public void wxPaySdkInvoke(ChargeResponseDto.TenpayAppSignInfoBean tenpaySignature, String outTradeNo) {
        pay_type = E_PayType.WECHAT.toString();
        wxPayApi = WXAPIFactory.createWXAPI(bActivity, WX_APP_ID);
        times = 0;
        this.outTradeNo = outTradeNo;
        PayReq req = new PayReq();
        req.appId = tenpaySignature.getAppid();
        req.partnerId = tenpaySignature.getPartnerid();
        req.prepayId = tenpaySignature.getPrepayid();
        req.nonceStr = tenpaySignature.getNoncestr();
        req.timeStamp = tenpaySignature.getTimestamp();
        req.packageValue = tenpaySignature.getPackageStr();
        req.sign = tenpaySignature.getSign();
        DebugLog.i(TAG, tenpaySignature.toString());
        DebugLog.i(TAG, "服务器返回微信appid:" + tenpaySignature.getAppid());
        DebugLog.i(TAG, "尝试调用微信支付,本地微信appid:" + WX_APP_ID);

        wxPayApi.sendReq(req);

        IntentFilter filter = new IntentFilter(Actions.ACTIONS_WX_PAY);
        bActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * Increments times before each request, so the first call makes times 1; failures at times 1
     * and 2 schedule a retry, and the third failure posts PAY_FAILURE, giving at most three
     * checks.
     */
    private void checkPayResult() {
        times++;

        CheckChargeRequestDto checkChargeRequestDto = new CheckChargeRequestDto();
        // String concatenation turns the stored enum name into the request value, e.g. "WECHAT".
        checkChargeRequestDto.setPayType("" + pay_type);
        checkChargeRequestDto.setOutTradeNo(outTradeNo);
        if (orderPay) {
            checkChargeRequestDto.setPayFlowType(payFlowType);
        }
        // Runs the request on the IO scheduler and delivers results on the main thread, so the
        // callbacks can show toasts and post to the handlers.
        OkHttpUtils.getInstance().getSERVICE().checkRecharge(checkChargeRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<BalanceResponseDto>(bActivity, true) {
                    @Override
                    public void onSuccess(BalanceResponseDto s) throws Exception {
                        super.onSuccess(s);
                        // Success goes through handler so the dialog and callback follow the same
                        // delayed sequence as every other outcome.
                        handler.sendEmptyMessage(PAY_SUCCESS);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        bActivity.showToast(message);
                        if (times < 3) {
                            // 延迟查询
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    checkPayResult();
                                }
                            }, GAP_TIME);
                        } else {
                            // Outside the block above, this is the handler field again.
                            handler.sendEmptyMessage(PAY_FAILURE);
                        }
                    }
                });

    }

    /**
     * A Handler built without a Looper argument binds to the constructing thread's Looper, so the
     * driver must be created on a Looper thread, normally the main one.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case PAY_SUCCESS:

                    // The dialog is shown now; dismissal and the callback both follow 1000 ms
                    // later.
                    bActivity.showMyDialog("支付成功");
                    handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 1000);
                    handler.sendEmptyMessageDelayed(PAY_SUCCESS_DELAY, 1000);
                    break;
                case PAY_FAILURE:

                    // Shows no message of its own; it only clears the checking dialog before
                    // reporting failure.
                    handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 1000);
                    handler.sendEmptyMessageDelayed(PAY_FAILURE_DELAY, 1000);

                    break;
                case PAY_SUCCESS_DELAY:

                    // The callback fires first, then onDestroy releases the receiver and the
                    // activity.
                    if (callBack != null) {
                        callBack.paySuccess();
                    }
                    onDestroy();
                    break;

                case PAY_FAILURE_DELAY:

                    if (callBack != null) {
                        callBack.payFailure();
                    }
                    onDestroy();
                    break;

                case DISMISS_DIALOG:

                    bActivity.dissMissDialog();
                    break;
                // 支付宝
                case SDK_PAY_FLAG:

                    // PayResult parses the raw Alipay string to extract resultStatus.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        bActivity.showMyDialog("正在核对支付信息...");
                        // The Alipay status alone does not settle the outcome; only the server
                        // check can post PAY_SUCCESS.
                        checkPayResult();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {

                            // Only the dialog is shown here; neither a server check nor a callback
                            // is scheduled.
                            bActivity.showMyDialog("支付结果确认中");
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            bActivity.showMyDialog("支付失败,请安装支付宝客户端");
                            // Failures wait 2000 ms so the message stays readable, then dismiss
                            // the dialog and report.
                            handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
                            handler.sendEmptyMessageDelayed(PAY_FAILURE_DELAY, 2000);
                        } else {
                            // 其他值判断为支付失败
                            bActivity.showMyDialog("支付失败");
                            handler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
                            handler.sendEmptyMessageDelayed(PAY_FAILURE_DELAY, 2000);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs after either callback to drop the receiver and the activity reference.
     */
    private void onDestroy() {

        try {
            // The Alipay path never registers mReceiver, and unregistering a receiver that was
            // never registered throws IllegalArgumentException, which is caught here.
            bActivity.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bActivity = null;
    }

    {
        // 接收微信支付结果
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Actions.ACTIONS_WX_PAY.equals(intent.getAction())) {
                    // A missing errCode extra defaults to -1 and so falls to the failure branch.
                    int errCode = intent.getIntExtra("errCode", -1);
                    switch (errCode) {
                        // Only 0 leads to a server check; every other code reports failure at
                        // once.
                        case 0:

                            // Without a trade number the failure is reported and the server check
                            // below is skipped.
                            if (outTradeNo == null) {
                                handler.sendEmptyMessage(PAY_FAILURE);
                                break;
                            }

                            // The dialog stays open during the check and is dismissed by the
                            // PAY_SUCCESS or PAY_FAILURE handling.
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
    }

}
