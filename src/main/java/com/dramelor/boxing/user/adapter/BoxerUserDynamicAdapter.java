/*
 * Binds rows through HotVideoDynamicAdapter, then hides each row's follow button after the bind,
 * since every post here belongs to the page's user.
 */
package com.dramelor.boxing.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.find.adapter.HotVideoDynamicAdapter;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.view.DynamicItemCell;
import com.dramelor.boxing.find.vo.HotVO;

/**
 * Posts tab of a user's page: the posts of one user as HotVideoDynamicAdapter binds them. All
 * posts have the same author, so the follow button of the rows is hidden.
 */
public class BoxerUserDynamicAdapter extends HotVideoDynamicAdapter {

    public BoxerUserDynamicAdapter(Context context, PreImgFollowZanInterface<HotVO> listener) {
        super(context, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent adapter has to return a DynamicItemCell for this cast. Hiding the button on
        // every call also covers recycled rows.
        View view = super.getView(position, convertView, parent);
        ((DynamicItemCell) view).setFollowINVISIBLE();
        return view;
    }
}
