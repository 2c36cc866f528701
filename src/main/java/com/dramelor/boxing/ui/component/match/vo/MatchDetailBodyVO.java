/*
 * Paired value and rate for head, abdomen, leg and other targets, all kept as strings.
 */
package com.dramelor.boxing.ui.component.match.vo;

public class MatchDetailBodyVO {
    public String abdomen;
    public String abdomenRate;
    public String head;
    public String headRate;
    public String leg;
    public String legRate;
    public String other;
    public String otherRate;
}
