/*
 * Describes one selectable option whose counts and id are strings; isSelected starts false.
 */
package com.torsavio.marsstation.data.dynamic;

public class DynamicOptionsData {
    //C.从震撼中幡然醒悟：奥卡姆剃刀7.6B的共识啊，我要做一辈子矿工
    public String name;
    //77
    public String display_nums;
    //77
    public String blues_amount;
    //1 有效，具体id  主要是页面计算投票总数
    public String option_id;

    public boolean isSelected;
}
