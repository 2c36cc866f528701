/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry): no Alipay client or service is reachable,
 * so every payment answers unpaid, with the result status "4000" (payment failed, the Alipay client is missing).
 * Only a test may set another status (setResultStatus, "9000" for paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID_STATUS = "4000";
    private static final String UNPAID_MEMO = "订单支付失败";

    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that later payments answer; null brings back the unpaid answer. */
    public static synchronized void setResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    /** Answers in the Alipay result form "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        // orderInfo and showPayLoading go unread here, while Alipay's PayTask sends the order to
        // Alipay and blocks until the payment ends.
        String status;
        synchronized (PayTask.class) {
            status = testResultStatus;
        }
        if (status == null) {
            return "resultStatus={" + UNPAID_STATUS + "};memo={" + UNPAID_MEMO + "};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
