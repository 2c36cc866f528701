/*
 * Hosts the search screen: an edit box prefilled with the key from the launching intent, a cancel
 * button, and five tabbed result pages in a ViewPager, each built with the same starting key.
 * Submitting a new non-empty key from the keyboard posts a SearchKeyEvent on the default EventBus
 * rather than calling the pages directly. A SearchAllJumpEvent switches the pager to the page
 * named by its tag.
 */
package com.dramelor.boxing.search.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.eventbus.SearchAllJumpEvent;
import com.dramelor.boxing.eventbus.SearchKeyEvent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchVC extends AppBaseActivity {

    @InjectView(id = R.id.boxing_search_cancel)
    TextView cancel;
    
    @InjectView(id = R.id.search_edit_text)
    TTEditText search;

    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;
    @InjectView(id = R.id.appointment_order_title_pager)
    ViewPager fPager;

    private FragmentAdapter fAdapter;
    private ArrayList<AppBaseFragment> list;
    private String searchKey;

    /**
     * Puts the key under the searchKey extra, which onCreate reads back.
     */
    public static void startVC(Context from, String key) {
        Intent intent = new Intent(from, SearchVC.class);
        intent.putExtra("searchKey", key);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_all_vc);

        searchKey = getIntent().getStringExtra("searchKey");
        // setupViews must run before the text is set because it injects search and the other
        // views. The key must be non-null here, since its length places the cursor at the end.
        setupViews();
        setupListeners();
        search.setText(searchKey);
        search.setSelection(searchKey.length());

        // The order of this list is the tab order (0 all, 1 user, 2 dynamic, 3 video, 4 article);
        // the titles array and onSearchJumpEvent both rely on it.
        list = new ArrayList<>();
        list.add(SearchAllFragment.getFragment(searchKey));
        list.add(SearchUserFragment.getFragment(searchKey));
        list.add(SearchDynamicFragment.getFragment(searchKey));
        list.add(SearchVideoFragment.getFragment(searchKey));
        list.add(SearchArticleFragment.getFragment(searchKey));

        fAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        fPager.setAdapter(fAdapter);
        // A limit equal to the page count keeps all five fragments in memory, so no page is
        // destroyed when the user swipes away from it.
        fPager.setOffscreenPageLimit(list.size());

        // Creates one tab per adapter page, which the loop below then decorates.
        titleTab.setupWithViewPager(fPager);

        String[] title = new String[]{"全部", "用户", "动态", "视频", "资讯"};

        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                // Each tab gets an OrderTitleItem with a fixed size of 20. Only the first tab
                // starts in the clicked state, matching the pager's initial page 0.
                tab.setCustomView(new OrderTitleItem(this));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setTitleAndSizeFixed(title[i], 20);
                    if (i == 0) {
                        item.setClick(true);
                    } else {
                        item.setClick(false);
                    }
                }
            }

            // Selecting a tab highlights its item and moves the pager to that page; unselecting
            // clears the highlight.
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if (item != null) {
                        item.setClick(true);
                    }
                    fPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if (item != null) {
                        item.setClick(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled: the keyboard is hidden and a non-empty key is
                // broadcast, while empty input is ignored. Returning false leaves the editor's
                // default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftInputUtil.hideSoftInput(search);
                    if (!TextUtils.isEmpty(search.getText().toString())) {
                        EventBus.getDefault().post(new SearchKeyEvent(search.getText().toString()));
                    }
                }
                return false;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onSearchJumpEvent(SearchAllJumpEvent event) {
        if (event != null) {
            String tagStr = event.tagStr;
            // Each tag string maps to its page index in list; any other tag leaves the current
            // page unchanged.
            if ("video".equals(tagStr)) {
                fPager.setCurrentItem(3);
            } else if ("user".equals(tagStr)) {
                fPager.setCurrentItem(1);
            } else if ("dynamic".equals(tagStr)) {
                fPager.setCurrentItem(2);
            } else if ("news".equals(tagStr)) {
                fPager.setCurrentItem(4);
            }
        }
    }
}
