/*
 * Paging fields and a type id, like G3ListParam, but built on the networktt BaseParam instead.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;

public class GuessVictoryListParam extends BaseParam {

    public int pageNo;

    public int pageSize;

    public int typeId;
}
