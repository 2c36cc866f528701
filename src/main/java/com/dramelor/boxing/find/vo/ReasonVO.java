/*
 * Pairs a numeric id with a text value.
 */
package com.dramelor.boxing.find.vo;

public class ReasonVO {

    public int id;
    public String value;

}
