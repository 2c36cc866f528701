/*
 * Pages through a fixed list of fragments. FragmentPagerAdapter keeps each fragment once it has
 * been created and reattaches it later, so getItem is asked only the first time a page is needed.
 */
package com.dramelor.boxing.appointment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a caller-built list of fragments; page i shows list.get(i). Callers name the tabs
 * themselves after setupWithViewPager, so no page titles are given here.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> list;

    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return list != null ? list.size() : 0;
    }
}
