/*
 * Lists a boxer's lesson comments under one header row, so list position p (p ≥ 1) shows comment p
 * − 1. The header shows the count and score strings from setStrScore. Each comment row is a
 * LessonItemCommentView that receives the two interfaces given at construction. Two view types
 * keep the list from recycling a header into a comment row, or a comment row into a header.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.appointment.impl.JumpToUserInterface;
import com.dramelor.boxing.appointment.impl.LookBigImgInterface;
import com.dramelor.boxing.appointment.view.LessonItemCommentView;
import com.dramelor.boxing.appointment.view.MylessonCommentItem;
import com.dramelor.boxing.appointment.vo.LessonCommentVO;

import java.util.ArrayList;

/**
 * The boxer's own comment list: row 0 is the header with the comment count and the score, every
 * later row is one comment.
 */
public class MyLessonCommentAdapter extends BaseAdapter {

    private Context context;
    private LookBigImgInterface bigImgInterface;
    private JumpToUserInterface jumpToUserInterface;
    private ArrayList<LessonCommentVO> list;
    private String scoreStr;
    private String commentsCount;

    public MyLessonCommentAdapter(Context context, LookBigImgInterface bigImgInterface, JumpToUserInterface jumpToUserInterface) {
        this.context = context;
        this.bigImgInterface = bigImgInterface;
        this.jumpToUserInterface = jumpToUserInterface;
    }

    /**
     * Values for the header, shown as given with their units.
     */
    public void setStrScore(String scoreStr, String commentsCount) {
        this.scoreStr = scoreStr;
        this.commentsCount = commentsCount;
    }

    /**
     * Keeps the caller's list without copying; the caller calls notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<LessonCommentVO> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, type 0; every other position is a comment, type 1. For example
        // position 3 shows list.get(2).
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct types returned above, so the list recycles views
        // only within their own type.
        return 2;
    }

    @Override
    public int getCount() {
        // The header row is there even before any comment has loaded.
        return 1 + (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        // The header has no item behind it, so getItem(0) returns null.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                // A convertView received for type 0 can only be a MylessonCommentItem, because
                // recycling stays within a type; the same holds for the comment branch.
                convertView = new MylessonCommentItem(context);
            }
            ((MylessonCommentItem) convertView).setTitle(commentsCount, scoreStr);
        } else {
            if (convertView == null) {
                convertView = new LessonItemCommentView(context, jumpToUserInterface, bigImgInterface);
            }
            ((LessonItemCommentView) convertView).setData(list.get(position - 1));
        }
        return convertView;
    }
}
