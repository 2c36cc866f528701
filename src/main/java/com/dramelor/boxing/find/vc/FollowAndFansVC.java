/*
 * Activity with two tabs, follows and fans, for the user id passed to startVC. It reads the
 * initial tab and user id from the intent, builds the fragment list in setupListeners, and only
 * then selects the first tab, because selection reads that list. Switching tabs hides the visible
 * fragment and adds or shows the chosen one, keyed by the tag "FollowFansTag" plus the index, so
 * each list is created only once.
 */
package com.dramelor.boxing.find.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.SegmentControl;
import com.dramelor.boxing.common.control.SegmentControlHead;
import com.dramelor.boxing.common.utility.AndroidVersion;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.SystemBarCompat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FollowAndFansVC extends AppBaseActivity {

    @InjectView(id = R.id.boxer_order_reture)
    View returnBtnImg;

    @InjectView(id = R.id.boxer_order_segment)
    SegmentControlHead segmentControl;

    /**
     * Both default to -1; tabIndex holds the last segment picked through the listener and lets a
     * repeated pick of the same segment be skipped.
     */
    private int userId = -1;
    private int tabIndex = -1;

    public static void startVC(Context context, int tabIndex, int userId) {
        Intent intent = new Intent(context, FollowAndFansVC.class);
        intent.putExtra("TableIndex", tabIndex);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_fans_list_vc);

        int selected = getIntent().getIntExtra("TableIndex", -1);
        userId = getIntent().getIntExtra("userId", -1);
        setupViews();
        setupListeners();
        setSelectedFragment(selected);

        if (AndroidVersion.atLeast(19)) {
            int height = SystemBarCompat.getStatusBarHeight(getApplicationContext());
            // On API 19 and later the header is padded down by the status-bar height, with 40
            // scaled pixels left and right.
            segmentControl.setPadding((int) (40 * (PhoneHelper.scale())), height, (int) (40 * (PhoneHelper.scale())), 0);
        }
    }

    private ArrayList<AppBaseFragment> listFragments;

    private void setSelectedFragment(int index) {

        // The segment highlight is always updated, even when the fragment switch below is skipped.
        segmentControl.selectSegment(index);

        if (tabIndex == index) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        try {
            AppBaseFragment currentItem = (AppBaseFragment) getVisibleFragment();
            if (currentItem != null)
                transaction.hide(currentItem);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reuses a fragment already added under this tag, so switching back shows the existing
        // list instead of adding a second copy.
        AppBaseFragment fragment = (AppBaseFragment) getSupportFragmentManager().findFragmentByTag("FollowFansTag" + index);

        if (fragment == null) {
            fragment = listFragments.get(index);
            if (fragment != null)
                transaction.add(R.id.boxer_order_framelayout, fragment, "FollowFansTag" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        autoInjectAllFields();

        ArrayList<String> list = new ArrayList<>();
        list.add("关注");
        list.add("粉丝");

        segmentControl.setTitles(list, false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        returnBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        listFragments = new ArrayList<>();
        // Index 0 is the follow list (true) and index 1 the fans list (false), matching the titles
        // set in setupViews.
        listFragments.add(FollowFansFragment.getFragment(userId, true));
        listFragments.add(FollowFansFragment.getFragment(userId, false));

        segmentControl.setListener(new SegmentControl.Listener() {
            @Override
            public void selectedAtIndex(int index) {
                // tabIndex still holds the previous selection during this call, so the equality
                // check in setSelectedFragment compares against the old tab.
                setSelectedFragment(index);
                tabIndex = index;
            }
        });

    }

}
