/**
 * Stand-in for the Baidu map SDK's MapView (not served by any registry): a real View holding a BaiduMap. With no
 * map tile service it draws a plain map ground with a grid of meridians and parallels, and the markers at their
 * places in the Web Mercator projection around the map's centre and zoom level.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain View here, whereas the Baidu SDK's MapView is a ViewGroup holding its own render
 * surface, zoom controls and logo.
 */
public class MapView extends View {

    private static final int GROUND_COLOR = Color.rgb(0xF5, 0xF3, 0xEE);
    private static final int GRID_COLOR = Color.rgb(0xDD, 0xDA, 0xD2);
    /** Width in dp of the whole world at zoom level 0, as on tiled web maps. */
    private static final float TILE_SIZE_DP = 256f;
    /** Size in dp of a marker whose image has no size of its own. */
    private static final float DEFAULT_MARKER_DP = 24f;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(GRID_COLOR);
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The map's lifecycle calls: the stand-in holds no tiles or render threads to resume or release. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(GROUND_COLOR);
        float density = getResources().getDisplayMetrics().density;
        // Drawn here from the Web Mercator formula, while Baidu's MapView renders tiles with
        // OpenGL. At zoom 12 and density 2, the world is 256 × 2 × 4096 = 2,097,152 px wide.
        double worldSize = TILE_SIZE_DP * density * Math.pow(2, map.getZoom());
        double centerX = projectX(map.getCenter().longitude, worldSize);
        double centerY = projectY(map.getCenter().latitude, worldSize);
        float halfWidth = getWidth() / 2f;
        float halfHeight = getHeight() / 2f;

        // One grid line per tile edge at the current zoom level, so the grid moves with the map.
        double tile = TILE_SIZE_DP * density;
        double left = centerX - halfWidth;
        double top = centerY - halfHeight;
        for (double x = Math.ceil(left / tile) * tile; x < left + getWidth(); x += tile) {
            float sx = (float) (x - left);
            canvas.drawLine(sx, 0, sx, getHeight(), gridPaint);
        }
        for (double y = Math.ceil(top / tile) * tile; y < top + getHeight(); y += tile) {
            float sy = (float) (y - top);
            canvas.drawLine(0, sy, getWidth(), sy, gridPaint);
        }

        for (MarkerOptions marker : map.getMarkers()) {
            LatLng position = marker.getPosition();
            if (position == null || marker.getIcon() == null) {
                continue;
            }
            Drawable icon = getContext().getDrawable(marker.getIcon().getResourceId());
            if (icon == null) {
                continue;
            }
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (DEFAULT_MARKER_DP * density);
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (DEFAULT_MARKER_DP * density);
            // A marker's point is the bottom centre of its image.
            int px = (int) Math.round(projectX(position.longitude, worldSize) - centerX + halfWidth);
            int py = (int) Math.round(projectY(position.latitude, worldSize) - centerY + halfHeight);
            icon.setBounds(px - w / 2, py - h, px - w / 2 + w, py);
            icon.draw(canvas);
        }
    }

    private static double projectX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private static double projectY(double latitude, double worldSize) {
        // Latitudes are clamped to the Web Mercator limit, where the projection ends.
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
