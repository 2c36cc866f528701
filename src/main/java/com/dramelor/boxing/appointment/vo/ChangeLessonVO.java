/*
 * Carries one course's id, duration, price and open flag.
 */
package com.dramelor.boxing.appointment.vo;

public class ChangeLessonVO {
    public int course_id;
    public int duration;
    public int price;
    public boolean is_open;
}
