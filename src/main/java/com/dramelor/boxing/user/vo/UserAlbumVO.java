/*
 * One album: id, name, picture count and its pictures.
 */
package com.dramelor.boxing.user.vo;

import java.util.List;

public class UserAlbumVO {
    public int id;
    public String name;
    public int total;
    public List<PicVO> pictures;
}
