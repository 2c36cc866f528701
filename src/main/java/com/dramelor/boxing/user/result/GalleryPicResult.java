/*
 * Response holding the photos of one album, as a list of PicVO.
 */
package com.dramelor.boxing.user.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.user.vo.PicVO;

import java.util.List;

public class GalleryPicResult extends BaseResult{

    public List<PicVO> results;  // 结果集 (Gallery)
}
