/*
 * Holds a DynamicListData entry's user_info. The constructor sets only nick_name and avatar, and
 * the other fields stay null or zero until assigned.
 */
package com.torsavio.marsstation.data.dynamic;

public class DynamicUserData {
    public String nick_name;
    public String avatar;

    public String area;
    public int sex;
    public int userid;
    public String birthday;
    public String openid;

    public DynamicUserData(String nick_name, String avatar) {
        this.nick_name = nick_name;
        this.avatar = avatar;
    }
}
