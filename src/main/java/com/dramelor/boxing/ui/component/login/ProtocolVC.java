/*
 * Shows a local HTML page in a WebView. onCreate sets the layout, binds views and listeners, sets
 * the nav bar title, then loads the page.
 */
package com.dramelor.boxing.ui.component.login;

import android.os.Bundle;
import android.webkit.WebView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;

/**
 * Shows the user service agreement, a page bundled with the app, from the login, register and
 * bind-phone screens.
 */
public class ProtocolVC extends AppBaseActivity {

    /**
     * The android_asset scheme reads from the APK's assets folder, so no network is involved.
     */
    public static final String PROTOCOL_URL = "file:///android_asset/user_service_protocol.html";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("用户协议");
        webView.loadUrl(PROTOCOL_URL);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Runs after setContentView, because findViewById only finds views of the inflated layout.
        // The loadUrl call in onCreate depends on this field being set.
        webView = (WebView) findViewById(R.id.wv_protocol);
    }
}
