/*
 * One-method callback that receives an int type and a course id.
 */
package com.dramelor.boxing.appointment.impl;

public interface JumpToUserInterface {
    void jumpToUser(int type,int courseId);
}
