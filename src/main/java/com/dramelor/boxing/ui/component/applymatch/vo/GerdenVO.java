/*
 * A named group of weight-class items sharing one apply type id.
 */
package com.dramelor.boxing.ui.component.applymatch.vo;

import java.util.ArrayList;

public class GerdenVO {
    /**
     * applyTypeId: '报名项目的组别id（报名时需要）',
     * name: '报名项目的组别名称'
     */
    public String applyTypeId, name;
    public ArrayList<GerdenItemVO> item;
}
