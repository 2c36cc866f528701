/*
 * One vote entry: id, title, subtitle, cover path, and the countdown data TimerView reads.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.vote;

import java.io.Serializable;

public class VoteVO implements Serializable, Cloneable
{
	/**
	 * Seconds since the epoch, defaulting to creation time.
	 */
	public long createTime = System.currentTimeMillis()/1000;// 创建时间
	public long cooldown;
	public String subTitle;
	public long voteId;
	public String title;
	public String cover;
}
