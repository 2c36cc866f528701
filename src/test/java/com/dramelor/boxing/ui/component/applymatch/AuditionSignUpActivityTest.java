/*
 * Checks the audition form's back button with no server: an untouched form finishes at once
 * without a dialog, while one with a typed name stays open and shows a dialog.
 */
package com.dramelor.boxing.ui.component.applymatch;

import com.dramelor.boxing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Audition form: leaving an empty form closes it; leaving a filled one asks first. */
@RunWith(RobolectricTestRunner.class)
public class AuditionSignUpActivityTest {

    @Test
    public void backAsksOnlyWhenTheFormHoldsSomething() {
        AuditionSignUpActivity empty = Robolectric.buildActivity(AuditionSignUpActivity.class).setup().get();
        empty.customNavBar.btnBack.performClick();
        // Idling the main looper runs any work the click posted, so a finish or dialog has
        // happened before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(empty.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        AuditionSignUpActivity filled = Robolectric.buildActivity(AuditionSignUpActivity.class).setup().get();
        ((EditTitle) filled.findViewById(R.id.sign_up_name)).editText.setText("王小明");
        // A typed name is enough to make back ask instead of closing.
        filled.customNavBar.btnBack.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(filled.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
