/*
 * Response with club details, rating, comment count, validity, order count and the allowed course
 * kinds. It also carries a page of OpenLessonVO items with a page number and a next flag.
 * getAllowed_course turns the course list into one display string.
 */
package com.dramelor.boxing.appointment.result;

import com.dramelor.boxing.appointment.vo.OpenLessonVO;
import com.dramelor.boxing.common.network.baseresult.BaseResult;

import java.util.ArrayList;

public class BoxerOpenLessonResult extends BaseResult{
   public String club_address;
   public String club_city;
   public int club_id;
   public String club_name;
   public String avg_score;
   public String comments_count;
   public double club_latitude;
   public double club_longitude;
   public String validity;
   public int order_count;
   public ArrayList<String> allowed_course;
   public int boxer_id;
   public ArrayList<OpenLessonVO> results;
   public int page;
   public boolean next;

   /**
    * Each entry is matched case-insensitively: BOXING becomes 拳击, THAI_BOXING becomes 泰拳, and any
    * other value passes through unchanged. A null or empty list gives an empty string; for example
    * [boxing, KARATE] gives "拳击/KARATE".
    */
   public String getAllowed_course(){
      StringBuilder stringBuilder = new StringBuilder();
      String result = "";
      if(allowed_course != null && allowed_course.size() > 0){
         for(String str : allowed_course){
            if("BOXING".equalsIgnoreCase(str)){
               str = "拳击";
            }
            if("THAI_BOXING".equalsIgnoreCase(str)){
               str = "泰拳";
            }
            stringBuilder.append(str).append("/");
         }
         result = stringBuilder.toString();
         // Every entry is followed by a slash, so the final one is removed; for example "拳击/泰拳/"
         // becomes "拳击/泰拳".
         if(result.endsWith("/")){
            result = result.substring(0,result.length()-1);
         }else {
            result = stringBuilder.toString();
         }
      }
      return result;
   }
}
