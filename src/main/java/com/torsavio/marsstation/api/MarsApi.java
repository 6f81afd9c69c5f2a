package com.torsavio.marsstation.api;

import customer.app_base.net.HttpCallback;
import customer.app_base.net.StringCallback;
import customer.app_base.net.annotation.Callback;
import customer.app_base.net.annotation.Download;
import customer.app_base.net.annotation.DownloadUrl;
import customer.app_base.net.annotation.FileKey;
import customer.app_base.net.annotation.FormField;
import customer.app_base.net.annotation.FormPost;
import customer.app_base.net.annotation.Part;
import customer.app_base.net.annotation.Post;
import customer.app_base.net.annotation.RequireUserInfo;

import io.reactivex.disposables.Disposable;

import okhttp3.Call;

public interface MarsApi {
    @FormPost("/v1/user/send_sms_vcode")
    @RequireUserInfo(enabled = false)
    Disposable sendSmsCode(@FormField("phone") String phone, @FormField("type") int type,
                           @Callback StringCallback callback);

    /**
     * 登录
     * @param  phone 手机号
     * @param  vcode 验证码
     * @param  callback 回调
     */
    @FormPost("/v1/user/login")
    @RequireUserInfo(enabled = false)
    Disposable login(@FormField("phone") String phone, @FormField("vcode") String vcode,
                     @Callback StringCallback callback);

    /**
     * 退出登录
     * @param  callback 回调
     */
    @FormPost("/v1/user/login_out")
    Disposable logout(@Callback StringCallback callback);

    /**
     * 创建用户挖矿站
     * @param  station_id 挖矿站ID
     * @param  callback 回调
     */
    @FormPost("/v1/station/create_user_station")
    Disposable createUserStation(@FormField("station_id") String station_id, @Callback StringCallback callback);

    /**
     * 签到
     * @param  callback 回调
     */
    @FormPost("/v1/user/signed")
    Disposable signIn(@Callback StringCallback callback);

    /**
     * 执行任务
     * @param  type  类型
     * @param  bname  名称
     * @param  callback 回调
     */
    @FormPost("/v1/task/do_task")
    Disposable doTask(@FormField("type") String type, @FormField("bname") String bname, @Callback StringCallback callback);

    /**
     * 更新数据
     * @param  qd  类型
     * @param  callback 回调
     */
    @FormPost("/v1/update/data")
    Disposable updateData(@FormField("qd") String qd, @Callback StringCallback callback);

    /**
     * 反馈意见
     * @param  content 内容
     * @param  callback 回调
     */
    @FormPost("/v1/user/create_feedback")
    Disposable createFeedback(@FormField("content") String content, @Callback StringCallback callback);

    /**
     * 获取用户信息
     * @param callback 回调
     */
    @FormPost("/v1/user/get_user_info")
    Disposable getUserInfo(@Callback StringCallback callback);

    /**
     * 获取他人用户信息
     * @param other_openid 他人openid
     * @param callback 回调
     */
    @FormPost("/v1/user/get_user_info")
    Disposable getOtherUserInfo(@FormField("other_openid") String other_openid, @Callback StringCallback callback);

    /**
     * 获取矿场数据
     * @param callback 回调
     */
    @FormPost("/v1/station/get_mars_station_data_info")
    Disposable getMarsStationDataInfo(@Callback StringCallback callback);

    /**
     * 获取矿场列表
     * @param callback 回调
     */
    @FormPost("/v1/station/get_station_list")
    Disposable getStationList(@Callback StringCallback callback);

    /**
     * 收取积分
     * @param grow_id 积分ID
     * @param callback 回调
     */
    @FormPost("/v1/integral/collection")
    Disposable collectIntegral(@FormField("grow_id") String grow_id, @Callback StringCallback callback);

    /**
     * 收取他人积分
     * @param other_openid 他人openid
     * @param grow_id 积分ID
     * @param callback 回调
     */
    @FormPost("/v1/integral/collection")
    Disposable collectIntegralForUser(@FormField("other_openid") String other_openid, @FormField("grow_id") String grow_id,
                                      @Callback StringCallback callback);


    /**
     * 获取积分列表
     * @param callback 回调
     */
    @FormPost("/v1/integral/get_user_integral_list")
    Disposable getIntegralList(@Callback StringCallback callback);

    /**
     * 获取成长积分列表
     * @param callback 回调
     */
    @FormPost("/v1/integral/get_user_grow_integral_list")
    Disposable getGrowIntegralList(@Callback StringCallback callback);

    /**
     * 获取他人成长积分列表
     * @param other_openid 他人openid
     * @param callback 回调
     */
    @FormPost("/v1/integral/get_user_grow_integral_list")
    Disposable getUserGrowIntegralList(@FormField("other_openid") String other_openid, @Callback StringCallback callback);

    /**
     * 获取已完成任务列表
     * @param callback 回调
     */
    @FormPost("/v1/task/get_finished_task_list")
    Disposable getFinishedTaskList(@Callback StringCallback callback);

    /**
     * 获取每日任务列表
     * @param callback 回调
     */
    @FormPost("/v1/task/get_daily_task_list")
    Disposable getDailyTasks(@Callback StringCallback callback);


    /**
     * 获取排行榜信息
     * @param callback 回调
     */
    @FormPost("/v1/ranking/get_rank_list")
    Disposable getRankList(@Callback StringCallback callback);

    /**
     * 获取挖矿站排名
     * @param callback 回调
     */
    @FormPost("/v1/station/get_station_user_rank_list")
    Disposable getStationUserRankList(@Callback StringCallback callback);
    /**
     * 获取用户奖章
     * @param callback 回调
     */
    @FormPost("/v1/user/get_medal_list")
    Disposable getMedalList(@FormField("other_openid") String other_openid, @Callback StringCallback callback);

    /**
     * 获取消息列表
     * @param limit 每页多少条
     * @param page 第几页
     * @param callback 回调
     */
    @FormPost("/v1/notice/get_user_tip_list")
    Disposable getUserTipList(@FormField("limit") String limit, @FormField("page") int page, @Callback StringCallback callback);

    /**
     * 获取动态列表
     * @param limit 每页多少条
     * @param page 第几页
     * @param type 类型
     * @param callback 回调
     */
    @FormPost("/v1/dynamic/get_dynamic_list")
    Disposable getDynamicList(@FormField("limit") String limit, @FormField("page") int page, @FormField("type") String type, @Callback StringCallback callback);


    /**
     * 点赞或取消点赞
     * @param action up\down
     * @param dynamic_id 朋友圈ID
     * @param callback 回调
     */
    @FormPost("/v1/dynamic/up_or_down")
    Disposable voteDynamic(@FormField("action") String action, @FormField("dynamic_id") int dynamic_id,
                               @Callback StringCallback callback);
    /**
     * 发布朋友圈
     * @param content 内容
     * @param option_id 选项ID
     * @param callback 回调
     */
    @FormPost("/v1/dynamic/publish")
    Disposable publishDynamic(@FormField("content") String content, @FormField("option_id") String option_id,
                              @Callback StringCallback callback);

    /**
     * 获取发布选项
     * @param callback 回调
     */
    @FormPost("/v1/dynamic/options")
    Disposable getDynamicOptions(@Callback StringCallback callback);


    /**
     * 获取通知列表
     * @param callback 回调
     */
    @FormPost("/v1/notice/get_notice_list")
    Disposable getNoticeList(@Callback StringCallback callback);

    /**
     * 上传头像
     */
    @FileKey(value = "avatar")
    @Post("/v1/user/update_avatar")
    Call uploadAvatar(@Part String path, @Callback HttpCallback callback);


    /**
     * 获取网站地址
     */
    @FormPost("/v1/user/get_h5_url")
    @RequireUserInfo(enabled = false)
    Disposable getH5Url(@Callback StringCallback callback);

    /**
     * All seven fields go as string form fields, and only the annotation names matter to the
     * request. UserSession's setters change only the cached UserInfo and never call this method,
     * so the local copy and the server are updated separately.
     */
    @FormPost("/v1/user/update_user_info")
    Disposable updateUserInfo(@FormField("nick_name") String nick_name, @FormField("autograph") String autograph,
                              @FormField("birthday") String birthday, @FormField("area") String area,
                              @FormField("sex") String sex, @FormField("id_number") String id_number,
                              @FormField("full_name") String full_name, @Callback StringCallback callback);
    @Download
    Call downloadFile(@DownloadUrl String filePath, @Callback HttpCallback callback);
}
