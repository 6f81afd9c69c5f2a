package com.torsavio.marsstation.data.dynamic;

public class DynamicListData {
    //蓝钻币价格
    public String blues_amount;
    //0 其它  1官方
    public int data_from;
    //dynamic  id
    public int dynamic_id;
    //状态 1待审核 2已拒绝  3已通过
    public int status;
    //是否投票过 0 没有  >没有投票过的，就是投票选项id
    public int option_id;
    //0，显示结果，>0,页面显示倒计时状态
    public int display_nums;
    //文本
    public String content;
    //用户id
    public int userid;

    //-1取消 0未操作 1点赞
    public int up_nums;
    //-1取消 0未操作 1点赞
    public int down_nums;
    //10：32
    public String create_time;
    //发布者信息
    public DynamicUserData user_info;

    /**
     * Fields not passed in stay at their defaults: ids, status and counts are 0, blues_amount is
     * null.
     */
    public DynamicListData(String content, int up_nums, int down_nums, String create_time, DynamicUserData user_info) {
        this.content = content;
        this.up_nums = up_nums;
        this.down_nums = down_nums;
        this.create_time = create_time;
        this.user_info = user_info;
    }

    /**
     * A separate field from display_nums. It is not set by the constructor.
     */
    public int displayed_nums;
}
