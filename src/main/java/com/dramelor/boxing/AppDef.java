/*
 * Holds process-wide settings and values that screens hand to each other, all as static members.
 * The API server address is kept in a private SharedPreferences file opened through
 * MyApplication's context. So getAPIServerAddress, setAPIServerAddress and getCLUBServerAddress
 * work only once MyApplication.onCreate has set that context. setAPIServerAddress normalises an
 * address before storing it, and every later read sees the new value. The push flag and payload,
 * the user location and the share image path are plain mutable statics that screens write and read
 * with no locking.
 */
package com.dramelor.boxing;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dramelor.boxing.common.config.Actions;
import com.dramelor.boxing.common.utility.BaiDuMapManager;

/**
 * Application-wide definitions shared by both generations of screens: the API server address
 * (a stored setting the debug screens change), paging and timing constants, and the few values
 * screens hand to each other (push payload, user location, the shared image path).
 */
public class AppDef {

    /**
     * Preference file and key that hold the API server address chosen on the debug screens.
     */
    private static final String PREFERENCE_NAME = "BoxingAppDef";
    private static final String KEY_API_SERVER_ADDRESS = "APIServerAddress";

    /**
     * The release server of the presets in FloatSettingUrlVC, used until another address is
     * stored. Addresses end with "/" because callers append paths such as "wshare/content/".
     */
    public static final String DEFAULT_API_SERVER_ADDRESS = "https://api.server.example/";

    /**
     * Path of the club (boxing gym) pages under the API server; the user's uid is appended by the
     * callers.
     */
    private static final String CLUB_PATH = "wshare/club/";

    /**
     * Rows asked for in one page of a paged list.
     */
    public static final int PageSizeDefault = 20;

    /**
     * Broadcast sent by the WeChat pay callback; both payment drivers listen for it.
     */
    public static final String ACTIONS_WX_PAY = Actions.ACTIONS_WX_PAY;

    /**
     * Largest member count asked for when a chat group is created.
     */
    public static final int EMMaxUsers = 200;

    /**
     * Milliseconds after which the video player's controls hide themselves.
     */
    public static final long AutoHideInterval = 5000;

    /**
     * Tolerance for float comparisons.
     */
    public static final float FLOAT_ZERO = 0.000001f;

    /**
     * Set when the app was opened from a push notification; the main screen reads and clears it
     * together with PushValue (the payload, JSON of the article to open).
     */
    public static boolean hasJPush = false;
    public static String PushValue = null;

    /**
     * The last known location of the user, set when a location fix arrives or when a screen
     * restores it from the stored JSON.
     */
    public static BaiDuMapManager.UserLocationVO userLocationVO = null;

    /**
     * Local path of the image used when a location is shared; null when there is none.
     */
    public static String shareLoactionImgPath = null;

    /**
     * The file is opened again on each call rather than cached. Android keeps one
     * SharedPreferences instance per file name within a process, so repeated calls stay cheap.
     */
    private static SharedPreferences preferences() {
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored API server address, or the release server when none was stored.
     */
    public static String getAPIServerAddress() {
        return preferences().getString(KEY_API_SERVER_ADDRESS, DEFAULT_API_SERVER_ADDRESS);
    }

    /**
     * Stores the API server address, ending with "/" like the presets, since callers append
     * paths to it; an empty address brings back the default.
     */
    public static void setAPIServerAddress(String address) {
        SharedPreferences.Editor editor = preferences().edit();
        // Null input and whitespace-only input both end up empty here. For example "  " trims to
        // "", the key is removed, and the next read returns DEFAULT_API_SERVER_ADDRESS.
        String value = address == null ? "" : address.trim();
        if (TextUtils.isEmpty(value)) {
            editor.remove(KEY_API_SERVER_ADDRESS);
        } else {
            // An address without a trailing slash gets one, so "abc" is stored as "abc/". An
            // address that already ends with "/" is stored unchanged.
            editor.putString(KEY_API_SERVER_ADDRESS, value.endsWith("/") ? value : value + "/");
        }
        // commit writes synchronously and returns only after the write, so a getAPIServerAddress
        // that follows at once reads the new value.
        editor.commit();
    }

    /**
     * Prefix of a user's club page: the API server address followed by the club path.
     */
    public static String getCLUBServerAddress() {
        // Stored addresses and the default both end with "/", so joining them to CLUB_PATH never
        // doubles or drops a slash. For example the default gives DEFAULT_API_SERVER_ADDRESS +
        // "wshare/club/".
        return getAPIServerAddress() + CLUB_PATH;
    }
}
