/*
 * Injection runs by reflection over the concrete class's fields, so each call scans them all. It
 * must follow inflation, or every lookup finds nothing and stores null.
 */
package com.dramelor.boxing.ui.component.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

/**
 * Base for custom cells and widgets: a subclass inflates its layout into this frame, keeps the
 * inflated root in mContentView, then calls autoInjectAllFields to fill its @InjectView fields
 * (setupViews(context, layoutId) does all three).
 */
public class BaseFrameLayout extends FrameLayout {

    /**
     * After setupViews this is the frame itself, since inflate with attachToRoot true returns the
     * parent.
     */
    public View mContentView;

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates layoutId into this frame, keeps its root in mContentView and fills the @InjectView
     * fields from it.
     */
    protected void setupViews(Context context, int layoutId) {
        // attachToRoot true adds the layout under this frame and returns this frame, so
        // mContentView and this are the same view here.
        mContentView = LayoutInflater.from(context).inflate(layoutId, this, true);
        autoInjectAllFields(mContentView);
    }

    /**
     * Fills each field of the concrete class marked @InjectView with the view of that id, looked
     * up in mContentView (or in this frame when no content view was kept).
     */
    protected void autoInjectAllFields() {
        autoInjectAllFields(mContentView != null ? mContentView : this);
    }

    /**
     * Fills each field of the concrete class marked @InjectView with the view of that id found
     * under root. Fields of superclasses and ids of 0 are skipped.
     */
    protected void autoInjectAllFields(View root) {
        // getClass gives the runtime class, so a subclass of a subclass has only its own declared
        // fields filled.
        Class<?> clazz = getClass();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView inject = field.getAnnotation(InjectView.class);
                int id = inject.id();
                if (id > 0) {
                    // Lets private fields be written.
                    field.setAccessible(true);
                    try {
                        // An id not found under root stores null without error; a field whose type
                        // does not fit the view makes set throw, which is printed, and the scan
                        // goes on.
                        field.set(this, root.findViewById(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
