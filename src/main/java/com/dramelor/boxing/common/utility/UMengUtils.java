/*
 * Sends app usage events to two analytics SDKs at once. Each public method reports one event under
 * a fixed key, first to MobclickAgent and then to TCAgent, which also gets a readable label.
 * Account-related methods build a fresh HashMap whose userId entry comes from getUserId; recharge,
 * withdraw and invest also store the caller's string. The remaining methods send only the bare
 * key. The only shared state is the static Context; every other field is a constant string, so the
 * methods need no particular call order.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengUtils {
    /**
     * Read once when the class is initialised and never refreshed, so whatever
     * MyApplication.getAppContext returns at the first use of this class is the context every
     * later event call passes to both SDKs.
     */
    private static final Context context = MyApplication.getAppContext();

    /**
     * Event keys passed unchanged as the event id to both MobclickAgent and TCAgent, so one string
     * names the same event in both reports; each key belongs to exactly one method below.
     */
    private static final String kEventKeyRecharge = "event_recharge";
    private static final String kEventKeyWithdraw = "event_withdraw";
    private static final String kEventKeyInvest = "event_invest";

    private static final String kEventKeyServiceNum = "event_servicenum";
	private static final String kEventKeyRechargeRecord = "event_rechargerecord";
	private static final String kEventKeyWithdrawRecord = "event_withdrawrecord";
	private static final String kEventKeyFundDetail = "event_funddetail";
	private static final String kEventKeyLogin = "event_login";
	private static final String kEventKeyRegister = "event_register";
	private static final String kEventKeyLogout = "event_logout";
	private static final String kEventKeyBindCard = "event_bindcard";
	private static final String kEventKeySign = "event_sign";
	private static final String kEventKeyChangeCard = "event_changecard";
	private static final String kEventKeyMessageDetail = "event_messagedetail";
	private static final String kEventKeyInvestDetail = "event_investdetail";
	private static final String kEventKeyInvestButton = "event_invest_button";
	private static final String kEventKeyInvestCheckDetail = "event_invest_checkdetail";
	private static final String kEventKeyInvestCheckMore = "event_invest_checkmore";
	private static final String kEventKeyOpenSite = "event_opensite";
	private static final String kEventKeyWeixin = "event_weixin";
	private static final String kEventKeyCaptcha = "event_captcha";
	private static final String kEventKeyCaptchaForPwd = "event_captcha_pwd";
	private static final String kEventKeyIndentificationSuccess = "event_indentification_success";
	private static final String kEventKeyIndentificationFail = "event_indentification_fail";
    private static final String kEventKeyGetPersonalInfoFail = "event_get_personalInfo";
    private static final String kEventKeyLoanDetail = "event_loandetail";
    private static final String kEventKeyLoanDetailInvest = "event_loandetail_invest";
    private static final String kEventKeyLoanBuyPage = "event_loan_buypage";
    private static final String kEventKeyLoanBuyPageBuyBtn = "event_loan_buypage_buybtn";
    private static final String kEventKeyNoPwdDialog = "event_nopwd_verify_dialog";
    private static final String kEventKeyNoPwdVerify = "event_nopwd_verify_dialog_ok";
    private static final String kEventKeyNoPwdCancel = "event_nopwd_verify_dialog_cancel";
    private static final String kEventKeyLoanTransfer = "event_loan_transfer";
    private static final String kEventKeyLoanTransferVerify = "event_loan_transfer_ok";
    private static final String kEventKeyInvestSuccess = "event_investsuccess";
    private static final String kEventKeyInvestFailed = "event_investfailed";

	/**
	 * The recharge value is stored exactly as the caller formats it, under the attribute name
	 * "recharge"; a null argument is kept as a null value, since HashMap accepts null values.
	 */
	public static void recharge(String recharge ) {
		HashMap<String, String> attr = new HashMap<String, String>();
		attr.put("recharge", recharge);
		// When nobody is logged in the value is an empty string rather than a missing entry, so
		// every report from this method has a userId key.
		attr.put("userId", getUserId());
		// The same attr map goes to both SDKs in turn; nothing here catches exceptions, so if this
		// call throws, the TCAgent report below is never sent.
		MobclickAgent.onEvent(context, kEventKeyRecharge, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyRecharge, "充值", attr );

	}

    /**
     * Same shape as recharge: the caller's withdraw string goes under "withdraw", plus the userId.
     */
    public static void withdraw(String withdraw) {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("withdraw", withdraw);
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyWithdraw, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyWithdraw, "提现", attr );

    }

    /**
     * Sends the caller's invest string with the userId; investSuccess and investFailed further
     * down report outcomes without any attributes.
     */
    public static void invest(String invest) {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("invest", invest);
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyInvest, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvest, "投资", attr );

    }

    /**
     * From here through logout the only attribute is userId, read when the method is called, so
     * the result depends on the login state UserAccountVO reports at that moment.
     */
    public static void bindCard() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyBindCard, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyBindCard, "绑卡", attr );

    }

    public static void sign() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeySign, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeySign, "签约", attr );

    }

    public static void changeCard() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyChangeCard, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyChangeCard, "换卡", attr );

    }

    /**
     * If this runs before UserAccountVO marks the new account as logged in, getUserId returns ""
     * and the registration is reported without an id.
     */
    public static void userRegister() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyRegister, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyRegister, "注册", attr );

    }

    /**
     * The id is recorded only if the login state is already set when this is called; calling it
     * earlier sends an empty userId.
     */
    public static void login() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyLogin, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLogin, "登录", attr );

    }

    /**
     * The userId is read at call time, so calling this after the login state has been cleared
     * reports an empty id.
     */
    public static void logout() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyLogout, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLogout, "退出登录", attr );

    }

    /**
     * This method and the three after it send no attributes, so their reports cannot be linked to
     * a user.
     */
    public static void investDetail() {
        MobclickAgent.onEvent(context, kEventKeyInvestDetail);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvestDetail, "查看投标详情" );

    }

    public static void investButton() {
        MobclickAgent.onEvent(context, kEventKeyInvestButton);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvestButton, "点击投标按钮"  );

    }

    public static void investCheckDetail() {
        MobclickAgent.onEvent(context, kEventKeyInvestCheckDetail);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvestCheckDetail, "点击查看详情"  );

    }

    public static void investCheckMore() {
        MobclickAgent.onEvent(context, kEventKeyInvestCheckMore);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvestCheckMore, "点击查看更多" );

    }

    /**
     * Unlike messageDetail and the other page events without attributes, the record and
     * fund-detail events carry the userId.
     */
    public static void fundDetail() {
	    HashMap<String, String> attr = new HashMap<String, String>();
	    attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyFundDetail, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyFundDetail, "查看资金明细", attr );

    }

    public static void rechargeRecord() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyRechargeRecord, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyRechargeRecord, "查看充值记录", attr );

    }

    public static void withdrawRecord() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyWithdrawRecord, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyWithdrawRecord, "查看提现记录", attr );

    }

    /**
     * Sends the event key with no attribute map.
     */
    public static void messageDetail() {
        MobclickAgent.onEvent(context, kEventKeyMessageDetail);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyMessageDetail, "查看公告详情" );

    }

	/**
	 * Sends the key and label only, with no user information.
	 */
	public static void serviceNum(){
		MobclickAgent.onEvent(context, kEventKeyServiceNum);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyServiceNum, "拨打客服电话"  );

	}

    public static void openSite() {
        MobclickAgent.onEvent(context, kEventKeyOpenSite);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyOpenSite, "打开官方网站" );

    }

    public static void weixin() {
        MobclickAgent.onEvent(context, kEventKeyWeixin);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyWeixin, "打开微信" );

    }

    /**
     * captcha and captchaForPwd use separate keys, so the two captcha flows are counted apart.
     */
    public static void captcha() {
        MobclickAgent.onEvent(context, kEventKeyCaptcha);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyCaptcha, "验证码（注册）" );

    }

    public static void captchaForPwd() {
        MobclickAgent.onEvent(context, kEventKeyCaptchaForPwd);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyCaptchaForPwd, "验证码（密码）" );

    }

    /**
     * Success and failure use two keys rather than one key with a result attribute; both carry the
     * userId.
     */
    public static void identificationSuccess() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyIndentificationSuccess, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyIndentificationSuccess, "身份认证成功", attr );

    }

    public static void identificationFail() {
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyIndentificationFail, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyIndentificationFail, "身份认证失败", attr );

    }

    /*
     * 获取个人信息失败
     */
    public static void getPersonalInfoFail() {
        // If getPersonalInfo throws or returns null, getUserId catches the resulting exception, so
        // this failure event is usually sent with userId "".
        HashMap<String, String> attr = new HashMap<String, String>();
        attr.put("userId", getUserId());
        MobclickAgent.onEvent(context, kEventKeyGetPersonalInfoFail, attr);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyGetPersonalInfoFail, "", attr );

    }

    /**
     * Returns "" when UserAccountVO reports no login or when reading the personal info throws.
     * Otherwise it returns the user_id field as stored, which may itself be null. Example: logged
     * out gives ""; logged in with user_id "42" gives "42".
     */
    private static String getUserId() {
		String userId = "";
        // Checked first, so a logged-out user never reaches getPersonalInfo.
        if (UserAccountVO.sharedInstance().isLogin()) {

            try {
                // A null result from getPersonalInfo makes this field access throw a
                // NullPointerException, which the catch below absorbs.
                userId = UserAccountVO.sharedInstance().getPersonalInfo().user_id;
            } catch (Exception e) {
                // The exception is only printed, and userId keeps its empty default, so analytics
                // reporting never fails because user data is missing.
                e.printStackTrace();
            }

        }
		return userId;
	}

    //项目详情页
    public static void loanDetail() {
        MobclickAgent.onEvent(context, kEventKeyLoanDetail);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLoanDetail, "项目详情页面" );

    }

    //项目详情页面点击立即购买按钮
    public static void loanDetailInvest() {
        // Pairs with loanDetail: comparing the counts of these two keys shows how many detail
        // views led to a buy tap.
        MobclickAgent.onEvent(context, kEventKeyLoanDetailInvest);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLoanDetailInvest, "项目详情页面点击立即购买"  );

    }

    //立即购买页面
    public static void loanBuyPage() {
        MobclickAgent.onEvent(context, kEventKeyLoanBuyPage);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLoanBuyPage, "立即购买页面" );

    }

    //立即购买页面确认购买按钮
    public static void loanBuyPageBuyBtn() {
        MobclickAgent.onEvent(context, kEventKeyLoanBuyPageBuyBtn);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLoanBuyPageBuyBtn, "立即购买页面确认购买按钮" );

    }

    //免密投资确认投资弹框
    public static void noPwdDialog() {
        // Reports that the confirmation dialog was shown; noPwdVerify or noPwdCancel records the
        // user's choice, so shown ought to equal the sum of the two when every path is tracked.
        MobclickAgent.onEvent(context, kEventKeyNoPwdDialog);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyNoPwdDialog, "免密投资确认投资弹框" );

    }

    //免密投资确认投资弹框点击确认
    public static void noPwdVerify() {
        // The confirm branch of the dialog reported by noPwdDialog.
        MobclickAgent.onEvent(context, kEventKeyNoPwdVerify);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyNoPwdVerify, "免密投资确认投资弹框点击确认" );

    }
    //免密投资确认投资弹框点击取消
    public static void noPwdCancel() {
        // The cancel branch of the same dialog.
        MobclickAgent.onEvent(context, kEventKeyNoPwdCancel);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyNoPwdCancel, "免密投资确认投资弹框点击取消" );

    }

    //标的转让页面
    public static void loanTransfer() {
        // The transfer page view; loanTransferVerify records the confirm tap on that page.
        MobclickAgent.onEvent(context, kEventKeyLoanTransfer);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLoanTransfer, "标的转让页面" );

    }

    //标的转让页面点击确定
    public static void loanTransferVerify() {
        // Sends only the key and label, like the other loan flow events.
        MobclickAgent.onEvent(context, kEventKeyLoanTransferVerify);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyLoanTransferVerify, "标的转让页面点击确定" );

    }

    //投资成功页面
    public static void investSuccess() {
        // A result page event with no amount or userId; the invested amount is reported only
        // through invest.
        MobclickAgent.onEvent(context, kEventKeyInvestSuccess);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvestSuccess, "投资成功页面" );

    }

    //投资失败页面
    public static void investFailed() {
        // The failure counterpart of investSuccess, with its own key and no attributes.
        MobclickAgent.onEvent(context, kEventKeyInvestFailed);

        //talkingdata
        TCAgent.onEvent(context, kEventKeyInvestFailed, "投资失败页面" );

    }


}
