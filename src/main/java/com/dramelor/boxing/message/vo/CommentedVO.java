package com.dramelor.boxing.message.vo;

import java.util.List;

/**
 * Post referenced by a comment, reply or like.
 */
public class CommentedVO{
    public String content;//微博类的内容
    public String id;//微博类的id
    public List<String> images;//微博类的图片
    public String video;//微博类的视频
    public String user;//微博类的作者
    /**
     * Counts are ints and default to 0 when absent.
     */
    public int initial_forward_count;//微博类的转发数
    public int initial_like_count;//微博类的赞数
    public boolean is_deleted;//微博类的删除标记： true 已经删除 ，false 未删除
}
