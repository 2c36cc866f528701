package com.dramelor.boxing.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dramelor.boxing.approot.AppBaseFragment;

import java.util.ArrayList;

/**
 * Pager of the contacts screen: following, fans and groups, in the order of the caller's list.
 * The tab titles are custom views set by the caller, so no page titles are given here.
 */
public class ContactsAllFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<AppBaseFragment> list;

    public ContactsAllFragmentAdapter(FragmentManager fm, ArrayList<AppBaseFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
