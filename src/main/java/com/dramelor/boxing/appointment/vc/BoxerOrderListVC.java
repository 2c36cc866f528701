/*
 * Hosts two order-list fragments behind a two-tab segment header at the top of the screen.
 * setupListeners builds the fragment list in the same order as the titles in setupViews, so index
 * 0 maps to BoxerOrderAppointmentMeFragment and index 1 to BoxerOrderMeAppointmentFragment.
 * Switching tabs hides the visible fragment, then adds the chosen one the first time or shows it
 * again, so each fragment keeps its state.
 */
package com.dramelor.boxing.appointment.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.fragment.BoxerOrderAppointmentMeFragment;
import com.dramelor.boxing.appointment.fragment.BoxerOrderMeAppointmentFragment;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.SegmentControl;
import com.dramelor.boxing.common.control.SegmentControlHead;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.SystemBarCompat;

import java.util.ArrayList;

public class BoxerOrderListVC extends AppBaseActivity {

    @InjectView(id = R.id.boxer_order_reture)
    View returnBtnImg;
    @InjectView(id = R.id.boxer_order_segment)
    SegmentControlHead segmentControl;

    private ArrayList<AppBaseFragment> listFragments;

    /**
     * Starts at -1 so the first switch always runs; it changes only in the segment listener, so
     * the first switch in onCreate leaves it at -1.
     */
    private int tabIndex = -1;




    public static void startVC(Context context) {
        Intent intent = new Intent(context, BoxerOrderListVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boxer_order_list_vc);
        setupViews();
        setupListeners();
        // Must come after setupListeners, because listFragments is created there.
        setSelectedFragment(0);

        // Push the segment header below the translucent status bar
        if (AndroidVersion.atLeast(19)) {
            int statusHeight = SystemBarCompat.getStatusBarHeight(getApplicationContext());
            // Top padding equals the status bar height, and the 40-unit side padding is multiplied
            // by PhoneHelper.scale().
            segmentControl.setPadding((int)(40* PhoneHelper.scale()),statusHeight,(int)(40*PhoneHelper.scale()),0);
        }

    }


    /**
     * The segment highlight is always updated, but the fragment switch is skipped when index
     * equals tabIndex or the activity is finishing.
     */
    private void setSelectedFragment(int index) {
        segmentControl.selectSegment(index);
        if (tabIndex != index) {
            if (!isFinishing()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                try {
                    AppBaseFragment oldFragment = (AppBaseFragment) getVisibleFragment();

                    if (oldFragment != null) {
                        transaction.hide(oldFragment);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tag is looked up first so a fragment already held by the fragment manager is
                // shown again rather than added twice; for example, the first tap on index 1 finds
                // no BoxerOrderTag1 and adds listFragments.get(1), and a later tap shows it.
                AppBaseFragment newFragment = (AppBaseFragment) getSupportFragmentManager().findFragmentByTag("BoxerOrderTag" + index);
                if (newFragment == null) {
                    newFragment = listFragments.get(index);
                    if (newFragment != null) {
                        transaction.add(R.id.boxer_order_framelayout, newFragment, "BoxerOrderTag" + index);
                    }
                } else {
                    transaction.show(newFragment);
                }
                transaction.commit();
            }
        }

    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        ArrayList<String> titles = new ArrayList<>();
        // The title order must stay in step with listFragments, because the segment index is used
        // directly as the list index.
        titles.add("约我的");
        titles.add("我约的");
        segmentControl.setTitles(titles, false);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        returnBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listFragments = new ArrayList<>();
        listFragments.add(new BoxerOrderAppointmentMeFragment());
        listFragments.add(new BoxerOrderMeAppointmentFragment());

        segmentControl.setListener(new SegmentControl.Listener() {
            @Override
            public void selectedAtIndex(int index) {
                setSelectedFragment(index);
                // Set after the switch, so setSelectedFragment compares against the previously
                // selected tab.
                tabIndex = index;
            }
        });
    }

    
}
