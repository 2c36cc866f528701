/*
 * Shows the rules notice for one audition event and lets the user accept or leave. The event id
 * arrives in the applyId intent extra. On a resume while isMovingToWindow is set, the screen
 * registers with EventBus and fetches the event, then fills the notice and title. Accepting
 * forwards the loaded event as JSON to the sign-up screen, and any AuditionEvent closes this
 * screen.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.matchs.service.AuditionProtocolService;
import com.dramelor.boxing.matchs.service.ProtocolResult;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuditionProtocolActivity extends AppBaseActivity {

    @InjectView(id = R.id.audition_protocol)          TextView protocol;
    @InjectView(id = R.id.audition_cancel)            TextView cancel;
    @InjectView(id = R.id.audition_ok)                TextView ok;

    private String applyId;
    /**
     * The loaded event stays null until the fetch succeeds, and the accept button does nothing
     * while it is null.
     */
    private ProtocolResult data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_protocol_layout);

        // Views are set up first so the injected cancel and ok fields exist before listeners are
        // attached to them.
        setupViews();
        setupListeners();

        applyId = getIntent().getStringExtra("applyId");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag limits registration and fetching to one pass; clearing it keeps later resumes
        // from repeating them unless the flag is set again.
        if (isMovingToWindow) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            isMovingToWindow = false;
            getProtocol();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onResume so the destroyed screen receives no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the handler's own work.
                VdsAgent.onClick(this, view);
                AuditionProtocolActivity.this.finish();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (data == null) {
                    return;
                }
                Gson gson = new Gson();
                // The event travels to the sign-up screen as a JSON string rather than as an
                // object.
                String str = gson.toJson(data);
                AuditionSignUpActivity.startMethod(AuditionProtocolActivity.this, str);
            }
        });
    }


    /**
     * Without loaded data, the notice falls back to a fixed prompt and the title is left
     * unchanged.
     */
    private void initView() {
        if (data != null) {
            protocol.setText(data.notice);
            customNavBar.titleView.setText(data.name);

        } else {
            protocol.setText("请遵守比赛规则");
        }
    }
    /*
    * 网络
    * */
    private void getProtocol() {
        AuditionProtocolService service = new AuditionProtocolService();
        // ProtocolParam has no fields; the id goes in the path instead.
        service.param = new AuditionProtocolService.ProtocolParam();
        service.getProtocol(applyId, new AuditionProtocolService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // Base handling runs before the cast, and the cast relies on the result being the
                // ProtocolResult that getProtocol assigned.
                serviceSuccess(service, result);

                data = (ProtocolResult) result;
                Gson gson = new Gson();
                mLogger.d(gson.toJson(data));
                initView();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }

    /*
    * eventbus
    * */

    @Subscribe
    public void Audition(AuditionEvent event) {
        // Any posted AuditionEvent closes this screen, whatever its contents.
        finish();
    }


    /*
    * start
    * */
    public static void startMethod(Context context, String applyId) {
        Intent intent = new Intent(context, AuditionProtocolActivity.class);
        // Uses the same applyId key that onCreate reads back.
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }
}
