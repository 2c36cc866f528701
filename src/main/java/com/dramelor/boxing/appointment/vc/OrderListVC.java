/*
 * Shows orders in a tabbed pager with six pages. The first page holds all orders, and each of the
 * other five is an OrderAllFragment filtered by a status string. Each page is paired by index with
 * a title from a fixed array and gets a custom OrderTitleItem view. Tab selection listeners switch
 * the highlighted item and move the pager.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.fragment.OrderAllFragment;
import com.dramelor.boxing.appointment.service.OrderListService;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;

import java.util.ArrayList;

/**
 * 约战订单列表
 * */
public class OrderListVC extends AppBaseActivity{

    public static void startVC(Context from) {
        Intent intent = new Intent(from, OrderListVC.class);
        from.startActivity(intent);
    }

    @InjectView(id = R.id.appointment_order_title_pager)
    ViewPager fPager;

    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;

    private ArrayList<AppBaseFragment> list;
    private FragmentAdapter fAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_order_list_vc);
        setupViews();
        setupListeners();

        list = new ArrayList<>();
        // The position in this list decides which title shows. The fragment at index i is labelled
        // title[i], so "1" appears under 待付款 and "5" under 已过期.
        list.add(OrderAllFragment.getFragment(OrderListService.All));
        list.add(OrderAllFragment.getFragment("1"));
        list.add(OrderAllFragment.getFragment("2"));
        list.add(OrderAllFragment.getFragment("3"));
        list.add(OrderAllFragment.getFragment("4"));
        list.add(OrderAllFragment.getFragment("5"));

        fAdapter = new FragmentAdapter(getSupportFragmentManager(), list);
        fPager.setAdapter(fAdapter);
        // A limit of 6 is at least the five other pages, so every fragment stays retained once it
        // has been created.
        fPager.setOffscreenPageLimit(6);
        // Tabs are created from the adapter's pages here, so getTabAt below finds one tab per
        // fragment.
        titleTab.setupWithViewPager(fPager);

        String[] title = new String[]{"全部", "待付款", "待使用", "待评价", "已完成", "已过期"};

        // The title array has six entries, so the adapter count must not exceed six.
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(new OrderTitleItem(this));
                OrderTitleItem titleItem = (OrderTitleItem) tab.getCustomView();
                if (null != titleItem) {
                    titleItem.setTitle(title[i]);
                    // Only the first tab starts highlighted, matching the pager's initial page 0.
                    if (i == 0) {
                        titleItem.setClick(true);
                    } else {
                        titleItem.setClick(false);
                    }
                }

            }
            // The listener is added inside the loop, so one copy is registered per tab. Every
            // selection runs all the copies.
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    OrderTitleItem titleItem = (OrderTitleItem) tab.getCustomView();
                    if (null != titleItem) {
                        titleItem.setClick(true);
                        // Tapping a tab moves the pager only when the tab has its custom view set.
                        fPager.setCurrentItem(tab.getPosition());
                    }
                    Log.e("orderList", "position" + tab.getPosition() );

                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    OrderTitleItem titleItem = (OrderTitleItem) tab.getCustomView();
                    if (titleItem != null) {
                        titleItem.setClick(false);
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
