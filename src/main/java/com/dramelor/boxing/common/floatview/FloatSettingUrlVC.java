/*
 * Debug screen for choosing the API server address. onCreate fills configs with labelled preset
 * URLs, then setupViews injects the annotated view fields and setupListeners wires the buttons and
 * adds one AppDebugSettingItem per preset in label order. Picking a preset only copies its URL
 * into the edit text; AppDef.setAPIServerAddress is called only when OK is pressed with non-empty
 * text.
 */
package com.dramelor.boxing.common.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppDebugSettingItem;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.control.TTEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatSettingUrlVC extends AppBaseActivity implements AppDebugSettingItem.AppDebugSettingListener {

    @InjectView(id = R.id.settting_layout_parent)
    LinearLayout settingsLayout;
    @InjectView(id = R.id.settings_edit_text)
    TTEditText editText;

    @InjectView(id = R.id.settings_ok)
    Button btnOK;

    @InjectView(id = R.id.settings_cancel)
    Button btnCancel;

    /**
     * Label-to-URL presets; HashMap order is arbitrary, so they are sorted before becoming
     * buttons.
     */
    HashMap<String, String> configs = new HashMap<>();

    @InjectView(id = R.id.button_container)
    LinearLayout buttonContainer;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FloatSettingUrlVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_layout_settings);
        // The presets must be filled before setupListeners, which turns them into buttons.
        configs.put("qatest","https://qa.server.example/");
        configs.put("test2","http://qa2.testhost.example:50000/");
        configs.put("release server","https://api.server.example/");

        // setupViews must run first because it injects the fields that setupListeners
        // dereferences.
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Starts from the address currently in effect, so OK without edits keeps it.
        editText.setText(AppDef.getAPIServerAddress());

        // Tapping the background hides the keyboard while the edit text has focus.
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (editText.hasFocus()) {
                    hideKeyBoard(editText);
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Empty text is ignored and the screen stays open; otherwise the new address is
                // stored and the screen closes.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    AppDef.setAPIServerAddress(editText.getText().toString());
                    finish();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        List<Map.Entry<String, String>> list = new ArrayList<>(configs.entrySet());
        // Sorts by label with String.compareTo, giving qatest, release server, test2.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        for (Map.Entry<String,String> mapping : list) {
            AppDebugSettingItem itemView = new AppDebugSettingItem(MyApplication.getAppContext());
            itemView.setTitle(mapping.getKey());
            itemView.setServerUrl(mapping.getValue());
            buttonContainer.addView(itemView);
            // Each item reports a tap through onServerUrlSelected with its URL.
            itemView.setListener(this);
        }
    }

    /**
     * Fills the edit text only; nothing is stored until OK.
     */
    @Override
    public void onServerUrlSelected(String serverUrl) {
        editText.setText(serverUrl);
    }
}
