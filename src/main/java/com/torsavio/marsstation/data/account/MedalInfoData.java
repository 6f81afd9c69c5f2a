/*
 * Describes one medal: its picture, name, time, rank, type and percent.
 */
package com.torsavio.marsstation.data.account;

public class MedalInfoData {
    public String pic;
    public String name;
    public String time;
    public int rank;
    public int type;//1.:精灵勋章2：财富勋章
    //2：财富勋章属性
    public String percent;
}
