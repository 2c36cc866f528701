/*
 * Paged response holding LessonCommentVO items, the current page number and a flag telling whether
 * another page follows.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.LessonCommentVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class LessonCommentResult extends BaseResult{
   public ArrayList<LessonCommentVO> results;
   public int page;
   public boolean next;
}
