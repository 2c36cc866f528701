/*
 * Response of the boxer apply post: the new userApplyId and its createdTime.
 */
package com.dramelor.boxing.ui.component.applymatch.service;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;

public class AuditionAppliedResult extends BaseResult {
    public String userApplyId;
    public String createdTime;
}
