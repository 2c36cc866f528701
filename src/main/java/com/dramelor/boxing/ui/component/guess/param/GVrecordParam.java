/*
 * Paging fields plus a status filter string; the status is not checked here and goes out as the
 * caller sets it.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class GVrecordParam extends BasePostParam {

    public int pageNo;

    public int pageSize;

    public String status;//"GUESSING,WAIT,OPEN"
}
