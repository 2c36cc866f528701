/*
 * Connects the hosting WebViewVC activity to the WebView's page-load events. When a page finishes,
 * it hides the activity's loading hint and then lets the activity update its close button. When a
 * load fails, it only hides the hint. It also declares public string constants for a callback
 * scheme, callback services and results, and task names.
 */
package com.dramelor.boxing.webview.vc;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebVCClient extends WebViewClient {
    /**
     * These are static but not final, so they can be reassigned at run time.
     * kCallbackServiceRecharge and kTaskRecharge hold the same value, "recharge".
     */
    public static String kCallbackScheme = "tuotian";
    public static String kCallbackServiceInvestTransfer = "invest-transfer";//债券转让
    public static String kCallbackServiceInvest = "invest";//投资
    public static String kCallbackServiceBindcard = "bindcard";//绑卡
    public static String kCallbackServiceChangecard = "changecard";//换卡
    public static String kCallbackServiceRecharge = "recharge";//充值
    public static String kCallbackServiceSign = "sign";//签到
    public static String kCallbackServiceWithdraw = "withdraw";//提现
    public static String kCallbackServiceNopasswordinvest = "nopasswordinvest";//开通免密
    public static String kCallbackMembership = "membership";//会员

    public static String kCallbackRXB = "current-deposit";
    public static String kCallbackRXBPayback = "current_redeem_apply";//转出

    public static String kCallbackResultSuccess = "success";
    public static String kCallbackResultFail = "fail";

    public static String kTaskAccountinfo = "personal-info";//个人资料
    public static String kTaskBindCard = "bind-card";//绑卡
    public static String kTaskRecharge = "recharge";//充值
    public static String kTaskInvest = "loan-list";//理财列表
    public static String kTaskInviteFriend = "referrerrefer-list";//邀请好友
    public static String kTaskNoPwdPay = "nopwdpay";//开通免密
    public static String kTaskAuthen = "registeraccount";//实名认证

    /**
     * The activity whose loading hint and navigation bar this client updates. It is set once in
     * the constructor.
     */
    private WebViewVC webViewVC;

    public WebVCClient(WebViewVC webViewVC) {
        this.webViewVC = webViewVC;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Defers to WebViewClient's default, so this class intercepts no URL itself.
        return super.shouldOverrideUrlLoading(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The hint is hidden first. The activity then sets close-button visibility from the
        // WebView's back history as it stands after this page.
        webViewVC.hideCommitLoading();

        webViewVC.onPageFinished();

        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error path also clears the hint so it does not stay up after a failed load. The
        // close button is not updated here.
        webViewVC.hideCommitLoading();
        super.onReceivedError(view, errorCode, description, failingUrl);

    }
}
