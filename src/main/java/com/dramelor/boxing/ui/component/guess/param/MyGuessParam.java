/*
 * Only a page number and page size, for a paged request with no filter.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class MyGuessParam extends BasePostParam {

    public int pageNo;

    public int pageSize;
}
