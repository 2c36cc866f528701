/*
 * Shows a once-a-second resend countdown on a TextView. startCounting sets the counter to 60 and
 * posts the runnable. The runnable decrements the counter, disables the view, shows the seconds
 * and reposts itself each second until the counter drops below zero; it then re-enables the view,
 * shows the end text and notifies the optional listener. stopCounting and detaching from the
 * window zero the counter and drop the listener.
 */
package com.dramelor.boxing.login.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmsCaptchaTextView extends TextView {
    public interface Listener {
        void countingStop(SmsCaptchaTextView view);
    }

    private int timerCounter;
    private Listener listener;
    private String textShow = "发送验证码", textShowCountEnd = "发送验证码";
    
    private boolean setColor = false;

    /**
     * Posts to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Traced from startCounting: the first run shows "59s" and the sixtieth shows "0s".
            // The next run, about 60 seconds after the start, drops the counter to -1 and restores
            // the button.
            SmsCaptchaTextView.this.timerCounter--;

            if (SmsCaptchaTextView.this.timerCounter >= 0) {
            	SmsCaptchaTextView.this.setEnabled(false);
            	SmsCaptchaTextView.this.setText(SmsCaptchaTextView.this.timerCounter + "s");
            	// Unless setColor() was called, the dimmed and accent colours are applied here;
            	// otherwise the caller's colour stays.
            	if(!setColor){
            		SmsCaptchaTextView.this.setTextColor(Color.parseColor("#4cffffff"));
            	}
                handler.postDelayed(this, 1000);
            } else {
            	SmsCaptchaTextView.this.setEnabled(true);
            	SmsCaptchaTextView.this.setText(textShowCountEnd);
            	if(!setColor){
              	    SmsCaptchaTextView.this.setTextColor(Color.parseColor("#F95862"));
              	}
                handler.removeCallbacks(this);

                if (listener != null) {
                    listener.countingStop(SmsCaptchaTextView.this);
                }
            }
        }
    };

    public SmsCaptchaTextView(Context context) {
        this(context, null);
    }

    public SmsCaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCounting() {
        timerCounter = 60;

        handler.post(runnable);
    }

    public void stopCounting() {
        // Zeroing makes the next pending tick decrement to -1 and end the countdown. The listener
        // is cleared first, so it is not notified.
        timerCounter = 0;

        listener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        timerCounter = 0;
        listener = null;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void setTextShow(String text) {
        textShow = text;
    }

    public void setTextShowAfterCountEnd(String text) {
        textShowCountEnd = text;
    }
    
    public void setColor() {
    	setColor = true;
    }
}
