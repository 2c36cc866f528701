/*
 * Feeds a list showing one post and its comments. Row 0 is a head view and row 1 an info view,
 * both bound to the same HotVO. Every row from 2 on is a comment view bound to list entry
 * position-2. Callers give the post through setHeadVO and the comments through setList. The
 * listener goes to the two head rows only, while each comment row gets the post id under the
 * "messages" type.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.view.DynamicCommentItem;
import com.dramelor.boxing.find.view.DynamicHeadItem;
import com.dramelor.boxing.find.view.DynamicInfoItem;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.HotVO;

import java.util.List;

public class DynamicDetailAdapter extends BaseAdapter {

    private Context mContext;
    private HotVO headVO;
    private List<CommentsVO> list;
    private PreImgFollowZanInterface<HotVO> listener;

    public DynamicDetailAdapter(Context context, PreImgFollowZanInterface<HotVO> listener){
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * A null post is ignored, so an earlier post stays in place. The call does not notify the
     * list, so the caller must trigger a redraw itself.
     */
    public void setHeadVO(HotVO vo){
        if (vo != null)
            this.headVO = vo;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show on the next redraw.
     * Passing null empties the view.
     */
    public void setList(List<CommentsVO> list){
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {
        // The three fixed row kinds match getViewTypeCount. Positions 2 and beyond all map to 2,
        // so a comment list of any length shares one recycled kind.
        if (position == 0)
            return 0;
        else if (position == 1)
            return 1;
        else
            return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Until setList gives a non-null list and setHeadVO the post nothing is shown, not even the
        // two head rows (the comments may arrive before the post); with a list of 3 comments the
        // count is 5.
        return list == null || headVO == null ? 0 : list.size()+2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // The framework recycles views per getItemViewType, so a reused view already has this
        // position's type and the casts below hold.
        if(convertView == null){
            switch (type){
                case 0:
                    convertView = new DynamicHeadItem(mContext);
                    break;
                case 1:
                    convertView = new DynamicInfoItem(mContext);
                    break;
                default:
                    convertView = new DynamicCommentItem(mContext);
                    break;
            }
        }

        switch (type){
            case 0:
                DynamicHeadItem topView = (DynamicHeadItem)convertView;
                topView.setData(headVO);
                topView.setListener(listener);
                break;
            case 1:
                DynamicInfoItem secondView = (DynamicInfoItem)convertView;
                secondView.setData(headVO);
                secondView.setListener(listener);
                break;
            default:
                DynamicCommentItem articleItem = (DynamicCommentItem)convertView;
                // Comment rows are counted only once headVO is set, so its id is there to read.
                articleItem.setType("messages", this.headVO.id);
                // Position 2 reads comment 0. With 3 comments the last row, 4, reads comment 2.
                articleItem.setData(list == null ? null : list.get(position-2));
                break;
        }

        return convertView;
    }
}
