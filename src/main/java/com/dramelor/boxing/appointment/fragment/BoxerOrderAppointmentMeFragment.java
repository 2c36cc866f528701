/*
 * Shows a six-page tabbed list of orders. onActivityCreated builds one
 * BoxerOrderAppointmentMeInnerFragment per status filter, gives them to a FragmentAdapter on the
 * injected ViewPager, and binds the TabLayout to that pager. Each tab then gets an OrderTitleItem
 * view whose highlight follows tab selection, and selecting a tab moves the pager to the same
 * index. setupViews must inject the views before onActivityCreated runs, because onActivityCreated
 * uses fPager and titleTab directly.
 */
package com.dramelor.boxing.appointment.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.service.BoxerOrderService;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;

import java.util.ArrayList;

public class BoxerOrderAppointmentMeFragment extends AppBaseFragment {
    @InjectView(id = R.id.appointment_order_title_pager)
    ViewPager fPager;
    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;
    /**
     * Read from the "type" argument in onActivityCreated; it stays null when the fragment was
     * created without arguments.
     */
    private String type;


    private FragmentAdapter fAdapter;
    private ArrayList<AppBaseFragment> list;

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.boxer_order_fragment_layout, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    /**
     * Stores type under the "type" key of the argument bundle, so onActivityCreated can read it
     * back.
     */
    public static BoxerOrderAppointmentMeFragment getFragment(String type) {
        BoxerOrderAppointmentMeFragment starFragment = new BoxerOrderAppointmentMeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        starFragment.setArguments(bundle);
        return starFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            this.type = getArguments().getString("type");
        }
        list = new ArrayList<>();
        // Page order matters: tab i is labelled with title[i]. The first page,
        // BoxerOrderService.All, gets the first title, and status "1" through "5" get the
        // remaining five in order.
        list.add(BoxerOrderAppointmentMeInnerFragment.getFragment(BoxerOrderService.All));
        list.add(BoxerOrderAppointmentMeInnerFragment.getFragment("1"));
        list.add(BoxerOrderAppointmentMeInnerFragment.getFragment("2"));
        list.add(BoxerOrderAppointmentMeInnerFragment.getFragment("3"));
        list.add(BoxerOrderAppointmentMeInnerFragment.getFragment("4"));
        list.add(BoxerOrderAppointmentMeInnerFragment.getFragment("5"));
        // The child fragment manager makes this fragment, not the activity, the owner of the inner
        // pages.
        FragmentManager fm = getChildFragmentManager();
        fAdapter = new FragmentAdapter(fm, list);
        fPager.setAdapter(fAdapter);
        // With six pages, a limit of 6 keeps every page alive, so switching tabs never destroys an
        // inner fragment and forces it to fetch its list again.
        fPager.setOffscreenPageLimit(6);
        titleTab.setupWithViewPager(fPager);
        // Needs at least as many entries as the adapter has pages; a page without a title would
        // throw ArrayIndexOutOfBoundsException at title[i].
        String[] title = {"全部", "待付款", "待使用", "待评价", "已完成", "已过期"};
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(new OrderTitleItem(getActivity()));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setTitle(title[i]);
                    // Only the first tab starts highlighted, which matches the pager's initial
                    // page 0.
                    if (i == 0) {
                        item.setClick(true);
                    } else {
                        item.setClick(false);
                    }
                }
            }
            titleTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                    if (item != null) {
                        item.setClick(true);
                    }
                    // Keeps the pager in step with a tab the user taps.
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
        // Fills the @InjectView fields. createView inflates mContentView before calling this, so
        // the layout exists when injection runs.
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }
}
