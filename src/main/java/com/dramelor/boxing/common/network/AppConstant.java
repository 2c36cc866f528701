/*
 * Holds two app-wide constants: the int 10 and the float 0.00001.
 */
package com.dramelor.boxing.common.network;

public class AppConstant {
    /**
     * 每页获取数量
     */
    public static final int pageSize=10;
    public static float FLOAT_ZERO = 0.00001f;
}
