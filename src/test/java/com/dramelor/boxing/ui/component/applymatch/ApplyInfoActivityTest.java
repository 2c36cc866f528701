/*
 * Walks a logged-in user through a league application against a LiveServer: the profile page lists
 * matches, the open one leads to the form, its agreement, the main item picker and a health report
 * upload, and the commit is checked in the server's store. Screens are built one at a time from
 * the intent the previous screen started, and results are handed back with receiveResult, since no
 * real activity stack runs. started retries taps until a screen opens, and choose builds on it to
 * drive each pick list. After the commit, pausing and resuming the first page checks that it
 * reloads with the new status.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A league application (no caller) from the profile page: main item, health report, agreement. */
@RunWith(RobolectricTestRunner.class)
public class ApplyInfoActivityTest {

    /**
     * The rule starts the server before the test and stops it after; the test reads its url and
     * store directly.
     */
    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void appliesForAMainItemWithAHealthReportAndThePageShowsItInReview() throws Exception {
        Screens.logInThroughLoginActivity(live, "13800105020", "boxing502", "10502");
        // The page is kept as a controller so it can be paused and resumed at the end to make it
        // load again.
        ActivityController<ApplyInfoActivity> page = Robolectric.buildActivity(ApplyInfoActivity.class).setup();
        ApplyInfoActivity info = page.get();
        LinearLayout matches = info.findViewById(R.id.ll_container);
        // Two rows are expected: the open match at index 0 and one already applied for at index 1.
        live.await("the profile and the matches", () -> matches.getChildCount() == 2);
        assertEquals("张杰", text(info.findViewById(R.id.tv_name)));
        assertEquals("报名成功", text(matches.getChildAt(1).findViewById(R.id.tv_game_status)));
        View open = matches.getChildAt(0);
        assertEquals("2030全国业余拳击联赛（北京站）", text(open.findViewById(R.id.tv_game_name)));
        assertEquals("点击报名比赛", text(open.findViewById(R.id.tv_apply)));

        // The apply link starts the form screen, which is built from that intent.
        open.findViewById(R.id.tv_apply).performClick();
        ApplyMatchActivity apply = Robolectric.buildActivity(ApplyMatchActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("北京市朝阳区工人体育馆", text(apply.findViewById(R.id.tv_game_location)));

        apply.findViewById(R.id.tv_agreement).performClick();
        MatchAgreementActivity agreement = Robolectric.buildActivity(MatchAgreementActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        assertTrue(text(agreement.findViewById(R.id.tv)).startsWith("一、参赛者须身体健康"));

        // The main item row opens its screen for a result, so the request intent is kept to route
        // the result back to the form.
        ShadowActivity.IntentForResult mainFor = started(apply, R.id.rl_main_game);
        MainMatchApplyActivity main = Robolectric.buildActivity(MainMatchApplyActivity.class, mainFor.intent).setup().get();
        // The listed string only proves the entry is offered; the pick is made by position, and
        // the item field then shows the entry at position 0.
        choose(main, R.id.rl_match_item, "散打", 0);
        choose(main, R.id.rl_match_weight, "70-80kg", 1);
        assertEquals("拳击", text(main.findViewById(R.id.tv_match_item)));
        // The right nav button ends the picker with a result, which is then delivered to the form
        // by hand.
        main.customNavBar.btnRight.performClick();
        shadowOf(apply).receiveResult(mainFor.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        assertEquals("拳击", text(apply.findViewById(R.id.tv_main_game)));

        // Committing before any health report is uploaded is refused with a toast.
        apply.findViewById(R.id.tv_commit).performClick();
        assertEquals("健康证明未上传", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult picker = started(apply, R.id.tv_picture);
        // The picker's result code and a list holding one photo are delivered as if the user had
        // picked it.
        shadowOf(apply).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                Screens.imagePickerResult(Screens.photo("health.png")));
        // The preview image becomes visible only after the upload answers, so it marks the
        // upload's end.
        live.await("the health report's upload", () -> apply.findViewById(R.id.im_picture).getVisibility() == View.VISIBLE);

        apply.findViewById(R.id.tv_commit).performClick();
        live.await("the application", apply::isFinishing);
        // The first stored application carries the user id, the match id 1 and the chosen main
        // item 1 with sub item 12.
        JsonObject sent = live.server().store().items("league-applies").get(0);
        assertEquals(10502, sent.get("uid").getAsInt());
        assertEquals(1, sent.get("maid").getAsInt());
        assertEquals(1, sent.get("mainItemId").getAsInt());
        assertEquals(12, sent.get("mainSubItemId").getAsInt());
        // The health field holds a url under the server's files path, so the uploaded file was
        // sent rather than a local path.
        assertTrue(sent.get("health").getAsString().startsWith(live.server().url() + "files/"));

        // Pause and resume make the page fetch again; the applied match now comes first with its
        // review status and chosen item.
        page.pause().resume();
        live.await("the page reloaded", () -> "等待审核中".equals(text(matches.getChildAt(0).findViewById(R.id.tv_game_status))));
        assertEquals("拳击", text(matches.getChildAt(0).findViewById(R.id.tv_game_item)));
    }

    /** Taps a row until the screen opens what it opens (it does nothing while its data loads). */
    private ShadowActivity.IntentForResult started(Activity screen, int row) {
        // A one-element array lets the lambda keep the intent it finds, since a captured local
        // must be effectively final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // The host keeps every screen started so far in this list, newest last: it is emptied first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Each poll taps the row again and takes the next started-for-result intent; await stops
        // once one appears.
        live.await("the screen the row opens", () -> {
            screen.findViewById(row).performClick();
            found[0] = shadowOf(screen).getNextStartedActivityForResult();
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the row's pick list, checks one of its entries and picks the one at position. */
    private void choose(Activity screen, int row, String listed, int position) {
        // The pick list receives its entries as the data string list extra of the intent the row
        // started.
        ShadowActivity.IntentForResult opened = started(screen, row);
        ItemSelectActivity select = Robolectric.buildActivity(ItemSelectActivity.class, opened.intent).setup().get();
        ListView list = select.findViewById(R.id.lv);
        assertTrue(opened.intent.getStringArrayListExtra("data").contains(listed));
        // Clicking the row at position makes the select screen finish with a result, which is then
        // delivered to the calling screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(screen).receiveResult(opened.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static String text(View view) {
        // Casts without a check, so the id must name a TextView.
        return ((TextView) view).getText().toString();
    }
}
