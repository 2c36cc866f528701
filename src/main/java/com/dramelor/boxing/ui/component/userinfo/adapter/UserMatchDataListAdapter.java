/*
 * Backs a profile ListView with a fixed header row, one match-statistics row, then one row per
 * match video. Callers pass data through setMatchDataList. addRewardMoney and addPraise change the
 * stored counters and call notifyDataSetChanged so visible rows rebind. The header and statistics
 * rows are single view instances built in the constructor and rebound on every getView, while
 * video rows are recycled through convertView. Positions 0 and 1 are fixed, and any position n of
 * 2 or more reads userMatchDataViews.get(n - 2).
 */
package com.dramelor.boxing.ui.component.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.userinfo.service.UserMatchDataService;
import com.dramelor.boxing.ui.component.userinfo.view.UserInfoHeaderCell;
import com.dramelor.boxing.ui.component.userinfo.view.UserMatchDataCell;
import com.dramelor.boxing.ui.component.userinfo.view.UserMatchVideoCell;

public class UserMatchDataListAdapter extends BaseAdapter {

    public final static int ViewTypeHeader = 0;
    public final static int ViewTypeMatchData = 1;
    public final static int ViewTypeMatchVideo = 2;
    private Context context;
    /**
     * Built once and returned for position 0 every time, so it never goes through recycling;
     * getView rebinds it with the current infoResult.
     */
    private UserInfoHeaderCell headerCell;
    private UserMatchDataCell dataCell;

    private UserMatchDataService.UserMatchDataResult matchDataResult;
    private UserInfoService.UserInfoResult infoResult;

    public UserMatchDataListAdapter(Context _context) {
        this.context = _context;
        headerCell = new UserInfoHeaderCell(this.context);
        dataCell = new UserMatchDataCell(this.context);
    }

    /**
     * 设置赛事数据
     * @param matchDataResult
     */
    public void setMatchDataList(UserMatchDataService.UserMatchDataResult matchDataResult, UserInfoService.UserInfoResult infoResult) {
        // Only stores the references; unlike addRewardMoney and addPraise, no notifyDataSetChanged
        // is issued here.
        this.matchDataResult = matchDataResult;
        this.infoResult = infoResult;
    }

    public void addRewardMoney(int money) {
        // An empty result is created when none is set, so a reward that arrives before
        // setMatchDataList still accumulates, though a later setMatchDataList replaces it.
        if (infoResult == null) {
            infoResult = new UserInfoService.UserInfoResult();
        }
        infoResult.rewardTotal += money;
        notifyDataSetChanged();
    }

    public void addPraise(int praise) {
        if (infoResult == null) {
            infoResult = new UserInfoService.UserInfoResult();
        }
        infoResult.praiseTotal += praise;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Without match data only the header and statistics rows exist, so no video position is
        // ever requested; with 3 videos the count is 5, covering positions 2 to 4.
        if (matchDataResult == null || matchDataResult.userMatchDataViews == null) {
            return 2;
        }
        return 2 + matchDataResult.userMatchDataViews.size();
    }

    @Override
    public int getViewTypeCount() {

        // Must cover the three view type constants, which run 0 to 2 as BaseAdapter requires.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return ViewTypeHeader;
        }
        else if (position == 1) {
            return ViewTypeMatchData;
        }
        else {
            return ViewTypeMatchVideo;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if (getItemViewType(position) == ViewTypeHeader) {
            // 用户基本信息
            headerCell.setUserInfo(infoResult);
            view = headerCell;
        }
        else if (getItemViewType(position) == ViewTypeMatchData) {
            // 用户赛事数据
            dataCell.setMatchData(matchDataResult);
            view = dataCell;
        }
        else if (getItemViewType(position) == ViewTypeMatchVideo) {
            // 用户赛事视频列表
            UserMatchVideoCell userMatchVideoCell = (UserMatchVideoCell) convertView;
            if (userMatchVideoCell == null) {
                userMatchVideoCell = new UserMatchVideoCell(context);
            }
            // Position 2 maps to index 0; getCount only exposes these positions when the list is
            // non-null.
            userMatchVideoCell.setMatchDataVO(matchDataResult.userMatchDataViews.get(position - 2));
            view = userMatchVideoCell;
        }

        return view;
    }
}
