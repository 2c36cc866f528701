/*
 * Builds a tabbed screen of six order lists, one BoxerOrderMeAppointmentInnerFragment per status
 * filter, inside a ViewPager. The TabLayout is bound to the pager, and each tab's default view is
 * swapped for an OrderTitleItem. The selection listener highlights the chosen tab, clears the one
 * left behind, and moves the pager to the chosen index. The fPager and titleTab fields come from
 * injection in setupViews, which has to run before onActivityCreated touches them.
 */
package com.dramelor.boxing.appointment.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.appointment.service.OrderListService;
import com.dramelor.boxing.appointment.view.OrderTitleItem;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;

import java.util.ArrayList;

public class BoxerOrderMeAppointmentFragment extends AppBaseFragment {
    @InjectView(id = R.id.appointment_order_title_pager)
    ViewPager fPager;
    @InjectView(id = R.id.order_tab_layout)
    TabLayout titleTab;
    /**
     * Copied from the "type" argument when arguments exist; otherwise it stays null.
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
     * Puts type in the argument bundle under "type"; onActivityCreated reads it from there.
     */
    public static BoxerOrderMeAppointmentFragment getFragment(String type) {
        BoxerOrderMeAppointmentFragment starFragment = new BoxerOrderMeAppointmentFragment();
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
        // The list order defines the tab order. Index 0 uses OrderListService.All, and indexes 1
        // to 5 use status "1" to "5", each labelled by the title at the same index.
        list.add(BoxerOrderMeAppointmentInnerFragment.getFragment(OrderListService.All));
        list.add(BoxerOrderMeAppointmentInnerFragment.getFragment("1"));
        list.add(BoxerOrderMeAppointmentInnerFragment.getFragment("2"));
        list.add(BoxerOrderMeAppointmentInnerFragment.getFragment("3"));
        list.add(BoxerOrderMeAppointmentInnerFragment.getFragment("4"));
        list.add(BoxerOrderMeAppointmentInnerFragment.getFragment("5"));
        // Using the child manager keeps the pages' lifecycle tied to this fragment.
        FragmentManager fm = getChildFragmentManager();
        fAdapter = new FragmentAdapter(fm, list);
        fPager.setAdapter(fAdapter);
        // The limit equals the page count, so all six inner fragments stay alive and keep their
        // loaded lists while the user switches tabs.
        fPager.setOffscreenPageLimit(6);
        titleTab.setupWithViewPager(fPager);
        // Each page needs a title at its index; if pages outnumber titles, title[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] title = {"全部", "待付款", "待使用", "待评价", "已完成", "已过期"};
        for (int i = 0; i < fAdapter.getCount(); i++) {
            TabLayout.Tab tab = titleTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(new OrderTitleItem(getActivity()));
                OrderTitleItem item = (OrderTitleItem) tab.getCustomView();
                if (item != null) {
                    item.setTitle(title[i]);
                    // Index 0 starts highlighted because the pager opens on its first page.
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
                    // Moves the pager to the tab the user picked.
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
        // Injects the annotated view fields after createView has inflated mContentView.
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }
}
