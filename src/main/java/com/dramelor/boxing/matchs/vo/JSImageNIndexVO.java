/*
 * Holds an image string array together with an int index.
 */
package com.dramelor.boxing.matchs.vo;

public class JSImageNIndexVO {
    public String[] imgs;
    public int index;
}
