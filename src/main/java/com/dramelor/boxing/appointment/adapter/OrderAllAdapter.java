/*
 * Abstract list adapter for orders, where each row is an OrderListItem. Both the row and its
 * delete button send clicks to this adapter's single onClick. Two view tags carry the click kind
 * and the row position, and onClick decodes them into a call to onItemClick or onItemDeleteClick,
 * which subclasses implement.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.OrderListItem;
import com.dramelor.boxing.appointment.vo.OrderVO;
import com.dramelor.boxing.common.utility.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public abstract class OrderAllAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;

    public OrderAllAdapter(Context context) {
        this.mContext = context;
    }

    private ArrayList<OrderVO> list = null;

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(ArrayList<OrderVO> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = new OrderListItem(mContext);
        }
        OrderListItem item = (OrderListItem) convertView;
        // The listener and tags are set on every bind, not only when a row is created, because a
        // recycled row must report its new position.
        item.setOnClickListener(this);
        item.setTag(R.id.order_tag_1, "item");
        item.setTag(R.id.order_tag_2, position);

        item.delete.setOnClickListener(this);
        item.delete.setTag(R.id.order_tag_1, "delete");
        item.delete.setTag(R.id.order_tag_2, position);

        item.setData(list.get(position));


        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any tag other than "delete", compared ignoring case, counts as a row click.
        String tag = v.getTag(R.id.order_tag_1).toString();
        // The position is stored as an Integer and read back through its string form, so position
        // 4 becomes "4" and then 4.
        int tagIndex = StringUtils.valueOfInt(v.getTag(R.id.order_tag_2).toString());

        if (tag.equalsIgnoreCase("delete")) {
            onItemDeleteClick(tagIndex);
        } else {
            onItemClick(tagIndex);
        }
    }

    /**
     * Receives the row position from the tag. This is also the index into the list passed to
     * setList.
     */
    public abstract void onItemClick(int index);

    public abstract void onItemDeleteClick(int index);
}
