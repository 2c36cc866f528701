/*
 * Builds VoteListVC against the LiveServer rule and waits for its two vote rows. It then checks
 * the countdown each row shows and the intent a tap starts. The store's first vote is still
 * running and its second has ended.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.articledetail.ArticleVoteDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vote campaigns: each row counts down to its end; a row opens its vote's stars. */
@RunWith(RobolectricTestRunner.class)
public class VoteListVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void votesCountDownAndARowOpensItsVote() {
        VoteListVC screen = Robolectric.buildActivity(VoteListVC.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.rv_list);
        // The wait counts adapter items, and the idle after it lays out the rows so their view
        // holders exist.
        live.await("the votes", () -> list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();

        View running = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("拳城出击总决赛复活投票", ((TextView) running.findViewById(R.id.vote_cell_title)).getText().toString());
        assertEquals(View.VISIBLE, running.findViewById(R.id.vote_item_timer_view).getVisibility());
        // Only a positive day count is asserted, so the test holds no matter how much time is left
        // before the end.
        assertTrue(Long.parseLong(((TextView) running.findViewById(R.id.vote_time_d)).getText().toString()) > 0);
        // the vote that ended has no countdown left
        View ended = list.findViewHolderForAdapterPosition(1).itemView;
        // GONE rather than INVISIBLE, so the ended row's timer takes no space.
        assertEquals(View.GONE, ended.findViewById(R.id.vote_item_timer_view).getVisibility());

        running.performClick();
        Intent vote = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleVoteDetailActivity.class.getName(), vote.getComponent().getClassName());
        // aid is a long extra, and it is 4 for the running vote.
        assertEquals(4L, vote.getLongExtra("aid", 0));
    }
}
