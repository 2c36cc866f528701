/*
 * Paging fields plus a type id for a list request, built on BasePostParam.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class G3ListParam extends BasePostParam {

    public int pageNo;

    public int pageSize;

    public int typeId;
}
