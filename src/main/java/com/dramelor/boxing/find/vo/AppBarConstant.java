/*
 * Holds global flags, all starting true and writable from anywhere, that decide whether each
 * section's app bar is shown.
 */
package com.dramelor.boxing.find.vo;

public class AppBarConstant {

    public static boolean findAppBarShow = true;
    public static boolean DynamicAppBarShow = true;
    public static boolean BoxingFridayAppBarShow = true;
    public static boolean BoxerUserAppBarShow = true;
}
