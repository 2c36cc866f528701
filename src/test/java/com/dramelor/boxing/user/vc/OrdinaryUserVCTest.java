/*
 * Opens an ordinary user's page for user 10901 while logged in as 10002, using the intent extra
 * directly. It waits until the list holds the header, two posts and the footer, then checks the
 * nav bar name and the first post's text. Finally it taps follow and waits for both the server
 * mark and the button label.
 */
package com.dramelor.boxing.user.vc;

import android.content.Intent;
import android.widget.ListView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;
import com.dramelor.boxing.login.vo.UserAccountVO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** An ordinary user's page (no caller), from its own screen: the profile, the posts, follow. */
@RunWith(RobolectricTestRunner.class)
public class OrdinaryUserVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Logs out so the login this test makes does not carry into other tests.
     */
    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    @Test
    public void showsTheUsersPostsAndFollows() {
        Screens.logInWithProfile(live, 10002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdinaryUserVC.class).putExtra("UserId", 10901);
        OrdinaryUserVC page = Robolectric.buildActivity(OrdinaryUserVC.class, intent).setup().get();
        ListView list = page.findViewById(R.id.ordinary_user_list);
        // The profile header, the user's two posts and a blank footer.
        live.await("the posts", () -> list.getAdapter().getCount() == 1 + 2 + 1);
        assertEquals("拳迷小周", page.customNavBar.titleView.getText().toString());
        // Row 1 is the first post, since row 0 is the profile header.
        assertEquals("第一次去拳馆体验课，累但是开心！",
                Screens.text(list.getAdapter().getView(1, null, list), R.id.comment_pl_context));

        // The follow mark is awaited in the store first, then the label that changes after the
        // answer.
        page.findViewById(R.id.dynamic_detail_bottom_comment).performClick();
        live.await("the follow", () -> live.server().store().marked("follow", 10002, "10901"));
        live.await("the button", () -> "已关注".equals(Screens.text(page.getWindow().getDecorView(), R.id.dynamic_detail_bottom_comment)));
    }
}
