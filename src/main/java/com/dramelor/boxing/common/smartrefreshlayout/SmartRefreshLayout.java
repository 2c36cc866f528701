/*
 * Moves the content, header and footer together by one offset, mSpinner, applied as translationY
 * while the views keep their laid-out positions. dispatchTouchEvent decides when a vertical move
 * becomes a drag of the layout. moveSpinner applies each new offset and drives the header and
 * footer callbacks and the pull states. On release, onDragReleased either animates to the header
 * or footer height and starts refreshing or loading, or springs back through closeSpinner. The
 * listener's code must later call finishRefresh or finishLoadMore, which shows the finished look
 * and then closes. All state lives in fields touched on the UI thread by touch, animation and
 * posted runnables.
 */
package com.dramelor.boxing.common.smartrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh and pull-up-to-load layout around one content view. Pulling the content down
 * while it is at its top opens the header; letting go past the header height starts a refresh and
 * calls the OnRefreshListener until finishRefresh. Pulling up at the bottom does the same with the
 * footer and the OnLoadMoreListener until finishLoadMore, unless load-more is off or the list has
 * no more data. The header, content and footer move together by the spinner offset.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Drag distance is halved so the layout follows the finger with some resistance. */
    private static final float DRAG_RATE = 0.5f;
    /** The layout can be pulled open to at most this many header (or footer) heights. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /**
     * Length in ms of every spring animation, whether it opens to the header height or closes to
     * 0.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Chosen in onFinishInflate or by ensureContentView; the header and footer views are never
     * taken as the content.
     */
    private View mContentView;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    /**
     * These are 0 until the first measure, and a height of 0 keeps the pull in that direction
     * disabled.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * These make onInitialized run once per header or footer, on the first measure that gives a
     * positive height.
     */
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    private boolean mEnableRefresh = true;
    /**
     * Off by default. A footer in XML, setOnLoadMoreListener or setEnableLoadMore turns it on.
     */
    private boolean mEnableLoadMore = false;
    private boolean mEnableFooterFollowWhenLoadFinished = false;
    /**
     * Kept here as well as in the footer, so canLoadMore and onDragReleased can read it without
     * asking the footer.
     */
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /** Current offset of the content: positive while the header shows, negative for the footer. */
    private int mSpinner = 0;
    /**
     * Non-null only while a spring animation runs, and a new drag cannot start during that time.
     */
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    /**
     * The touch-down point, used to test whether a move has passed the touch slop and is more
     * vertical than horizontal.
     */
    private float mDownY;
    private float mDownX;
    /**
     * The Y where the drag started, so the offset starts at 0 instead of jumping by the slop
     * distance.
     */
    private float mDragStartY;
    private boolean mIsBeingDragged;
    private boolean mDragDown;
    /**
     * Found once per touch-down and then used for the top and bottom checks for the rest of the
     * gesture.
     */
    private View mScrollableView;

    /**
     * Only hands back this layout; the header and footer receive it in onInitialized.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With clip-to-padding off, children may draw inside this layout's padding area.
        setClipToPadding(false);
        setClipChildren(true);
    }

    //<editor-fold desc="layout">

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML: a RefreshHeader or RefreshFooter takes that role, the first
        // other child is the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                // A footer declared in XML turns load-more on.
                if (!mEnableLoadMore) {
                    mEnableLoadMore = true;
                }
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    /** A content view added in code (not inflated) is picked up here. */
    private void ensureContentView() {
        // The current content is kept as long as it is still a child of this layout.
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is neither the header view nor the footer view becomes the
            // content. If there is none, mContentView stays null and touches pass straight
            // through.
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                mContentView = child;
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A default header is added on attach only when none was set and refresh is on. Turning
        // refresh on later adds no header.
        if (mRefreshHeader == null && mEnableRefresh) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel so the end runnable, which could start a refresh or
        // a load, does not run on a detached view.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureContentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = 0;
        int contentHeight = 0;
        // The header and footer are made exactly as wide as the space inside the horizontal
        // padding.
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());

        if (mContentView != null) {
            LayoutParams lp = mContentView.getLayoutParams();
            // The content is measured like an ordinary child of this layout, inside its padding.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            mContentView.measure(childWidthSpec, childHeightSpec);
            contentWidth = mContentView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            contentHeight = mContentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }

        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), measureSpecFor(header, heightMeasureSpec));
            mHeaderHeight = header.getMeasuredHeight();
            // onInitialized waits for a positive height, so a header first measured at 0 is
            // initialized on a later pass.
            if (!mHeaderInitialized && mHeaderHeight > 0) {
                mHeaderInitialized = true;
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, extendHeight(mHeaderHeight));
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), measureSpecFor(footer, heightMeasureSpec));
            mFooterHeight = footer.getMeasuredHeight();
            if (!mFooterInitialized && mFooterHeight > 0) {
                mFooterInitialized = true;
                mRefreshFooter.onInitialized(mKernel, mFooterHeight, extendHeight(mFooterHeight));
            }
        }

        // The layout's own size follows the content only; the header and footer sit outside it.
        setMeasuredDimension(resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private int measureSpecFor(View view, int parentHeightSpec) {
        LayoutParams lp = view.getLayoutParams();
        // A fixed positive height in the layout params wins. Otherwise the view picks its own
        // height with no limit.
        if (lp != null && lp.height > 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentHeightSpec)), MeasureSpec.UNSPECIFIED);
    }

    private int extendHeight(int height) {
        // The room the pull can reach beyond one height. For example, a 150 px header gives 150 *
        // 1.5 = 225 px.
        return (int) (height * (MAX_DRAG_RATE - 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // The bottom edge inside the padding, in this view's own coordinates.
        int bottom = b - t - getPaddingBottom();
        if (mContentView != null) {
            // The content is laid out at its measured size rather than stretched to fill the
            // layout.
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
            // Re-applied here so that a layout pass during a pull keeps the current offset.
            mContentView.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            // The header sits just above the content and the footer just below it, both out of
            // view until the offset moves them in.
            header.layout(left, top - mHeaderHeight, left + header.getMeasuredWidth(), top);
            header.setTranslationY(mSpinner);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + mFooterHeight);
            footer.setTranslationY(mSpinner);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    //</editor-fold>

    //<editor-fold desc="touch">

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without content there is nothing to pull, so events go straight to the children.
        if (!isEnabled() || mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsBeingDragged = false;
                // The touch point is moved into content coordinates, minus the current offset,
                // because the content is drawn shifted by mSpinner.
                mScrollableView = findScrollableView(mContentView, ev.getX() - mContentView.getLeft(), ev.getY() - mContentView.getTop() - mSpinner);
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // A drag starts only from idle with no animation running. The finger must pass the
                // touch slop and move more up or down than sideways. For example, with a slop of
                // 24, a move of dy 30, dx 10 qualifies, but dy 30, dx 40 does not.
                if (!mIsBeingDragged && mState == RefreshState.None && mAnimator == null && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // A downward move pulls the header only when the scrolling view can scroll no
                    // further up. An upward move pulls the footer only when it can scroll no
                    // further down.
                    if (dy > 0 && canRefresh() && !canScroll(-1)) {
                        startDrag(ev, true);
                    } else if (dy < 0 && canLoadMore() && !canScroll(1)) {
                        startDrag(ev, false);
                    }
                }
                if (mIsBeingDragged) {
                    // A finger 300 px below the drag start gives an offset of 150. With a 150 px
                    // header the cap is 375, and moving back past the start stops at 0.
                    int spinner = (int) ((ev.getY() - mDragStartY) * DRAG_RATE);
                    if (mDragDown) {
                        spinner = Math.max(0, Math.min(spinner, (int) (mHeaderHeight * MAX_DRAG_RATE)));
                    } else {
                        spinner = Math.min(0, Math.max(spinner, (int) (-mFooterHeight * MAX_DRAG_RATE)));
                    }
                    moveSpinner(spinner, true);
                    // Moves during a drag are consumed and never reach the content.
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Cancel also ends the drag, so a gesture taken away by a parent still springs
                    // back or starts a refresh.
                    onDragReleased();
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void startDrag(MotionEvent ev, boolean down) {
        mIsBeingDragged = true;
        mDragDown = down;
        mDragStartY = ev.getY();
        // The content stops handling this gesture; the layout moves instead.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        // The pull state is set before the first moveSpinner, so the header or footer hears the
        // pull begin.
        setState(down ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
    }

    private boolean canRefresh() {
        // A header not yet measured (height 0) cannot be pulled.
        return mEnableRefresh && mRefreshHeader != null && mHeaderHeight > 0;
    }

    /**
     * Once everything is loaded the footer can still be pulled into view to show its "all loaded"
     * text when footer-follow is on; letting go then loads nothing.
     */
    private boolean canLoadMore() {
        return mEnableLoadMore && mRefreshFooter != null && mFooterHeight > 0
                && (!mNoMoreData || mEnableFooterFollowWhenLoadFinished);
    }

    private boolean canScroll(int direction) {
        // When no scrolling view lies under the finger, the content itself is asked.
        View target = mScrollableView != null ? mScrollableView : mContentView;
        return target.canScrollVertically(direction);
    }

    /**
     * The deepest scrolling view under the touch point, so a list nested inside the content decides
     * whether it is at its top or bottom.
     */
    private View findScrollableView(View view, float x, float y) {
        if (isScrollable(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            // Children are checked from last to first, which is their drawing order from top down,
            // so the top-most child under the point wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Invisible and gone children cannot take the touch, so they are skipped.
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                child.getHitRect(rect);
                if (rect.contains((int) x, (int) y)) {
                    // The coordinates are made relative to the child before the search goes
                    // deeper.
                    View found = findScrollableView(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private boolean isScrollable(View view) {
        // Any view implementing NestedScrollingChild counts, as well as the three classic
        // scrolling types.
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }

    private void onDragReleased() {
        if (mDragDown) {
            // A pull past one header height settles at exactly that height, and the refresh begins
            // only when the spring ends. A shorter pull springs back.
            if (mSpinner >= mHeaderHeight) {
                setState(RefreshState.RefreshReleased);
                mRefreshHeader.onReleased(this, mHeaderHeight, extendHeight(mHeaderHeight));
                animSpinner(mHeaderHeight, new Runnable() {
                    @Override
                    public void run() {
                        startRefreshing();
                    }
                });
            } else {
                closeSpinner();
            }
        } else {
            // With no more data, even a footer pulled fully open springs back, so no load starts.
            if (-mSpinner >= mFooterHeight && !mNoMoreData) {
                setState(RefreshState.LoadReleased);
                mRefreshFooter.onReleased(this, mFooterHeight, extendHeight(mFooterHeight));
                animSpinner(-mFooterHeight, new Runnable() {
                    @Override
                    public void run() {
                        startLoading();
                    }
                });
            } else {
                closeSpinner();
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="state and spinner">

    private void startRefreshing() {
        // The state changes before the listener runs, so a finishRefresh call made from the
        // listener finds Refreshing.
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, extendHeight(mHeaderHeight));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, extendHeight(mFooterHeight));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        // Setting the same state twice sends no callbacks.
        if (old == state) {
            return;
        }
        mState = state;
        // The header hears a change only when the old or new state is a header state, and the
        // footer likewise only for footer states.
        if (mRefreshHeader != null && (state.isHeader() || old.isHeader())) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null && (state.isFooter() || old.isFooter())) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        // An unchanged offset sends no callbacks.
        if (mSpinner == spinner) {
            return;
        }
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(spinner);
            // The header is told only while the offset is zero or positive, that is, while it is
            // pulled into view.
            if (spinner >= 0 && mHeaderHeight > 0) {
                // For example, an offset of 225 on a 150 px header gives a percent of 1.5.
                float percent = spinner * 1f / mHeaderHeight;
                if (dragging) {
                    mRefreshHeader.onPulling(percent, spinner, mHeaderHeight, extendHeight(mHeaderHeight));
                    // While dragging, the state follows the offset: at or past one header height
                    // it is ReleaseToRefresh, and below that it is PullDownToRefresh.
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (mState == RefreshState.None || mState == RefreshState.RefreshFinish) {
                    // During animation, onReleasing goes to the header only when idle or finished,
                    // so opening to start a refresh sends no releasing calls.
                    mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, extendHeight(mHeaderHeight));
                }
            }
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(spinner);
            // The footer works with the negated offset, so its percent and offset are positive.
            if (spinner <= 0 && mFooterHeight > 0) {
                float percent = -spinner * 1f / mFooterHeight;
                if (dragging) {
                    mRefreshFooter.onPulling(percent, -spinner, mFooterHeight, extendHeight(mFooterHeight));
                    setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else if (mState == RefreshState.None || mState == RefreshState.LoadFinish) {
                    mRefreshFooter.onReleasing(percent, -spinner, mFooterHeight, extendHeight(mFooterHeight));
                }
            }
        }
    }

    private void animSpinner(int target, final Runnable end) {
        // A running animation is stopped without running its end runnable, so only the newest
        // target's runnable runs.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        // When the offset is already at the target, the runnable runs at once with no animation.
        if (mSpinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the runnable runs, so the runnable may start another animation
                // and touch can start drags again.
                mAnimator = null;
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    /** Springs back to the closed position and ends in RefreshState.None. */
    private void closeSpinner() {
        // A finished refresh or load keeps its finish state during the spring back, so the header
        // or footer keeps showing its result. Any other state goes to None at once.
        if (mState != RefreshState.RefreshFinish && mState != RefreshState.LoadFinish) {
            setState(RefreshState.None);
        }
        animSpinner(0, new Runnable() {
            @Override
            public void run() {
                // Once closed, the state is None whatever it was before.
                setState(RefreshState.None);
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="RefreshLayout">

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            // The old header view is removed from the layout before the new one takes its place.
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        // The height and the initialized flag are reset so the new header gets its own
        // onInitialized after the next measure.
        mHeaderInitialized = false;
        mHeaderHeight = 0;
        if (header != null) {
            // Index 0 makes the header the first child, so it draws beneath the content.
            addView(header.getView(), 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterInitialized = false;
        mFooterHeight = 0;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // A new footer receives the current no-more-data flag at once.
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Setting a load listener turns load-more on, which adds a default footer if none is set.
        if (listener != null && !mEnableLoadMore) {
            setEnableLoadMore(true);
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        // Turning refresh off does not remove the header; it only stops new pulls downward.
        return this;
    }

    /** Turning load-more on without a footer adds a ClassicsFooter. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (enabled && mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return this;
    }

    /**
     * With this on, a list that has loaded everything still lets the footer be pulled into view
     * below the content to show its "everything loaded" text.
     */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        // The flag is kept even when no footer is set, and a footer set later receives it through
        // setRefreshFooter.
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Ends at once and counts as a success.
        return finishRefresh(0, true);
    }

    /**
     * Ends a running refresh after delayed ms: the header shows its finished look for as long as
     * its onFinish asks, then the layout closes. Does nothing when no refresh runs.
     */
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state is checked when the runnable runs, not when finishRefresh is called,
                // so a call made before the refresh began does nothing.
                if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                // The header's returned wait sets how long its finished look stays before closing;
                // negative values count as 0.
                int wait = mRefreshHeader != null ? mRefreshHeader.onFinish(SmartRefreshLayout.this, success) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSpinner();
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Keeps the current no-more-data flag.
        return finishLoadMore(0, true, mNoMoreData);
    }

    /**
     * Ends a running load after delayed ms and sets the no-more-data flag. The no-more-data flag
     * is set even when no load runs.
     */
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) {
                    setNoMoreData(noMoreData);
                    return;
                }
                setState(RefreshState.LoadFinish);
                int wait = mRefreshFooter != null ? mRefreshFooter.onFinish(SmartRefreshLayout.this, success) : 0;
                // The flag is set after the footer's onFinish, so onFinish still sees the old
                // flag. With ClassicsFooter, a change to true then replaces the finish text with
                // the all-loaded text at once.
                setNoMoreData(noMoreData);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSpinner();
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    //</editor-fold>
}
