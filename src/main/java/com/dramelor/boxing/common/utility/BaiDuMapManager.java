/*
 * Serves location requests for the whole app. getLocationMessage queues the listener, and only a
 * call made while no request is running starts the work. That work uses the newest last-known fix
 * if there is one, or else asks for a single update with a timeout. A fix goes through onLocation,
 * which geocodes on a worker thread and then, on the main thread, stores the city, saves it and
 * calls deliver. deliver resets the locating flag and drains the queue. The queue and the flag are
 * plain fields shared by the caller of getLocationMessage and the main-thread callbacks.
 */
package com.dramelor.boxing.common.utility;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.datacontroller.DataController;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the user's location for the whole app. A fix is taken with Android's LocationManager
 * (the last known position of the network or GPS provider, or a single new update), the city is
 * looked up with the Geocoder, and the result is kept here, in AppDef.userLocationVO and in the
 * stored location JSON. Listeners of getLocationMessage are called once per request, on the main
 * thread; when no fix can be had they get the position held so far, as a failed fix would.
 */
public class BaiDuMapManager {

    /**
     * Location as stored in JSON and in AppDef: city name, longitude (lon) and latitude (lot).
     */
    public static class UserLocationVO {
        public String city;
        public double lon;
        /**
         * lot holds the latitude; saveLocation fills it from lat.
         */
        public double lot;

        public String getCity() {
            return city;
        }
    }

    public interface OnLocationMessageGetListener {
        void onReceiveLocation(String city, double longitude, double latitude);
    }

    /**
     * Longest wait for a new fix before the listeners get the position held so far.
     */
    private static final long LOCATION_TIMEOUT = 10000;

    /**
     * Created lazily in the synchronized getInstance.
     */
    private static BaiDuMapManager mInstance;

    /**
     * Runs the geocoder results and the timeout on the main thread.
     * removeCallbacksAndMessages(null) on it drops every pending post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnLocationMessageGetListener> waitingListeners = new ArrayList<>();
    /**
     * True from the start of a request until deliver runs; while it is set, further requests only
     * queue.
     */
    private boolean locating = false;

    private double lat;
    /**
     * Both stay 0 until the first fix. getDistanceString treats 0,0 as an unknown position.
     */
    private double lon;
    private String city = "";

    private BaiDuMapManager() {
    }

    public static synchronized BaiDuMapManager getInstance() {
        if (mInstance == null) {
            mInstance = new BaiDuMapManager();
        }
        return mInstance;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }

    /**
     * Asks for the current location; the listener (may be null) is called once with it. Requests
     * made while a fix is being taken share that fix.
     */
    public void getLocationMessage(OnLocationMessageGetListener listener) {
        // A null listener still starts a fix, which refreshes the stored location.
        if (listener != null) {
            waitingListeners.add(listener);
        }
        if (locating) {
            return;
        }
        locating = true;

        Context context = MyApplication.getAppContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no manager or no permission, the listeners get the held values at once.
        if (manager == null || !hasLocationPermission(context)) {
            deliver();
            return;
        }

        Location last = null;
        // Keeps the newer of the two last-known fixes by getTime; for example, network at 1000 and
        // GPS at 2000 gives GPS. A provider that throws is skipped.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // A cached fix is used however old it is, and no new update is requested.
        if (last != null) {
            onLocation(last);
            return;
        }

        String provider = null;
        // Network is preferred over GPS for the single update.
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            deliver();
            return;
        }

        final LocationManager locationManager = manager;
        final LocationListener updateListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing updates after the first fix makes this a single update. Clearing the
                // handler cancels the timeout, so deliver is not called a second time.
                locationManager.removeUpdates(this);
                mainHandler.removeCallbacksAndMessages(null);
                onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            manager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
            deliver();
            return;
        }
        // If no fix arrives within the timeout, updates stop and the held position is delivered.
        // onLocation is not reached, so nothing is saved.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationManager.removeUpdates(updateListener);
                deliver();
            }
        }, LOCATION_TIMEOUT);
    }

    private static boolean hasLocationPermission(Context context) {
        // Below API 23 permissions are granted at install time, so there is no runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Either coarse or fine permission is enough.
        return context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the new position, then finds its city off the main thread and hands both on.
     */
    private void onLocation(final Location location) {
        // The coordinates are stored before the city is known, so getLat and getLon already report
        // the new point while geocoding runs.
        lat = location.getLatitude();
        lon = location.getLongitude();
        // The geocoder lookup runs on a new thread, and its result is posted back so that city,
        // saving and delivery all happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String foundCity = cityOf(location.getLatitude(), location.getLongitude());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed lookup keeps the previous city, so new coordinates can be
                        // paired with an old city name.
                        if (!TextUtils.isEmpty(foundCity)) {
                            city = foundCity;
                        }
                        saveLocation();
                        deliver();
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the locality, else the admin area. It returns null when no geocoder is present, no
     * address is found or the lookup throws. Locale.CHINA selects the language of the names.
     */
    private static String cityOf(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(MyApplication.getAppContext(), Locale.CHINA);
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Publishes the held position to AppDef, the application and the stored location JSON, and
     * reports it to the server for the nearby lists.
     */
    private void saveLocation() {
        UserLocationVO vo = new UserLocationVO();
        vo.city = city;
        vo.lon = lon;
        vo.lot = lat;
        AppDef.userLocationVO = vo;
        MyApplication.getAppInstance().locateCity = vo;
        DataController.saveUserLocation(new Gson().toJson(vo));
        // Runs on every successful fix, including one taken from a last-known location.
        UserInfo.getInstance().updateLbs();
    }

    private void deliver() {
        // The flag is cleared before the listeners run, so a listener may start a new request.
        // Because the list is copied first, listeners queued during these calls wait for that new
        // request.
        locating = false;
        List<OnLocationMessageGetListener> listeners = new ArrayList<>(waitingListeners);
        waitingListeners.clear();
        for (OnLocationMessageGetListener listener : listeners) {
            listener.onReceiveLocation(city, lon, lat);
        }
    }

    /**
     * Opens a map app with a marker on the given point: Baidu Map when it is installed, otherwise
     * any app that shows geo: addresses.
     */
    public void callBaiduMapApp(Context context, double latitude, double longitude, String address, String title) {
        // The marker name is the title, else the address, else an empty string.
        String name = TextUtils.isEmpty(title) ? (address == null ? "" : address) : title;
        // coord_type=wgs84 marks the point as WGS-84 coordinates. The title and content are
        // URI-encoded.
        Intent baidu = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/marker?location=" + latitude + "," + longitude
                + "&title=" + Uri.encode(name) + "&content=" + Uri.encode(address == null ? "" : address)
                + "&coord_type=wgs84&src=" + context.getPackageName()));
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + ","
                + longitude + "(" + Uri.encode(name) + ")"));
        try {
            // The check looks for any app that handles the baidumap intent. The geo fallback can
            // still fail, and that failure is caught below.
            if (baidu.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(baidu);
            } else {
                context.startActivity(geo);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A distance in metres as shown in lists: "850m" below one kilometre, else "1.2km".
     */
    public static String getDistanceString(double distance) {
        if (distance < 1000) {
            // The value is truncated, not rounded: 850.7 gives "850m", and 1234 gives "1.2km".
            return ((int) distance) + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", distance / 1000);
    }

    /**
     * The distance from the user's position (held here, or else the one kept in AppDef) to the
     * given point; empty while the user's position is unknown.
     */
    public static String getDistanceString(double longitude, double latitude) {
        BaiDuMapManager manager = getInstance();
        double fromLat = manager.lat;
        double fromLon = manager.lon;
        // The point 0,0 counts as unknown, so the position kept in AppDef is used in its place.
        if (fromLat == 0 && fromLon == 0 && AppDef.userLocationVO != null) {
            fromLat = AppDef.userLocationVO.lot;
            fromLon = AppDef.userLocationVO.lon;
        }
        if (fromLat == 0 && fromLon == 0) {
            return "";
        }
        float[] results = new float[1];
        // distanceBetween writes the distance in metres to results[0]. Note that this method takes
        // longitude first, while distanceBetween takes latitude first.
        Location.distanceBetween(fromLat, fromLon, latitude, longitude, results);
        return getDistanceString(results[0]);
    }
}
