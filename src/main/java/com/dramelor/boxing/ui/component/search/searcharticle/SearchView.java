/*
 * Builds its whole layout in code: a weighted EditText takes all the leftover width and a TextView
 * wraps its label. Three listeners work on the field's trimmed text. The text watcher relabels the
 * button after every edit, and both the keyboard's search action and the button call search, which
 * is what notifies the listener. The host reports each result back through setHaseData, which
 * decides whether the keyboard stays.
 */
package com.dramelor.boxing.ui.component.search.searcharticle;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar of the search screens: a keyword field and a button on its right. The button reads
 * "搜索" while a keyword is typed and "取消" (closing the screen) while the field is empty; the
 * keyboard's search key searches too. Each search hands the trimmed keyword to the listener.
 */
public class SearchView extends LinearLayout {

    private EditText etKeyword;
    private TextView btnAction;
    /**
     * May stay null; search then does nothing.
     */
    private OnSearchClickListener onSearchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp converted to pixels, also reused as the gap to the left of the button.
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);

        etKeyword = new EditText(context);
        etKeyword.setHint("搜索");
        etKeyword.setSingleLine(true);
        etKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etKeyword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(etKeyword, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnAction = new TextView(context);
        btnAction.setText("取消");
        btnAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnAction.setPadding(padding, 0, 0, 0);
        addView(btnAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed text, so a field holding only spaces still shows the cancel
                // label.
                btnAction.setText(TextUtils.isEmpty(getKeyword()) ? "取消" : "搜索");
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling. The action is consumed even when the field is
                // empty, in which case search sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        btnAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getKeyword())) {
                    // With a non-Activity context, tapping cancel on an empty field does nothing
                    // at all.
                    if (getContext() instanceof Activity) {
                        hideKeyboard();
                        ((Activity) getContext()).finish();
                    }
                } else {
                    search();
                }
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    /**
     * Told whether the last search found anything: with results the keyboard goes away so the
     * list can be seen; without, the keyword stays selected so another one can be typed at once.
     */
    public void setHaseData(boolean hasData) {
        if (hasData) {
            etKeyword.clearFocus();
            hideKeyboard();
        } else {
            // selectAll after requestFocus means the next typed character replaces the old
            // keyword.
            etKeyword.requestFocus();
            etKeyword.selectAll();
        }
    }

    private void search() {
        String keyword = getKeyword();
        // Empty keywords and a missing listener both stop here silently; a field holding "  abc "
        // reaches the listener as "abc".
        if (!TextUtils.isEmpty(keyword) && onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(keyword);
        }
    }

    private String getKeyword() {
        return etKeyword.getText().toString().trim();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.625, 10dp gives 26.25 + 0.5 = 26.75, truncated
        // to 26.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
