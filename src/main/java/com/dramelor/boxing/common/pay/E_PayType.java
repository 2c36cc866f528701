/*
 * Payment methods with integer codes and display labels; forNumber finds the method that matches a
 * given code.
 */
package com.dramelor.boxing.common.pay;

import com.dramelor.boxing.common.network.model.e.BaseEnum;

public enum E_PayType implements BaseEnum<Integer> {
	ALIPAY(1, "支付宝"), WECHAT(2, "微信"), WALLET(3, "钱包");

	private int code;
	private String msg;

	E_PayType(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public Integer getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public static E_PayType forNumber(int code) {
		for (E_PayType e : values()) {
			if (e.getCode() == code) {
				return e;
			}
		}
		// Unknown codes, such as 0 or 4, fall back to WALLET rather than null.
		return WALLET;
	}

}
