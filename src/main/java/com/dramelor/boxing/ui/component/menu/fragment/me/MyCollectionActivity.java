/*
 * Starts a screen whose layout holds one fragment in fl_collection, added only on first creation,
 * with its title set in the nav bar.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;

/**
 * "我的收藏": hosts MyNewsCollectionFragment, the list of articles the user bookmarked.
 */
public class MyCollectionActivity extends AppBaseActivity {

    /**
     * The context only builds and launches the intent. No extras are passed, so the screen needs
     * no input.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyCollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // setupViews and setupListeners follow setContentView so the layout's views exist, and the
        // title is set after both.
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("我的收藏");
        // After a recreation the fragment manager restores the fragment by itself.
        if (savedInstanceState == null) {
            // commit is asynchronous, so the fragment is not yet attached when onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_collection, new MyNewsCollectionFragment())
                    .commit();
        }
    }
}
