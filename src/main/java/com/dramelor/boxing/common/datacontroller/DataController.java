/*
 * Keeps small pieces of app state in one private SharedPreferences file: account strings, one-time
 * guide flags, timestamps, update-dialog bookkeeping, captcha data and a cached JSON string. It
 * also reads and writes whole text files in the app's private storage. Each preference method gets
 * the application Context from MyApplication and opens the file named by preferenceKey, then
 * either reads with a default or edits and calls apply(). Save methods and their getters must
 * agree on the key text. The decision methods shouldRefreshToken, shouldShowUpdateDialog and
 * shouldShowFreeUpdateDialog read what other methods here store. All state lives in preferences or
 * files, never in the object returned by sharedInstance.
 */
package com.dramelor.boxing.common.datacontroller;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.utility.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

/**
 * file: DataController.java
 * brief: A data controller to save and get data
 * This class is single mode
 */
public class DataController {

    /**
     * the shared instance of this Data Controller
     */
    private static DataController mInstance = null;
    /**
     * Name of the one SharedPreferences file every method here opens; changing it makes all values
     * stored earlier unreachable.
     */
    private static String preferenceKey = "BoxingTuoTianFileCache";
    /**
     * fullKey returns its argument unchanged, so each of these names is stored exactly as written,
     * whether or not it goes through fullKey.
     */
    private static String userAccountKey = "BoxinguserAccount";
    private static String gesturePwdKey = "BoxinggesturePwd";
    private static String tokenKey = "Boxingtoken";
    private static String serverVersionInfoKey = "BoxingserverVersionInfo";
    private static String loanStateKey = "BoxingloanState";
    private static String loanSplashCode = "BoxingsplashCode";
    private static String refreshingTokenKey = "BoxingrefreshingTokenKey";
    private static final String TAG = "--"+"BoxingDataController"+"--";

    /**
     * get a shared instance of data controller
     * check whether a instance exists, if not, make a new one, otherwise get the exist one
     * @return a DataController object(shared instance)
     */
    public static DataController sharedInstance(){
        // Created on the first call; later calls return the same object, which has no instance
        // fields.
        if(mInstance == null){
            mInstance = new DataController();
        }
        return mInstance;
    }

    /**
     * Protected rather than private, so code in this package and subclasses can still create
     * instances.
     */
    protected DataController() {

    }

    /**
     * Returns the key unchanged, so every key passed through it is stored verbatim; adding a
     * prefix here would move where existing data is looked up.
     */
    private static String fullKey(String key)
    {
        return key;
    }
    ///////////////////////////////////////////////////////////// @public method

    /**
     * 存储用户账号信息
     *
     * @param string_value 要存储账号信息字串
     */
    public static void saveUserAccount(String string_value) {
        // A null value is ignored, so the previously saved account string stays in place.
        if (null != string_value) {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(fullKey(userAccountKey), string_value);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following load sees the new value even before the write finishes.
            editor.apply();
        }
    }

    /**
     * 取用户账号信息
     *
     * @return 用户账号信息字串
     */
    public static String loadUserAccount() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Null when no account has been saved.
        return preference.getString(fullKey(userAccountKey), null);
    }

    /**
     * 存储用户OfficialId信息
     *
     * @param string_value 要存储的OfficialId字串
     */
    public static void saveOfficialUerId(String string_value) {
        if (null != string_value) {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // The key is a literal here rather than a field, so loadOfficialUerId must use exactly
            // the same text.
            editor.putString(fullKey("boxingOfficialId"), string_value);
            editor.apply();
        }
    }

    /**
     * 取用户OfficialId信息
     *
     * @return 用户OfficialId字串
     */
    public static String loadOfficialUerId() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preference.getString(fullKey("boxingOfficialId"), null);
    }

    /**
     * 存储欢迎页领取红包请求值
     *
     * @param value 要存储的请求值
     */
    public static void saveSplash(int value) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Stored without fullKey; since fullKey changes nothing, this is the same key getSplash
        // reads.
        editor.putInt(loanSplashCode, value);
        editor.apply();
    }

    /**
     * 取欢迎页领取红包请求值
     *
     * @return int 请求值
     */
    public static int getSplash() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // 0 when nothing has been saved, so callers cannot tell an unsaved state from a saved 0.
        return preference.getInt(loanSplashCode, 0);
    }

    public static void saveNoPWDInvest(String isOpen) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The argument is used as the key, not as the value: true is stored under it on every
        // call. For example, passing "abc" sets abc to true, and nothing in this class sets it
        // back to false.
        editor.putBoolean(fullKey(isOpen), true);
        editor.apply();
    }

    /**
     * 功能 功能教程是否已显示
     */
    public static void saveGuideMyFound() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Guide flags like this one only go one way: the save method writes true and the getter
        // defaults to false, so a guide counts as shown once its save method has run.
        editor.putBoolean("myFound40", true);
        editor.apply();
    }

    /**
     * 功能 取功能教程是否已显示
     *
     * @return boolean isOpen
     */
    public static boolean getGuideMyFound() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preference.getBoolean("myFound40", false);
    }

    /**
     * 功能 取功能教程是否已显示
     *
     * @return boolean isOpen
     */
    public static boolean getGuideInvest40() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // False until saveGuideInvest40 has run.
        return preference.getBoolean("guideInvest40", false);
    }

    /**
     * 功能 功能投资tab 教程是否已显示
     */
    public static void saveGuideInvest40() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("guideInvest40", true);
        editor.apply();
    }
    /**
     * 功能 取第一次打开app的时间
     *
     * @return long time
     */
    public static long getFirstOpenApp() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // -1 means no first-open time has been saved, so callers can test for it before calling
        // saveFirstOpenApp.
        return preference.getLong("FirstOpenApp", -1);
    }

    /**
     * 功能 第一次打开app的时间
     */
    public static void saveFirstOpenApp(long time) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Overwrites any earlier value, so callers must check getFirstOpenApp first to keep the
        // very first time.
        editor.putLong("FirstOpenApp", time);
        editor.apply();
    }

    /**
     * 功能 取第一次打开app的版本号
     *
     * @return int VersionCode
     */
    public static int getFirstVersionCode() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // -1 when no version code has been saved.
        return preference.getInt("FirstVersionCode", -1);
    }

    /**
     * 功能 保存第一次打开app的版本号
     */
    public static void saveFirstVersionCode(int time) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // The parameter named time holds the version code stored here.
        editor.putInt("FirstVersionCode", time);
        editor.apply();
    }
    /**
     * 功能 第一次打开app 是否添加过测试余额宝
     *
     * @return int 测试余额
     */
    public static int getM() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Reads the int kept under "testMoney"; 0 when nothing has been saved.
        return preference.getInt("testMoney", 0);
    }

    /**
     * 功能 第一次打开app 是否添加过测试余额宝
     */
    public static void saveM(int time) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Stores the argument, despite its name time, as the int under "testMoney".
        editor.putInt("testMoney", time);
        editor.apply();
    }


    /**
     * 功能 取功能投资tab 正在募集标的教程是否已显示
     *
     * @return boolean isOpen
     */
    public static boolean getGuideInvestRaisint1_9() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // False until saveGuideInvestRaisint1_9 has run.
        return preference.getBoolean("guideInvestRaising19", false);
    }

    /**
     * 功能 功能投资tab 正在募集标的教程是否已显示
     */
    public static void saveGuideInvestRaisint1_9() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("guideInvestRaising19", true);
        editor.apply();
    }

    /**
     * 功能 取福利tab 教程是否已显示
     *
     * @return boolean isOpen
     */
    public static boolean getGuideBeans() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // False until saveGuideBeans has run.
        return preference.getBoolean("guideBeans", false);
    }

    /**
     * 功能 福利tab 教程是否已显示
     */
    public static void saveGuideBeans() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("guideBeans", true);
        editor.apply();
    }


    /**
     * 功能 保存贷款流程
     */
    public static void saveLoanState(String string_value) {
        if (null != string_value) {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // The value is also its own key. For example, saving "step2" makes
            // getLoanState("step2") return "step2", while any other key returns null.
            editor.putString(string_value, string_value);
            editor.apply();
        }
    }

    /**
     * 功能 取保存贷款流程信息
     *
     * @return 贷款信息字串
     */
    public static String getLoanState(String key) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Null when the key was never saved or has been removed by clearLoanState.
        return preference.getString(key, null);
    }

    public static void clearLoanState(String key) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Removing a key that is not present leaves the file unchanged.
        editor.remove(key);
        editor.apply();
    }

    /**
     * save time when finish refreshing token
     */
    public static void refreshTokenFinished() {
        long time_now = System.currentTimeMillis();
        // Any exception while storing is swallowed, so a failed call leaves the earlier timestamp
        // in place.
        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // The key is refreshingTokenKey followed by a fixed literal, the same on every call;
            // shouldRefreshToken builds the identical string to read this timestamp.
            editor.putLong(refreshingTokenKey + "UserAccountVO.sharedInstance().getPersonalInfo().userId", time_now);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * if needed refresh token. call refreshTokenFinished when finish refreshing token
     *
     * @return true if the last refresh is more than one day ago
     */
    public static boolean shouldRefreshToken() {
        long time_now = System.currentTimeMillis();
        long time_then = 0;
        boolean shouldRefresh = false;
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        time_then = preference.getLong(refreshingTokenKey + "UserAccountVO.sharedInstance().getPersonalInfo().userId", 0);
        // A missing timestamp reads as 0 and the result stays false, so a token is never reported
        // as stale before refreshTokenFinished has run once.
        if (time_then != 0) {
            // 24*60*60*1000 is 86,400,000 ms. With the last refresh at 1,000 ms and now at
            // 86,401,000 ms, the difference is exactly 86,400,000; that is not greater, so the
            // result is false. One millisecond later it is true.
            if (time_now - time_then > 24 * 60 * 60 * 1000) {
                shouldRefresh = true;
            }
        }
        return shouldRefresh;
    }

    /**
     * 功能 存提醒出借列表的数据
     */
    public static void saveAlertTicketsJson(String tickets) {
        if (null != tickets) {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // Overwrites the previous JSON text; null is skipped, so clearing it takes
            // deleteAlertTicketsJson.
            editor.putString("AlertTicketsJson", tickets);
            editor.apply();
        }
    }

    /**
     * 功能 取提醒出借列表数据
     */
    public static String getAlertTicketsJson() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preference.getString("AlertTicketsJson", null);
    }

    /**
     * 功能 删除提醒出借列表数据
     */
    public static void deleteAlertTicketsJson() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.remove("AlertTicketsJson");
        editor.apply();
    }

    /**
     * 功能 存提醒出借列表更新数据时间
     */
    public static void saveAlertTicketsTime() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Stamps the current time in milliseconds, separately from saveAlertTicketsJson, so both
        // must be called to keep the list and its time together.
        editor.putLong("AlertTicketsTime", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 功能 取提醒出借列表更新数据时间
     */
    public static long getAlertTicketsTime() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // 0 when the list has never been stamped.
        return preference.getLong("AlertTicketsTime", 0);
    }

    /**
     * 功能 保存活动推送处理的日期
     */
    public static void saveActivityPushTime() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Stores whatever date text StringUtils.getDataForMateDay returns; getActivityPushTime
        // returns it as is.
        editor.putString("ActivityPushTime", StringUtils.getDataForMateDay());
        editor.apply();
    }

    /**
     * 功能 获取活动推送处理的日期
     */
    public static String getActivityPushTime() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // The fixed default is returned when no date was saved and also when reading throws, for
        // example when the key holds a non-string value.
        String time = "20161030";
        try {
            time = preference.getString("ActivityPushTime", "20161030");
        } catch (Exception e) {

        }
        return time;
    }

    /***
     *save time when Captcha is requested
     * @param phoneNum
     * @param ServerTime
     */
    public static void saveCaptchaTime(String phoneNum, long ServerTime){
        // The caller's phone number is itself the key, in the same file as every other setting, so
        // it shares one namespace with all the fixed keys here.
        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // saveCaptchaType writes to the same key, so for one phone number only the later of
            // the two calls survives. Reading it back with the other type's getter throws
            // ClassCastException, and the catch blocks turn that into the default.
            editor.putLong(phoneNum,ServerTime);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     *get the saved time when Captcha was requested, 0 if none
     * @param phoneNum
     * @return saved time
     */
    public static long getCaptchaTime(String phoneNum){
        // Stays 0 when nothing was saved or the read failed.
        long intervalTime = 0;
        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            intervalTime = preference.getLong(phoneNum,0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return intervalTime;
    }

    /***
     *save captcha type under the given key
     * @param phoneNum
     * @param captchaType
     */
    public static void saveCaptchaType(String phoneNum, Boolean captchaType){
        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // A null captchaType fails on unboxing with NullPointerException, which the catch
            // logs, so nothing is stored.
            editor.putBoolean(phoneNum,captchaType);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     *get captcha type saved under the given key, false if none
     * @param phoneNum
     * @return captcha type
     */
    public static Boolean getCaptchaType(String phoneNum){
        // Defaults to false, and the exception path also returns false, so the boxed result is
        // never null.
        Boolean captchaType = false;
        try {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            captchaType = preference.getBoolean(phoneNum,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return captchaType;
    }


    /**
     * 功能 保存检查更新的时间
     */
    public static void saveCheckUpdateDate(int versionCode) {
        Date date = new Date(); // 标准时间
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Stored in whole seconds, not milliseconds, under a key per version code; version 12 uses
        // "checkUpdateDate_12".
        editor.putLong("checkUpdateDate_" + versionCode, date.getTime() / 1000);
        editor.apply();
    }

    /**
     * 功能 取检查更新的时间
     */
    public static long getCheckUpdateDate(int versionCode) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // 0 when no check time has been stored for this version.
        return preference.getLong("checkUpdateDate_" + versionCode, 0);
    }

    /**
     * 判断是否显示更新弹框， 登录成功后提示 && 冷启动后提示
     * 距首次记录时间满两天后提示
     */
    public static boolean shouldShowUpdateDialog(int versionCode) {
        Date date = new Date();
        long time_then = 0;
        // The first call for a version stores the current time and returns false. Later calls
        // compare against that stored time, which nothing here updates, so once two days have
        // passed every later call returns true.
        time_then = getCheckUpdateDate(versionCode);
        boolean showDialog = false;
        if (time_then > 0) {
            long intervalTime = date.getTime() / 1000 - time_then;
            // 2*24*60*60 is 172,800 seconds. A stored 1,000 s and a current 173,800 s differ by
            // exactly 172,800, which meets the >= test, so the dialog is shown.
            if (intervalTime >= 2*24*60*60) {// 差值大于两天
                showDialog = true;
            }

        } else {
            saveCheckUpdateDate(versionCode);
        }
        return showDialog;
    }

    /**
     * 功能 保存已显示免费更新弹框
     */
    public static void saveHasShowFreeUpdateDialog(int versionCode) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("hasShowfreeUpdate_" + versionCode,  true);
        editor.apply();
    }

    /**
     * 功能 取是否已显示免费更新弹框
     */
    public static boolean getHasShowFreeUpdateDialog(int versionCode) {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preference.getBoolean("hasShowfreeUpdate_" + versionCode, false);
    }

    /**
     * 判断是否显示免费更新弹框
     * 默认一个版本内只提示一次
     */
    public static boolean shouldShowFreeUpdateDialog(int versionCode) {
        boolean showDialog = false;
        // Checking and marking happen in one call: the first call for a version returns true and
        // records the dialog as shown. Every later call for that version returns false, whether or
        // not the caller displayed it.
        boolean hasShowDialog = getHasShowFreeUpdateDialog(versionCode);
        if (!hasShowDialog) {// 一个版本内没有提示过则再次提示，
            showDialog = true;
            DataController.saveHasShowFreeUpdateDialog(versionCode);
        }
        return showDialog;
    }

    /**
     * 存储用户选择的地区城市
     */
    public static void saveUserLocation(String location) {
        if (null != location) {
            Context context = MyApplication.getAppContext();
            SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // getUserLocation reads this same literal key and returns null when it is unset.
            editor.putString("BoxingUserLocation", location);
            editor.apply();
        }
    }

    /**
     * 取存储用户选择的地区城市信息
     *
     * @return location
     */
    public static String getUserLocation() {
        Context context = MyApplication.getAppContext();
        SharedPreferences preference = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preference.getString("BoxingUserLocation", null);
    }

    /**
     * write text to a private app file, replacing its content
     * @param txt text to write
     * @param fileName name of the app file
     */
    public static void writeToFile(String txt, String fileName) {
        BufferedWriter bw = null;
        FileOutputStream out;
        try {
            // MODE_PRIVATE replaces any existing content of the named file rather than appending
            // to it; if opening throws, bw stays null and the finally block closes nothing.
            out = MyApplication.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            bw = new BufferedWriter(
                    new OutputStreamWriter(out));
            bw.write(txt);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    // Closing the BufferedWriter flushes the buffered text and closes the
                    // underlying stream; without it, text could stay in the buffer and never reach
                    // the file.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * read a private app file, lines joined without separators
     * @param fileName name of the app file
     * @return file content, empty if it could not be read
     */
    public static String readFromFile(String fileName) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        FileInputStream in;
        try {
            in = MyApplication.getAppContext().openFileInput(fileName);
            // A missing file raises FileNotFoundException, a kind of IOException, so the method
            // logs it and returns an empty string.
            br = new BufferedReader(new InputStreamReader(
                    in));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators and nothing puts them back, so a file with the
                // lines ab and cd comes back as abcd.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty when the file is empty, missing or unreadable; any text read before a failure is
        // kept.
        return sb.toString();
    }
}
