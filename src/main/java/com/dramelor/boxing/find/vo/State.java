/*
 * Integer codes for layout states: expanded 0, collapsed 1 and idle -1 (all bits set). The fields
 * are not final.
 */
package com.dramelor.boxing.find.vo;

/**
 * Enumerating States CollapsingToolbars Layout.
 */
public class State {

    public static int EXPANDED  = 0x00000000;
    public static int COLLAPSED = 0x00000001;
    public static int IDLE      = 0xFFFFFFFF;
}
