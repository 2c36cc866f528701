/*
 * Feeds a list with one summary row followed by one row per match video entry. The result passed
 * to setMatchDataList is the shared state read by getCount, getItemViewType and getView. Position
 * 0 maps to the summary cell built from the whole result, and position n maps to video entry n-1.
 */
package com.dramelor.boxing.ui.component.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.userinfo.service.UserMatchDataService;
import com.dramelor.boxing.ui.component.userinfo.view.UserMatchDataCell;
import com.dramelor.boxing.ui.component.userinfo.view.UserMatchVideoCell;

public class MatchDataListAdapter extends BaseAdapter {

    private Context context;
    private UserMatchDataService.UserMatchDataResult matchDataResult;

    public static final int ViewTypeMatchData = 0;
    public static final int ViewTypeMatchVideo = 1;

    public MatchDataListAdapter(Context context)
    {
        this.context = context;
    }

    public void setMatchDataList(UserMatchDataService.UserMatchDataResult matchDataResult)
    {
        this.matchDataResult = matchDataResult;
    }

    @Override
    public int getCount() {
        if (matchDataResult != null && matchDataResult.userMatchDataViews != null)
        {
            // The extra row is the summary at position 0; for example, three video entries give a
            // count of 4.
            return matchDataResult.userMatchDataViews.size() + 1;
        }
        // With no result yet the summary row still appears, and getView then hands a null result
        // to setMatchData.
        return 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseFrameLayout cell = null;

        if (getItemViewType(position) == ViewTypeMatchData)
        {
            // The summary cell is built fresh on every call rather than recycled from convertView.
            cell = new UserMatchDataCell(context);
            ((UserMatchDataCell)cell).setMatchData(matchDataResult);
        }
        else if (getItemViewType(position) == ViewTypeMatchVideo)
        {

            // The two view types keep separate recycle pools, so a convertView reaching this
            // branch came from a video row; position 2, for example, shows video entry 1.
            cell = (UserMatchVideoCell)convertView;
            if (cell == null)
            {
                cell = new UserMatchVideoCell(context);
            }

            ((UserMatchVideoCell)cell).setMatchDataVO(matchDataResult.userMatchDataViews.get(position - 1));
        }

        return cell;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
        {
            return ViewTypeMatchData;
        }
        else
        {
            return ViewTypeMatchVideo;
        }
    }
}
