/*
 * Draws 27 index letters in equal slots down the view's height and maps touches back to a slot. A
 * press or slide highlights the letter under the finger and reports it to the listener, while
 * setTouchIndex highlights from outside and reports nothing. touchIndex is the only shared state:
 * both paths write it and onDraw reads it to pick each letter's colour.
 */
package com.dramelor.boxing.message.view;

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
 * 联系人列表右侧的字母索引：A-Z及#。
 * Touching or sliding over a letter reports it through onWordsChangeListener; setTouchIndex marks
 * the letter of the list's first visible contact without reporting anything.
 */
public class LetterView extends View {

    /**
     * The slots run top to bottom in this order. onDraw and onTouchEvent both divide the height by
     * this length, so adding a letter shrinks every slot.
     */
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * One paint serves every letter; onDraw changes only its colour per letter.
     */
    private Paint paint = new Paint();
    /**
     * Index into WORDS of the highlighted letter; -1 means none.
     */
    private int touchIndex = -1;
    private onWordsChangeListener listener;

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels using the screen's metrics, and centred alignment lets
        // onDraw pass the slot's horizontal middle as x.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights word; a word that is not in the index (for example an empty letter) clears the
     * highlight.
     */
    public void setTouchIndex(String word) {
        int index = -1;
        // A null word matches nothing here, so it clears the highlight as well.
        for (int i = 0; i < WORDS.length; i++) {
            if (WORDS[i].equals(word)) {
                index = i;
                break;
            }
        }
        // The view redraws only when the index actually changes, and the listener is never called
        // from this path.
        if (index != touchIndex) {
            touchIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / WORDS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < WORDS.length; i++) {
            // The highlighted slot gets the first colour and every other slot the second.
            paint.setColor(i == touchIndex ? Color.parseColor("#F95962") : Color.parseColor("#8989A1"));
            // Each letter is centred in its own slot of the view's height.
            float y = itemHeight * i + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
            // Worked through: with a 540px height each slot is 20px, so slot 0 has its middle at
            // 10. With an ascent of -11 and a descent of 3, the baseline is 10 + 4 = 14.
            canvas.drawText(WORDS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a 540px height gives 20px slots, and y 45 gives 45 / 540 * 27 = 2.25,
                // truncated to 2, which is "C". A y at or below the bottom gives 27 or more, which
                // the range check rejects.
                int index = (int) (event.getY() / getHeight() * WORDS.length);
                // A press always reports its letter; while sliding only a change of letter is reported,
                // so sliding within one slot calls back once.
                if (index >= 0 && index < WORDS.length
                        && (index != touchIndex || event.getAction() == MotionEvent.ACTION_DOWN)) {
                    touchIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.wordsChange(WORDS[index]);
                    }
                }
                // Consuming the down event is what makes this view receive the moves that follow
                // it.
                return true;
            // Lifting or cancelling keeps the last letter highlighted.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
