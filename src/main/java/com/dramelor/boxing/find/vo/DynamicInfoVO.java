/*
 * Holds a comment count, a like count and a like flag for one item.
 */
package com.dramelor.boxing.find.vo;

public class DynamicInfoVO {

    public int commentCount;
    public int likeCount;
    public boolean isLike;
}
