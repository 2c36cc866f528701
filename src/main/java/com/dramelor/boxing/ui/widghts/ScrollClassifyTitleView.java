/*
 * Builds a row of title tabs that scrolls sideways above a ViewPager of ArticleListFragment pages,
 * and keeps the highlighted tab and the strip's scroll position in step with the shown page.
 * setViewDate takes matching title and fragment lists, builds the tab views first and then
 * attaches the adapter and a page listener. A tab click turns its tag into a page index for the
 * pager. Page selection recolours the tabs, notifies the OnArticleRefreshListener and scrolls the
 * strip. The listener callbacks share currentFragmentIndex, beginPosition, endPosition and isEnd
 * across calls, and setFragmentManager only takes effect if called before setViewDate.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.appointment.adapter.FragmentAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.menu.fragment.articlelist.ArticleListFragment;
import com.dramelor.boxing.ui.component.menu.fragment.info.OnArticleRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动的分类TitleView
 */

public class ScrollClassifyTitleView extends FrameLayout implements View.OnClickListener {
    private static final int TITLE_UN_CHECK_TEXT_SIZE = 15;
    private static final int TITLE_CHECK_TEXT_SIZE = 15;
    private ViewPager pager;
    private Context mContext;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private List<TitleInfo> titles;
    private List<TextView> views;
    /**
     * Width in pixels of one tab slot, set once in initView; every offset below is a multiple of
     * it.
     */
    private int item_width;//每个textview的宽度
    private int mScreenWidth;//屏幕的宽度
    /**
     * Index of the page last reported by onPageSelected, starting at 0; drag offsets are measured
     * from its slot.
     */
    private int currentFragmentIndex;//当前activity显示的下标
    /**
     * Pixel offset computed on each scroll step; it becomes the next step's beginPosition.
     */
    private int endPosition;
    private int beginPosition;
    /**
     * False while the user drags and true once the pager settles; while true, onPageScrolled stops
     * updating the offsets.
     */
    private boolean isEnd;
    /**
     * A double, so the width division in initView keeps its fraction before rounding.
     */
    private final double count = 5.0;//显示导航条的个数
    private List<ArticleListFragment> fragments;
    private FragmentManager fragmentManager;
    private OnArticleRefreshListener onArticleRefreshListener;

    public void setOnArticleRefreshListener(OnArticleRefreshListener onArticleRefreshListener) {
        this.onArticleRefreshListener = onArticleRefreshListener;
    }

    public ScrollClassifyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.layout_scroll_classify_title, this);
        mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout)
                mView.findViewById(R.id.hsv_content);
        pager = (ViewPager) mView.findViewById(R.id.pager);
        //获取屏幕的宽度
        mScreenWidth = ScreenUtils.getScreenWidth(MyApplication.getAppInstance());
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1080 / 5.0 =
        // 216.0 gives 216, and 1083 / 5.0 = 216.6 gives 217.1, which becomes 217.
        item_width = (int) (mScreenWidth / count + 0.5);
    }

    /**
     * Does nothing unless both lists are non-null, non-empty and the same size, so each tab index
     * maps to exactly one fragment. Otherwise the earlier tabs and adapter stay as they were.
     */
    public void setViewDate(List<TitleInfo> titles, List<ArticleListFragment> fragments) {
        if (titles != null && titles.size() > 0 && fragments != null && fragments.size() > 0 && titles.size() == fragments.size()) {
            this.titles = titles;
            this.fragments = fragments;
            // Tabs are built before the pager so that resetBar has views to recolour when pages
            // change.
            initNav();
            initPager();
        }

    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * With no manager set, it takes the context's support fragment manager, so the context must
     * then be a BaseActivity or the cast throws ClassCastException.
     */
    private void initPager() {
        if (fragmentManager == null) {
            fragmentManager = ((BaseActivity) mContext).getSupportFragmentManager();
        }
        FragmentAdapter fragmentPagerAdapter = new FragmentAdapter(fragmentManager, fragments);
        pager.setAdapter(fragmentPagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (!isEnd) {
                    // The pager reports the left page of the pair being scrolled between, so an
                    // equal position means a swipe toward the next page. For example, with 216 px
                    // slots, index 2 and an offset of 0.25, this gives 432 + 54 = 486.
                    if (currentFragmentIndex == position) {
                        endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                    }

                    // The current page is the right one of the pair, so this is a swipe back. For
                    // example, with 216 px slots, index 2 and an offset of 0.25, this gives 432 -
                    // 162 = 270.
                    if (currentFragmentIndex == (position + 1)) {
                        endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                    }

                    Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
                    mAnimation.setFillAfter(true);
                    mAnimation.setDuration(0);

                    mHorizontalScrollView.invalidate();
                    beginPosition = endPosition;

                }

            }

            @Override
            public void onPageSelected(int position) {

                Animation mAnimation = new TranslateAnimation(
                        endPosition, item_width * position, 0, 0);
                //刷新加载
                if (onArticleRefreshListener != null) {
                    onArticleRefreshListener.onArticleRefresh(position);
                }
                // Resets beginPosition to the exact slot of the new page, so the next drag starts
                // from it and not from the last drag value.
                beginPosition = item_width * position;
                currentFragmentIndex = position;
                resetBar(position);
                if (mAnimation != null) {
                    mAnimation.setFillAfter(true);// True:图片停在动画结束位置
                    mAnimation.setDuration(0);
                    // Scrolls the strip to two slot widths before the selected index. For example,
                    // index 4 with 216 px slots scrolls to x = 432.
                    mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 2) * item_width, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


                // State 1 clears isEnd so that drag tracking resumes. State 2 sets it and snaps
                // the offsets to the current slot. Any other state changes nothing.
                if (state == 1) {
                    isEnd = false;
                } else if (state == 2) {
                    isEnd = true;
                    beginPosition = currentFragmentIndex * (item_width);
                    // The offsets are snapped only when the pager's current item already equals
                    // the index from onPageSelected.
                    if (pager.getCurrentItem() == currentFragmentIndex) {
                        Animation mAnimation = new TranslateAnimation(
                                endPosition, currentFragmentIndex * (item_width), 0, 0);
                        mAnimation.setFillAfter(true);
                        mAnimation.setDuration(1);

                        mHorizontalScrollView.invalidate();
                        endPosition = currentFragmentIndex * (item_width);
                    }
                }
            }
        });
        // Shows the first page each time the data is set.
        pager.setCurrentItem(0);

    }


    /**
     * Rebuilds the tabs from scratch. With a single fragment no tabs are built, views stays empty
     * and resetBar has nothing to recolour.
     */
    private void initNav() {
        views = new ArrayList<>();
        mLinearLayout.removeAllViews();
        if (fragments.size() > 1) {
            for (int i = 0; i < titles.size(); i++) {
                RelativeLayout layout = new RelativeLayout(mContext);
                TextView view = new TextView(mContext);
                view.setPadding(ScreenUtils.dpToPix(15, mContext), ScreenUtils.dpToPix(10, mContext), ScreenUtils.dpToPix(15, mContext), ScreenUtils.dpToPix(10, mContext));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                view.setText(titles.get(i).getName());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addView(view, params);
                views.add(view);
                mLinearLayout.addView(layout);
                // The RelativeLayout wrapper, not the TextView, takes the click and carries the
                // index tag that onClick reads back.
                layout.setOnClickListener(this);
                layout.setTag(i);
            }
            resetBar(0);
        }
    }

    /**
     * Gives colorOne to the tab at the select index and colorThree to all others. An index outside
     * the list leaves every tab unselected.
     */
    private void resetBar(int select) {
        for (int i = 0; i < views.size(); i++) {
            TextView textView = views.get(i);
            if (select == i) {
                textView.setTextColor(getResources().getColor(R.color.colorOne));
                textView.setTextSize(TITLE_CHECK_TEXT_SIZE);
            } else {
                textView.setTextColor(getResources().getColor(R.color.colorThree));
                textView.setTextSize(TITLE_UN_CHECK_TEXT_SIZE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in initNav, so unboxing it gives the page position.
        pager.setCurrentItem((int) v.getTag());
    }

    /**
     * 分类导航
     */
    public static class TitleInfo {
        /**
         * Data for one tab; only getName is read when the tab views are built.
         */
        private int id;
        private String name;
        private int type;
        private boolean isSelect;

        public TitleInfo(int id, String name, int type, boolean isSelect) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.isSelect = isSelect;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
