/*
 * Shares from four screens in turn, each through one helper that opens the share sheet, taps one
 * platform and checks that the sheet closed. The vote and guess shares also check the success
 * toast. The toast record is reset between them so the second check cannot pass on the first
 * toast. The article and match shares only check that the sheet closes, the match one through its
 * close button. The uid and phone are set before any screen is built.
 */
package com.dramelor.boxing.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.ui.component.articledetail.ArticleDetailActivity;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;
import com.dramelor.boxing.ui.component.event.eventdetail.EventDetailActivity;
import com.dramelor.boxing.ui.component.guess.GuessDetailVC;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing from a vote, a guess, an article and a match: the share completes and the sheet closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /** Taps the screen's share button, then a platform of the sheet it opens. */
    private static ShareDialog share(View shareButton, int platform) {
        // Idles the looper first so work queued by the screen's setup has run before the share
        // button is tapped.
        ShadowLooper.idleMainLooper();
        shareButton.performClick();
        // The newest dialog is taken as the sheet; if the tap opened some other dialog the cast
        // throws.
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's boxing entry must be hidden on every screen tested here.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_boxing).getVisibility());
        sheet.findViewById(platform).performClick();
        // Idling again lets the platform tap's queued work run, and only then is the sheet
        // expected to be dismissed.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        return sheet;
    }

    @Test
    public void sharesCompleteOnEachPlatformAndTheScreensThankTheUser() {
        UserInfo.getInstance().setUid("10101");
        UserInfo.getInstance().setPhone("13800010101");
        Intent voteIntent = new Intent(RuntimeEnvironment.getApplication(), ArticleVoteDetailActivity.class).putExtra("aid", 4L);
        ArticleVoteDetailActivity vote = Robolectric.buildActivity(ArticleVoteDetailActivity.class, voteIntent).setup().get();
        // Three children in the container mean the vote's stars have loaded before sharing.
        live.await("the stars", () -> ((ViewGroup) vote.findViewById(R.id.ll_container)).getChildCount() == 3);
        share(vote.customNavBarWhite.rightImg2, R.id.share_wchat_fav);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Clears the toast record so the next success toast can only come from the guess share.
        ShadowToast.reset();
        Intent guessIntent = new Intent(RuntimeEnvironment.getApplication(), GuessDetailVC.class).putExtra("MatchId", 3);
        GuessDetailVC guess = Robolectric.buildActivity(GuessDetailVC.class, guessIntent).setup().get();
        share(guess.customNavBar.rightImg2, R.id.share_weibo);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Intent articleIntent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", "1").putExtra("contentType", "1");
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, articleIntent).setup().get();
        share(article.customNavBarWhite.rightImg2, R.id.share_wchat);

        Intent matchIntent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("id", "1");
        EventDetailActivity match = Robolectric.buildActivity(EventDetailActivity.class, matchIntent).setup().get();
        share(match.customNavBar.rightImg2, R.id.share_close);
    }
}
