/*
 * Response for one page of a user's album list: the total count, the current page, whether next
 * and previous pages exist, and that page's albums.
 */
package com.dramelor.boxing.user.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.user.vo.UserAlbumVO;

import java.util.List;

/**
 * @desc 图集列表 Result
 */
public class GalleryResult extends BaseResult {

    public int count;                         // 总条数
    public int page;                          // 当前页
    public boolean next;                      // 下页
    public boolean previous;                  // 上页
    public List<UserAlbumVO> results;         // 结果集 (Gallery)
}
