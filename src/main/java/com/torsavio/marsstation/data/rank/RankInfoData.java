/*
 * One ranking entry, where rank and count arrive as strings, not numbers.
 */
package com.torsavio.marsstation.data.rank;

public class RankInfoData {
    public String rank;
    public String nums;
    public String nick_name;
    public String avatar;
    public String openid;
}
