package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's SpinnerStyle (the library is not served by any registry):
 * how a header or footer moves while the layout is dragged. Translate moves it with the content.
 */
public enum SpinnerStyle {
    /**
     * The library's own enum also has Scale, FixedBehind, FixedFront and MatchLayout.
     */
    Translate
}
