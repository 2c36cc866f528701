/*
 * Holds one match-detail result: counts and rates kept as strings, three MatchDetailBodyVO
 * breakdowns under fists, legs and knees, a WrestleVO and a list of VideoVO entries. Every member
 * is a public field with no initialiser, so each stays null until whatever fills the object sets
 * it.
 */
package com.dramelor.boxing.ui.component.match.result;

import com.dramelor.boxing.ui.component.match.vo.MatchDetailBodyVO;
import com.dramelor.boxing.ui.component.match.vo.VideoVO;
import com.dramelor.boxing.ui.component.match.vo.WrestleVO;

import java.util.ArrayList;

public class MatchDetailResult {
    /**
     * 其他
     */
    public String count, foulWarn;
    /**
     * 拳
     */
    public String fullMatchAttack, blow, blowRate, hug, feint, combination, overwhelm;
    public MatchDetailBodyVO fists;
    /**
     * 腿
     */
    public MatchDetailBodyVO legs;
    /**
     * 膝
     */
    public MatchDetailBodyVO knees;

    /**
     * 摔技
     */
    public WrestleVO wrestle;

    /**
     * 视频列表
     */
    public ArrayList<VideoVO> videos;
}
