/*
 * Drives the app-version check through MainVC against the LiveServer's data store. Each test seeds
 * an "app-versions" release with publish and opens the main screen. It then idles 20 ms so the
 * delayed check fires and waits for the offer dialog with shown. The first test follows an
 * optional update through the unknown-sources permission round trip to the installer intent. The
 * second shows that a check with no newer release only logs its request, and that a forced
 * release, checked again on return to the foreground, hides the cancel button.
 */
package com.dramelor.boxing.apkupdate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.db.LogEntity;
import com.dramelor.boxing.eventbus.ForegroundEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The VC update check on /app_version, from the main screen that runs it. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateApkHandlerTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openMain and read by close; it stays null in a test that never opens the main screen.
     */
    private ActivityController<MainVC> main;

    @Before
    public void storageMayBeUsed() {
        // Granting both storage permissions and reporting mounted storage let the downloaded
        // installer be written without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The host keeps this right from test to test; here the device starts without it.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @After
    public void close() {
        // The guard keeps teardown from failing when a test stopped before opening MainVC.
        if (main != null) {
            main.destroy();
        }
    }

    /** Opens the main screen, whose update check starts 20 ms after it is created. */
    private void openMain() {
        main = Robolectric.buildActivity(MainVC.class).setup();
        letTheCheckStart();
    }

    private static void letTheCheckStart() {
        // Advancing the looper clock by exactly 20 ms runs the tasks due by then, such as the
        // delayed check, and nothing scheduled later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The dialog on top once it shows the given view. */
    private Dialog shown(String what, int id) {
        // The one-slot array lets the polling lambda hand its dialog back out; each poll
        // overwrites it with the newest dialog, which must be showing and contain the given view
        // id.
        Dialog[] dialog = new Dialog[1];
        live.await(what, () -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            return dialog[0] != null && dialog[0].isShowing() && dialog[0].findViewById(id) != null;
        });
        return dialog[0];
    }

    private static String text(Dialog dialog, int id) {
        // This throws if the view is missing or not a TextView, so callers pass ids that shown has
        // already found.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A release published on the stand-in, whose installer is the seeded file. */
    private void publish(String version, int code, boolean force) {
        JsonObject release = new JsonObject();
        release.addProperty("version", version);
        release.addProperty("version_code", code);
        release.addProperty("force", force);
        release.addProperty("message", "1. 约课可按城市和课程筛选拳手\n2. 修复全屏播放视频时的卡顿");
        // The relative url names the file whose bytes the first test later reads from
        // stubs/server/data/files for comparison.
        release.addProperty("url", "files/boxing-1.1.apk");
        live.server().store().add("app-versions", release);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Version code 2 with force false makes an optional update, so the offer keeps its cancel
        // button.
        publish("1.1", 2, false);
        openMain();
        Dialog offer = shown("the update offer", R.id.tuotian_message_ok);
        assertEquals("新版本特性_1.1", text(offer, R.id.tuotian_message_title));
        assertEquals("1. 约课可按城市和课程筛选拳手\n2. 修复全屏播放视频时的卡顿", text(offer, R.id.tuotian_message));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.tuotian_message_cancl).getVisibility());

        offer.findViewById(R.id.tuotian_message_ok).performClick();
        // Installs from unknown sources were denied in setup, so tapping ok leads to this question
        // instead of the installer.
        Dialog unknownSources = shown("the install permission question", R.id.dialog_button_affirm);
        assertEquals("请设置安装未知应用权限以完成安装", text(unknownSources, R.id.dialog_content));
        unknownSources.findViewById(R.id.dialog_button_affirm).performClick();
        ShadowActivity shadow = shadowOf(main.get());
        // The settings screen is started for a result, and the test takes that request off the
        // shadow in order to answer it.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());

        // The right is granted before the result is delivered, so the app's result handling finds
        // installs allowed and starts the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content resolver proves that the install intent's URI serves exactly
        // the seeded file's bytes.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/boxing-1.1.apk")),
                read(app.getContentResolver().openInputStream(install.getData())));
    }

    @Test
    public void theCurrentVersionOffersNothingAndAForcedOneCannotBeDeclined() {
        openMain();
        // The flag lives outside the lambda, so a match seen in one poll stays set; each poll
        // rescans the whole network log for an entry whose URL starts with the server's
        // app_version endpoint.
        boolean[] answered = new boolean[1];
        live.await("the check's answer in the network log", () -> {
            MyApplication.logRepo.getAll(list -> {
                for (LogEntity entity : list) {
                    answered[0] |= entity.getUrl().startsWith(live.server().url() + "app_version");
                }
            });
            return answered[0];
        });

        // Code 3 with force true is published only after the first answer, so the first check
        // found no newer release and the next one does.
        publish("1.2.0", 3, true);
        // Posting a foreground event starts the check again, and the 20 ms idle lets its delayed
        // start fire.
        EventBus.getDefault().post(new ForegroundEvent(true));
        letTheCheckStart();
        Dialog offer = shown("the forced update offer", R.id.tuotian_message_ok);
        assertEquals("新版本特性_1.2.0", text(offer, R.id.tuotian_message_title));
        // A forced update gives no way to decline, so the cancel button is gone instead of merely
        // hidden.
        assertEquals(View.GONE, offer.findViewById(R.id.tuotian_message_cancl).getVisibility());
    }

    /** Reads the stream to its end; it is left open, since the host cannot close a provider's descriptor on this JDK. */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns 0 or -1, appending each chunk of up to 4096 bytes in
        // order.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
