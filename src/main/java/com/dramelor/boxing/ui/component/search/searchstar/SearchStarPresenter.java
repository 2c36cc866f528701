/*
 * Presenter for the star search screen. Its constructor registers itself with the view. getAdapter
 * returns a grid adapter that starts empty, binds each star's nickname and circular avatar, and
 * opens that user's profile on tap. getData sends the nickname and type to the star list service.
 * It then delivers the result list to the view's showData, or passes a failure message to
 * showResultToast.
 */
package com.dramelor.boxing.ui.component.search.searchstar;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.network.model.request.StarReqDto;
import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.userdata.UserDataActivity;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchStarPresenter implements SearchStarContract.Presenter {
    private final SearchStarContract.View searchView;

    public SearchStarPresenter(@NonNull SearchStarContract.View searchView) {
        // Checking the view early makes a null view fail in the constructor, before any adapter or
        // request uses it.
        this.searchView = Preconditions.checkNotNull(searchView, "searchview cannot be null");
        this.searchView.setPresenter(this);
    }


    @Override
    public RcyCommonAdapter<VideoListResDto.UserStarBean> getAdapter(RecyclerView rvSearch) {
        // Starts with an empty list; rows appear only after a search result is passed to refresh.
        return new RcyCommonAdapter<VideoListResDto.UserStarBean>(searchView.getActivity(), new ArrayList<VideoListResDto.UserStarBean>(), true, rvSearch) {
            @Override
            public void convert(RcyViewHolder holder, VideoListResDto.UserStarBean userStarBean, int position) {
                ((TextView) holder.getView(R.id.tv_nickname)).setText(userStarBean.getNickName());
                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(userStarBean.getAvatar()),
                        (ImageView) holder.getView(R.id.im_avatar), 0);
            }

            @Override
            public int getLayoutId(int i) {
                return R.layout.item_star;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                // The tapped row's uid is taken from the adapter's current data, so the position
                // must come from the list that was last refreshed.
                UserDataActivity.startMethod(searchView.getActivity(),getmDatas().get(position).getUid());
            }
        };
    }

    @Override
    public void getData(String info, RcyCommonAdapter<VideoListResDto.UserStarBean> adapter, int type) {
        StarReqDto searchStarReqDto = new StarReqDto();
        searchStarReqDto.setType(type);
        searchStarReqDto.setNickName(info);

        // The request is subscribed on the IO scheduler, and results are observed on the Android
        // main thread, so the view callbacks can update UI.
        OkHttpUtils.getInstance()
                .getSERVICE()
                .getStarList(searchStarReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<VideoListResDto>(searchView.getActivity(),true) {
                    @Override
                    public void onSuccess(VideoListResDto videoListResDto) throws Exception {
                        super.onSuccess(videoListResDto);
                        // The parent callback runs first, then the list goes to the view, which
                        // replaces the adapter's data.
                        searchView.showData(videoListResDto.getList());
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        // The server message is shown to the user as a toast after the parent
                        // failure handling.
                        searchView.showResultToast(msg);
                    }
                });
    }
}
