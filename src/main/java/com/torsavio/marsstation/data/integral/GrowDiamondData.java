package com.torsavio.marsstation.data.integral;

/**
 * is24Hour starts as true unless it is set otherwise.
 */
public class GrowDiamondData {
    //正常数字  交易积分
    public String integral;
    //时间戳大数字
    public String time;
    //蓝钻币名称
    public String name;
    //图片
    public String pic;
    //交易记录ID
    public String grow_id;
    //true:24小时制,false:12小时制
    public boolean is24Hour = true;
    //用户币种ID
    public String coinid;
}
