/*
 * Binds a caller-owned list of one user's videos to HotVideoInnerVideoNoPlayerItem rows.
 * getVideoVo gives range-checked lookups, and the three-argument notifyDataSetChanged replaces one
 * video and rebinds only its row if that row is on screen. Rows are created only when none is
 * recycled, so any setup done at creation stays with a reused row.
 */
package com.dramelor.boxing.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.find.view.HotVideoInnerVideoNoPlayerItem;
import com.dramelor.boxing.find.vo.HotVideoListVO;

import java.util.ArrayList;

/**
 * Videos of one user (the hot video account, a boxer, a Boxing Friday page). Rows are cover cards
 * without an inline player; the uploader header is hidden since every row has the same uploader.
 */
public class HotVideoInnerVideoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HotVideoListVO> list;

    public HotVideoInnerVideoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept by reference, not copied, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    public void setList(ArrayList<HotVideoListVO> list) {
        this.list = list;
    }

    /**
     * The video at position, or null for a position outside the list (such as the footer).
     */
    public HotVideoListVO getVideoVo(int position) {
        // With 10 videos, position 10 (for example a footer row) returns null instead of throwing.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Shares the range check, so out-of-range positions also give null here.
        return getVideoVo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            HotVideoInnerVideoNoPlayerItem item = new HotVideoInnerVideoNoPlayerItem(mContext);
            // Called once at creation; a recycled row keeps this setup, and setData only changes
            // the video shown.
            item.setUserList();
            convertView = item;
        }
        ((HotVideoInnerVideoNoPlayerItem) convertView).setData(list.get(position));
        return convertView;
    }

    /**
     * Replaces one row and rebinds only its on-screen view, skipping a full list refresh; rows off
     * screen are bound later when scrolled in.
     */
    public void notifyDataSetChanged(HotVideoListVO data, ListView listView, int position) {
        // The shared list is updated first so rows scrolled in later show the new video; position
        // must be inside the list.
        list.set(position, data);
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // Rows off screen have no child view; they pick up the new data when getView binds them
        // later.
        if (position >= firstVisible && position <= lastVisible) {
            // Children are counted from the first visible row: with rows 2 to 6 visible, position
            // 4 is child 2.
            View view = listView.getChildAt(position - firstVisible);
            // Rebinds that child in place by passing it as convertView; the returned view is not
            // needed.
            getView(position, view, listView);
        }
    }
}
