/*
 * One video entry: cover path, title and playable video path, as strings.
 */
package com.dramelor.boxing.ui.component.match.vo;

public class VideoVO {
    public String coverPath;
    public String title;
    public String videoPath;
}
