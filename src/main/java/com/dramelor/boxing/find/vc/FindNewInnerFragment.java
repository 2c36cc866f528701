/*
 * Shows a paged feed of HotVO items in a RecyclerView and handles follow, like, delete and
 * item-tap actions on them. createView calls setupData, which builds the adapter over mHotVOs and
 * starts the first HotService request. Each response appends its results, records the page and
 * next flag, then notifies the adapter and the LoadListener. The scroll listener adds each
 * vertical delta to mOffset, forwards it with the fragment's index, and closes video playback when
 * the tracked player row leaves view; adjustScroll lets a parent push an offset back in. Like,
 * follow and delete results are broadcast as CommentZanEvent, which onCommentZanEvent applies to
 * this fragment's own list.
 */
package com.dramelor.boxing.find.vc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.eventbus.CloseVideoPlayerEvent;
import com.dramelor.boxing.eventbus.CommentZanEvent;
import com.dramelor.boxing.find.adapter.FindItemNewAdapter;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.listener.LoadListener;
import com.dramelor.boxing.find.listener.OnItemClickListener;
import com.dramelor.boxing.find.listener.OnScrollListener;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.view.FindItemCell;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.videoplayer.view.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the adapter's image, follow and like handler, its video full-screen
 * handler and its item-click handler, all passed to setListener in setupData.
 */
public class FindNewInnerFragment extends AppBaseFragment implements PreImgFollowZanInterface<HotVO>, VideoPlayerView.VideoFullScreenLister, OnItemClickListener {
    @InjectView(id = R.id.rv_dynamic_list)
    private RecyclerView mRecycler;
    private ListScrollListener mListListener;
    private LinearLayoutManager mManager;
    private List<HotVO> mHotVOs;
    private FindItemNewAdapter mAdapter;
    private OnScrollListener mScrollListener;
    private LoadListener mLoadListener;
    /**
     * Index reported to OnScrollListener; stays -1 until setupData reads it from the arguments.
     */
    private int mIndex = -1;
    private int mType = -1;
    /**
     * Running sum of vertical scroll deltas in pixels; scrollToTop resets it to 0 and adjustScroll
     * overwrites it.
     */
    private int mOffset = 0;
    /**
     * Static, so every instance shares it; ListScrollListener reads it, but this class never
     * assigns it.
     */
    public static int visiblePlayerPosition = 0;
    /**
     * Page to request next; starts at 1 and is replaced by the server's page on success.
     */
    private int mPage = 1;
    /**
     * Next-page flag from the last successful response; false until then, and exposed through
     * getNext.
     */
    private boolean mNext = false;

    /**
     * Type and index go into the arguments Bundle for setupData to read; the two listeners are
     * stored on fields, not in the Bundle.
     */
    public static FindNewInnerFragment getFragment(int index, int type, OnScrollListener listener, LoadListener loadListener) {
        FindNewInnerFragment starFragment = new FindNewInnerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("index", index);
        starFragment.setArguments(bundle);
        starFragment.setScrollListener(listener);
        starFragment.setLoadListener(loadListener);
        return starFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so the isRegistered check guards against
        // repeat onCreate calls.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks subscribers to close the video player whenever the fragment pauses.
        EventBus.getDefault().post(new CloseVideoPlayerEvent(getActivity()));
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.find_new_item_layout, null);
        // setupData must run first, because setupViews attaches mAdapter and mManager to the
        // RecyclerView; setupListeners then needs the mRecycler that setupViews injects.
        setupData();
        setupViews();
        setupListeners();
        return mContentView;
    }

    private void setupData() {
        mIndex = getArguments().getInt("index");
        mType = getArguments().getInt("type");
        mHotVOs = new ArrayList<>();
        mAdapter = new FindItemNewAdapter(mHotVOs);
        mManager = new LinearLayoutManager(getActivity());
        mAdapter.setListener(this, this, this);
        mListListener = new ListScrollListener();
        // The request is asynchronous, so the list stays empty until onServiceSuccess appends to
        // it.
        loadData();
        hideCommitLoading();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        mRecycler.addOnScrollListener(mListListener);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills mRecycler from its @InjectView id; the RecyclerView calls below depend on it.
        autoInjectAllFields();
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(mManager);
    }

    /**
     * Only offsets up to FindVCNewFragment.mMaxOffset apply; an offset equal to the max applies
     * only if mOffset is not already above it. With max 300, mOffset 500 and offset 300, nothing
     * changes; with mOffset 100 and offset 300, the list scrolls and mOffset becomes 300; offset
     * 350 is ignored.
     */
    public void adjustScroll(int offset) {
        if (mOffset != offset && mManager != null) {
            if (offset <= FindVCNewFragment.mMaxOffset && (offset != FindVCNewFragment.mMaxOffset || mOffset <= offset)) {
                // A negative offset places item 0's top that many pixels above the list's top
                // edge.
                mManager.scrollToPositionWithOffset(0, -offset);
                mOffset = offset;
            }
        }
    }

    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void setLoadListener(LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    private void notifyScrolled(int dy) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(mOffset, dy, mIndex);
        }
    }

    @Override
    public void showImg(final HotVO hotVO, int pos) {
        lookBigImg(hotVO.images, pos);
    }

    @Override
    public void clickFollow(final HotVO hotVO, boolean isDelete, int pos) {

        // isDelete chooses between toggling follow on the post's author and deleting the post
        // after confirmation.
        if (!isDelete) {
            FollowService followService = new FollowService();
            FollowService.FollowParam param = new FollowService.FollowParam();
            param.user_id = hotVO.user.id;
            followService.param = param;
            followService.getFollow(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    // Local follow state flips only after the server succeeds; the event then
                    // updates every listed item by the same user id.
                    hotVO.user.is_following = !hotVO.user.is_following;
                    EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
                    showToast(hotVO.user.is_following ? "关注成功" : "取消关注");

                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, hotVO.user.is_following, getActivity());
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "温馨提示", "你确定删除这条动态？", "再想想", "我确定", new DialogDismissListener() {
                @Override
                public void onDismiss() {

                    // The delete request is sent only from onDismiss; the row disappears through
                    // the delete event posted on success, not by editing the list here.
                    DynamicDeleteService service = new DynamicDeleteService();
                    service.dynamicDelete(new BaseService.Listener() {
                        @Override
                        public void onServiceSuccess(BaseService service, BaseResult result) {
                            showToast("动态已删除");
                            EventBus.getDefault().post(new CommentZanEvent(true, hotVO));
                        }

                        @Override
                        public void onServiceFailed(BaseService service, NetworkResponse response) {

                        }
                    }, hotVO.id, getActivity());
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void clickZan(final HotVO hotVO, int pos) {

        ZanService zanService = new ZanService();
        // is_like chooses between unliking and liking; the count and flag change only after the
        // server succeeds.
        if (hotVO.is_like) {
            zanService.deleteZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    showToast("取消点赞");
                    // For example, like_count 5 with is_like true becomes 4 and false.
                    hotVO.like_count--;
                    hotVO.is_like = false;
                    EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);

                }
            }, hotVO.id, getActivity());
        } else {
            zanService.toZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);
                    hotVO.like_count++;
                    hotVO.is_like = true;
                    showToast("点赞成功");
                    EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, hotVO.id, getActivity());
        }
    }

    @Override
    public void report(HotVO hotVO) {

    }

    private class ListScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Deltas accumulate, so three scrolls of dy 30 give mOffset 90; an upward scroll
            // subtracts.
            mOffset += dy;
            notifyScrolled(dy);
            // The visibility check runs only when the delta exceeds 40 pixels either way: dy -50
            // checks, dy 20 does not.
            if (Math.abs(dy) > 40) {
                int p = mManager.findFirstVisibleItemPosition();
                int p2 = mManager.findLastVisibleItemPosition();
                DebugLog.e("pppp", "p0 p1 p2" + visiblePlayerPosition + "/" + p + "/" + p2);
                // With visiblePlayerPosition 2 and visible rows 4 to 7, row 2 is out of range, so
                // playback is closed.
                if (visiblePlayerPosition < p || visiblePlayerPosition > p2) {
                    EventBus.getDefault().post(new CloseVideoPlayerEvent(getActivity()));
                }
            }

        }
    }

    @Override
    public void onItemClick(int position, FindItemCell itemCell) {
        HotVO vo = mHotVOs.get(position);
        boolean isPlay = itemCell.isPlayVideo();
        // The play state and progress are read before pausing, so DynamicDetailVC receives the
        // state from before the tap.
        int p = itemCell.getVideoProgress();
        if (isPlay) {
            itemCell.playerView.pause();
        }
        DynamicDetailVC.startVCForDynamicId(getActivity(), vo.id, isPlay, p);
    }

    private void loadData() {
        HotService service = new HotService();
        HotService.HotParam param = new HotService.HotParam();
        param.page = mPage;
        service.param = param;
        service.getHot(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                HotServiceResult ret = (HotServiceResult) result;
                // Results are appended, so a refresh must clear the list first, as onRefreshView
                // does.
                mHotVOs.addAll(ret.results);
                // The server's page replaces the local counter, so the next onLoadMore increments
                // from the value the server returned.
                mPage = ret.page;
                mNext = ret.next;
                notifyLoadFinished(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                requestFinish(false);
                // Undoes the increment from onLoadMore: a failed request for page 3 leaves mPage
                // at 2, and page 1 never drops below 1.
                if (mPage > 1) mPage--;
                notifyLoadFinished(false);
            }
        }, mType, getActivity());
    }

    public void scrollToTop() {
        mOffset = 0;
        mRecycler.scrollToPosition(0);
        // Reports offset 0 through notifyScrolled, which skips a null scroll listener.
        notifyScrolled(0);
    }

    @Override
    public void onRefreshView() {
        // Clearing and notifying before the request removes stale rows at once; scrollToTop then
        // runs against the empty list.
        mHotVOs.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 1;
        loadData();
        scrollToTop();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a failure steps it back.
        mPage++;
        loadData();
    }

    private void notifyLoadFinished(boolean success) {
        // Runs on both success and failure, so the LoadListener hears about every request that
        // ends.
        mAdapter.notifyDataSetChanged(success);
        if (mLoadListener != null) mLoadListener.loadFinish(success);
    }

    public boolean getNext() {
        return mNext;
    }

    public int getLastVisible() {
        // LinearLayoutManager returns -1 (NO_POSITION) when no row is fully visible.
        return mManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentZanEvent(CommentZanEvent event) {
        if (!event.delete) {
            for (int i = 0; i < mHotVOs.size(); i++) {
                HotVO hotVO = mHotVOs.get(i);
                // Like and comment fields are copied only to the item with the same post id.
                if (hotVO.id == event.newHotVO.id) {
                    hotVO.is_like = event.newHotVO.is_like;
                    hotVO.like_count = event.newHotVO.like_count;
                    hotVO.comment_count = event.newHotVO.comment_count;
                }
                // Follow state is copied to every item by the same author, not just the changed
                // post.
                if (hotVO.user.id == event.newHotVO.user.id) {
                    hotVO.user.is_following = event.newHotVO.user.is_following;
                }
            }
        } else {
            for (int i = 0; i < mHotVOs.size(); i++) {
                HotVO hotVO = mHotVOs.get(i);
                if (hotVO.id == event.newHotVO.id) {
                    mHotVOs.remove(i);
                }
            }
        }
        // A full data-set refresh follows both the update and the delete branches.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFullScreen(VideoPlayerView view) {
        // A null or finishing activity means there is no container to move the view into; the cast
        // requires the host to be MainVC.
        if (getActivity() == null || getActivity().isFinishing()) return;
        MainVC act = (MainVC) getActivity();
        act.getVideoContainer().setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The player view moves into the activity's container and fills it; the activity's own
        // onRequestFullScreen runs only when view.hasWbigW is set.
        act.getVideoContainer().addView(view, layoutParams);
        if (view.hasWbigW)
            act.onRequestFullScreen();
    }

    @Override
    public void onExitFullScreen(VideoPlayerView view) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        MainVC act = (MainVC) getActivity();
        // Reverses onRequestFullScreen: removes the view, hides the container, and calls the
        // activity's exit only under the same hasWbigW condition.
        act.getVideoContainer().removeView(view);
        act.getVideoContainer().setVisibility(View.GONE);
        if (view.hasWbigW)
            act.onExitFullScreen();
    }
}
