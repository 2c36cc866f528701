/*
 * Shows the pictures of one album in a three-column grid. startVC passes the album id and name as
 * intent extras, and onCreate runs setupData, which reads them, builds the adapter, layout manager
 * and decoration, and starts the first load before setupViews attaches them. Each successful load
 * appends to mPictures, and requestFinish then shows either the grid or the no-picture view.
 * Tapping a picture opens the large image viewer over all pictures in the album, starting at the
 * tapped one.
 */
package com.dramelor.boxing.user.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.user.adapter.AlbumAdapter;
import com.dramelor.boxing.user.listener.OnPicClickListener;
import com.dramelor.boxing.user.result.GalleryPicResult;
import com.dramelor.boxing.user.service.UserGalleryService;
import com.dramelor.boxing.user.view.PicDecoration;
import com.dramelor.boxing.user.vo.PicVO;

import java.util.ArrayList;
import java.util.List;

public class GalleryDetailVC extends AppBaseActivity implements OnPicClickListener {

    public static void startVC(Context context, int albumId, String albumName) {
        Intent intent = new Intent(context, GalleryDetailVC.class);
        intent.putExtra("albumId",albumId);
        intent.putExtra("albumName",albumName);
        context.startActivity(intent);
    }

    private AlbumAdapter mAdapter;

    @InjectView(id = R.id.rcv_images)
    private RecyclerView albumView;

    @InjectView(id = R.id.ll_no_pic)
    private LinearLayout noPicView;

    private GridLayoutManager mLayoutManager;
    /**
     * Passed to AlbumAdapter when it is built, and afterwards only cleared or appended to, never
     * replaced.
     */
    private List<PicVO> mPictures;
    private PicDecoration mDecoration;
    /**
     * -1 when the intent carries no album id.
     */
    private int mAlbumId;
    private String mAlbumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);
        // setupData has to come first because setupViews uses the adapter, layout manager,
        // decoration and album name that it creates.
        setupData();
        setupViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // loadData appends, so the list is emptied first; otherwise a refresh would show every
        // picture twice.
        mPictures.clear();
        loadData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        refreshLayout = setupRefreshLayout(false, "", this);
        albumView.setAdapter(mAdapter);
        albumView.setLayoutManager(mLayoutManager);
        albumView.addItemDecoration(mDecoration);
        customNavBar.titleView.setText(mAlbumName);
    }

    private void setupData() {
        mPictures = new ArrayList<>();
        mAlbumId = getIntent().getIntExtra("albumId", -1);
        mAlbumName = getIntent().getStringExtra("albumName");
        mAdapter = new AlbumAdapter(mPictures, this);
        mAdapter.setListener(this);
        mLayoutManager = new GridLayoutManager(this, 3);
        mDecoration = new PicDecoration();

        loadData();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    private void loadData() {
        UserGalleryService service = new UserGalleryService();
        service.getGallery(mAlbumId, new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                GalleryPicResult ret = (GalleryPicResult) result;
                // Added after whatever is already in the list, then the adapter is told to redraw.
                mPictures.addAll(ret.results);
                mAdapter.notifyDataSetChanged();
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        // Both views test the same emptiness, so exactly one of them is visible, after a failure
        // as well as after a success.
        refreshLayout.setVisibility(mPictures.size() == 0 ? View.GONE : View.VISIBLE);
        noPicView.setVisibility(mPictures.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPicClick(int position) {
        // The picture strings are collected in mPictures order, so the tapped position points at
        // the same picture in the viewer.
        ArrayList<String> pics = new ArrayList<>();
        for (PicVO picVO : mPictures) {
            pics.add(picVO.picture);
        }
        lookBigImg(pics, position);
    }
}
