/*
 * Holds the combined search response: one list for each content kind plus paging fields.
 * SearchAllFragment flattens the four lists into typed rows, users first, and reads page when
 * loading more.
 */
package com.dramelor.boxing.search.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.find.vo.HotVideoListVO;
import com.dramelor.boxing.search.vo.SearchNewsVO;
import com.dramelor.boxing.search.vo.SearchUserVO;

import java.util.ArrayList;

public class SearchALlResult extends BaseResult{
    public ArrayList<SearchNewsVO> news_list;
    public ArrayList<HotVideoListVO> video_list;
    public ArrayList<HotVO> message_list;
    public ArrayList<SearchUserVO> user_list;
    public boolean next;
    public int page;

}
