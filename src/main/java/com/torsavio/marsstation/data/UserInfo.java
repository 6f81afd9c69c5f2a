/*
 * Keeps the user's profile in one mutable object. It is built from a LoginData and later refreshed
 * from a UserData. The constructor copies every LoginData field, including token and openid.
 * updateUserInfo copies the same profile fields but leaves token, openid and the fields with no
 * counterpart (ranks, mute, dot, lastSignedTime, install flags) untouched. region and station are
 * assigned by reference, so the source object and this one share them.
 */
package com.torsavio.marsstation.data;

import android.text.TextUtils;

import com.torsavio.marsstation.data.account.LoginData;
import com.torsavio.marsstation.data.account.UserData;

public class UserInfo {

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
    //---- 到下一个级别的剩余的赛道长度
    public double remind_acc_value;
    //---- 当日是否签到过
    public int is_signed;
    //---- 当前用户是否首次领取一级用户的蓝钻NFT
    public int is_one_get;
    //---- 当前用户蓝钻总价值
    public double blues_amount;
    //---- 当前用户首次领取一级用户的蓝钻NFT文案
    public String one_get_tip;
    //财富排行榜
    public int wealthRank;
    //精灵排行榜
    public int diligenceRank;

    //禁音
    public int mute;
    //点赞数
    public int dot;
    //上一次签到的时间戳
    public long lastSignedTime;
    //是否安装环信
    public int isInstallHX;
    //是否允许更新
    public int isInstallUpdate;

    /**
     * Both checks are needed: a token without an openid, or the reverse, still returns false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid);
    }

    /**
     * Leaves strings null and numbers zero, so isValid returns false until token and openid are
     * assigned.
     */
    public UserInfo() {
    }

    public UserInfo(LoginData data) {
        token = data.token;
        openid = data.openid;
        phone = data.phone;
        nick_name = data.nick_name;
        avatar = data.avatar;
        invite_code = data.invite_code;
        acceleration_value = data.acceleration_value;
        userid = data.userid;
        autograph = data.autograph;
        level = data.level;
        region = data.region;
        station = data.station;
        birthday = data.birthday;
        area = data.area;
        sex = data.sex;
        id_number = data.id_number;
        full_name = data.full_name;
        remind_acc_value = data.remind_acc_value;
        one_get_tip = data.one_get_tip;
        is_one_get = data.is_one_get;
        is_signed = data.is_signed;
        // Double.parseDouble throws on null and on non-numeric text, and catching Exception turns
        // either case into 0. For example, "12.5" gives 12.5, while null or "abc" give 0.
        try {
            blues_amount = Double.parseDouble(data.blues_amount);
        } catch (Exception exp) {
            blues_amount = 0;
        }
    }

    /**
     * data must not be null. UserData has no token or openid, so this call keeps the current ones
     * and does not change what isValid returns.
     */
    public void updateUserInfo(UserData data) {
        phone = data.phone;
        nick_name = data.nick_name;
        avatar = data.avatar;
        invite_code = data.invite_code;
        acceleration_value = data.acceleration_value;
        userid = data.userid;
        autograph = data.autograph;
        level = data.level;
        region = data.region;
        station = data.station;
        birthday = data.birthday;
        area = data.area;
        sex = data.sex;
        id_number = data.id_number;
        full_name = data.full_name;
        remind_acc_value = data.remind_acc_value;
        one_get_tip = data.one_get_tip;
        is_one_get = data.is_one_get;
        is_signed = data.is_signed;
        // Same rule as the constructor: a missing or unparsable amount is stored as 0.
        try {
            blues_amount = Double.parseDouble(data.blues_amount);
        } catch (Exception exp) {
            blues_amount = 0;
        }
    }
}
