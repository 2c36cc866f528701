/*
 * Adapts a caller-owned list of comments to a ListView. setCommentType and setList both belong
 * before rows are bound: every getView hands the current type and object id to the row before
 * binding its comment. A DynamicCommentItem is created only when the ListView has none to recycle.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.view.DynamicCommentItem;
import com.dramelor.boxing.find.vo.CommentsVO;

import java.util.ArrayList;

/**
 * Comment list of one object (a post, a video ...). Every row is a DynamicCommentItem that opens
 * the comment thread of the object set by setCommentType.
 */
public class DynamicCommentAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommentsVO> list;
    private String commentType;
    /**
     * Stays -1 until setCommentType is called, so rows bound before then carry no real object id.
     */
    private int objId = -1;

    public DynamicCommentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * type is the path kind of the commented object ("messages", "hot_videos" ...) and objId its
     * id; both are handed to every row.
     */
    public void setCommentType(String type, int objId) {
        this.commentType = type;
        this.objId = objId;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after setting or changing it.
     */
    public void setList(ArrayList<CommentsVO> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list that is not set yet counts as empty, so the ListView can be attached before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new DynamicCommentItem(mContext);
        }
        DynamicCommentItem item = (DynamicCommentItem) convertView;
        // Type and id are applied again on every bind because a recycled row may carry an earlier
        // binding.
        item.setType(commentType, objId);
        item.setData(list.get(position));
        return convertView;
    }
}
