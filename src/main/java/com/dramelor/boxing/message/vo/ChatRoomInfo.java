/*
 * Plain fields describing one chat room as the app server returns it.
 */
package com.dramelor.boxing.message.vo;

public class ChatRoomInfo
{
    public String id;
    public String name;
    public String owner;
    public String affiliations_count;
}
