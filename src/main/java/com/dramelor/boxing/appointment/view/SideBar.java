/*
 * Draws the letters from setLetter in equal vertical slots and maps each touch's y position to a
 * slot index. choose holds the slot under the finger, which is drawn highlighted. choose changes
 * only when the finger enters a different slot, so the listener fires once per slot entered rather
 * than on every move. Lifting or cancelling the touch clears choose. With no letters the bar draws
 * nothing and leaves touches to the default handling.
 */
package com.dramelor.boxing.appointment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index of letters beside the city list. Touching or sliding over it reports the
 * letter under the finger and its position in the letter array, which the caller keeps aligned
 * with the groups of the city list.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int position);
    }

    private String[] letters = new String[0];
    /**
     * A value of -1 means no letter is being touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the letters shown; a null array clears the bar.
     */
    public void setLetter(String[] letters) {
        // choose is reset so a highlight cannot point past the end of a shorter new array.
        this.letters = letters == null ? new String[0] : letters;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        int width = getWidth();
        // Example: a height of 520 px and 26 letters give slots of 20 px.
        float singleHeight = (float) getHeight() / letters.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#E60012") : Color.parseColor("#525252"));
            paint.setFakeBoldText(i == choose);
            // Each letter is centred in its own slot of the bar's height.
            float y = singleHeight * i + singleHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(letters[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getAction();
        // The fraction is truncated to an integer. With height 520 and 26 letters, y = 45 gives 45
        // / 520 × 26 = 2.25, which is slot 2. Points below the bottom give indexes past the end,
        // and points far enough above the top give negative indexes; the check below ignores both.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index], index);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true consumes the whole gesture, so the bar keeps receiving moves after the
        // first touch and nothing beneath it gets them.
        return true;
    }
}
