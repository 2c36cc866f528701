/*
 * Checks the matchs package's audition list, notice, form, application detail and records against
 * the live server. logIn here skips the login screens: it opens a session for a stored user and
 * sets that session's token directly. Rows are clicked as RecyclerView children, so every wait
 * also checks that the rows have been laid out. The login is global and is cleared after each
 * test.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.server.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The matchs copy's auditions on the same /apply paths as the TT world's, answered with bare bodies. */
@RunWith(RobolectricTestRunner.class)
public class AuditionSignUpListVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @After
    public void logOut() {
        UserAccountVO.sharedInstance().logout();
    }

    private void logIn(int userId) {
        User user = live.server().store().userById(userId);
        // openSession gives back the token the client then uses, so no password or screen is
        // involved.
        UserAccountVO.sharedInstance().setToken(live.server().store().openSession(user));
    }

    @Test
    public void anOpenAuditionLeadsThroughItsNoticeToTheFormAndAnAppliedOneToTheApplication() {
        logIn(12000);
        AuditionSignUpListVC list = Robolectric.buildActivity(AuditionSignUpListVC.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The adapter holding 2 items is not enough on its own; the child count shows that both
        // rows are laid out, so getChildAt(0) and getChildAt(1) exist.
        live.await("the auditions", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertEquals("2030拳星海选（华北赛区）", text(rows.getChildAt(0), R.id.audition_cell_title));
        // Row 0 is an audition this user has already applied for, and row 1 is still open.
        assertEquals("已报名", text(rows.getChildAt(0), R.id.audition_cell_btn));
        assertEquals("结束时间：2030-07-31 18:00", text(rows.getChildAt(1), R.id.audition_cell_time));
        assertEquals("去报名", text(rows.getChildAt(1), R.id.audition_cell_btn));

        // Tapping the open row starts the notice screen, whose title matches row 1's audition.
        rows.getChildAt(1).performClick();
        AuditionProtocolActivity protocol = Robolectric.buildActivity(AuditionProtocolActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        live.await("the notice", () -> text(protocol.getWindow().getDecorView(), R.id.audition_protocol).startsWith("一、报名者年龄"));
        assertEquals("2030拳星海选（华东赛区）", protocol.customNavBar.titleView.getText().toString());
        protocol.findViewById(R.id.audition_ok).performClick();
        AuditionSignUpActivity form = Robolectric.buildActivity(AuditionSignUpActivity.class,
                shadowOf(protocol).getNextStartedActivity()).setup().get();
        assertEquals("2030拳星海选（华东赛区）", form.customNavBar.titleView.getText().toString());
        // An empty form is refused with the name toast before any request is sent.
        form.findViewById(R.id.audition_sign_up_next).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());

        // The applied row opens the application detail instead of the notice.
        rows.getChildAt(0).performClick();
        AuditionSignUpDetailVC applied = Robolectric.buildActivity(AuditionSignUpDetailVC.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The wait is on the name alone; the level, the amount and the pay status are then
        // asserted without waiting, on the basis that they fill in together with it.
        live.await("the application", () -> "李娜".equals(applied.name.tvValue.getText().toString()));
        assertEquals("(女)48-57kg", applied.jibie.tvValue.getText().toString());
        assertEquals("30.00元", applied.payMoney.tvValue.getText().toString());
        assertEquals("支付失败", applied.payStatus.tvValue.getText().toString());
    }

    @Test
    public void theRecordsAskForALoginAndThenListOnesOwnApplications() {
        AuditionSignUpRecordListVC records = Robolectric.buildActivity(AuditionSignUpRecordListVC.class).setup().get();
        // Called while logged out, onRefresh starts LoginEntryVC instead of loading the records.
        records.onRefresh();
        Intent[] next = new Intent[1];
        live.await("the login", () -> (next[0] = shadowOf(records).getNextStartedActivity()) != null);
        assertEquals(LoginEntryVC.class.getName(), next[0].getComponent().getClassName());

        logIn(12000);
        // After logIn, a second refresh loads the one record of user 12000.
        records.onRefresh();
        RecyclerView rows = records.findViewById(R.id.rv_list);
        live.await("the records", () -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        AuditionSignUpDetailVC record = Robolectric.buildActivity(AuditionSignUpDetailVC.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("2030拳星海选（华北赛区）", record.signName.tvValue.getText().toString());
        assertEquals("T20300305090001", record.orderId.tvValue.getText().toString());
    }

    private static String text(View root, int id) {
        // The cast assumes the view with this id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
