/*
 * Builds, top to bottom, a title bar, a thin bar that holds the moving line, a one-pixel divider
 * and a ViewPager that takes the remaining height. setViewSettingAndShow fills the titles and the
 * adapter from a FlipFragmentViewSetting and has to run before anything shows. From then on the
 * view listens to its own pager: onPageScrolled slides the line as pages move, and onPageSelected
 * records the position, recolours the titles and tells the OnCheckChangeListener. Title taps only
 * move the pager, so a tap follows the same path as a swipe.
 */
package com.dramelor.boxing.ui.widghts.flipview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.appointment.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles over a pager of fragments: tapping a title or swiping flips to its page, the
 * checked title takes the check colour and a line under it follows the pager. Everything shown
 * comes from a FlipFragmentViewSetting.
 */
public class FlipFragmentView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int TITLE_HEIGHT_DP = 44;
    private static final int LINE_HEIGHT_DP = 2;
    private static final int TITLE_TEXT_SIZE_SP = 15;

    private LinearLayout titleBar;
    private FrameLayout lineBar;
    private View line;
    private View divider;
    private ViewPager pager;

    private final List<TextView> titleViews = new ArrayList<>();
    private FlipFragmentViewSetting setting;
    /** Width of the line under the checked title in px; 0 means as wide as the title. */
    private int lineWidth;
    /**
     * Updated by onPageSelected and reset to 0 by each setViewSettingAndShow.
     */
    private int selectedPosition;
    private OnCheckChangeListener checkChangeListener;

    public FlipFragmentView(Context context) {
        this(context, null);
    }

    public FlipFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(TITLE_HEIGHT_DP)));

        lineBar = new FrameLayout(context);
        line = new View(context);
        // The line starts 0 px wide; moveLine sets its width once the title bar has been laid out.
        lineBar.addView(line, new FrameLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(lineBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(LINE_HEIGHT_DP)));

        divider = new View(context);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        pager = new ViewPager(context);
        // A FragmentPagerAdapter tags its fragments with the pager's id, so it needs one.
        pager.setId(View.generateViewId());
        pager.addOnPageChangeListener(this);
        // A height of 0 with weight 1 lets the pager fill whatever the three fixed bars leave.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setViewSettingAndShow(FlipFragmentViewSetting setting) {
        setViewSettingAndShow(setting, 0);
    }

    /**
     * Shows the pages of the setting, starting on the first one.
     *
     * @param lineWidthDp width of the line under the checked title in dp; 0 or less draws it as
     *                    wide as the title
     */
    public void setViewSettingAndShow(FlipFragmentViewSetting setting, int lineWidthDp) {
        this.setting = setting;
        // Converted to px once here, so moveLine compares pixels only.
        this.lineWidth = lineWidthDp > 0 ? dp(lineWidthDp) : 0;

        titleBar.setBackgroundColor(setting.getBgColor());
        line.setBackgroundColor(setting.getBgLineColor());
        divider.setBackgroundColor(setting.getLinesColor());

        // Clearing both lists lets this method run again with a new setting without leftover
        // titles.
        titleBar.removeAllViews();
        titleViews.clear();
        List<String> titles = setting.getTitles();
        for (int i = 0; i < titles.size(); i++) {
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Equal weights split the bar into equal tabs, which moveLine relies on for its tab
            // width.
            titleBar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            titleViews.add(title);
        }

        FragmentManager fragmentManager = setting.getFragmentManager();
        if (fragmentManager == null) {
            // When the setting has no manager, the view's context has to be a FragmentActivity for
            // this cast to succeed.
            fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        // Keeps every page alive: 4 titles give a limit of 3, and one title or none gives 1.
        pager.setOffscreenPageLimit(Math.max(1, titles.size() - 1));
        pager.setAdapter(new FragmentAdapter(fragmentManager, setting.getFragments()));
        // Set directly rather than waiting for a page-selected callback, so the position and the
        // first title's colour are right from the start.
        selectedPosition = 0;
        pager.setCurrentItem(0, false);
        updateTitles(0);
        // Before the first layout the title bar has no width and this returns early; onLayout
        // places the line then.
        moveLine(0, 0f);
    }

    public void setCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    /**
     * Index of the page that is shown, counted from 0 in the order the pages were added, as text
     * ("2" for the third page), as the Nearby screen compares it.
     */
    public String getPageSelectedPosition() {
        return String.valueOf(selectedPosition);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Also repositions the line after a size change, since the tab widths change with it.
        if (changed) {
            moveLine(selectedPosition, 0f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveLine(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTitles(position);
        if (checkChangeListener != null) {
            checkChangeListener.check(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTitles(int checked) {
        // Page events can arrive before any setting has been given.
        if (setting == null) {
            return;
        }
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == checked ? setting.getTitleCheckTextColor() : setting.getTitleUnCheckTextColor());
        }
    }

    private void moveLine(int position, float offset) {
        int count = titleViews.size();
        // Guards the division below against no titles or no layout yet.
        if (count == 0 || titleBar.getWidth() == 0) {
            return;
        }
        int tabWidth = titleBar.getWidth() / count;
        // A line wider than a tab is cut down to the tab's width.
        int width = lineWidth > 0 ? Math.min(lineWidth, tabWidth) : tabWidth;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            line.setLayoutParams(params);
        }
        // Example: a 1080 px bar with 3 titles gives 360 px tabs, and a 60 px line halfway from
        // page 1 to page 2 (offset 0.5) sits at 1.5 * 360 + (360 - 60) / 2 = 690 px.
        line.setTranslationX((position + offset) * tabWidth + (tabWidth - width) / 2f);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 44 dp at density 2.75 is 121 + 0.5, which gives 121 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Told the index of the page that became checked.
     */
    public interface OnCheckChangeListener {
        void check(int position);
    }
}
