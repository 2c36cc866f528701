/*
 * Plain holder, not a BaseResult, for a paid application's summary.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

public class AuditionSuccess {
    public String userApplyId;
    public String title;
    public String payTime;
    public String applyTime;
    public int money;
}
