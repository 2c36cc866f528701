/*
 * Shows a Baidu map centred on a club's location, with one marker for the club and one for the
 * user's last known position. startMethod passes the club's LatLng as a parcelable extra, and
 * onCreate shows a toast and finishes if it is missing. The user's position is read from the
 * BaiDuMapManager singleton each time it is needed, so the my-location button recentres on
 * whatever that singleton holds at that moment. The MapView's lifecycle is forwarded from
 * onResume, onPause and onDestroy.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.ui.component.base.BaseActivity;

public class ClubMapActivity extends BaseActivity {

    @BindView(R.id.map)
    MapView map;
    BaiduMap mBaiduMap;

    @BindView(R.id.im_left)
    ImageView imLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    private LatLng targetPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_map);
        unbind = ButterKnife.bind(this);
        targetPoint = getIntent().getParcelableExtra("location");
        if (targetPoint == null) {
            showToast("拳馆位置设置错误");
            this.finish();
            return;
        }
        initView();
    }

    private void initView() {
        imLeft.setVisibility(View.VISIBLE);
        tvCenter.setText("地图");
        tvCenter.setVisibility(View.VISIBLE);
        // Map setup runs only after the targetPoint check in onCreate, so the club marker always
        // has a position.
        mBaiduMap = map.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        //地图缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13);
        // Zoom 13 is applied first and the centre is then animated to the club, so the view ends
        // at that zoom over the club.
        mBaiduMap.setMapStatus(msu);

        BitmapDescriptor targetBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);
        // The user's point comes from the coordinates BaiDuMapManager last stored; no new location
        // fix is requested here.
        LatLng myPoint = new LatLng(BaiDuMapManager.getInstance().getLat(), BaiDuMapManager.getInstance().getLon());
        BitmapDescriptor myBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.common_icon_fixed_point);

        mBaiduMap.addOverlay(new MarkerOptions().position(targetPoint).icon(targetBitmap));
        mBaiduMap.addOverlay(new MarkerOptions().position(myPoint).icon(myBitmap));

        msu = MapStatusUpdateFactory.newLatLng(targetPoint);
        mBaiduMap.animateMapStatus(msu);
    }

    @OnClick({R.id.tv_mylocation, R.id.im_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mylocation://跳转到我的位置
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(BaiDuMapManager.getInstance().getLat(), BaiDuMapManager.getInstance().getLon()));
                mBaiduMap.animateMapStatus(msu);
                break;
            case R.id.im_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause and destroyed before super.onDestroy, the reverse
        // of the order used in onResume.
        map.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        map.onDestroy();
        super.onDestroy();
    }

    public static void startMethod(Context context, LatLng latLng) {
        context.startActivity(new Intent(context, ClubMapActivity.class).putExtra("location", latLng));
    }
}
