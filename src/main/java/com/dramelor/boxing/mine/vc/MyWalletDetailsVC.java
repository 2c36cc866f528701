/*
 * Shows wallet transaction history in three tabs, all, income and expend, each a
 * WalletInnerFragment built from a filter value. The fragments sit in a ViewPager that is linked
 * to a TabLayout. onCreate builds the fragment list and the adapter, then gives each tab a custom
 * OrderTitleItem with its title and highlight state. Tab selection moves the pager and swaps the
 * highlight.
 */
package com.dramelor.boxing.mine.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.mine.service.WalletFlowService;

import java.util.ArrayList;

public class MyWalletDetailsVC extends AppBaseActivity {

    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;

    @InjectView(id = R.id.appointment_order_title_pager)
    ViewPager fPager;

    private FragmentAdapter fAdapter;
    private ArrayList<AppBaseFragment> list;

    public static void startVC(Context context) {
        Intent intent = new Intent(context, MyWalletDetailsVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_details_list_vc);
        setupViews();
        setupListeners();

        // List order fixes the tab order and must match the title array below: index 0 is all, 1
        // is income, 2 is expend.
        list = new ArrayList<AppBaseFragment>();
        list.add(WalletInnerFragment.getFragment(WalletFlowService.All));
        list.add(WalletInnerFragment.getFragment("income"));
        list.add(WalletInnerFragment.getFragment("expend"));

        fAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        fPager.setAdapter(fAdapter);
        // With three pages and a limit of 3, every page stays alive instead of being recreated
        // when the user switches tabs.
        fPager.setOffscreenPageLimit(3);
        // Linking creates one tab per adapter page, so it must come before the getTabAt calls
        // below.
        titleTab.setupWithViewPager(fPager);

        // title[i] is read for every page, so the adapter must not hold more than these three
        // entries.
        String[] title = new String[]{"全部", "收入", "支出"};
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(new OrderTitleItem(this));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if(item != null){
                    item.setTitle(title[i]);
                    // Only the first tab starts highlighted, matching the pager's starting page 0.
                    if(i == 0){
                        item.setClick(true);
                    }else {
                        item.setClick(false);
                    }
                }
            }

            // Selecting a tab highlights its item and moves the pager to that position; the
            // previous tab loses its highlight in onTabUnselected; reselecting does nothing.
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if(item != null){
                        item.setClick(true);
                    }
                    fPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if(item != null){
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

    }
}
