/*
 * Types into the login screen's phone field one character at a time and checks what its input
 * filters leave.
 */
package com.dramelor.boxing.common.utils;

import android.widget.EditText;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.login.LoginActivity;
import com.dramelor.boxing.ui.widghts.TextInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The phone field's input filter (REGX.getFilters) as the TT login screen sets it. */
@RunWith(RobolectricTestRunner.class)
public class REGXTest {

    @Test
    public void phoneFieldTakesOnlyAMobileNumberPrefix() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = ((TextInput) login.findViewById(R.id.et_phone_login)).tfEditText;
        phone.setText("");
        // From "2a13812345678999", the leading 2 and the a are rejected and 1 starts the number.
        // Input stops after eleven digits, leaving 13812345678.
        for (char c : "2a13812345678999".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("13812345678", phone.getText().toString());

        // Inserting at the front of a full number is rejected. Deleting characters 3 to 11 is
        // allowed and leaves the prefix 138.
        phone.getText().insert(0, "9");
        assertEquals("13812345678", phone.getText().toString());
        phone.getText().delete(3, 11);
        assertEquals("138", phone.getText().toString());
    }
}
