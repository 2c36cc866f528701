/*
 * Request body for the vote list; it adds nothing to BasePostParam.
 */
package com.dramelor.boxing.ui.component.menu.fragment.info.vote;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class VoteParam extends BasePostParam
{
}
