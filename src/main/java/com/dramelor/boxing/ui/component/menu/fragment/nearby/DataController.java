/*
 * Stores small app-wide values in one private SharedPreferences file named by preferenceKey: a
 * per-user chat list string, a splash code, and, per version code, the time of the last update
 * check and a flag for the free-update dialog. Each static method opens that file through the
 * application context and reads or writes exactly one key, and every write uses apply().
 * shouldShowUpdateDialog and shouldShowFreeUpdateDialog both read and then write, so their first
 * call for a version records state that changes what later calls return. The singleton holds no
 * fields, so all real state lives in the preferences file.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.model.UserInfo;

import java.util.Date;

public class DataController {
    /**
     * Created lazily by the first sharedInstance call and then reused; it carries no state, since
     * every method is static.
     */
    private static DataController mInstance = null;
    /**
     * Serves both as the preferences file name and as the suffix of the per-user chat key.
     */
    private static String preferenceKey = "chatPersonInfo";
    public static DataController sharedInstance(){
        if (mInstance == null){
            mInstance = new DataController();
        }
        return mInstance;
    }

    private DataController(){

    }

    /**
     * 存储会话列表的用户信息
     * @param userData
     */
    public static void saveChatUser(String userData){
        // A null argument returns before any write, so a value saved earlier for this user is left
        // as it was.
        if (userData == null){
            return;
        }
        Context context = MyApplication.getAppInstance();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The key joins the current user's uuid with "chatPersonInfo", so each user gets their own
        // entry; uuid "abc" gives key "abcchatPersonInfo".
        editor.putString(UserInfo.getInstance().getUuid() + preferenceKey, userData);
        editor.apply();
    }

    public static String getChatUser(){
        Context context = MyApplication.getAppInstance();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Reads the same uuid-prefixed key that saveChatUser writes, and returns null when nothing
        // has been saved for the current user.
        return sharedpreferences.getString(UserInfo.getInstance().getUuid() + preferenceKey, null);
    }

    public static void saveSplash(int code){
        Context context = MyApplication.getAppContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("splashCode", code);
        editor.apply();
    }

    public static int getSplash(){
        Context context = MyApplication.getAppContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Returns 0 when no splash code has been saved yet.
        return sharedpreferences.getInt("splashCode", 0);
    }

    /**
     * 存储最后一次更新检测时间
     * @param versionCode
     */
    public static void saveCheckUpdateDate(int versionCode){
        Date date = new Date();
        Context context = MyApplication.getAppContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Stores seconds rather than milliseconds (getTime() / 1000), under a key that carries the
        // version, so version 12 writes "checkUpdateDate_12" and each version keeps its own time.
        editor.putLong("checkUpdateDate" + "_" + versionCode, date.getTime() / 1000);
        editor.apply();
    }

    /**
     * 获取最后一次更新检测的时间
     * @param versionCode
     * @return
     */
    public static long getCheckUpdateDate(int versionCode){
        Context context = MyApplication.getAppContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // The default of 0 stands for "never checked"; shouldShowUpdateDialog depends on this.
        return sharedpreferences.getLong("checkUpdateDate" + "_" + versionCode, 0);
    }

    /**
     * 是否显示更新对话框（如果距上次检测不足两天，则不显示）
     * @param versionCode
     * @return
     */
    public static boolean shouldShowUpdateDialog(int versionCode){
        boolean result = false;
        long lastCheckUpdateTime = getCheckUpdateDate(versionCode);
        // First call for a version reads 0, stores the current time and returns false. Later calls
        // return true once 172800 seconds have passed since that stored time. Nothing here updates
        // the stored time after returning true, so it keeps returning true until
        // saveCheckUpdateDate runs again.
        if (lastCheckUpdateTime > 0){
            Date date = new Date();
            long timeNow = date.getTime() / 1000;
            // 3600 * 24 * 2 = 172800 seconds, which fits in an int before it is widened to long.
            final long ONE_DAY = (3600 * 24 * 2); //两天
            if (timeNow - lastCheckUpdateTime >= ONE_DAY){
                result = true;
            }
        }else{
            saveCheckUpdateDate(versionCode);
        }
        return result;
    }

    /**
     * 存储是否显示过免费更新对话框的标记
     * @param versionCode
     */
    public static void saveHasShowFreeUpdateDialog(int versionCode){
        Context context = MyApplication.getAppContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Only ever writes true; no method in this class clears the flag.
        editor.putBoolean("hasShowfreeUpdate" + "_" + versionCode, true);
        editor.apply();
    }

    /**
     * 获取是否显示过免费更新对话框的标记
     * @param versionCode
     * @return
     */
    public static boolean getHasShowFreeUpdateDialog(int versionCode){
        Context context = MyApplication.getAppContext();
        SharedPreferences sharedpreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("hasShowfreeUpdate" + "_" + versionCode, false);
    }

    /**
     * 判断是否应该弹出新包更新提示
     * 首次安装后打开显示
     * @param versionCode
     * @return
     */
    public static boolean shouldShowFreeUpdateDialog(int versionCode){
        // The first call for a version code finds no flag, sets it and returns true, so the dialog
        // is offered once per version; every later call returns false.
        boolean hasShown = getHasShowFreeUpdateDialog(versionCode);
        if (!hasShown){
            saveHasShowFreeUpdateDialog(versionCode);
            return true;
        }else{
            return false;
        }
    }

}
