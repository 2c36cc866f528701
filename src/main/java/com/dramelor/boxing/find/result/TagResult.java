/*
 * Response holding a list of tags in a field named result, not results.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.TagVO;

import java.util.List;

public class TagResult extends BaseResult {

    public List<TagVO> result;
}
