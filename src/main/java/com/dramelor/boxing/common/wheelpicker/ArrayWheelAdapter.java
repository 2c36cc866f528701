/*
 * Turns an array into the row views a WheelView draws, and tells registered observers when the
 * text suffix changes so a wheel drops its cached rows and builds them again. Rows are single-line
 * TextViews styled once when created. A TextView passed back as convertView is reused with its
 * style kept, so only its text changes.
 */
package com.dramelor.boxing.common.wheelpicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter over an array: each item is a centred single-line text, the item's toString()
 * followed by the text suffix (for example "2018" + "年"). The empty rows before the first and
 * after the last item are blank texts of the same height.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int TEXT_SIZE_SP = 18;
    private static final int PADDING_DP = 10;

    private final Context context;
    private final T[] items;
    private String textSuffix = "";
    /**
     * Wheels add themselves through registerDataSetObserver; setTextSuffix calls onChanged on each
     * so no row built with the old suffix stays on screen.
     */
    private final List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Text put after every item; null means none. Registered wheels redraw.
     */
    public void setTextSuffix(String textSuffix) {
        this.textSuffix = textSuffix == null ? "" : textSuffix;
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so a wheel given it shows only empty rows.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null instead of throwing; WheelView asks getEmptyItem for
        // those positions itself.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        T item = items[index];
        // A null element shows only the suffix, so with suffix "年" a null item reads "年".
        view.setText((item == null ? "" : item.toString()) + textSuffix);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    /**
     * Only a TextView is reused; any other convertView is ignored and a fresh TextView with the
     * full style is built.
     */
    private TextView textView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        // Padding is given in dp and turned into pixels: at density 2, 10 dp becomes 20 px above
        // and below. With the text size, this sets the row height WheelView measures.
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
