/*
 * Extends the recharge reply with a status and a message, so one reply type serves both online
 * payment and wallet payment.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.mine.result.ReChargeResult;

/**
 * Reply to a money order (course, video ...): the payment fields of a recharge reply (order id,
 * WeChat sign info, Alipay sign string) plus the status and message that a wallet payment
 * settles with at once ("success" or the reason it failed).
 */
public class CreateMoneyOrderResult extends ReChargeResult {
    public String status;
    public String message;
}
