/*
 * Shows an empty FrameLayout as its whole screen and adds no behavior of its own.
 */
package com.dramelor.boxing.message.vc;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dramelor.boxing.approot.AppBaseActivity;

public class ChatRoomMemberVC extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
