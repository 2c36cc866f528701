/*
 * Shows a paged list of hot videos, filtered by the tagId and userId read from the fragment
 * arguments. A refresh resets the page counter to 1, empties hotVideos and requests page 1. A
 * load-more advances the counter and requests the next page. Each successful reply appends its
 * results and takes the server's page number. DynamicEvent posts adjust the counters of matching
 * rows in place, and tapping a row opens that video's detail screen.
 */
package com.dramelor.boxing.find.vc;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.eventbus.DynamicEvent;
import com.dramelor.boxing.find.result.HotVideoListResult;
import com.dramelor.boxing.find.service.HotVideoService;
import com.dramelor.boxing.find.view.HotVideoInnerVideoItem;
import com.dramelor.boxing.find.vo.HotVideoListVO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门视频列表
 */
public class VideoFragment extends AppBaseFragment implements AppSimpleAdapter.Delegate {

    private View mContentView;
    private ListView listView; // 列表
    private int page = 1; // 当前页数
    private List<HotVideoListVO> hotVideos;
    private AppSimpleAdapter adapter;

    private int tagId; // 话题id
    private int userId;

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.video_fragment_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first because getData, reached through onRefresh below, sends tagId
        // and userId. setupViews must run before onRefresh because it creates the list and adapter
        // that onRefresh clears.
        getArgs();
        setupViews();
        setupListeners();

        onRefresh();
    }

    @Override
    public void setupViews() {
        mContentView = getView();

        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refresh_layout);
        listView = (ListView) mContentView.findViewById(R.id.lv_video_list);

        // The field first holds the view found above, then is replaced by the value
        // setupRefreshLayout returns, so later uses see that returned layout.
        refreshLayout = this.setupRefreshLayout(true, this);

        hotVideos = new ArrayList<>();
        // hotVideos is handed to the adapter and afterwards only changed in place (clear, addAll),
        // with each change followed by notifyDataSetChanged.
        adapter = new AppSimpleAdapter(hotVideos, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotVideoListVO vo = hotVideos.get(position);
                HotVideoDetailVC.startVC(getContext(), vo.id);
            }
        });
    }

    @Override
    public View buildView(int position) {
        return new HotVideoInnerVideoItem(getContext());
    }

    @Override
    public void bindViewData(View view, Object data, int position) {
        HotVideoListVO vo = (HotVideoListVO) data;
        HotVideoInnerVideoItem cell = (HotVideoInnerVideoItem) view;
        cell.setData(vo);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        // The list is emptied before the request is sent, so a failed refresh leaves no rows
        // rather than the old ones.
        page = 1;
        hotVideos.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        tagId = bundle.getInt("tagId", -1);
        userId = bundle.getInt("userId", -1);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // The counter is advanced before the request goes out; onServiceFailed rolls it back if
        // the request fails.
        page++;
        getData();
    }

    public void getData() {
        HotVideoService service = new HotVideoService();
        final HotVideoService.HotVideoListParam param = new HotVideoService.HotVideoListParam();
        param.page = page;
        param.tag = tagId;
        service.param = param;

        service.getVideoList(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                HotVideoListResult result = (HotVideoListResult) ret;
                // Results are appended, so page 1 after a refresh fills the emptied list and later
                // pages extend it.
                hotVideos.addAll(result.results);
                // The server's page number replaces the local counter, so the next load-more
                // continues from that number.
                page = result.page;
                adapter.notifyDataSetChanged();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                // Rolls back only a failed load-more whose counter was not changed meanwhile. For
                // example, if page 3 fails while page is still 3, page becomes 2 and the next
                // load-more asks for 3 again. A failed page 1, or a refresh that reset page to 1
                // in between, leaves the counter alone.
                if (param.page > 1 && page == param.page) {
                    page = param.page - 1;
                }
                requestFinish(false);
            }
        }, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        // Only type 1000 is handled. For each row whose id equals event.id, codes 0 to 5 adjust
        // the forward, like, comment and view counters and the like flag. Any other code leaves
        // the row unchanged.
        if (event.type == 1000) {
            for (int i = 0; i < hotVideos.size(); i++) {
                HotVideoListVO vo = hotVideos.get(i);
                if (vo.id == event.id) {
                    switch (event.event) {
                        case 0:
                            vo.forward_count++;
                            break;
                        case 1:
                            vo.like_count++;
                            vo.is_like = true;
                            break;
                        case 2:
                            vo.comment_count++;
                            break;
                        case 3:
                            vo.views_count++;
                            break;
                        case 4:
                            vo.like_count--;
                            vo.is_like = false;
                            break;
                        case 5:
                            vo.comment_count--;
                            break;
                    }
                }

                adapter.notifyDataSetChanged();
            }

            adapter.notifyDataSetChanged();
        }
    }
}
