/*
 * Calls the system input method manager to show or hide the keyboard for a view or an activity,
 * and clears references it keeps to views of a destroyed activity. Hiding works by window token,
 * so any view in the window will do.
 */
package com.dramelor.boxing.common.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Showing and hiding the soft keyboard.
 */
public class SoftInputUtil {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyBoard(View view) {
        // The keyboard is shown for the focused view, so focus is requested first; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        view.requestFocus();
        manager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes the keyboard that the view's window shows.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Uses the view's window token; a view not attached to a window has no token, and then
        // nothing is hidden.
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the keyboard of the activity's focused view, if any.
     */
    public static void closeSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view stands in; it belongs to the same window and so
            // carries its token.
            focus = activity.getWindow().getDecorView();
        }
        hideSoftInput(focus);
    }

    /**
     * The input method manager keeps the last focused views of a destroyed activity; this clears
     * those of the given context so the activity can be collected.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = manager(context);
        if (imm == null) {
            return;
        }
        // These internal fields of the manager can point at views, so they are read by name
        // through reflection.
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only views whose context is this exact context are cleared, so views of other
                // live windows stay in place. Call this when the activity is destroyed.
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
                // Not every Android version has these fields.
            }
        }
    }
}
