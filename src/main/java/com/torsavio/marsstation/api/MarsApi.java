package com.torsavio.marsstation.api;

import customer.app_base.net.HttpCallback;
import customer.app_base.net.StringCallback;
import customer.app_base.net.annotation.Callback;
import customer.app_base.net.annotation.Delete;
import customer.app_base.net.annotation.Execute;
import customer.app_base.net.annotation.Header;
import customer.app_base.net.annotation.HeaderParam;
import customer.app_base.net.annotation.Part;
import customer.app_base.net.annotation.Plain;
import customer.app_base.net.annotation.Post;
import customer.app_base.net.annotation.Retry;

import okhttp3.Call;

public interface MarsApi {
    @Delete("/v1/user/send_sms_vcode")
    @Retry(enabled = false)
    io.reactivex.disposables.Disposable sendSmsCode(@HeaderParam("phone") String phone, @HeaderParam("type") int type,
                           @Callback StringCallback callback);

    /**
     * 登录
     * @param  phone 手机号
     * @param  vcode 验证码
     * @param  callback 回调
     */
    @Delete("/v1/user/login")
    @Retry(enabled = false)
    io.reactivex.disposables.Disposable login(@HeaderParam("phone") String phone, @HeaderParam("vcode") String vcode,
                     @Callback StringCallback callback);

    /**
     * 退出登录
     * @param  callback 回调
     */
    @Delete("/v1/user/login_out")
    io.reactivex.disposables.Disposable logout(@Callback StringCallback callback);

    /**
     * 创建用户挖矿站
     * @param  station_id 挖矿站ID
     * @param  callback 回调
     */
    @Delete("/v1/station/create_user_station")
    io.reactivex.disposables.Disposable createUserStation(@HeaderParam("station_id") String station_id, @Callback StringCallback callback);

    /**
     * 签到
     * @param  callback 回调
     */
    @Delete("/v1/user/signed")
    io.reactivex.disposables.Disposable signIn(@Callback StringCallback callback);

    /**
     * 执行任务
     * @param  type  类型
     * @param  bname  名称
     * @param  callback 回调
     */
    @Delete("/v1/task/do_task")
    io.reactivex.disposables.Disposable doTask(@HeaderParam("type") String type, @HeaderParam("bname") String bname, @Callback StringCallback callback);

    /**
     * 更新数据
     * @param  qd  类型
     * @param  callback 回调
     */
    @Delete("/v1/update/data")
    io.reactivex.disposables.Disposable updateData(@HeaderParam("qd") String qd, @Callback StringCallback callback);

    /**
     * 反馈意见
     * @param  content 内容
     * @param  callback 回调
     */
    @Delete("/v1/user/create_feedback")
    io.reactivex.disposables.Disposable createFeedback(@HeaderParam("content") String content, @Callback StringCallback callback);

    /**
     * 获取用户信息
     * @param callback 回调
     */
    @Delete("/v1/user/get_user_info")
    io.reactivex.disposables.Disposable getUserInfo(@Callback StringCallback callback);

    /**
     * 获取他人用户信息
     * @param other_openid 他人openid
     * @param callback 回调
     */
    @Delete("/v1/user/get_user_info")
    io.reactivex.disposables.Disposable getOtherUserInfo(@HeaderParam("other_openid") String other_openid, @Callback StringCallback callback);

    /**
     * 获取矿场数据
     * @param callback 回调
     */
    @Delete("/v1/station/get_mars_station_data_info")
    io.reactivex.disposables.Disposable getMarsStationDataInfo(@Callback StringCallback callback);

    /**
     * 获取矿场列表
     * @param callback 回调
     */
    @Delete("/v1/station/get_station_list")
    io.reactivex.disposables.Disposable getStationList(@Callback StringCallback callback);

    /**
     * 收取积分
     * @param grow_id 积分ID
     * @param callback 回调
     */
    @Delete("/v1/integral/collection")
    io.reactivex.disposables.Disposable collectIntegral(@HeaderParam("grow_id") String grow_id, @Callback StringCallback callback);

    /**
     * 收取他人积分
     * @param other_openid 他人openid
     * @param grow_id 积分ID
     * @param callback 回调
     */
    @Delete("/v1/integral/collection")
    io.reactivex.disposables.Disposable collectIntegralForUser(@HeaderParam("other_openid") String other_openid, @HeaderParam("grow_id") String grow_id,
                                      @Callback StringCallback callback);


    /**
     * 获取积分列表
     * @param callback 回调
     */
    @Delete("/v1/integral/get_user_integral_list")
    io.reactivex.disposables.Disposable getIntegralList(@Callback StringCallback callback);

    /**
     * 获取成长积分列表
     * @param callback 回调
     */
    @Delete("/v1/integral/get_user_grow_integral_list")
    io.reactivex.disposables.Disposable getGrowIntegralList(@Callback StringCallback callback);

    /**
     * 获取他人成长积分列表
     * @param other_openid 他人openid
     * @param callback 回调
     */
    @Delete("/v1/integral/get_user_grow_integral_list")
    io.reactivex.disposables.Disposable getUserGrowIntegralList(@HeaderParam("other_openid") String other_openid, @Callback StringCallback callback);

    /**
     * 获取已完成任务列表
     * @param callback 回调
     */
    @Delete("/v1/task/get_finished_task_list")
    io.reactivex.disposables.Disposable getFinishedTaskList(@Callback StringCallback callback);

    /**
     * 获取每日任务列表
     * @param callback 回调
     */
    @Delete("/v1/task/get_daily_task_list")
    io.reactivex.disposables.Disposable getDailyTasks(@Callback StringCallback callback);


    /**
     * 获取排行榜信息
     * @param callback 回调
     */
    @Delete("/v1/ranking/get_rank_list")
    io.reactivex.disposables.Disposable getRankList(@Callback StringCallback callback);

    /**
     * 获取挖矿站排名
     * @param callback 回调
     */
    @Delete("/v1/station/get_station_user_rank_list")
    io.reactivex.disposables.Disposable getStationUserRankList(@Callback StringCallback callback);
    /**
     * 获取用户奖章
     * @param callback 回调
     */
    @Delete("/v1/user/get_medal_list")
    io.reactivex.disposables.Disposable getMedalList(@HeaderParam("other_openid") String other_openid, @Callback StringCallback callback);

    /**
     * 获取消息列表
     * @param limit 每页多少条
     * @param page 第几页
     * @param callback 回调
     */
    @Delete("/v1/notice/get_user_tip_list")
    io.reactivex.disposables.Disposable getUserTipList(@HeaderParam("limit") String limit, @HeaderParam("page") int page, @Callback StringCallback callback);

    /**
     * 获取动态列表
     * @param limit 每页多少条
     * @param page 第几页
     * @param type 类型
     * @param callback 回调
     */
    @Delete("/v1/dynamic/get_dynamic_list")
    io.reactivex.disposables.Disposable getDynamicList(@HeaderParam("limit") String limit, @HeaderParam("page") int page, @HeaderParam("type") String type, @Callback StringCallback callback);


    /**
     * 点赞或取消点赞
     * @param action up\down
     * @param dynamic_id 朋友圈ID
     * @param callback 回调
     */
    @Delete("/v1/dynamic/up_or_down")
    io.reactivex.disposables.Disposable voteDynamic(@HeaderParam("action") String action, @HeaderParam("dynamic_id") int dynamic_id,
                               @Callback StringCallback callback);
    /**
     * 发布朋友圈
     * @param content 内容
     * @param option_id 选项ID
     * @param callback 回调
     */
    @Delete("/v1/dynamic/publish")
    io.reactivex.disposables.Disposable publishDynamic(@HeaderParam("content") String content, @HeaderParam("option_id") String option_id,
                              @Callback StringCallback callback);

    /**
     * 获取发布选项
     * @param callback 回调
     */
    @Delete("/v1/dynamic/options")
    io.reactivex.disposables.Disposable getDynamicOptions(@Callback StringCallback callback);


    /**
     * 获取通知列表
     * @param callback 回调
     */
    @Delete("/v1/notice/get_notice_list")
    io.reactivex.disposables.Disposable getNoticeList(@Callback StringCallback callback);

    /**
     * 上传头像
     */
    @Header(value = "avatar")
    @Post("/v1/user/update_avatar")
    Call uploadAvatar(@Part String path, @Callback HttpCallback callback);


    /**
     * 获取网站地址
     */
    @Delete("/v1/user/get_h5_url")
    @Retry(enabled = false)
    io.reactivex.disposables.Disposable getH5Url(@Callback StringCallback callback);

    /**
     * All seven fields go as string header values, and only the annotation names matter to the
     * request. UserSession's setters change only the cached UserInfo and never call this method,
     * so the local copy and the server are updated separately.
     */
    @Delete("/v1/user/update_user_info")
    io.reactivex.disposables.Disposable updateUserInfo(@HeaderParam("nick_name") String nick_name, @HeaderParam("autograph") String autograph,
                              @HeaderParam("birthday") String birthday, @HeaderParam("area") String area,
                              @HeaderParam("sex") String sex, @HeaderParam("id_number") String id_number,
                              @HeaderParam("full_name") String full_name, @Callback StringCallback callback);
    @Execute
    Call uploadFile(@Plain String filePath, @Callback HttpCallback callback);
}
