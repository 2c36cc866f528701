/*
 * Adapts a list of report reasons to ChoiceReportView rows, reusing old rows where it can. Only
 * the text is set here; whether a row is checked is left to the ListView's choice mode.
 */
package com.dramelor.boxing.ui.component.uservideo.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of the video report screen: one checkable ChoiceReportView per report reason, so a
 * single-choice ListView shows the tapped reason's radio button as checked.
 */
public class ReportAdapter extends BaseAdapter {

    private Context context;
    private List<ReportVC.ReportItem> list;

    public ReportAdapter(Context context, List<ReportVC.ReportItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the reason itself, not from its position, so an id read back from the
        // list names the chosen reason.
        return list.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceReportView view;
        // The instanceof test means a recycled view of any other type is ignored and a new row is
        // built.
        if (convertView instanceof ChoiceReportView) {
            view = (ChoiceReportView) convertView;
        } else {
            view = new ChoiceReportView(context);
        }
        // The content string is the only per-row state this adapter sets.
        view.setTextView(list.get(position).content);
        return view;
    }
}
