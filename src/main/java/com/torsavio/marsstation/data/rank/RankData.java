/*
 * One ranking board: its entry list, the user's own entry, and a day string.
 */
package com.torsavio.marsstation.data.rank;

import java.util.List;

public class RankData {
    public List<RankInfoData> list;
    public RankInfoData my;
    public String day;
}
