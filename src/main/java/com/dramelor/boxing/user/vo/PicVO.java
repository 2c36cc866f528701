/*
 * One album photo: its id and the picture value used to load it.
 */
package com.dramelor.boxing.user.vo;

/**
 * 图片
 */
public class PicVO {
    public int id;
    public String picture;
}
