/*
 * Shows recorded network log entries in a list and opens a detail screen for a tapped entry.
 * setupData passes this activity as the LogListener to the log repository, and the entries reach
 * onLoaded, which hands them to the adapter. The adapter starts with a null list and calls back
 * into buildView and bindViewData, which build and fill one LogItemCell per row. The right
 * navigation button deletes every stored log and empties the in-memory list that the adapter
 * shows.
 */
package com.dramelor.boxing.common.floatview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.db.LogEntity;
import com.dramelor.boxing.common.db.LogListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class FloatNetworkLogVC extends AppBaseActivity implements AppSimpleAdapter.Delegate, LogListener, AdapterView.OnItemClickListener {

    /**
     * Built with no list and this activity as delegate; it only shows rows after onLoaded supplies
     * a list.
     */
    private AppSimpleAdapter<LogEntity> adapter;
    /**
     * The same list object given to the adapter, kept so the clear button can empty what is on
     * screen without reloading.
     */
    List<LogEntity> entities;

    @InjectView(id = R.id.lv_logs)
    ListView listView;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, FloatNetworkLogVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_network_log);

        // setupData must run before setupViews, because setupViews hands the adapter created here
        // to the ListView.
        setupData();
        setupViews();
        setupListeners();
    }

    private void setupData() {
        MyApplication.logRepo.getAll(this);

        adapter = new AppSimpleAdapter<>(null, this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Fills listView and the other injected fields; anything that touches listView has to come
        // after this call.
        autoInjectAllFields();

        // Reveals the right navigation button, which setupListeners wires to the clear action.
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("清空");

        listView.setAdapter(adapter);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Before onLoaded has run there is no entities list to clear.
                MyApplication.logRepo.deleteAll();
                if (entities != null) {
                    entities.clear();
                }
                // Redraws the list, which is now empty, whether or not entities had been loaded.
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(this);
    }

    @Override
    public View buildView(int position) {
        return new LogItemCell(this);
    }

    @Override
    public void bindViewData(View view, Object data, int position) {
        LogEntity entity = (LogEntity) data;
        LogItemCell cell = (LogItemCell) view;
        cell.setData(entity);
    }

    @Override
    public void onLoaded(List<LogEntity> data) {
        // Kept by reference so a later clear acts on the adapter's own list.
        entities = data;
        adapter.setList(entities);
        adapter.notifyDataSetChanged();
    }


    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The row position indexes the adapter's current list, so the entity is the one drawn in
        // that row.
        LogEntity entity = (LogEntity) adapter.getItem(position);
        LogDetailVC.startVC(this, entity);
    }
}
