/*
 * Shows a countdown in days, hours, minutes and seconds for one vote. setTimes stores the vote and
 * its cooldown, then starts run. run works out the time left from the vote's createTime and the
 * clock and reposts itself every second while run is true. The loop ends when the view is not
 * visible or time is up. When time is up, the view hides itself and broadcasts the vote id as
 * loanId.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.vote;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimerView extends FrameLayout implements Runnable
{
	public TextView timeDay;
	public TextView timeHour;
	public TextView timeMinute;
	public TextView timeSecond;
	private String loanId;
	/**
	 * Cooldown length in seconds, counted from voteVO.createTime.
	 */
	private long seconds;
	/**
	 * Keeps the posted loop going. It is cleared by stopRun, by invisibility or by expiry, and the
	 * next tick then removes the callback.
	 */
	private boolean run = false;
	Context context;

	public TimerView(Context context)
    {
        this(context, null);
    }

	public TimerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
		LayoutInflater.from(context).inflate(R.layout.vote_countdown_timer, this, true);

		timeDay = (TextView) findViewById(R.id.vote_time_d);
		timeHour = (TextView) findViewById(R.id.vote_time_h);
		timeMinute = (TextView) findViewById(R.id.vote_time_f);
		timeSecond = (TextView) findViewById(R.id.vote_time_m);

    }
	/**
	 * The vote being counted down; each tick reads its createTime.
	 */
	VoteVO voteVO;
	public void setTimes(VoteVO vo)
	{
		voteVO = null;
		voteVO = vo;
		// The id as text goes into the expiry broadcast. Each row bind calls this method again and
		// replaces the previous vote.
		loanId = voteVO.voteId + "";
		seconds = vo.cooldown;
		beginRun();
	}

	private void ComputeTime()
	{
		long createTime = 0;
		if(voteVO != null)
		{
			createTime = voteVO.createTime;
		}
		//当前秒
		long current = System.currentTimeMillis() / 1000;
		long littleSecond = current - createTime;

		//剩余时
		long h = (seconds - littleSecond) / 3600;
		//剩余分
		long m = ((seconds - littleSecond) % 3600) / 60;
		//前剩余分不为整
		if (((seconds - littleSecond) % 3600) > 0)
		{
			m = m + 1;
		}
	}

	//判断是否已经停止
	public boolean isRun()
	{
		return run;
	}

	//执行
	private void beginRun()
	{
		// Drops any pending tick first, so a rebound row keeps only one loop posting.
		removeCallbacks(this);
		run = true;
		run();
	}

	public void stopRun()
	{
		run = false;
	}

	@Override
    public void run()
    {
        if (run)
        {

			long createTime = 0;
			if(voteVO != null)
			{
				createTime = voteVO.createTime;
			}

			//当前秒
			long current = System.currentTimeMillis() / 1000;
			// createTime and the clock are both in seconds. Example: a cooldown of 100000 with
			// 10000 elapsed leaves 90000, giving d = 1 and h = 25 before the day adjustment, m = 0
			// and s = 0.
			long littleSecond = current - createTime;

			//剩余天、时
			long d = (seconds - littleSecond) / 3600 / 24;
			long h = (seconds - littleSecond) / 3600;
			//剩余分
			long m = ((seconds - littleSecond) % 3600) / 60;
			//剩余秒
			long s = (seconds - littleSecond) % 60;
			//设置控件显示 隐藏 开放式
			int v = getVisibility();
			// A hidden view still updates on this tick, then ends the loop.
			if(v != View.VISIBLE)
			{
				run = false;
			}
            // At least a day left: hours drop to within the day, so in the example h goes from 25
            // to 1. Otherwise, once time is used up or overdue, Java's truncating division makes
            // every part zero or negative, so the expiry branch runs.
            if (d > 0)
            {
                //大于1天时，天数不变 ,小时-（天数*24）
                h -= (d * 24);
            }
            else if (h <= 0 && m <= 0 && s <= 0 && m <= 0)
			{
                //时间到时，停止
                run = false;
                setVisibility(View.GONE);
                if (!TextUtils.isEmpty(loanId))
                {
					// The vote id is sent so listeners know which countdown ended. run is now
					// false, so a given loop sends this only once.
					Intent intent = new Intent("XXXXXXXXXXX");
                    intent.putExtra("loanId", loanId);
                    context.sendBroadcast(intent);
                }
            }
            // Negative parts are clamped, so an overdue timer shows zeros.
            if (d < 0) d = 0;
            if (h < 0) h = 0;
            if (m < 0) m = 0;
            if (s < 0) s = 0;
            timeDay.setText(String.valueOf(d));
            timeHour.setText(String.valueOf(h));
            timeMinute.setText(String.valueOf(m));
            timeSecond.setText(String.valueOf(s));
			// This reposts even on the tick that cleared run, and the next call then takes the
			// else branch and removes the callback.
			postDelayed(this, 1000);

		}
		else
		{
			removeCallbacks(this);
		}
	}

	/**
	 * 获取当天零点以来的秒数
	 */
	private int getSeconds()
	{
		// Counts seconds since local midnight as the difference from a calendar set to today at
		// 00:00:00.
		Calendar curDate = Calendar.getInstance();
		Calendar todayDateZero = new GregorianCalendar(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DATE), 0, 0, 0);
		long period = (int) (curDate.getTimeInMillis() - todayDateZero.getTimeInMillis()) / 1000;
		return (int) period;
	}

}
