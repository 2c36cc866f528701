/*
 * Plain data holder for one banner entry, whose public fields are read directly.
 */
package com.dramelor.boxing.find.vo;

public class BannerVO {

    public int id;
    public String name;
    public String picture;
    public String link;
    public String order_number;
    public int link_type;
}
