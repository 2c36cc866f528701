/*
 * It carries a comment count and two flags. Only the three-argument constructor sets
 * isReplaceSize, which otherwise stays false, and the one-argument form sets isArticle to false.
 */
package com.dramelor.boxing.eventbus;

/**
 * 评论数更新
 */
public class CommentChangeEvent {
    public int size;
    public boolean isArticle;
    public boolean isReplaceSize;

    public CommentChangeEvent(int size) {
        this.size = size;
        this.isArticle = false;
    }


    public CommentChangeEvent(int size, boolean isArticle) {
        this.size = size;
        this.isArticle = isArticle;
    }


    public CommentChangeEvent(int size, boolean isReplaceSize,boolean isArticle) {
        this.size = size;
        this.isReplaceSize = isReplaceSize;
        this.isArticle = isArticle;
    }
}
