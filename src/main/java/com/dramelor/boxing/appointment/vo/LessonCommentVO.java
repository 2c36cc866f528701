/*
 * One review of a lesson: a score, the text, an image list, the order it belongs to and the
 * reviewer as a UserInfoVO.
 */
package com.dramelor.boxing.appointment.vo;

import com.dramelor.boxing.find.vo.UserInfoVO;

import java.util.ArrayList;

/*{"id":12,"course_name":"THAI_BOXING","created_time":"2017-06-19T16:10:52.224377Z","score":4,"order":25,"content":"1212","images":["img_1213"],"user":{"id":9,"avatar":"/static/boxerapi/images/user_default_avatar.png","gender":false}}*/
public class LessonCommentVO {
    public int id;
    /**
     * Holds the raw course code, such as THAI_BOXING in the sample, not a display label.
     */
    public String course_name;
    public String created_time;
    public int score;
    public int order;
    public String content;
    public ArrayList<String> images;
    public UserInfoVO user;
}
