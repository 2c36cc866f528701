/*
 * Animates a number shown as money text from a start value to an end value over a given duration.
 * countStart works out a per-tick step and starts a daemon Timer that posts a message about every
 * 16 ms. The Handler turns each message into one step on the thread that created the view. The
 * handler and the view share count, value, step and timer. The timer is cancelled once value
 * reaches end, and the text is then set to the exact end value.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dramelor.boxing.common.utility.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数字变化
 */
public class CountingTextView extends TextView {

	private CountingHandler handler = new CountingHandler(this);
	private Timer timer;
	private TimerTask task;
	private int count;
	private double value;
	private double start;
	private double end;
	private double duration;
	private double step;

	public CountingTextView(Context context) {
		this(context, null);
	}

	public CountingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void countStart(double start, double end, double duration) {
		this.start = start;
		this.end = end;
		this.duration = duration;

		// Cancels a timer left from an earlier countStart, so a restart never leaves two timers
		// adding steps to the same value.
		reset();

		task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};

		// The TimerTask runs on the timer's own thread, so it only posts a message and never
		// touches the view itself.
		timer = new Timer(true);
		timer.schedule(task, 0, 16);
	}

	private void reset() {
		count = 0;
		value = start;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Counts frames at 60 per second. For example, duration 500 with start 0 and end 90 gives
		// 30 ticks and a step of 3.
		int all_count = (int) ((60 * duration) / 1000);
		step = (end - start) / all_count;
	}

	/**
	 * The class is static and holds the view only through a WeakReference, so queued messages do
	 * not keep a discarded view alive.
	 */
	static class CountingHandler extends Handler {

		private WeakReference<CountingTextView> wTextView;

		public CountingHandler(CountingTextView textView) {
			wTextView = new WeakReference<>(textView);
		}

		@Override
		public void handleMessage(Message msg) {
			CountingTextView textView = wTextView.get();
			if (textView != null) {

				textView.count++;
				textView.value += textView.step;
				textView.setText(StringUtils.stringFormatMoney2Point(textView.value+"") + "  ");
				// The last step can overshoot end, so the text is snapped to end. If end is below
				// start, the first tick already meets this test and the count jumps straight to
				// end.
				if (textView.value >= textView.end) {
					if (textView.timer != null) {
						textView.timer.cancel();
						textView.timer = null;
					}
					textView.setText(StringUtils.stringFormatMoney2Point(textView.end+"") + "  ");
				}
			}

			super.handleMessage(msg);
		}
	}
}
