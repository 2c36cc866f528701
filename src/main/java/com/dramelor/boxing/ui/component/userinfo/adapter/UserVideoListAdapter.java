/*
 * Backs a profile ListView with a header row and a fans row, followed by one row per video or a
 * single placeholder row when there are none. infoResult is never null: the constructor and
 * setUserInfo both substitute an empty UserInfoResult, which lets getCount and getView read
 * videoList without checking the result itself. addRewardMoney and addPraise adjust the counters
 * and call notifyDataSetChanged. Video rows map position n to videoList.get(n - 2).
 */
package com.dramelor.boxing.ui.component.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.userinfo.view.UserFansCell;
import com.dramelor.boxing.ui.component.userinfo.view.UserInfoHeaderCell;
import com.dramelor.boxing.ui.component.userinfo.view.UserNoVideo;
import com.dramelor.boxing.ui.component.userinfo.view.UserVideoCell;

public class UserVideoListAdapter extends BaseAdapter {

    public final static int ViewTypeHeader = 0;
    public final static int ViewTypeUserFans = 1;
    public final static int ViewTypeUserVideo = 2;
    private Context context;
    private UserInfoHeaderCell headerCell;

    private UserInfoService.UserInfoResult infoResult;

    public UserVideoListAdapter(Context _context) {
        this.context = _context;
        // Gives the adapter an empty result before any data arrives, so getCount can run on the
        // first layout pass.
        if (infoResult == null) {
            infoResult = new UserInfoService.UserInfoResult();
        }
        headerCell = new UserInfoHeaderCell(this.context);
    }

    /**
     * 设置用户基本信息
     * @param infoResult
     */
    public void setUserInfo(UserInfoService.UserInfoResult infoResult) {
        if (infoResult == null) {
            infoResult = new UserInfoService.UserInfoResult();
        }
        // No refresh is triggered here; the new video list is only seen on the next getCount and
        // getView calls.
        this.infoResult = infoResult;
    }

    public void addRewardMoney(int money) {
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
        // With no videos the third row is the placeholder, giving 3 rows; with 4 videos the count
        // is 6, and position 5 reads index 3.
        if (infoResult.videoList == null || infoResult.videoList.size() < 1) {
            // 没有视频
            return 3;
        }
        return 2 + infoResult.videoList.size();
    }

    @Override
    public int getViewTypeCount() {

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
            return ViewTypeUserFans;
        }
        else {
            // Every position from 2 on is type 2, whether it shows a video or the placeholder, so
            // both kinds of view share one recycling pool.
            return ViewTypeUserVideo;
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
        else if (getItemViewType(position) == ViewTypeUserFans) {
            // 用户粉丝
            UserFansCell userFansCell = (UserFansCell) convertView;
            if (userFansCell == null) {
                userFansCell = new UserFansCell(context);
            }
            userFansCell.setInfoResult(infoResult);
            view = userFansCell;
        }
        else if (getItemViewType(position) == ViewTypeUserVideo) {
            // 视频
            if (infoResult.videoList == null || infoResult.videoList.size() < 1) {
                // 没有视频
                UserNoVideo userNoVideo = convertView instanceof UserNoVideo ? (UserNoVideo) convertView : null;
                if (userNoVideo == null) {
                    userNoVideo = new UserNoVideo(context);
                }
                view = userNoVideo;
            }
            else {
                // 有视频
                UserVideoCell userVideoCell = convertView instanceof UserVideoCell ? (UserVideoCell) convertView : null;
                if (userVideoCell == null) {
                    userVideoCell = new UserVideoCell(context);
                }
                // Position 2 maps to index 0, and the list is known to be non-empty on this
                // branch.
                userVideoCell.setVideoItemVO(infoResult.videoList.get(position - 2));
                view = userVideoCell;
            }
        }
        return view;
    }
}
