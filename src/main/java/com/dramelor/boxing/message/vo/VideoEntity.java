/*
 * Plain holder for a video's title, file path, ID, duration and size.
 */
package com.dramelor.boxing.message.vo;

public class VideoEntity
{
    public String  title;
    public String  filePath;
    public int     ID;
    public int     duration;
    public int     size;
}
