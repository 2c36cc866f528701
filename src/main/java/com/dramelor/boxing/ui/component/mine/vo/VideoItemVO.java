/*
 * Plain data holder for one video entry: cover, title, description, paths, counters and creation
 * time.
 */
package com.dramelor.boxing.ui.component.mine.vo;

/**
 * 视频列表
 */
public class VideoItemVO {
    public String coverPath;
    public String title;
    public int playTimes;
    public String videoDiscription;
    public int rewardTimes;
    public int praiseTimes;
    public int favoriteTimes;
    public String videoPath;
    public int commentCount;
    public int vid;
    public double createTime;
}
