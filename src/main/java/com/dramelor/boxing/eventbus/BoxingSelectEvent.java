/*
 * It bundles a chosen club's name, address, id and list position. The constructor takes the id
 * after the address, which is not the order of the fields.
 */
package com.dramelor.boxing.eventbus;

/**
 * 拳击馆选择:clubName拳击馆名、club_id拳击馆id、clubAddress拳击馆地址、clubPosition馆在adapter中的位置
 */

public class BoxingSelectEvent {

    public String clubName;
    public int club_id;
    public String clubAddress;
    public int clubPosition;

    public BoxingSelectEvent(String name, String clubAddress, int id, int position) {
        this.clubName = name;
        this.club_id = id;
        this.clubAddress = clubAddress;
        this.clubPosition = position;
    }

}
