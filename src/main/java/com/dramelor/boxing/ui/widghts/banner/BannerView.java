/*
 * Stacks a looping BannerViewPager under a page indicator, which by default is a row of dots
 * centered at the bottom. setBannerAdapter installs the adapter, passes the real page count to the
 * indicator and listens for page changes. It folds each pager position back into 0..totalSize-1
 * for the indicator and the optional callback. startAutoScroll sets the interval, starts scrolling
 * and jumps to a far-off position so swiping back works as well as forward; destroy releases the
 * pager.
 */
package com.dramelor.boxing.ui.widghts.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utils.ScreenUtils;

public class BannerView extends RelativeLayout {

    private BannerViewPager bannerViewPager;
    private IndicatorView indicatorView;
    private Context context;
    private int totalSize;
    private CurrentPageSelected callback;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        bannerViewPager = new BannerViewPager(context);
        bannerViewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(bannerViewPager);

        indicatorView = new PageIndicatorView(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp1.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp1.setMargins(0, 0, 0, ScreenUtils.dip2px(MyApplication.getAppInstance(), 5));
        addView((View) indicatorView, lp1);
    }


    /**
     * Swaps in a current/total text indicator at the bottom right. Call it before
     * setBannerAdapter, since the page count reaches the indicator only there.
     */
    public void setTextIndicator(){
        removeView((View) indicatorView);
        indicatorView = new PageIndicatorTextView(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp1.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp1.setMargins(0, 0, ScreenUtils.dip2px(MyApplication.getAppInstance(), 15), ScreenUtils.dip2px(MyApplication.getAppInstance(), 15));
        addView((View) indicatorView, lp1);
    }

    public void setBannerAdapter(PagerAdapter adapter, int totalSize) {
        setBannerAdapter(adapter, totalSize, 0, 0, 0, null);
    }

    public void setBannerAdapter(PagerAdapter adapter, final int totalSize, int radius, int colorShow, int colorBg, final CurrentPageSelected callback) {
        this.totalSize = totalSize;
        bannerViewPager.setAdapter(adapter);
        // A positive radius selects the sized and colored dots; zero, as the two-argument overload
        // passes, keeps the defaults.
        if (radius > 0) {
            indicatorView.setTotalPage(totalSize, radius, colorShow, colorBg);
        } else {
            indicatorView.setTotalPage(totalSize);
        }
        this.callback = callback;
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // totalSize must be positive. With totalSize 4, pager position 100006 shows page
                // 100006 % 4 = 2.
                indicatorView.setCurrentPage(i % totalSize);
                if (callback != null) {
                    callback.currentSelected(i % totalSize, totalSize);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void startAutoScroll(int interval) {
        bannerViewPager.setInterval(interval);
        bannerViewPager.startAutoScroll();
        // Starting at 100000 leaves room to scroll backwards; with totalSize 3 the first selected
        // page is 100000 % 3 = 1, not 0.
        bannerViewPager.setCurrentItem(100000);
    }

    public void destroy() {
        if (bannerViewPager != null) {
            bannerViewPager.release();
        }
    }

    /**
     * Receives the zero-based page now shown and the page count after every page selection.
     */
    public interface CurrentPageSelected {
        void currentSelected(int currentPage, int totalPage);
    }
}
