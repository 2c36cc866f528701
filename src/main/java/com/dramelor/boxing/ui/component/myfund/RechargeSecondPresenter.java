/*
 * Turns a recharge request into a payment flow. charge converts the entered amount, sends a
 * ChargeRequestDto, and on a successful response picks the payment SDK call from the response's
 * pay type, handing it a callback. That callback records the payment with TalkingDataAppCpa and
 * then tells the view the outcome, so the view learns of success only after the payment step
 * reports back, not when the server accepts the order.
 */
package com.dramelor.boxing.ui.component.myfund;

import android.support.annotation.NonNull;

import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.ChargeRequestDto;
import com.dramelor.boxing.common.network.model.response.ChargeResponseDto;
import com.dramelor.boxing.common.pay.PaymentDriver;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.google.common.base.Preconditions;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeSecondPresenter implements RechargeSecondContract.Presenter {

    private final RechargeSecondContract.View paymentView;

    public RechargeSecondPresenter(@NonNull RechargeSecondContract.View payementView) {
        this.paymentView = Preconditions.checkNotNull(payementView, "paymentView cannot be null");
    }


    @Override
    public void charge(final String type, String inputMoney) {
        // The entered amount is parsed as a whole number and multiplied by 100 before sending, so
        // an input parsed as 50 goes out as the string "5000".
        int money = TtsdStringUtils.valueOfInt(inputMoney);
        money *= 100;
        final ChargeRequestDto chargeRequestDto = new ChargeRequestDto();
        chargeRequestDto.setPayType(type); // 支付类型
        chargeRequestDto.setMoney(money + ""); // 充值金额
        OkHttpUtils.getInstance().getSERVICE()
                .charge(chargeRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ChargeResponseDto>(paymentView.getBaseActivity(), true) {
                    @Override
                    public void onSuccess(final ChargeResponseDto chargeResponseDto) throws Exception {
                        super.onSuccess(chargeResponseDto);

                        // The callback is created before the switch so the same success and
                        // failure handling serves either payment path.
                        PaymentDriver.PayResultCallBack payResultCallBack = new PaymentDriver.PayResultCallBack() {
                            // Reports the user id, trade number, an amount derived from the
                            // request's money string, currency CNY and a label chosen from the
                            // response's pay type, and only then tells the view it succeeded.
                            @Override
                            public void paySuccess() {
                                // 口袋上报充值
                                TalkingDataAppCpa.onPay(UserInfo.getInstance().getUid(),
                                        chargeResponseDto.getTradeNo(), StringUtils.stringToInt(chargeRequestDto.getMoney()) * 100,
                                        // 口袋充值金额
                                        "CNY", "ALIPAY".equals(chargeResponseDto.getPayType()) ? "支付宝" : "微信");

                                paymentView.showChargeResult(true);
                            }

                            @Override
                            public void payFailure() {
                                paymentView.showChargeResult(false);
                            }
                        };

                        // Dispatch uses the server's pay type, not the type the user picked; a
                        // value other than ALIPAY or WECHAT matches no case, so no payment call is
                        // made and the view gets no result.
                        switch (chargeResponseDto.getPayType()) {

                            case "ALIPAY":
                                PaymentDriver paymentDriver = new PaymentDriver((BaseActivity) paymentView.getBaseActivity(),
                                        payResultCallBack);
                                if (chargeResponseDto != null) {
                                    // The response's signature and trade number are handed to the
                                    // driver's SDK call, built with the shared callback.
                                    paymentDriver.aliPaySdkInvoke(chargeResponseDto.getAlipaySignature(), chargeResponseDto.getTradeNo());
                                }
                                break;

                            case "WECHAT":
                                PaymentDriver paymentDriver2 = new PaymentDriver((BaseActivity) paymentView.getBaseActivity(),
                                        payResultCallBack);
                                if (chargeResponseDto != null) {
                                    paymentDriver2.wxPaySdkInvoke(chargeResponseDto.getTenpayAppSignInfo(), chargeResponseDto.getTradeNo());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Request errors only show the server message; showChargeResult is not
                        // called, so the screen stays open.
                        paymentView.showResultToast(message);
                    }
                });

    }




}
