/*
 * Single-choice list screen that callers open for a result through startMethod. It reads a
 * non-zero type, a list of strings and a title from the intent, and if type or list is missing it
 * shows an error toast and closes. A tapped row returns RESULT_OK with the original type and the
 * tapped position, so the caller can tell which list answered and index its own copy of the data.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.ui.adapter.base.CommonAdapter;
import com.dramelor.boxing.ui.adapter.base.ViewHolder;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import java.util.ArrayList;

public class ItemSelectActivity extends BaseActivity
{

    /**
     * Request code used by startMethod; callers match it in onActivityResult.
     */
    public static final int ITEM_SELECT_REQUEST_CODE = 0x0FAC;
    @BindView(R.id.lv)
    ListView lv;
    private ArrayList<String> data;
    private int type;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_item_select );
        unbind = ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        Intent intent = getIntent();
        if( intent.hasExtra("type"))
            type = intent.getIntExtra("type",0);
        if( intent.hasExtra( "data") )
            data = intent.getStringArrayListExtra("data");
        customNavBar.titleView.setText( intent.getStringExtra("title") );
        if( type != 0 && data != null )
            initListView();
        else
        {
            showToast("参数错误");
            // Finishing here without setResult hands the caller the default canceled result.
            finish();
        }
    }

    @Override
    protected void setupListeners()
    {
        super.setupListeners();
    }

    private void initListView()
    {
        lv.setAdapter( new CommonAdapter<String>(data,this,R.layout.item_item_select)
        {
            @Override
            public void convert( ViewHolder viewHolder, String item, int position )
            {
                TextView tvItem = viewHolder.getView(R.id.tv_item);
                tvItem.setText( item );
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The result carries the type back so one caller can tell several selection lists
                // apart.
                intent.putExtra("type",type);
                // The position is an index into the data list the caller passed in, not the item
                // text.
                intent.putExtra("position",position);
                ItemSelectActivity.this.setResult( Activity.RESULT_OK ,intent);
                // The tapped item's text goes to DebugLog.toast, and it is not part of the result.
                DebugLog.toast(data.get(position));
                finish();
            }
        });
    }

    public static void startMethod(Activity activity, int type, ArrayList<String> data, String title)
    {
        Intent intent = new Intent(activity, ItemSelectActivity.class);
        intent.putExtra("type",type);
        intent.putStringArrayListExtra( "data" , data );
        intent.putExtra("title",title);
        // The request code is fixed, so callers distinguish lists by the returned type rather than
        // by request code.
        activity.startActivityForResult( intent,ITEM_SELECT_REQUEST_CODE );
    }

}
