/*
 * Walks boxer certification from the Mine tab against a live server whose store holds
 * identification records. A full application, through both form steps with two uploaded photos and
 * a compressed then uploaded video, is stored as WAITING and shows as under review. A refused
 * record shows its reason and can be edited back to review, an approved one refuses edits, and the
 * first form holds back bad input. Screens handles logging in, tabs, dialogs and album picks,
 * while identificationOf reads what the server stored.
 */
package com.dramelor.boxing.boxerauth.vc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.boxerauth.view.AddVideoButton;
import com.dramelor.boxing.boxerauth.view.CustomTextView;
import com.dramelor.boxing.boxerauth.view.UploadPicGroupView;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.Store;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boxer certification from the Mine tab: apply with photos and a compressed video, preview its state, edit. */
@RunWith(RobolectricTestRunner.class)
public class BoxerAuthVCTest {

    /**
     * Both helpers are plain fields so the chain below can order them.
     */
    private final LiveServer live = new LiveServer();
    private final Screens screens = new Screens(live);

    /**
     * RuleChain starts live outside screens, so the server is up before the screens rule sets up
     * and is torn down after it.
     */
    @Rule
    public final RuleChain rules = RuleChain.outerRule(live).around(screens);

    /**
     * The first form and the edit form use EditTitleView fields.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditTitleView) screen.findViewById(id)).editText.setText(text);
    }

    /**
     * The second step's text areas are CustomTextView, hence a separate helper.
     */
    private static void write(Activity screen, int id, String text) {
        ((CustomTextView) screen.findViewById(id)).editText.setText(text);
    }

    /**
     * Scans every stored identification for the given user and returns the first match, or null
     * while none exists, which the awaits poll on.
     */
    private JsonObject identificationOf(int userId) {
        for (JsonObject item : live.server().store().items("identifications")) {
            if (item.get("user").getAsInt() == userId) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void applyingWithPhotosAndACompressedVideoIsReviewedThenPreviewed() throws IOException {
        screens.logIn(10805);
        ActivityController<MainVC> main = screens.mineTab();
        BoxerAuthVC form = screens.tap(main.get(), R.id.mine_boxer_auth, BoxerAuthVC.class);
        type(form, R.id.edit_name, "白晓");
        type(form, R.id.edit_height, "168");
        type(form, R.id.edit_weight, "55");
        type(form, R.id.edit_idcard_num, "000000000000000001");
        type(form, R.id.edit_mobile, "13800010805");
        type(form, R.id.edit_job, "体育老师");
        form.findViewById(R.id.btn_birthday).performClick();
        // Each picker dialog is accepted with the value it opens on.
        Screens.confirmDialog();
        form.findViewById(R.id.btn_boxer_type).performClick();
        Screens.confirmDialog();
        BoxerAuthNextVC next = screens.tap(form, R.id.btn_commit, BoxerAuthNextVC.class);

        write(next, R.id.edit_call_sign, "南京市青年拳击赛亚军");
        write(next, R.id.edit_introduce, "擅长女子防身拳击教学。");
        UploadPicGroupView photos = next.findViewById(R.id.upload_pic_group);
        ViewGroup tiles = photos.findViewById(R.id.view_container);
        // The last tile of the photo group opens the album pick.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        Screens.pickInAlbum(Screens.photo("medal.png"), Screens.photo("certificate.png"));
        // Both photos must finish uploading before the video step, so the wait holds for two URLs.
        live.await("the photos' uploads", () -> photos.getPicUrls().size() == 2);

        AddVideoButton videoButton = next.findViewById(R.id.btn_addVideo);
        videoButton.performClick();
        Screens.pickInAlbum(Screens.video("match.mp4", 3000));
        VideoCompressVC compress = screens.follow(VideoCompressVC.class);
        TextView progress = compress.findViewById(R.id.tv_progress);
        live.await("the compression", () -> {
            // Once done, the screen shows 100% for a second before it hands the file on.
            if ("100%".equals(progress.getText().toString())) {
                // Idling the main looper by a second lets the delayed handoff run inside the wait,
                // so isFinishing can turn true.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            return compress.isFinishing();
        });
        // Only an uploaded video has a URL, so this waits for the upload after compression.
        live.await("the compressed video's upload", () -> videoButton.getVideoUrl() != null);

        next.findViewById(R.id.btn_commit).performClick();
        Screens.confirmDialog();
        live.await("the application", () -> identificationOf(10805) != null);
        JsonObject applied = identificationOf(10805);
        assertEquals("白晓", applied.get("real_name").getAsString());
        assertEquals(168, applied.get("height").getAsInt());
        assertTrue(applied.get("is_professional_boxer").getAsBoolean());
        assertEquals(2, applied.getAsJsonArray("honor_certificate_images").size());
        String video = applied.get("competition_video").getAsString();
        // The video must be a file on this server; its stored name is the part after the last
        // slash, and the store must hold non-empty bytes for it.
        assertTrue(video, video.startsWith(live.server().url() + "files/") && video.endsWith(".mp4"));
        Store store = live.server().store();
        assertTrue(store.file(video.substring(video.lastIndexOf('/') + 1)).length > 0);
        assertEquals("WAITING", applied.get("authentication_state").getAsString());
        // After a successful apply, both the second step and the first form close.
        live.await("both form screens closing", () -> next.isFinishing() && form.isFinishing());

        // Back on the Mine tab the profile carries the certification, and the row opens its preview.
        main.pause().resume();
        // After the pause and resume, the wait holds until the shared account's profile carries
        // boxer_info, which the preview row needs.
        live.await("the new profile", () -> UserAccountVO.sharedInstance().getPersonalInfo().boxer_info != null);
        BoxerAuthPreviewVC preview = screens.tap(main.get(), R.id.mine_boxer_auth, BoxerAuthPreviewVC.class);
        live.await("the preview", () -> shown(preview).contains("审核中"));
        assertTrue(shown(preview).contains("白晓"));
        // Under review there is nothing to edit.
        assertEquals(View.GONE, preview.findViewById(R.id.nav_right_btn).getVisibility());
    }

    /**
     * Collects every text under the screen's content view, so a state or name can be found
     * anywhere on it.
     */
    private static List<String> shown(Activity screen) {
        return Screens.texts(screen.findViewById(android.R.id.content));
    }

    /**
     * Logs in as the given user, opens the preview from the Mine tab, and waits until the given
     * state text is on screen.
     */
    private BoxerAuthPreviewVC preview(int userId, String state) {
        screens.logIn(userId);
        BoxerAuthPreviewVC preview = screens.tap(screens.mineTab().get(), R.id.mine_boxer_auth, BoxerAuthPreviewVC.class);
        live.await("the preview", () -> shown(preview).contains(state));
        return preview;
    }

    @Test
    public void aRefusedCertificationShowsItsReasonAndAnEditGoesBackToReview() {
        BoxerAuthPreviewVC preview = preview(10802, "认证失败");
        assertTrue(shown(preview).contains("身份证号与姓名不符，请核对后重新提交"));
        BoxerAuthEditVC edit = screens.tap(preview, R.id.nav_right_btn, BoxerAuthEditVC.class);
        // The edit form opens filled with the stored record.
        assertEquals("周航", ((EditTitleView) edit.findViewById(R.id.edit_name)).editText.getText().toString());

        // The edit form's own check: the introduction may not be emptied.
        write(edit, R.id.edit_introduce, "");
        edit.findViewById(R.id.nav_right_btn).performClick();
        assertEquals("请填写自我简介", ShadowToast.getTextOfLatestToast());
        // The empty-introduction check happens on the device: the stored state stays REFUSE, so no
        // request was sent.
        assertEquals("REFUSE", identificationOf(10802).get("authentication_state").getAsString());

        write(edit, R.id.edit_introduce, "陪练三年，擅长实战对抗和体能课。");
        type(edit, R.id.edit_idcard_num, "000000000000000002");
        edit.findViewById(R.id.nav_right_btn).performClick();
        Screens.confirmDialog();
        // A resubmission returns the record to WAITING, stores the edited fields and clears
        // refuse_reason to JSON null.
        live.await("the resubmission", () -> "WAITING".equals(identificationOf(10802).get("authentication_state").getAsString()));
        JsonObject resubmitted = identificationOf(10802);
        assertEquals("000000000000000002", resubmitted.get("identity_number").getAsString());
        assertEquals("陪练三年，擅长实战对抗和体能课。", resubmitted.get("introduction").getAsString());
        assertTrue(resubmitted.get("refuse_reason").isJsonNull());
        live.await("the edit and the preview closing", () -> edit.isFinishing() && preview.isFinishing());
    }

    @Test
    public void aLockedCertificationRefusesAnEdit() {
        BoxerAuthPreviewVC preview = preview(10803, "认证通过");
        BoxerAuthEditVC edit = screens.tap(preview, R.id.nav_right_btn, BoxerAuthEditVC.class);
        type(edit, R.id.edit_club, "天府拳击俱乐部");
        edit.findViewById(R.id.nav_right_btn).performClick();
        Screens.confirmDialog();
        // The server refuses this edit: state and club stay as stored, and the edit screen stays
        // open.
        live.await("the refusal", () -> "认证信息已锁定，暂不能修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("APPROVED", identificationOf(10803).get("authentication_state").getAsString());
        assertEquals("蓉城泰拳馆", identificationOf(10803).get("club").getAsString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theApplicationFormHoldsBackAnIncompleteOrWrongEntry() {
        screens.logIn(10805);
        BoxerAuthVC form = screens.tap(screens.mineTab().get(), R.id.mine_boxer_auth, BoxerAuthVC.class);
        View commit = form.findViewById(R.id.btn_commit);
        type(form, R.id.edit_name, "白晓");
        // A height of 90 is out of range, yet the button can still enable; the height is checked
        // only on the click.
        type(form, R.id.edit_height, "90");
        type(form, R.id.edit_weight, "55");
        // Fourteen characters is too short for the ID number.
        type(form, R.id.edit_idcard_num, "00000000000000");
        type(form, R.id.edit_mobile, "13800010805");
        form.findViewById(R.id.btn_birthday).performClick();
        Screens.confirmDialog();
        form.findViewById(R.id.btn_boxer_type).performClick();
        Screens.confirmDialog();
        // No job yet, and an ID number shorter than 15 characters.
        assertFalse(commit.isEnabled());
        type(form, R.id.edit_job, "体育老师");
        // With the job filled, the short ID number alone keeps the button disabled.
        assertFalse(commit.isEnabled());
        type(form, R.id.edit_idcard_num, "000000000000000001");
        // An 18-character ID number with every other field filled enables the button.
        assertTrue(commit.isEnabled());

        // A height outside 100-250 cm is refused before the next step.
        commit.performClick();
        assertEquals("请输入正确的身高(100cm-250cm)", ShadowToast.getTextOfLatestToast());
        // No next-step screen was started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
