/*
 * Sets up process-wide services once, when the app process starts, and exposes the application
 * object and its context through static getters. onCreate fills those statics first, because the
 * later steps and AppDef's preference reads reach the context through getAppContext. It then
 * registers activity tracking, the network logger and the log repository, configures the image
 * loader, and starts the chat and notification helpers. Last, it asks for a first location fix if
 * the permission allows it. The two city fields are per-instance state that screens read and
 * replace through getAppInstance.
 */
package com.dramelor.boxing;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dramelor.boxing.common.db.LogRepo;
import com.dramelor.boxing.common.network.model.response.CityBean;
import com.dramelor.boxing.common.utils.ActivityCollector;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.MessageHelper;
import com.dramelor.boxing.common.utility.NetworkLogger;
import com.dramelor.boxing.notification.MessageNotificationManager;
import com.hyphenate.chatuidemo.DemoHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * The one Application of both generations of screens. It keeps the process-wide context and
 * instance, the network log repository, the city the user chose and the located city, and on
 * start sets up activity tracking, image loading, chat message handling, notifications and the
 * first location fix.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and never cleared, so both statics are null until onCreate runs.
     */
    private static MyApplication mInstance;
    private static Context mContext;

    /**
     * Network requests and responses kept for the debug log screens.
     */
    public static LogRepo logRepo;

    /**
     * The city last picked in the city selection screen; never null.
     */
    public CityBean changeCity = new CityBean();

    /**
     * The city of the last location fix; its city is empty until a fix arrives.
     */
    public BaiDuMapManager.UserLocationVO locateCity = new BaiDuMapManager.UserLocationVO();

    public static Context getAppContext() {
        return mContext;
    }

    public static MyApplication getAppInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These are assigned before any other setup, so the helpers initialised below can already
        // call getAppContext or getAppInstance.
        mInstance = this;
        mContext = getApplicationContext();
        locateCity.city = "";

        ActivityCollector.register(this);
        NetworkLogger.init(mContext);
        // LogRepo receives the Application itself, so the repository is tied to the process and
        // not to any screen.
        logRepo = new LogRepo(this);

        initImageLoader(mContext);

        // Chat: notifications for new messages and the like/comment counters of the message
        // tab, and the chat helper of the older screens, which announces new messages to their
        // conversation list from its creation on.
        MessageNotificationManager.getInstance().init(mContext);
        MessageHelper.getInstance().init(mContext);
        // Called only to create the singleton; the returned instance is discarded.
        DemoHelper.getInstance();

        // The first fix is taken only when location may already be used; otherwise the screens
        // that need it ask for the permission and then for the location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The callback passed is null, so nothing here waits for the result of this first fix.
            BaiDuMapManager.getInstance().getLocationMessage(null);
        }
    }

    /**
     * Universal Image Loader: memory and disc caching by default, a memory cache of an eighth of
     * the heap, LIFO loading so the rows on screen come first.
     */
    private static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // One eighth of the heap limit: for example a maxMemory of 256 MB gives a 32 MB memory
        // cache.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Thread priority is two below normal, so decoding competes less with the UI thread. Only
        // one decoded size of each image is kept in memory. The disc cache is capped at 50 MB,
        // which is 52,428,800 bytes, and files are named by an MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        // This must run before any screen displays an image, because Universal Image Loader
        // refuses to work until it has been initialised.
        ImageLoader.getInstance().init(config);
    }
}
