/*
 * Loads a user's info over the network and builds the RecyclerView adapter for that user's videos.
 * getUserInfo runs the request on an IO thread and hands a non-null result to the view on the main
 * thread. The adapter compares the signed-in uid with puid. For the owner, position 0 is an
 * add-video entry that also shows the progress of a running UpLoadManager upload, and the other
 * rows are videos; for anyone else, every row is a video. A finished upload is inserted into the
 * shared data list right after the add entry.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me.maininfo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.UpLoadManager;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.addVideo.AddVideoActivity;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.google.common.base.Preconditions;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainInfoPresenter implements MainInfoContract.Presenter {

    private final MainInfoContract.View mainView;

    public MainInfoPresenter(@NonNull MainInfoContract.View mainView) {
        // Rejects a null view, then registers this presenter with it so the view can call back
        // without a separate setter call.
        this.mainView = Preconditions.checkNotNull(mainView, "mainView cannot be null");
        this.mainView.setPresenter(this);
    }

    @Override
    public RcyCommonAdapter<UserInfoRspDto.UserVideoView> getAdapter(final Context context, List<UserInfoRspDto.UserVideoView> mDatas, RecyclerView rv, final long puid) {
        // The uid is read once, when the adapter is built; a later change of signed-in user is not
        // seen by this adapter.
        final String uid = UserInfo.getInstance().getUid();
        return new RcyCommonAdapter<UserInfoRspDto.UserVideoView>(context, mDatas, true, rv) {
            @Override
            public void convert(RcyViewHolder holder, UserInfoRspDto.UserVideoView item, int position) {
                // The viewer is not the owner when no user is signed in or when the uid differs
                // from puid as text. For example, uid "42" and puid 42 match because 42 + "" is
                // "42". In this branch each view is null-checked before use.
                if (uid == null || !uid.equals(puid + "")) {
                    TextView tvTitle = holder.getView(R.id.tv_title_video);
                    TextView tvPlay = holder.getView(R.id.tv_play_num);
                    TextView tvMoney = holder.getView(R.id.tv_money_num);
                    TextView tvPraise = holder.getView(R.id.tv_praise_num);
                    ImageView ivCoverVideo = holder.getView(R.id.iv_cover_video);
                    if (tvTitle != null)
                        tvTitle.setText(item.getTitle());
                    if (ivCoverVideo != null)
                        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.getCoverPath()), ivCoverVideo, 0, 0);
                    if (tvPlay != null)
                        tvPlay.setText(StringUtils.getCountByWan(String.valueOf(item.getPlayTimes())));
                    if (tvPraise != null)
                        tvPraise.setText(StringUtils.getCountByWan(String.valueOf(item.getPraiseTimes())));
                    if (tvMoney != null)
                        tvMoney.setText(StringUtils.getCountByWan(String.valueOf(item.getRewardTimes())));
                } else {
                    // For the owner, rows after the first are videos; row 0 uses the add-video
                    // layout chosen in getLayoutId.
                    if (holder.getAdapterPosition() > 0) {
                        TextView tvTitle = holder.getView(R.id.tv_title_video);
                        TextView tvPlay = holder.getView(R.id.tv_play_num);
                        TextView tvMoney = holder.getView(R.id.tv_money_num);
                        TextView tvPraise = holder.getView(R.id.tv_praise_num);
                        ImageView ivCoverVideo = holder.getView(R.id.iv_cover_video);
                        tvTitle.setText(item.getTitle());
                        String url = item.getCoverPath();
                        if (!url.startsWith("http")) {
                            url = "http://cdn.example" + url;
                        }
                        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(item.getCoverPath()), ivCoverVideo, 0, 0);
                        tvPlay.setText(StringUtils.getCountByWan(String.valueOf(item.getPlayTimes())));
                        tvPraise.setText(StringUtils.getCountByWan(String.valueOf(item.getPraiseTimes())));
                        tvMoney.setText(StringUtils.getCountByWan(String.valueOf(item.getRewardTimes())));
                    } else {
                        final TextView textView = holder.getView(R.id.tv_uploading);
                        final View rlUploading = holder.getView(R.id.rl_uploading);
                        // Progress is shown only while UpLoadManager holds a task. The listener is
                        // replaced each time row 0 is bound, so only the most recently bound text
                        // view is updated.
                        if (UpLoadManager.getInstance().getTask() != null) {
                            UpLoadManager.getInstance().setListener(new UpLoadManager.UploadByteListener() {
                                @Override
                                public void upload(final int type, final long bytesWritten, final long contentLength, final boolean done, final UserVideoResponseDto responseDto) {
                                    // Upload callbacks are posted to the UI thread because they
                                    // change views and the adapter data.
                                    mainView.getBaseActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Type 2 reports video progress, type 3 reports image
                                            // progress, and type 4 reports completion with the
                                            // created video.
                                            if (type == 2) {
                                                // The percentage is bytesWritten * 100 /
                                                // contentLength in long arithmetic, multiplying
                                                // first so partial progress is not truncated to
                                                // zero. For example, 512 of 2048 bytes gives 51200 /
                                                // 2048 = 25.
                                                if (!done)
                                                    textView.setText("视频上传进度: " + bytesWritten * 100 / contentLength + "%");
                                                else
                                                    textView.setText("正在上传，请稍后...");
                                            } else if (type == 3) {
                                                if (!done) {
                                                    textView.setText("图片上传进度: " + bytesWritten * 100 / contentLength + "%");
                                                } else {
                                                    textView.setText("正在上传，请稍后...");
                                                }
                                            } else if (type == 4) {
                                                // Index 1 places the new video right after the
                                                // add-video entry at index 0; mDatas is the same
                                                // list the adapter was built with.
                                                mDatas.add(1, new UserInfoRspDto.UserVideoView(responseDto));
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void error(final String error) {
                                    mainView.getBaseActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mainView.getBaseActivity().showToast(error);
                                            // Rebinds all rows after the error toast.
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            rlUploading.setVisibility(View.VISIBLE);
                        } else {
                            rlUploading.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public int getLayoutId(int position) {
                // For example, uid "42", puid 42 and position 0 give item_add_video; any other
                // position, or any other viewer, gives item_last_video.
                return (position == 0 && (uid != null && uid.equals(puid + "")) ? R.layout.item_add_video : R.layout.item_last_video);
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                UserInfoRspDto.UserVideoView userVideoView = mDatas.get(position);
                // An item without a video path is treated as the add entry, and a new upload
                // screen opens only if no upload is running.
                if (StringUtils.isEmpty(userVideoView.getVideoPath())) {
                    if (UpLoadManager.getInstance().getTask() == null) {
                        mainView.getBaseActivity().startActivity(new Intent(mainView.getBaseActivity(), AddVideoActivity.class));
                    } else {
                        mainView.getBaseActivity().showToast("视频正在上传，请稍后");
                    }
                } else {
                    // Any other item opens the video screen with that item's id.
                    UserVideoActivity.startMethod(mainView.getBaseActivity(), mDatas.get(position).getId(), 0);
                }
            }
        };
    }

    @Override
    public void getUserInfo(UserInfoRequestDto dto, final boolean loadMore) {
        // subscribeOn moves the request onto the IO scheduler, and observeOn delivers results on
        // the main thread, where the view callbacks run.
        OkHttpUtils.getInstance().getSERVICE().getUserInfo(dto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserInfoRspDto>(mainView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(UserInfoRspDto articleListResponseDto) throws Exception {
                        super.onSuccess(articleListResponseDto);
                        // A null body is dropped without notifying the view.
                        if (articleListResponseDto != null) {
                            mainView.onUserInfoResponse(articleListResponseDto, loadMore);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // The code is joined to the message without a separator, so 500 and
                        // "error" give "500error".
                        mainView.showResultToast(code + message);
                    }
                });
    }
}
