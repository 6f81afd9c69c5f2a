/*
 * One friend row: name, avatar, int rank, openid and an int is_can_get.
 */
package com.torsavio.marsstation.data.station;

public class FriendUserData {
    public String nick_name;
    public String avatar;
    public int rank;
    public String openid;
    public int is_can_get;
}
