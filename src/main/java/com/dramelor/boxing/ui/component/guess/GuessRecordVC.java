/*
 * Hosts the guess record screen, where a two-segment header switches between two fragments that
 * share one container. onCreate binds views, reads the starting tab from the intent, builds the
 * titles and fragment instances, registers the segment listener, and then selects the starting
 * tab. A switch hides whichever fragment is visible and then shows or adds the chosen one under a
 * tag built from its index. Each tab's fragment is therefore kept and reused rather than
 * recreated. The current tab is stored in a static field shared by every instance.
 */
package com.dramelor.boxing.ui.component.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.SegmentControl;
import com.dramelor.boxing.common.control.SegmentControlHead;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.component.guess.g3fragments.Guess3ParentFragment;
import com.dramelor.boxing.ui.component.guess.gvfragments.GuessVictoryFragment1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuessRecordVC extends BaseActivity {

    @BindView(R.id.segment_control)
    SegmentControlHead segmentControl;

    private ArrayList<BaseFragment> listFragments;

    /**
     * Static, so it outlives the activity and is shared by all instances; onCreate overwrites it
     * from the intent each time.
     */
    public static int tabIndex = 0;


    /**
     * Opens on the first tab, since a missing "table" extra reads as 0.
     */
    public static void startVC(Context context) {
        Intent intent = new Intent(context, GuessRecordVC.class);
        context.startActivity(intent);
    }

    /**
     * table must be 0 or 1, the indexes of the two fragments built in setupViews; any other value
     * makes the listFragments lookup in setSelectedFragment throw IndexOutOfBoundsException.
     */
    public static void startVC(Context context,int table) {
        Intent intent = new Intent(context, GuessRecordVC.class);
        intent.putExtra("table",table);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_all_record_list_layout);
        unbind = ButterKnife.bind(this);

        tabIndex = getIntent().getIntExtra("table",0);
        // setupViews must run before setSelectedFragment, which reads listFragments.
        setupViews();
        setupListeners();
        segmentControl.selectSegment(tabIndex);
        setSelectedFragment(tabIndex);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Titles and fragments are added in the same order, so a segment index also indexes
        // listFragments.
        ArrayList<String> list = new ArrayList<>();
        list.add("猜胜负");
        list.add("三场连猜");
        segmentControl.setTitles(list);
        listFragments = new ArrayList<>();
        listFragments.add(new GuessVictoryFragment1());
        listFragments.add(new Guess3ParentFragment());
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        segmentControl.setListener(new SegmentControl.Listener() {
            @Override
            public void selectedAtIndex(int index) {
                // Tapping the segment that is already selected does nothing.
                if (index != tabIndex) {
                    tabIndex = index;
                    setSelectedFragment(index);
                    segmentControl.selectSegment(index);
                }
            }
        });
    }

    private void setSelectedFragment(int index) {
        FragmentManager FM = getSupportFragmentManager();
        FragmentTransaction mfragmentTransaction = FM.beginTransaction();
        try {
            // The visible fragment is hidden, not removed, so it stays in the manager with its
            // state until its tab is chosen again.
            BaseFragment currentItem = (BaseFragment) getVisibleFragment();
            if (currentItem != null) {
                mfragmentTransaction.hide(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag ties a fragment to its tab; for example, tab 1 uses GVTag1. A fragment found
        // under its tag was added earlier and only needs to be shown.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("GVTag" + index);
        if (fragment == null) {
            // First visit to this tab: the instance from listFragments is added to the container
            // under its tag.
            fragment = listFragments.get(index);
            if (fragment != null) {
                mfragmentTransaction.add(R.id.guess_record_all_container, fragment, "GVTag" + index);
            }
        } else {
            mfragmentTransaction.show(fragment);
        }
        // Commits even if the activity's state was already saved, so the change may be lost
        // instead of throwing IllegalStateException.
        mfragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Walks the manager's fragments in order and returns the first visible one, or null when none
     * is visible.
     */
    private Fragment getVisibleFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if(fragment == null){
                return null;
            }
            if(fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

}
