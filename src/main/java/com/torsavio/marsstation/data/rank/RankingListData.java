/*
 * Holds two ranking boards, wealth and hard, each a RankData.
 */
package com.torsavio.marsstation.data.rank;

public class RankingListData {
    public RankData wealth;
    public RankData hard;
}
