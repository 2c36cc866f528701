/*
 * Serves a two-level list built from a list of LetterVO. Group titles come from cityLetter, and
 * child titles come from each CityVO's cityName. The data is referenced, not copied, so changes
 * made through setData or to the list itself show after notifyDataSetChanged. Groups and children
 * use separate layouts. The expandable list passes recycled group views only to getGroupView and
 * recycled child views only to getChildView, so each reuse finds the view id it expects.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.vo.CityVO;
import com.dramelor.boxing.appointment.vo.LetterVO;

import java.util.ArrayList;

/**
 * City picker of the appointment filter: one group per index letter (LetterVO), the cities
 * sharing that letter as its children. Group positions match the letters of the side bar.
 */
public class CityExpandableListAdapter extends BaseExpandableListAdapter {

    private ArrayList<LetterVO> data;
    private Context mContext;

    public CityExpandableListAdapter(ArrayList<LetterVO> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    /**
     * Keeps the caller's list without copying; the caller calls notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<LetterVO> data) {
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        // Null data shows an empty list instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<CityVO> cities = data.get(groupPosition).cityNames;
        // A letter whose cityNames is null counts as having no children, so its group expands to
        // nothing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).cityNames.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because the ids are plain positions that shift when the data changes, so
        // the list does not rely on them to carry state across notifyDataSetChanged.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with parent for its layout params but not attached, because the list adds
            // the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_head_textview, parent, false);
        }
        // The shared header layout's text view is reused here to show the index letter.
        TextView letter = (TextView) convertView.findViewById(R.id.tv_head_time);
        letter.setText(data.get(groupPosition).cityLetter);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_textview, parent, false);
        }
        TextView city = (TextView) convertView.findViewById(R.id.tv_city);
        // The child row shows only the city's name; the CityVO itself is available through
        // getChild.
        city.setText(data.get(groupPosition).cityNames.get(childPosition).cityName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or the list never calls its OnChildClickListener.
        return true;
    }
}
