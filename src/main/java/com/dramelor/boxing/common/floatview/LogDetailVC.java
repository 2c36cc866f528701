/*
 * Shows one network log entry: its URL, its status code, its creation time, and its request
 * parameters and response as JSON trees. The entry is not sent through the Intent. startVC stores
 * it in a static field, and setupViews reads that field after injection.
 */
package com.dramelor.boxing.common.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.db.LogEntity;
import com.yuyh.jsonviewer.library.JsonRecyclerView;

import java.text.SimpleDateFormat;

public class LogDetailVC extends AppBaseActivity {
    @InjectView(id = R.id.tv_log_url)
    TextView url;
    @InjectView(id = R.id.tv_log_code)
    TextView code;
    @InjectView(id = R.id.tv_time)
    TextView time;
    @InjectView(id = R.id.jrv_json_resp)
   JsonRecyclerView resp;
    @InjectView(id = R.id.jrv_json_param)
   JsonRecyclerView param;

    /**
     * Holds the most recent entry passed to startVC; it stays set after the screen closes.
     */
    public static LogEntity entity;

    public static void startVC (Context context, LogEntity entity) {
        // Must be assigned before startActivity, because setupViews dereferences it with no null
        // check.
        LogDetailVC.entity = entity;

        Intent intent = new Intent(context, LogDetailVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log_detail);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Injection has to come before the TextViews and JSON views below are used.
        autoInjectAllFields();

        url.setText(entity.getUrl());
        code.setText(entity.getStatusCode().toString());
        time.setText(formatTime(entity.getCreateAt()));
        // Only the parameter tree gets an explicit text size; the response tree keeps its default.
        param.setTextSize(16f);
        param.bindJson(entity.getParam());
        resp.bindJson(entity.getResponse());
    }

    private String formatTime(long time) {
        // format receives a long, which is treated as epoch milliseconds, so a createAt of 0
        // prints the epoch in the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }
}
