/*
 * Opens MatchListActivity with a match type id and a title in its intent, then waits for the live
 * server's events to fill the list. It checks the rows and what a tap starts. The type goes in as
 * an int extra, while the started EventListActivity receives its id as a String. text() reads a
 * bound row, so each test idles the main looper after the data arrives so that the view holders
 * exist.
 */
package com.dramelor.boxing.ui.component.menu.fragment.event;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.event.eventlist.EventListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The events of one big match's type, as the home carousel opens them. */
@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private MatchListActivity open(int type, String title) {
        // The live server has two events for type 1 and none for type 9.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchListActivity.class)
                .putExtra("id", type).putExtra("title", title);
        return Robolectric.buildActivity(MatchListActivity.class, intent).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and that
        // would throw here.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theEventsOfATypeOpenTheirBouts() {
        MatchListActivity screen = open(1, "拳城出击");
        final RecyclerView list = screen.findViewById(R.id.rv_event);
        // Counting the adapter's data rather than laid-out rows lets the wait end as soon as the
        // answer is applied.
        live.await("the events", () -> ((RcyCommonAdapter<?>) list.getAdapter()).getmDatas().size() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals("拳城出击·北京站", text(list, 0, R.id.tv_title_event));
        assertEquals("2025.06.07-06.08 19:30开赛", text(list, 0, R.id.tv_date_event));
        assertEquals("拳城出击·上海站", text(list, 1, R.id.tv_title_event));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent bouts = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), bouts.getComponent().getClassName());
        // The bout list gets the event id as a string and the event's cover path.
        assertEquals("1", bouts.getStringExtra("id"));
        assertEquals("/files/placeholder-red.png", bouts.getStringExtra("cover"));
    }

    @Test
    public void aTypeWithoutEventsShowsTheStayTunedRowWhichOpensNothing() {
        MatchListActivity screen = open(9, "新赛事");
        final RecyclerView list = screen.findViewById(R.id.rv_event);
        // With no events the adapter still holds one placeholder item, so the size to wait for is
        // 1, not 0.
        live.await("the placeholder", () -> ((RcyCommonAdapter<?>) list.getAdapter()).getmDatas().size() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("", text(list, 0, R.id.tv_title_event));
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_shadow).getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the placeholder row starts no activity at all.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
