/*
 * Search entry screen with two paths: the user types a keyword and presses the keyboard's search
 * action, or taps one of a fixed set of hot-keyword labels. Both paths open SearchVC with the
 * keyword and close this screen. onCreate inflates the layout, injects the views, attaches
 * listeners and then builds the labels. The first flagged resume brings up the keyboard on the
 * text field.
 */
package com.dramelor.boxing.search.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.TTEditText;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索前页面
 */
public class SearchBeforeVC extends AppBaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.search_edit_text)
    TTEditText search;
    @InjectView(id = R.id.boxing_search_cancel)
    TextView cancel;
    @InjectView(id = R.id.search_bf_hot_key_group)
    FlexboxLayout hotKeyGroup;

    /**
     * Starts the screen from the given Context with no extras.
     */
    public static void startVC(final Context context) {
        Intent intent = new Intent(context, SearchBeforeVC.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_before_vc);
        setupViews();
        setupListeners();

        setData();
    }

    private void setData() {
        // Clears the group first so that repeated calls do not duplicate the labels.
        hotKeyGroup.removeAllViews();
        // Four fixed labels; each one becomes a clickable TextView below.
        String[] s = new String[]{"徐晓冬", "拳城出击", "冬哥辣评", "Friday"};
        ArrayList<String> list = new ArrayList<>(Arrays.asList(s));

        for(int i = 0; i < list.size(); i++){
            TextView textView = new TextView(SearchBeforeVC.this);
            textView.setText(list.get(i));
            textView.setTextColor(getResources().getColor(R.color.cF7F7F8));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Top and bottom margins are raw pixel values, while the right gap is converted from
            // 30 dp.
            lp.setMargins(0, 12, PhoneHelper.dip2px(30),12);
            textView.setLayoutParams(lp);
            // The tag carries the label text, so onClick reads the keyword back from the view
            // itself.
            textView.setTag(list.get(i));
            textView.setOnClickListener(this);
            hotKeyGroup.addView(textView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown, with a delay, only on the resume flagged by isMovingToWindow and
        // not on every return to the screen.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            showKeyBoarDelayed(search);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled; an empty field shows a toast and keeps the
                // screen open.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    SoftInputUtil.hideSoftInput(search);
                    String key = search.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        SearchVC.startVC(SearchBeforeVC.this, key);
                        finish();
                    } else {
                        showToast("请输入搜索类容");
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the hot-keyword labels register this activity as their listener, so the tag here is
        // the text set in setData.
        SearchVC.startVC(SearchBeforeVC.this, view.getTag().toString());
        finish();
    }
}
