/*
 * Pages a fixed set of prebuilt OrderTitleItem views in a ViewPager. Each page takes a fifth of
 * the pager width, so five titles fit side by side. The view itself is the page key:
 * instantiateItem adds and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it from the container.
 */
package com.dramelor.boxing.appointment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.appointment.view.OrderTitleItem;

import java.util.ArrayList;

public class OrderTitlePagerAdapter extends PagerAdapter {

    private ArrayList<OrderTitleItem> itemsList;

    public OrderTitlePagerAdapter(Context context, ArrayList<OrderTitleItem> list){
        this.itemsList = list;
    }

    @Override
    public int getCount() {
        return itemsList != null ? itemsList.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are only detached and stay in itemsList, so the same item can be added again when
        // its page comes back.
        container.removeView(itemsList.get(position));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public float getPageWidth(int position) {
        // 1f / 5 gives 0.2 of the pager width per page.
        return 1f / 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(itemsList.get(position));
        return itemsList.get(position);
    }
}
