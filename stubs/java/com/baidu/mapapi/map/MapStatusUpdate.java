/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a change of the map's camera, a
 * new zoom level or a new centre, or both; whatever it leaves unset keeps its current value.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final Float zoom;
    private final LatLng target;

    MapStatusUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    Float getZoom() {
        return zoom;
    }

    LatLng getTarget() {
        return target;
    }
}
