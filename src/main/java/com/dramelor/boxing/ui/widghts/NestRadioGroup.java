/*
 * Keeps one checked RadioButton across a whole tree of nested views. A hierarchy listener hooks
 * every RadioButton under each added child to one shared tracker, and gives buttons without an id
 * a generated one. The tracker, check and addView all end in setCheckedId, which stores mCheckedId
 * and tells the listener. mProtectFromCheckedChange is raised around every setChecked the group
 * makes itself, so the tracker returns early on those programmatic changes.
 */
package com.dramelor.boxing.ui.widghts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested child layouts (a button with a red dot
 * over it, for instance). Checking one button unchecks every other button found anywhere below
 * the group, the way RadioGroup does for its direct children.
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Id of the checked button, or View.NO_ID when none. Other buttons are reached by this id
     * through findViewById, so ids must be unique under the group.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while the group itself changes a button, telling the tracker to ignore the callback
     * that follows.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnSelectChangeListener mOnSelectChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CheckedStateTracker();

    public NestRadioGroup(Context context) {
        this(context, null);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only direct children raise these events, so trackButtons walks each child's subtree
        // itself.
        super.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                trackButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                untrackButtons(child);
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A button inflated as checked becomes the group's checked button.
        RadioButton checked = findCheckedButton(child);
        if (checked != null) {
            mProtectFromCheckedChange = true;
            if (mCheckedId != View.NO_ID) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(ensureId(checked));
        }
        super.addView(child, index, params);
    }

    /**
     * Checks the button with the given id and unchecks the others; View.NO_ID clears the group.
     * Checking the id that is already checked does nothing.
     */
    public void check(int id) {
        // Returning early keeps the listener from hearing the current id again. NO_ID is never
        // skipped, so clearCheck always notifies.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            // setChecked fires the tracker, but the guard in setCheckedStateForView makes it
            // return. Only setCheckedId below notifies.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnSelectChangeListener listener) {
        mOnSelectChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnSelectChangeListener != null) {
            mOnSelectChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    /**
     * Recurses depth-first, so a button wrapped in any number of layouts is hooked. It replaces
     * any OnCheckedChangeListener the button already had.
     */
    private void trackButtons(View view) {
        if (view instanceof RadioButton) {
            ensureId(view);
            ((RadioButton) view).setOnCheckedChangeListener(mChildOnCheckedChangeListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackButtons(group.getChildAt(i));
            }
        }
    }

    private void untrackButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                untrackButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Searches depth-first and returns the first checked button it meets, or null.
     */
    private RadioButton findCheckedButton(View view) {
        if (view instanceof RadioButton) {
            return ((RadioButton) view).isChecked() ? (RadioButton) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton found = findCheckedButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Generated ids make buttons from layouts without an android:id findable by id.
     */
    private static int ensureId(View view) {
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view.getId();
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes made by the group itself are not reported twice.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            // Example: with id 5 checked, tapping id 9 unchecks 5 under the guard, then records 9
            // and notifies once.
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    }

    /**
     * Told the id of the newly checked button, or View.NO_ID when the group is cleared.
     */
    public interface OnSelectChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
