/*
 * Shows the signed-in user's uploaded videos in a pull-to-refresh list with paging, and reflects
 * any upload in progress. getData fetches a page through the user-info service. A refresh puts an
 * empty placeholder item at position 0, which the adapter draws as the add/upload header and which
 * taps treat as "add video". While an upload runs, the header binds a listener on UpLoadManager
 * that shows byte progress and inserts the finished video at position 1. Edits and deletions made
 * elsewhere arrive as VideoOperateEvent on the main thread and patch the adapter's list in place,
 * and a new upload cannot start while UpLoadManager holds a task.
 */
package com.dramelor.boxing.ui.component.uservideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.UpLoadManager;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.eventBus.VideoOperateEvent;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.OnRecyclerScrollListener;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.addVideo.AddVideoActivity;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.guess.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_star_list)
    RecyclerView rvStarList;
    @BindView(R.id.srl_star)
    SwipeRefreshLayout srlStar;

    /**
     * After a refresh the backing list holds the placeholder at index 0, followed by the user's
     * videos.
     */
    private RcyCommonAdapter<UserInfoRspDto.UserVideoView> adapter;
    @BindView(R.id.activity_video_nodata)
    NoDataView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Binding must come before setupViews, which reads the bound RecyclerView,
        // SwipeRefreshLayout and NoDataView; the returned binder is kept in unbind.
        unbind = ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.rightImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one upload runs at a time: while UpLoadManager still holds a task, the add
                // screen is not opened and a toast is shown instead.
                if (UpLoadManager.getInstance().getTask() == null) {
                    startActivity(new Intent(VideoListActivity.this, AddVideoActivity.class));
                } else {
                    showToast("视频正在上传，请稍后");
                }

            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        customNavBar.titleView.setText("我的视频");
        customNavBar.rightImg2.setVisibility(View.VISIBLE);
        customNavBar.rightImg2.setImageResource(R.mipmap.add_new_video2x);
        ViewUtils.setSwipeRefreshLayoutSchemeResources(srlStar);
        srlStar.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvStarList.setLayoutManager(layoutManager);
        adapter = getAdapter();
        rvStarList.setAdapter(adapter);
        rvStarList.addOnScrollListener(new OnRecyclerScrollListener(adapter, srlStar, layoutManager) {
            @Override
            public void loadMore() {
                // Pages are requested only until the adapter reports the load finished; scrolling
                // to the end after that does nothing.
                if (!adapter.isLoadFinish()) {
                    getData(false);
                }
            }
        });

        // The empty-state message is set once here; getData decides whether this view or the list
        // is visible.
        noDataView.setData("你竟然没有视频耶～\n赶紧点击右上角添加视频吧！", R.mipmap.my_video_no_data2x);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from offset 0 on every resume means returning from AddVideoActivity or a
        // detail screen shows current data. The first load also happens here rather than in
        // onCreate.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoOperateEvent event) {

        // Events that arrive before setupViews has created the adapter are ignored.
        if (adapter != null) {
            List<UserInfoRspDto.UserVideoView> userVideoViews = adapter.getmDatas();
            int index = 0;
            switch (event.getOperate()) {
                case VideoOperateEvent.OPERATE_MODIFY:

                    // Finds the row with the same id and replaces it with the edited copy; if no
                    // id matches, index stays 0 and only row 0 is redrawn.
                    for (UserInfoRspDto.UserVideoView userVideoView : userVideoViews) {
                        if (event.getVideoView().getId() == userVideoView.getId()) {
                            index = userVideoViews.indexOf(userVideoView);
                            userVideoViews.set(index, event.getVideoView());
                            break;
                        }
                    }
                    adapter.notifyItemChanged(index);
                    break;

                case VideoOperateEvent.OPERATE_DELETE:
                    // Removes the first row whose id matches; the whole list is redrawn because
                    // the positions after it shift.
                    for (UserInfoRspDto.UserVideoView userVideoView : userVideoViews) {
                        if (event.getVideoView().getId() == userVideoView.getId()) {
                            index = userVideoViews.indexOf(userVideoView);
                            userVideoViews.remove(index);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case VideoOperateEvent.OPERATE_ADD:

                    // Adds no item itself; it only shows the list instead of the empty view and
                    // redraws the current data.
                    noDataView.setVisibility(View.GONE);
                    rvStarList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    public RcyCommonAdapter<UserInfoRspDto.UserVideoView> getAdapter() {
        // The adapter starts with an empty list; getData fills it through refresh and loadMore.
        return new RcyCommonAdapter<UserInfoRspDto.UserVideoView>(this, new ArrayList<UserInfoRspDto.UserVideoView>(), true, rvStarList) {
            @Override
            public void convert(RcyViewHolder holder, final UserInfoRspDto.UserVideoView item, int position) {
                // Position 0 is the header built from the placeholder, so only later positions are
                // filled from video fields, with counts formatted by getCountByWan.
                if (holder.getAdapterPosition() > 0) {
                    TextView tvTitle = holder.getView(R.id.tv_title_video);
                    TextView tvPlay = holder.getView(R.id.tv_play_num);
                    TextView tvMoney = holder.getView(R.id.tv_money_num);
                    TextView tvPraise = holder.getView(R.id.tv_praise_num);
                    ImageView ivCoverVideo = holder.getView(R.id.iv_cover_video);
                    tvTitle.setText(item.getTitle());
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.getCoverPath()), ivCoverVideo, 0, 0);
                    tvPlay.setText(StringUtils.getCountByWan(String.valueOf(item.getPlayTimes())));
                    tvPraise.setText(StringUtils.getCountByWan(String.valueOf(item.getPraiseTimes())));
                    tvMoney.setText(StringUtils.getCountByWan(String.valueOf(item.getRewardTimes())));

                } else {
                    final TextView textView = holder.getView(R.id.tv_uploading);
                    final View rlUploading = holder.getView(R.id.rl_uploading);
                    // While a task exists, this header's TextView is handed to UpLoadManager. Its
                    // callbacks are posted back with runOnUiThread before they touch views.
                    if (UpLoadManager.getInstance().getTask() != null) {

                        UpLoadManager.getInstance().setListener(new UpLoadManager.UploadByteListener() {
                            @Override
                            public void upload(final int type, final long bytesWrite, final long contentLength, final boolean done, final UserVideoResponseDto responseDto) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Type 2 reports video bytes, type 3 image bytes and type
                                        // 4 the saved record; for types 2 and 3 the done flag
                                        // switches the text from a percentage to a waiting
                                        // message.
                                        if (type == 2) {
                                            // 上传视频

                                            if (!done) {
                                                // Multiplying before dividing keeps the long integer
                                                // division from truncating to 0; for example, 512000
                                                // of 2048000 bytes gives 51200000 / 2048000 = 25%.
                                                textView.setText("视频上传进度: " + bytesWrite * 100 / contentLength + "%");
                                            } else {
                                                textView.setText("正在上传，请稍后...");
                                            }
                                        } else if (type == 3) {
                                            // 上传图片
                                            if (!done) {
                                                textView.setText("图片上传进度: " + bytesWrite * 100 / contentLength + "%");
                                            } else {
                                                textView.setText("正在上传，请稍后...");
                                            }
                                        } else if (type == 4) {

                                            // 上传数据

                                            mDatas.add(1, new UserInfoRspDto.UserVideoView(responseDto));

                                            // The new record has just gone in at index 1, after
                                            // the header placeholder, so it is first among the
                                            // videos; redrawing everything also re-binds the
                                            // header.
                                            notifyDataSetChanged();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void error(final String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(error);
                                        // Redrawing re-binds the header, which shows or hides the
                                        // uploading row according to whether UpLoadManager still
                                        // holds a task.
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                        });
                        // The uploading row is visible only while an upload task exists.
                        rlUploading.setVisibility(View.VISIBLE);
                    } else {
                        rlUploading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public int getLayoutId(int position) {
                // Position 0 always uses the add/upload header layout; every other position uses
                // the video card layout.
                return position == 0 ? R.layout.item_add_video : R.layout.item_last_video;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);

                // 跳转到视频详情页

                UserInfoRspDto.UserVideoView userVideoView = mDatas.get(position);
                // The placeholder from getData is recognised by its empty video path, so tapping
                // the header goes to the add screen under the same one-upload rule as the toolbar
                // button. Any other row opens UserVideoActivity with that video's id.
                if (StringUtils.isEmpty(userVideoView.getVideoPath())) {
                    // 点击+号，跳转到添加视频页

                    if (UpLoadManager.getInstance().getTask() == null) {
                        startActivity(new Intent(VideoListActivity.this, AddVideoActivity.class));
                    } else {
                        showToast("视频正在上传，请稍后");
                    }
                } else {
                    UserVideoActivity.startMethod(VideoListActivity.this, mDatas.get(position).getId(), 0);

                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and onResume both reload from the first page.
        getData(true);

    }

    public void getData(final boolean isFresh) {

        UserInfoRequestDto userInfoResponseDto = new UserInfoRequestDto();
        if (isFresh) {
            userInfoResponseDto.setStart(0);
        } else {
            // For the next page the offset is the number of real videos, leaving out the
            // placeholder at index 0: a header plus 10 videos gives size 11 and start 10.
            userInfoResponseDto.setStart(adapter.getmDatas().size() - 1);
        }

        // The list is always the signed-in user's own; the uid string is converted to an int for
        // the request.
        userInfoResponseDto.setPuid(StringUtils.stringToInt(UserInfo.getInstance().getUid()));
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks below can touch views directly.
        OkHttpUtils.getInstance().getSERVICE().getUserInfo(userInfoResponseDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserInfoRspDto>(VideoListActivity.this, false) {
                    @Override
                    public void onSuccess(UserInfoRspDto responseDto) throws Exception {
                        super.onSuccess(responseDto);

                        if (isFresh) {

                            // The placeholder is added to the response list before it reaches the
                            // adapter, so after each refresh position 0 is the header.
                            responseDto.getVideoList().add(0, new UserInfoRspDto.UserVideoView());

                            // During an upload the list stays visible even with no videos, so the
                            // progress header can be seen; otherwise a size of 1 means only the
                            // placeholder came back, and the empty view is shown.
                            if (UpLoadManager.getInstance().getTask() != null) {

                                noDataView.setVisibility(View.GONE);
                                rvStarList.setVisibility(View.VISIBLE);
                            } else {
                                if (responseDto.getVideoList().size() == 1) {

                                    noDataView.setVisibility(View.VISIBLE);
                                    rvStarList.setVisibility(View.GONE);

                                } else {
                                    noDataView.setVisibility(View.GONE);
                                    rvStarList.setVisibility(View.VISIBLE);

                                }
                            }
                            adapter.refresh(responseDto.getVideoList());
                            // The spinner is stopped here on refresh and in onFailure; a loaded
                            // extra page is only appended.
                            VideoListActivity.this.srlStar.setRefreshing(false);

                        } else {
                            adapter.loadMore(responseDto.getVideoList());
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Both refresh and page-load failures stop the spinner and show the
                        // server's message.
                        VideoListActivity.this.srlStar.setRefreshing(false);
                        showToast(message);
                    }
                });
    }
}
