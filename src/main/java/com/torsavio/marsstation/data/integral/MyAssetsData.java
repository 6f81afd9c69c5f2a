package com.torsavio.marsstation.data.integral;

/**
 * amount is kept as text, not as a number.
 */
public class MyAssetsData {
    //蓝钻币名称
    public String name;
    //图片
    public String pic;
    //蓝钻币数量
    public String amount;
    //币种ID
    public String coinid;
}
