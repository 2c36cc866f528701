/*
 * Named group of weight-class ranges under one apply type id.
 */
package com.dramelor.boxing.matchs.vo;

import java.util.ArrayList;

public class GerdenVO {
    public String applyTypeId;
    public ArrayList<GerdenItemVO> item;
    public String name;

}
