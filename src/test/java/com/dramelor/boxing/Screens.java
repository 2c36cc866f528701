/*
 * A JUnit rule built on a LiveServer: logIn and logInWithProfile give the app a session the
 * server's store opened for a seed user, and controller, open, follow and tap build activities
 * with Robolectric from the intents the app records, keeping each controller so after() can
 * destroy it and log out. The static helpers act as a user and read the screen: they find views by
 * their exact text in the latest dialog, gather the visible TextView texts of a view tree, and
 * wait through LiveServer.await for a text or a started activity. Others prepare input: a PNG in
 * the cache directory, a video registered with Robolectric's media shadows, and results for the
 * album and the image picker.
 */
package com.dramelor.boxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.login.service.PersonalInfoService;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.widghts.TextInput;
import com.hyphenate.EMCallBack;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a test opens, followed as the app starts them, logged in as a seed user of the API
 * server stand-in; destroyed after the test, so none is left listening on the event bus. Its static
 * helpers do what the tests do as a user: log in, tap in sheets and alerts, read what a screen shows,
 * pick files in the album or the image picker, and chat from another phone.
 */
public class Screens extends ExternalResource {

    /** The chat password both worlds log their accounts in with (UserInfo.loginHuanxin). */
    public static final String CHAT_PASSWORD = "CHAT_PASSWORD_PLACEHOLDER";

    /** A chat callback for calls whose answer the test does not wait for. */
    public static final EMCallBack IGNORE_CHAT_ANSWER = new EMCallBack() {
        // All three callbacks do nothing, so the outcome of the chat call is dropped.
        @Override public void onSuccess() {}
        @Override public void onError(int code, String error) {}
        @Override public void onProgress(int progress, String status) {}
    };

    private final LiveServer live;
    /**
     * Filled by controller, and so by open, follow and tap; each is destroyed in after().
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    public Screens(LiveServer live) {
        this.live = live;
    }

    /** Logs in as the seed user with a session of the stand-in, as a finished login leaves it. */
    public void logIn(int userId) {
        // Logging out first drops any earlier session and profile before the new token is set.
        UserAccountVO.sharedInstance().logout();
        // openSession issues the token in the server's store, so requests carrying it are taken as
        // coming from that user.
        UserAccountVO.sharedInstance().setToken(live.server().store().openSession(live.server().store().userById(userId)));
    }

    /**
     * Logs the app in as a seed user, with a session the server stand-in knows and the profile
     * (id and nickname) the app keeps after a login.
     */
    public static void logInWithProfile(LiveServer live, int userId) {
        // The seed user's nickname goes into the profile the app keeps.
        User user = live.server().store().userById(userId);
        PersonalInfoService.PersonalInfoResult me = new PersonalInfoService.PersonalInfoResult();
        // The id is kept as a string: user 3 becomes "3".
        me.user_id = String.valueOf(userId);
        me.nick_name = user.nickName;
        UserAccountVO.sharedInstance().setToken(live.server().store().openSession(user));
        UserAccountVO.sharedInstance().setPersonalInfo(me);
    }

    /**
     * Logs in as a user types the phone and password on the login screen (LoginActivity), and
     * waits until the app holds the user's id; gives back the login screen.
     */
    public static LoginActivity logInThroughLoginActivity(LiveServer live, String phone, String password, String uid) {
        // Clearing the stored login user first means the wait below can only end with the uid this
        // login sets.
        UserInfo.getInstance().setLoginUserInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInput) login.findViewById(R.id.et_phone_login)).setText(phone);
        ((TextInput) login.findViewById(R.id.et_psw_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Runs the main looper until the login answer has been handled and the stored uid matches.
        live.await("the login", () -> uid.equals(UserInfo.getInstance().getUid()));
        return login;
    }

    public <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup runs create, start and resume before the controller is kept.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** MainVC on its Mine tab, once the tab has shown the profile fetched from the stand-in. */
    public ActivityController<MainVC> mineTab() {
        // Opened with the tabIndex extra set here instead of going through MainVC.startActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainVC.class).putExtra("tabIndex", MainVC.TAB_MINE);
        ActivityController<MainVC> main = controller(MainVC.class, intent);
        // Waits until the kept profile carries a user_id.
        live.await("the Mine tab's profile", () -> UserAccountVO.sharedInstance().getPersonalInfo().user_id != null);
        return main;
    }

    /** MainVC on its Find tab, as MainVC.startActivity opens it. */
    public MainVC findTab() {
        MainVC.startActivity(RuntimeEnvironment.getApplication(), MainVC.TAB_FIND);
        // startActivity only records the intent, and that recorded intent opens the screen, so the
        // test goes through the same extras the app sets.
        return open(MainVC.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The next screen the app starts (after an answer of the stand-in, if need be), opened with the intent it built. */
    public <T extends Activity> T follow(Class<T> type) {
        // A one-element array lets the lambda hand the intent out, since locals a lambda captures
        // must be effectively final.
        Intent[] next = new Intent[1];
        // The intent is taken, and so removed from the recorded starts, in the same check that
        // sees it.
        live.await("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started screen must be of the expected class, or the test fails.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    /** Taps a view of the screen, then opens the screen it starts. */
    public <T extends Activity> T tap(Activity screen, int viewId, Class<T> type) {
        // Clearing the recorded starts first makes follow wait for the start this tap causes, not
        // an older one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(viewId).performClick();
        return follow(type);
    }

    /** Taps the confirm button of the dialog shown last. */
    public static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The button is looked up by id in the dialog's own window, which is not part of the
        // activity's view tree.
        dialog.getWindow().getDecorView().findViewById(R.id.dialog_button_affirm).performClick();
    }

    /** Taps the entry of the open action sheet (or the confirm button of an alert) with the text. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is open", dialog);
        // Matching is by the whole text, not a part of it.
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", found);
        found.performClick();
    }

    /** Whether the open dialog shows an entry with the text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False with no dialog, with one no longer showing, or without the text.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The next screen the activity started, waiting for it. */
    public static Intent started(LiveServer live, Activity from) {
        Intent[] next = new Intent[1];
        // Reads only the starts recorded for that activity.
        live.await("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the TextView with the id under the root view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts a view tree shows. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text is included.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts a screen shows now (of its shown views and open dialog), joined by "|". */
    public static String shown(View root) {
        StringBuilder texts = new StringBuilder();
        // The screen's texts come first, then those of a dialog that is showing.
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    /** Adds the texts the view shows now (its lists' rows filled in first), each followed by "|". */
    public static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AbsListView) {
            // Populating the list first creates its row views, so their texts are there to read.
            shadowOf((AbsListView) view).populateItems();
        }
        if (view instanceof TextView) {
            // Each text ends with '|': a screen showing "A" and then "B" gives "A|B|".
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits until the screen (or its open dialog) shows the text. */
    public static void awaitShown(LiveServer live, Activity screen, String text) {
        // Matching is by substring of the joined texts, unlike tapInDialog's whole-text match.
        live.await("\"" + text + "\" on " + screen.getClass().getSimpleName(),
                () -> shown(screen.getWindow().getDecorView()).contains(text));
    }

    private static View find(View view, String text) {
        // Depth first in child order, so the first view with the text wins; unlike collect,
        // visibility is not checked, so a hidden view with the text is found too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small PNG photo on the device, in the app's cache directory. */
    public static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap written as PNG; Android ignores the quality value for PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A video file on the device, of the length given, whose one video track the media framework reads. */
    public static File video(String name, long durationMillis) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The same bytes are written to the file and given below as the track's samples.
        byte[] samples = new byte[4096];
        Arrays.fill(samples, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(samples);
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
        // MediaFormat durations are in microseconds: 5000 ms becomes 5000000.
        format.setLong(MediaFormat.KEY_DURATION, durationMillis * 1000L);
        // Registered by the file's path, so an extractor opened on it reads one AVC track of 640
        // by 360.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, samples);
        // The retriever reports the duration in milliseconds as a string, e.g. "5000".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMillis));
        return file;
    }

    /** Picks the files in the album a tap opened. */
    public static void pickInAlbum(File... files) {
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (File file : files) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(file.getPath());
            picked.add(albumFile);
        }
        // Hands the list to the album's result callback as the user's choice; a tap must have
        // opened the album first so the callback is set.
        AlbumActivity.sResult.onAction(picked);
    }

    /** The image picker's answer (ImagePicker's result items): the one photo picked. */
    public static Intent imagePickerResult(File photo) {
        ImageItem item = new ImageItem();
        item.name = photo.getName();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(item);
        // The list goes in as a Serializable extra under ImagePicker's result key.
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photos);
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // A screen the test saw finish may already be gone.
            }
        }
        // Logs out only after the screens are destroyed, so the next test starts with no session.
        UserAccountVO.sharedInstance().logout();
    }
}
