/*
 * Wrestling figures, blowCount and blowRate, both kept as strings.
 */
package com.dramelor.boxing.ui.component.match.vo;

public class WrestleVO {
    public String blowCount;
    public String blowRate;
}
