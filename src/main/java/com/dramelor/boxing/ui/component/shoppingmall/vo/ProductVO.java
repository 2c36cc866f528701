/*
 * Holds one shop product's display text, image path and integer point price.
 */
package com.dramelor.boxing.ui.component.shoppingmall.vo;

public class ProductVO {
    public String description;
    public String thumbImageUrl;
    public String name;
    public String productId;
    public int point;
}
