/**
 * Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): the state of one MapView (map type, zoom
 * level, centre and markers). Every change is drawn by the MapView at once; camera animations jump straight to
 * their end, as there is no map tile service to animate over.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** Zoom and centre before the app sets any: the Baidu SDK's default zoom over the map's origin. */
    private static final float DEFAULT_ZOOM = 12f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private float zoom = DEFAULT_ZOOM;
    private LatLng center = new LatLng(0, 0);

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) {
        // The type is stored but never drawn, so every type looks alike here, unlike Baidu's
        // satellite and normal tiles.
        this.mapType = mapType;
        mapView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.getZoom() != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.getZoom()));
        }
        if (update.getTarget() != null) {
            center = update.getTarget();
        }
        mapView.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * Takes only markers and returns nothing; Baidu's addOverlay takes any OverlayOptions and
     * returns the Overlay it adds.
     */
    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        mapView.invalidate();
    }

    float getZoom() {
        return zoom;
    }

    LatLng getCenter() {
        return center;
    }

    List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
