/*
 * Drives MenuActivity under Robolectric against the LiveServer rule, whose store's version entry
 * is what the menu's update check receives. offer() writes that entry before open() builds the
 * menu, because the check runs while the activity is set up. awaitDialog() and checkAnswer() then
 * poll until the asynchronous result appears. The dialog is found by its title view among all
 * shown dialogs, and the check's answer is read from private fields by reflection. One controller
 * field holds the newest menu, which close() destroys after each test.
 */
package com.dramelor.boxing.ui.component.menu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.mine.result.ApkUpdateResult;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check the menu runs at its start against /version: a newer version shows its
 * dialog (without a cancel button when forced), its installer is downloaded from the address the
 * answer gives and handed to the system's installer; the current version shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateApkHandlerTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private ActivityController<MenuActivity> controller;

    @Before
    public void device() {
        // Every test here runs with no user logged in, and the update dialog still appears.
        UserInfo.getInstance().setUid("");
        // Storage permissions and a mounted volume are set so the installer download to
        // PhoneHelper.apkDownloadFilePath is not held up by the device's state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private MenuActivity open() {
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        return controller.get();
    }

    /**
     * The offered versionCode is compared with the app's own code. The url is relative to the live
     * server, and its last segment names the store file that the download must match byte for
     * byte.
     */
    private void offer(int versionCode, boolean forced) {
        JsonObject version = new JsonObject();
        version.addProperty("version", "1.1");
        version.addProperty("versionCode", versionCode);
        version.addProperty("forceUpgrade", forced);
        version.addProperty("message", "新增赛事直播提醒");
        version.addProperty("url", "files/boxing-1.1.apk");
        live.server().store().setVersion(version);
    }

    /** The update dialog among those shown, or null. */
    private static Dialog updateDialog() {
        // Searching every shown dialog, not just the latest, keeps other dialogs the menu shows
        // from hiding the update one. ShadowDialog.reset() between menus in one test stops an old
        // dialog from matching.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tuotian_message_title) != null) {
                return dialog;
            }
        }
        return null;
    }

    private Dialog awaitDialog() {
        live.await("the update dialog", () -> updateDialog() != null);
        return updateDialog();
    }

    /** The answer the menu's update check got; null until it came. */
    private static ApkUpdateResult checkAnswer(MenuActivity menu) throws Exception {
        // Both names are private fields looked up by reflection, so renaming either throws
        // NoSuchFieldException here.
        Field handler = MenuActivity.class.getDeclaredField("checkUpdateHandler");
        handler.setAccessible(true);
        Field answer = CheckUpdateApkHandler.class.getDeclaredField("apkUpdateResult");
        answer.setAccessible(true);
        return (ApkUpdateResult) answer.get(handler.get(menu));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        offer(2, false);
        // Lets the app request package installs, so this test follows the path where the installer
        // is started directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MenuActivity menu = open();

        Dialog update = awaitDialog();
        // The title is the offered version string after the prefix: version "1.1" gives 新版本特性_1.1.
        assertEquals("新版本特性_1.1", ((TextView) update.findViewById(R.id.tuotian_message_title)).getText().toString());
        assertEquals("新增赛事直播提醒", ((TextView) update.findViewById(R.id.tuotian_message)).getText().toString());
        // A free update keeps its cancel button visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tuotian_message_cancl).getVisibility());
        // Clearing earlier starts means the poll below only sees activities started after the OK
        // click.
        shadowOf(menu).clearNextStartedActivities();

        update.findViewById(R.id.tuotian_message_ok).performClick();
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes each intent, so the loop keeps polling past any other
        // start until an ACTION_VIEW one turns up.
        live.await("the installer", () -> {
            install[0] = shadowOf(menu).getNextStartedActivity();
            return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI from the app's file provider. Its file name
        // comes from the versionCode: code 2 gives boxing_2.apk.
        assertEquals("com.dramelor.boxing.fileprovider", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("/boxing_2.apk"));
        File apk = new File(PhoneHelper.apkDownloadFilePath(2));
        assertArrayEquals(live.server().store().file("boxing-1.1.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theCurrentVersionShowsNoDialog() throws Exception {
        MenuActivity menu = open();
        // Waiting for the answer first shows that a missing dialog is not just a check still in
        // flight.
        live.await("the check's answer", () -> checkAnswer(menu) != null);
        // Without offer() the store's version carries the app's own code, which must not count as
        // newer.
        assertEquals(PhoneHelper.getAppVersionCode(), checkAnswer(menu).versionCode);
        assertNull(updateDialog());
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndAFreeOneIsOfferedOncePerVersion() throws Exception {
        offer(3, true);
        open();
        // A forced update hides the cancel button outright, so it cannot be declined.
        assertEquals(View.GONE, awaitDialog().findViewById(R.id.tuotian_message_cancl).getVisibility());
        // Destroying this menu before opening the next keeps one live MenuActivity at a time. The
        // field then points at the newest menu, which close() destroys.
        controller.destroy();

        ShadowDialog.reset();
        offer(4, false);
        open();
        Dialog free = awaitDialog();
        // Declining version 4 dismisses the dialog, and the third menu remembers this decline.
        free.findViewById(R.id.tuotian_message_cancl).performClick();
        assertFalse(free.isShowing());
        controller.destroy();

        ShadowDialog.reset();
        MenuActivity again = open();
        // The third menu still receives versionCode 4 yet shows nothing, so the earlier decline,
        // not the answer, is what suppresses the dialog.
        live.await("the second check's answer", () -> checkAnswer(again) != null);
        assertEquals(4, checkAnswer(again).versionCode);
        assertNull(updateDialog());
    }
}
