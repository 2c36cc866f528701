/*
 * Holds one mixed search-result row: type plus whichever of the four records applies, and header
 * and divider flags.
 */
package com.dramelor.boxing.search.vo;

import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.find.vo.HotVideoListVO;

public class SearchAllVO {

    public SearchAllVO(){

    }

    public boolean showTopView;
    public boolean showBottomLine;
    public int type;

    public HotVO hotVO;
    public HotVideoListVO videoVO;
    public SearchUserVO userVO;
    public SearchNewsVO newsVO;
}
