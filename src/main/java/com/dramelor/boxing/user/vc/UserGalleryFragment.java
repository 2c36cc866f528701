/*
 * Shows a user's albums as a list that loads more pages as the user scrolls, with pull-to-refresh
 * turned off. AppSimpleAdapter reads albumList directly, and this fragment builds and binds a
 * UserGalleryCell for each row. createView reads the user id from the arguments after the views
 * are set up. The first load runs in onResume while the base class's isMovingToWindow flag is set.
 * Each response appends to albumList, updates hasMoreData and calls requestFinish to stop the
 * refresh layout's spinners.
 */
package com.dramelor.boxing.user.vc;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.user.result.GalleryResult;
import com.dramelor.boxing.user.service.UserGalleryService;
import com.dramelor.boxing.user.view.UserGalleryCell;
import com.dramelor.boxing.user.vo.UserAlbumVO;

import java.util.ArrayList;
import java.util.List;

public class UserGalleryFragment extends AppBaseFragment implements AppSimpleAdapter.Delegate {

    @InjectView(id = R.id.lv_gallery_list)
    private ListView listView;
    /**
     * The user id from the "userId" argument, read by setupData.
     */
    private int id;
    private int page = 1;

    /**
     * The adapter holds this same list, so it is cleared and appended in place and never replaced.
     */
    private List<UserAlbumVO> albumList;
    private AppSimpleAdapter adapter;
    private boolean hasMoreData;


    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.fragment_user_gallery_layout, null);
        setupViews();
        setupListeners();
        setupData();
        return mContentView;
    }

    /**
     * The argument key "userId" must match the one setupData reads.
     */
    public static UserGalleryFragment getFragment(int id) {
        UserGalleryFragment starFragment = new UserGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", id);

        starFragment.setArguments(bundle);
        return starFragment;
    }

    private void setupData() {
        id = getArguments().getInt("userId");
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        albumList = new ArrayList<>();
        adapter = new AppSimpleAdapter<>(albumList, this);
        listView.setAdapter(adapter);

        refreshLayout = setupRefreshLayout(true, this);
        // With refresh disabled, onRefresh still runs from onResume to reset the list.
        refreshLayout.setEnableRefresh(false);
        hasMoreData = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so only the first resume triggers a reload.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            onRefresh();
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // The page number goes up before the request and is rolled back on failure, so a retry
        // asks for the same page.
        page++;
        loadData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Cleared before loading page 1 because every response appends.
        albumList.clear();
        page = 1;
        loadData();
    }

    private void loadData() {
        UserGalleryService service = new UserGalleryService();
        UserGalleryService.GalleryParam param = new UserGalleryService.GalleryParam();
        param.page = page;
        service.param = param;
        // The user id goes in as an argument and the page number travels in the param.
        service.getGalleries(id, new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                GalleryResult galleryHotResult = (GalleryResult) ret;
                // The server's next flag feeds the no-more-data state in requestFinish.
                hasMoreData = galleryHotResult.next;
                albumList.addAll(galleryHotResult.results);
                adapter.notifyDataSetChanged();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                // Page 1 never goes below 1; a failed page 3 drops back to 2, so the next
                // load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                requestFinish(false);
            }
        });
    }


    @Override
    public View buildView(int index) {
        return new UserGalleryCell(getContext());
    }

    @Override
    public void bindViewData(View view, Object data, int index) {
        UserGalleryCell cell = (UserGalleryCell) view;
        UserAlbumVO vo = (UserAlbumVO) data;
        cell.setData(vo);
    }

    @Override
    protected void requestFinish(boolean isOk) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Stops both spinners and passes !hasMoreData, so after a response whose next was
            // false the layout is told no more data remains.
            refreshLayout.finishLoadMore(300, isOk, !hasMoreData);
        }
    }

}
