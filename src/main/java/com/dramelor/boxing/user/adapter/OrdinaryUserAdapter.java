/*
 * Shifts every post down one row to make room for the header: row 0 binds userInfo to a
 * UserInfoHeadItem, and row n binds post n - 1 to a DynamicItemCell. The two view types keep the
 * ListView from handing a header view to a post row or the reverse, which the casts in getView
 * rely on. The overload of notifyDataSetChanged replaces one post and rebinds just that row if it
 * is on screen.
 */
package com.dramelor.boxing.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.view.DynamicItemCell;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.mine.view.UserInfoHeadItem;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;

import java.util.ArrayList;

/**
 * A user's page: row 0 is the profile header, every later row one of the user's posts. The
 * header shows its no-data hint while the user has no posts.
 */
public class OrdinaryUserAdapter extends BaseAdapter {

    private Context mContext;
    private PreImgFollowZanInterface<HotVO> listener;
    private ArrayList<HotVO> list;
    private SpecialUerInfoResult userInfo;

    public OrdinaryUserAdapter(Context context, PreImgFollowZanInterface<HotVO> listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public void setUserInfo(SpecialUerInfoResult userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Keeps the caller's list without copying (null clears it); the caller calls
     * notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<HotVO> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The header row is counted even with no posts, so there is always at least one row.
        return 1 + (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        // Row 0 returns the user info, which is null until setUserInfo is called.
        return position == 0 ? userInfo : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = new UserInfoHeadItem(mContext);
            }
            UserInfoHeadItem headItem = (UserInfoHeadItem) convertView;
            headItem.setOtherUser(userInfo);
            headItem.bottomDynamicVisible();
            // True only when there is at least one post; a null list counts as none.
            headItem.setHasData(list != null && list.size() > 0);
        } else {
            if (convertView == null) {
                convertView = new DynamicItemCell(mContext, listener);
            }
            DynamicItemCell cell = (DynamicItemCell) convertView;
            // The cell reports the post's index in the list, not its row, with its callbacks.
            cell.setData(list.get(position - 1), position - 1);
            // Every post is by this user, so the follow button is hidden.
            cell.setFollowINVISIBLE();
        }
        return convertView;
    }

    /**
     * Replaces the post at index and rebinds only its row (index + 1, after the header) when it is
     * on screen.
     */
    public void notifyDataSetChanged(HotVO vo, ListView listView, int index) {
        list.set(index, vo);
        int row = index + 1;
        // Example: with rows 3 to 9 visible, index 4 is row 5, which is the child at 5 - 3 = 2,
        // because ListView counts its children from the first visible row.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (row >= first && row <= last) {
            // Binds into the existing child view, so no other row is redrawn and the base
            // notifyDataSetChanged is never called.
            getView(row, listView.getChildAt(row - first), listView);
        }
    }
}
