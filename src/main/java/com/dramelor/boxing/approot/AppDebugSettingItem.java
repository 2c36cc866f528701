/*
 * A frame layout holding one button for choosing a server address. setTitle writes the button
 * text, setServerUrl stores the address, and a tap passes that address to the registered listener.
 * The button is bound by @InjectView during construction, so the title and click wiring depend on
 * that injection having run.
 */
package com.dramelor.boxing.approot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AppDebugSettingItem extends BaseFrameLayout implements View.OnClickListener {
    @InjectView(id = R.id.button)
    private Button button;

    /**
     * Null until setServerUrl is called, so a tap before then reports null.
     */
    private String serverUrl;
    private String title;
    private AppDebugSettingListener listener;

    public AppDebugSettingItem(Context context) {
        this(context, null);
    }

    public AppDebugSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true adds the item layout as a child and returns this view
        // itself, which the injection step then searches.
        mContentView = LayoutInflater.from(context).inflate(R.layout.float_layout_item, this, true);
        autoInjectAllFields();

        // Needs button already filled by the injection above, or this call fails on null.
        button.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps are ignored while no listener is set.
        if(listener != null){
            listener.onServerUrlSelected(serverUrl);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        button.setText(title);
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public AppDebugSettingListener getListener() {
        return listener;
    }

    public void setListener(AppDebugSettingListener listener) {
        this.listener = listener;
    }

    public interface AppDebugSettingListener{
        void onServerUrlSelected(String serverUrl);
    }
}
