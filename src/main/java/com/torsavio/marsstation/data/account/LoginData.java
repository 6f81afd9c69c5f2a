/*
 * Carries the fields that UserInfo's constructor copies one by one. blues_amount stays a string
 * here and only becomes a double during that copy. region and station are nested objects rather
 * than plain strings.
 */
package com.torsavio.marsstation.data.account;

import android.text.TextUtils;

import com.torsavio.marsstation.data.Region;
import com.torsavio.marsstation.data.Station;

//---- 登录以后的数据
public class LoginData {

    // 用户身份令牌
    public String token;
    //---- openId
    public String openid;
    //---- 手机号
    public String phone;
    //---- 昵称
    public String nick_name;
    //---- 头像：http://xxx
    public String avatar;
    //---- 邀请码
    public String invite_code;
    //---- 有效赛道长度：0.00
    public String acceleration_value;
    //---- 用户id
    public String userid;
    //---- 签名
    public String autograph;
    //---- 用户等级身份
    public String level;
    //---- 行政区域
    public Region region;
    //---- 所属车站
    public Station station;
    //---- 生日：2018-12-20 00:00:00
    public String birthday;
    //---- 地区
    public String area;
    //---- 性别：1男 2女
    public String sex;
    //---- 身份证号
    public String id_number;
    //---- 真是姓名
    public String full_name;
    //---- 到下一个级别的剩余赛道长度
    public double remind_acc_value;
    //---- 当日是否签到过
    public int is_signed;
    //---- 当前用户是否首次领取一级用户的蓝钻NFT
    public int is_one_get;
    //---- 当前用户蓝钻总价值
    public String blues_amount;
    //---- 当前用户首次领取一级用户的蓝钻NFT文案
    public String one_get_tip;

    /**
     * Same rule as UserInfo.isValid: it returns true only when both token and openid are non-null
     * and non-empty, so a record missing either one returns false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid);
    }

}
