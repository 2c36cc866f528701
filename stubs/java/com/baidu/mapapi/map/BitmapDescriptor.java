/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): the image of a marker, kept as
 * the app resource it comes from; the MapView loads it when it draws the marker.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    int getResourceId() {
        return resourceId;
    }
}
