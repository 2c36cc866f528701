/*
 * Loads pages of video entries for a StarSubContract view and builds the adapter that shows them.
 * getInitData sends a request with a start offset and the list type. It fetches the page on an IO
 * thread, reads each cover image's size on a new thread, and then hands the list to refresh or
 * loadMore on the main thread. getAdapter returns rows that show the cover, avatar, title,
 * nickname and three counters, and a click on a row opens the user video screen. The view's item
 * count, taken from that adapter, sets the next request's offset.
 */
package com.dramelor.boxing.ui.component.menu.fragment.starfragment;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.StarReqDto;
import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.uservideo.UserVideoActivity;
import com.dramelor.boxing.ui.widghts.ScaleImageView;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Listens to user actions from the UI ({@link StarSubFragment}), retrieves the data and updates the
 * list as required.
 */
public class StarSubPresenter implements StarSubContract.Presenter {


    private final StarSubContract.View starSubView;
    private List<VideoListResDto.UserStarBean> userStar;

    public StarSubPresenter(@NonNull StarSubContract.View subView) {
        starSubView = Preconditions.checkNotNull(subView, "starSubView cannot be null");
        // The view receives this presenter during construction.
        starSubView.setPresenter(this);
    }

    /**
     * 获取视频列表数据
     *
     * @param isRefresh  是否刷新加载
     * @param type 列表类型
     */
    @Override
    public void getInitData(final boolean isRefresh, final int type) {
        StarReqDto starReqDto = new StarReqDto();

        // A refresh starts at "0"; a further page starts one past the current count, so with 20
        // items loaded the request asks from "21".
        if (isRefresh) {
            starReqDto.setStart("0");
        } else {
            starReqDto.setStart("" + (starSubView.getmDataSize() + 1));
        }

        starReqDto.setType(type);

        // The request runs on an IO thread, and the map step below moves to a new thread so cover
        // loading stays off the main thread.
        OkHttpUtils.getInstance().getSERVICE().getVideoList(starReqDto)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(new Func1<BaseResponse<VideoListResDto>, BaseResponse<VideoListResDto>>() {
                    @Override
                    public BaseResponse<VideoListResDto> call(BaseResponse<VideoListResDto> game) {

                        // A null data or list throws NullPointerException inside map, and the
                        // stream then ends with an error instead of a success.
                        List<VideoListResDto.UserStarBean> gameLists = game.getData().getList();
                        Bitmap bitmap = null;
                        for (VideoListResDto.UserStarBean data : gameLists) {
                            // Each cover is loaded one after another before delivery, so a page
                            // with N entries waits on N image loads.
                            bitmap = ImageLoader.getInstance().load(MyApplication.getAppInstance(), StringUtils.getResourcePath(data.getCoverPath()));
                            // Width and height are set only when a bitmap loads; an entry whose
                            // cover fails keeps the size values it already had.
                            if (bitmap != null) {
                                data.setWidth(bitmap.getWidth());
                                data.setHeight(bitmap.getHeight());
                            }
                        }
                        return game;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<VideoListResDto>(starSubView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(VideoListResDto starRspDto) throws Exception {
                        super.onSuccess(starRspDto);
                        // The same refresh flag that chose the start offset decides whether the
                        // page replaces the list or is appended to it.
                        if (isRefresh) {
                            starSubView.refresh(starRspDto.getList());

                        } else {
                            starSubView.loadMore(starRspDto.getList());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Passes the message to the view, which also stops the refresh spinner.
                        starSubView.showResultToast(message);
                    }
                });
    }


    @Override
    public RcyCommonAdapter<VideoListResDto.UserStarBean> getAdapter(RecyclerView recyclerView) {
        // Starts with an empty list that the view later fills through refresh and loadMore.
        return new RcyCommonAdapter<VideoListResDto.UserStarBean>(starSubView.getBaseActivity(), new ArrayList<VideoListResDto.UserStarBean>(), true, recyclerView) {
            @Override
            public void convert(RcyViewHolder holder, final VideoListResDto.UserStarBean bean, int position) {
                ImageView imAvatar = (ImageView) holder.getView(R.id.im_avatar);
                ScaleImageView imCover = (ScaleImageView) holder.getView(R.id.im_cover);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                TextView tvNickname = (TextView) holder.getView(R.id.tv_nickname);
                TextView tvZanNum = (TextView) holder.getView(R.id.tv_zan_num);
                TextView tvSHouCanNum = (TextView) holder.getView(R.id.tv_find_shoucan);
                TextView tvDaShangNum = (TextView) holder.getView(R.id.tv_find_dashang);

                // The cover and avatar paths are first turned into full resource paths by
                // getResourcePath.
                ImageLoader.getInstance().displayOnlineImage(StringUtils.getResourcePath(bean.getCoverPath()),
                        imCover,0,0);
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(bean.getAvatar()),
                        imAvatar,0);

                tvNickname.setText(bean.getNickName());
                tvTitle.setText(bean.getTitle());
                // The praise, favorite and reward counts are each formatted by
                // getCountByWanSpecial before display.
                tvZanNum.setText(StringUtils.getCountByWanSpecial(bean.getPraiseTimes()));
                tvSHouCanNum.setText(StringUtils.getCountByWanSpecial(bean.getFavoriteTimes()));
                tvDaShangNum.setText(StringUtils.getCountByWanSpecial(bean.getRewardTimes()));
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_star;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                // The clicked position indexes the adapter's own data list to find the entry whose
                // id opens the user video screen.
                UserVideoActivity.startMethod(starSubView.getBaseActivity(), getmDatas().get(position).getId(), 0);
            }
        };
    }

}
