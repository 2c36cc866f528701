/*
 * Supplies a ViewPager with one fragment per page and a tab title per page, both read straight
 * from the two lists passed to the constructor. Page count comes only from the fragment list, so
 * the tag list may lag behind it without breaking anything.
 */
package com.dramelor.boxing.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.find.vo.TagVO;

import java.util.List;

/**
 * Hot video pages, one per tag: page i shows fragments.get(i) under the title of tags.get(i).
 * Both lists are held by reference and filled by the caller once the tags arrive.
 */
public class VideosAdapter extends FragmentPagerAdapter {

    private List<AppBaseFragment> fragments;
    private List<TagVO> tags;

    public VideosAdapter(FragmentManager fm, List<AppBaseFragment> fragments, List<TagVO> tags) {
        super(fm);
        this.fragments = fragments;
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of failing, so the pager can be set up
        // before the data arrives.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing tag list, or one shorter than the fragment list, gives that page an empty
        // title rather than an index error.
        if (tags == null || position >= tags.size()) {
            return "";
        }
        return tags.get(position).getName();
    }
}
