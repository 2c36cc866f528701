/*
 * Checks the event screens against the live server. The first test loads an event's bouts and
 * filters them by weight group through ItemSelectActivity, whose result is handed back with
 * receiveResult. It then taps a bout to open its page. The second test opens a bout page, checks
 * the WebView URL built from the server URL, event id and user id, and posts a comment through the
 * input dialog. It then opens the comment list, where the new comment comes first.
 */
package com.dramelor.boxing.ui.component.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.EventCommentResponseDto;
import com.dramelor.boxing.common.network.model.response.EventDetailResponseDto;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.applymatch.ItemSelectActivity;
import com.dramelor.boxing.ui.component.event.eventcomment.EventCommentActivity;
import com.dramelor.boxing.ui.component.event.eventdetail.EventDetailActivity;
import com.dramelor.boxing.ui.component.event.eventlist.EventListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An official event: its bouts by group and day, a bout's page and its comments. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    @Rule
    public final LiveServer live = new LiveServer();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theBoutsOfAnEventFilterByGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventListActivity.class)
                .putExtra("id", "1").putExtra("cover", "/match/event1.jpg");
        EventListActivity screen = Robolectric.buildActivity(EventListActivity.class, intent).setup().get();
        final RecyclerView list = screen.findViewById(R.id.rv_event_list);
        // four bouts and the footer
        live.await("the bouts", () -> list.getAdapter().getItemCount() == 5);
        // Idling lets the list bind its rows, so findViewHolderForAdapterPosition finds a holder.
        ShadowLooper.idleMainLooper();
        assertEquals("李强", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname_left)).getText().toString());

        screen.findViewById(R.id.tv_filter_group).performClick();
        // The group filter opens ItemSelectActivity with the group names in its "data" extra.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ItemSelectActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> groups = pick.getStringArrayListExtra("data");
        assertEquals("60公斤级", groups.get(2));
        // The result names picker type 1 and position 2, the index of 60公斤级 in the list sent, so
        // the screen filters to that group.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("type", 1).putExtra("position", 2));
        // Two bouts of that group plus the footer make three items.
        live.await("the bouts of the group", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("60公斤级", text(screen, R.id.tv_filter_group));
        ShadowLooper.idleMainLooper();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent bout = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), bout.getComponent().getClassName());
        // The bout page gets the bout's id and a title made from both fighters' names.
        assertEquals("2", bout.getStringExtra("id"));
        assertEquals("赵飞对孙浩", bout.getStringExtra("title"));
    }

    @Test
    public void aBoutsCommentIsCountedAndListed() {
        // The user is set before the screen opens because the WebView URL ends with the uid.
        UserInfo.getInstance().setUid("10101");
        UserInfo.getInstance().setPhone("13800010101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("id", "1").putExtra("title", "李强对王猛");
        EventDetailActivity screen = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // Built as server URL + "wshare/officialMatch/" + event id "1" + "/" + uid "10101".
        assertEquals(live.server().url() + "wshare/officialMatch/1/10101",
                shadowOf((WebView) screen.findViewById(R.id.wv_event_detail)).getLastLoadedUrl());
        // The count starts at 1, from the comment already stored on the server.
        live.await("the comment count", () -> "1".equals(text(screen, R.id.tv_comment_num)));

        screen.findViewById(R.id.iv_to_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("下一场什么时候");
        dialog.findViewById(R.id.tv_confirm_input).performClick();
        live.await("the new count", () -> "2".equals(text(screen, R.id.tv_comment_num)));
        // The new comment sits first in the server's "official-match-comments" items.
        assertEquals("下一场什么时候", live.server().store().items("official-match-comments").get(0).get("content").getAsString());

        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_comment_num).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventCommentActivity.class.getName(), list.getComponent().getClassName());
        EventCommentActivity comments = Robolectric.buildActivity(EventCommentActivity.class, list).setup().get();
        RecyclerView rows = comments.findViewById(R.id.rv_comment);
        // Counts the adapter's data rather than laid-out views, so no layout pass is needed.
        live.await("the comments", () -> ((RcyCommonAdapter<?>) rows.getAdapter()).getmDatas().size() == 2);
        // The title carries the comment count, 2 after the new one.
        assertEquals("查看评论2", comments.customNavBarWhite.titleView.getText().toString());
        EventCommentResponseDto.ViewListBean newest =
                (EventCommentResponseDto.ViewListBean) ((RcyCommonAdapter<?>) rows.getAdapter()).getmDatas().get(0);
        // The first data row is the newest comment.
        assertEquals("拳迷阿强", newest.getNickName());
    }
}
