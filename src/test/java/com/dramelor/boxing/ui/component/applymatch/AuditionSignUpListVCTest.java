/*
 * Follows the audition list against a LiveServer: after login it waits for two rows, checks their
 * titles, end time and button labels, then taps each one. The open row leads through the notice
 * screen to the first form step, whose next button with an empty name is refused with a toast. The
 * applied row opens the application's detail with its name, audition, weight class, payment status
 * and amount. Each screen is built from the intent the previous one started.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dramelor.boxing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auditions, an open one's notice and form, and the application made to another. */
@RunWith(RobolectricTestRunner.class)
public class AuditionSignUpListVCTest {

    @Rule
    public final LiveServer live = new LiveServer();

    @Test
    public void anOpenAuditionLeadsThroughItsNoticeToTheFormAndAnAppliedOneToTheApplication() {
        Screens.logInThroughLoginActivity(live, "13800105020", "boxing502", "10502");
        AuditionSignUpListVC list = Robolectric.buildActivity(AuditionSignUpListVC.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Both the adapter count and the laid-out children are awaited, since getChildAt reads
        // laid-out rows and returns null before layout.
        live.await("the auditions", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertEquals("2030拳星海选（华北赛区）", text(rows.getChildAt(0), R.id.audition_cell_title));
        assertEquals("结束时间：2030-06-30 18:00", text(rows.getChildAt(0), R.id.audition_cell_time));
        assertEquals("去报名", text(rows.getChildAt(0), R.id.audition_cell_btn));
        assertEquals("已报名", text(rows.getChildAt(1), R.id.audition_cell_btn));

        rows.getChildAt(0).performClick();
        Intent notice = shadowOf(list).getNextStartedActivity();
        AuditionProtocolActivity protocol = Robolectric.buildActivity(AuditionProtocolActivity.class, notice).setup().get();
        // The notice text comes from the server after setup, so it is awaited and read through the
        // decor view.
        live.await("the notice", () -> text(protocol.getWindow().getDecorView(), R.id.audition_protocol).startsWith("一、报名者年龄须在16至40周岁之间"));
        // The notice's nav bar takes the audition's title, and the form opened from it keeps the
        // same title.
        assertEquals("2030拳星海选（华北赛区）", protocol.customNavBar.titleView.getText().toString());

        protocol.findViewById(R.id.audition_ok).performClick();
        AuditionSignUpActivity form = Robolectric.buildActivity(AuditionSignUpActivity.class,
                shadowOf(protocol).getNextStartedActivity()).setup().get();
        assertEquals("2030拳星海选（华北赛区）", form.customNavBar.titleView.getText().toString());
        form.findViewById(R.id.audition_sign_up_next).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(1).performClick();
        AuditionSignUpDetailVC applied = Robolectric.buildActivity(AuditionSignUpDetailVC.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail fields load asynchronously, so the name is awaited before the rest are read
        // at once.
        live.await("the application", () -> "张杰".equals(applied.name.tvValue.getText().toString()));
        assertEquals("2030拳星海选（华东赛区）", applied.signName.tvValue.getText().toString());
        assertEquals("(男)60-70kg", applied.jibie.tvValue.getText().toString());
        assertEquals("支付成功", applied.payStatus.tvValue.getText().toString());
        assertEquals("50.00元", applied.payMoney.tvValue.getText().toString());
    }
}
