/**
 * Stand-in for the GrowingIO Android SDK's VdsAgent (not served by any registry): the tracking hooks that the
 * GrowingIO plugin inserted beside the app's own calls. No tracking is done here: every hook returns without touching
 * its arguments, so the app behaves as without the agent. isRightClass answers false, so the casts and agent calls
 * that the code guards with it never run.
 */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.Map;

public final class VdsAgent {

    private VdsAgent() {
    }

    /** Tells whether the agent hooks this call site: never, as no agent runs. */
    public static boolean isRightClass(String ownerClass, String methodName, String methodDesc, String targetClass) {
        return false;
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton buttonView, boolean isChecked) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showPopupMenu(PopupMenu popupMenu) {
    }

    public static void showToast(Toast toast) {
    }

    public static void loadUrl(View webView, String url, Map<String, String> additionalHttpHeaders) {
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }
}
