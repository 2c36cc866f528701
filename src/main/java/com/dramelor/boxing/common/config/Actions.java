package com.dramelor.boxing.common.config;

/**
 * Names of the app's own broadcast actions.
 */
public class Actions {

    /**
     * Sent when WeChat reports the result of a payment; the intent carries "errCode" (0 = paid).
     */
    public static final String ACTIONS_WX_PAY = "com.dramelor.boxing.ACTIONS_WX_PAY";
}
