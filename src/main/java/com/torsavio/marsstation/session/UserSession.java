/*
 * Keeps the logged-in user as one in-memory UserInfo mirrored to userInfoStorage. reload restores
 * it at startup and, for a valid user, asks the server for fresh data, which UserCallback merges
 * through updateUserData. Getters fall back to fixed defaults when there is no valid user, and
 * setters change the cached object and save all of it only when there is one. onLogin and logout
 * replace or clear the user and keep the push alias in step with userid.
 */
package com.torsavio.marsstation.session;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.toolkit.common.math.FloatUtils;
import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.api.Storages;
import com.torsavio.marsstation.data.Station;
import com.torsavio.marsstation.data.UserInfo;
import com.torsavio.marsstation.data.account.LoginData;
import com.torsavio.marsstation.data.account.UserData;

import customer.app_base.EmptyUtils;

public class UserSession implements Storages {
    private static UserInfo user;

    /**
     * Must run before the getters mean anything, since user stays null until it is loaded here or
     * set by onLogin.
     */
    public static void reload() {
        user = userInfoStorage.get();
        if (hasValidUser()) {
            Services.api.getUserInfo(new UserCallback());
        }
    }

    private static boolean hasValidUser() {
        return null != user && user.isValid();
    }

    public static boolean isLoggedIn() {
        return hasValidUser();
    }

    /**
     * A station counts only when the station object exists and its station_id has content;
     * getStationAmount and getStationPicture fall back to "0.0" and "" otherwise.
     */
    public static boolean hasStation() {
        return isLoggedIn() && EmptyUtils.isNotNull(user.station) && EmptyUtils.hasContent(user.station.station_id);
    }

    public static String getStationAmount() {
        return hasStation()?user.station.amount:"0.0";
    }

    public static String getStationPicture() {
        return hasStation()?user.station.pic:"";
    }

    /**
     * Returns the live object, possibly null or invalid; changing its fields alters the cache
     * without saving it.
     */
    public static UserInfo getUser() {
        return user;
    }

    public static String getToken() {
        if (hasValidUser() && EmptyUtils.hasContent(user.token)) {
            return user.token;
        } else {
            return "";
        }
    }

    public static String getOpenid() {
        if (hasValidUser() && EmptyUtils.hasContent(user.openid)) {
            return user.openid;
        } else {
            return "";
        }
    }

    public static String getPhone() {
        return hasValidUser()?user.phone:"";
    }
    public static String getAvatar() {
        return hasValidUser()?user.avatar:"";
    }
    /**
     * A logged-in user without a nickname gets "", not the guest label, which is returned only
     * when there is no valid user.
     */
    public static String getNickName() {
        if (hasValidUser()) {
            if (TextUtils.isEmpty(user.nick_name)) {
                return "";
            }
            return user.nick_name;
        } else {
            return "游客";
        }
    }
    /**
     * The three region getters return "0" when there is no valid user or no region object.
     */
    public static String getRegionNum() {
        return hasValidUser() && EmptyUtils.isNotNull(user.region)?user.region.region_num:"0";
    }
    public static String getTotalRegionNum() {
        return hasValidUser() && EmptyUtils.isNotNull(user.region)?user.region.num:"0";
    }
    public static String getRank() {
        return hasValidUser() && EmptyUtils.isNotNull(user.region)?user.region.rank:"0";
    }
    public static String getBluesAmountText() {
        // Zero is tested with FloatUtils.compare, and other values are formatted to five decimals,
        // e.g. 1.5 becomes "1.50000".
        if (!hasValidUser() || FloatUtils.compare(user.blues_amount, 0f)==0) {
            return "0.00000";
        }

        return String.format("%.5f", user.blues_amount);
    }

    public static float getBluesAmount() {
        if (hasValidUser()) {
            return (float)user.blues_amount;
        } else {
            return 0f;
        }
    }
    public static Double getAccelerationTotal() {
        // acceleration_value must hold a number, because parseDouble throws on null or non-numeric
        // text; e.g. "12.5" plus a remind value of 2.0 gives 14.5.
        return hasValidUser() ? Double.parseDouble(user.acceleration_value) + getRemindAccValue() : 0;
    }
    public static double getRemindAccValue() {
        // Zero or negative stored values read as 0, so they never lower the total above.
        if(hasValidUser() && user.remind_acc_value > 0) {
            return user.remind_acc_value;
        } else {
            return 0;
        }
    }
    public static void addRemindAccValue(double value) {
        // Only positive additions count; e.g. 1.5 plus 0.5 stores 2.0 and saves it at once.
        if (hasValidUser() && value > 0) {
            user.remind_acc_value += value;
            userInfoStorage.set(user);
        }
    }

    public static void onLogin(LoginData data){
        // Rejects null, invalid data and an empty phone, leaving any current user in place.
        if (null == data || !data.isValid() ||
                TextUtils.isEmpty(data.phone)) {
            return;
        }
        // Builds a fresh UserInfo, so locally set fields such as mute, dot and remind_acc_value
        // from an earlier session are not carried over.
        user = new UserInfo(data);
        userInfoStorage.set(user);

        if (EmptyUtils.hasContent(user.userid)) {
            JPushInterface.setAlias(GlobalApplication.getInstance(), 0, user.userid);
        }
    }

    /**
     * Like every setter here, it does nothing without a valid user and saves the whole UserInfo
     * after each change; the server is not told.
     */
    public static void setAvatar(String avatar) {
        if (hasValidUser()) {
            user.avatar = avatar;
            userInfoStorage.set(user);
        }
    }

    public static void setNickName(String nick_name) {
        if (hasValidUser()) {
            user.nick_name = nick_name;
            userInfoStorage.set(user);
        }
    }

    public static void setAutograph(String autograph) {
        if (hasValidUser()) {
            user.autograph = autograph;
            userInfoStorage.set(user);
        }
    }

    public static void setBirthday(String birthday) {
        if (hasValidUser()) {
            user.birthday = birthday;
            userInfoStorage.set(user);
        }
    }

    public static void setArea(String area) {
        if (hasValidUser()) {
            user.area = area;
            userInfoStorage.set(user);
        }
    }

    public static void setSex(String sex) {
        if (hasValidUser()) {
            user.sex = sex;
            userInfoStorage.set(user);
        }
    }

    public static void setDot(int dot) {
        if (hasValidUser()) {
            user.dot = dot;
            userInfoStorage.set(user);
        }
    }

    public static int getDot() {
        if (hasValidUser()) {
            return user.dot;
        } else {
            return 0;
        }
    }

    /**
     * SoundPlayer plays sounds only while this value is 0.
     */
    public static void setMute(int mute) {
        if (hasValidUser()) {
            user.mute = mute;
            userInfoStorage.set(user);
        }
    }

    public static int getMute() {
        if (hasValidUser()) {
            return user.mute;
        } else {
            return 0;
        }
    }

    public static void setDiligenceRank(int diligenceRank) {
        if (hasValidUser()) {
            user.diligenceRank = diligenceRank;
            userInfoStorage.set(user);
        }
    }

    public static int getDiligenceRank() {
        if (hasValidUser()) {
            return user.diligenceRank;
        } else {
            return 0;
        }
    }

    public static void setWealthRank(int wealthRank) {
        if (hasValidUser()) {
            user.wealthRank = wealthRank;
            userInfoStorage.set(user);
        }
    }

    public static int getWealthRank() {
        if (hasValidUser()) {
            return user.wealthRank;
        } else {
            return 0;
        }
    }

    public static void setInstallHx(int isInstallHX) {
        if (hasValidUser()) {
            user.isInstallHX = isInstallHX;
            userInfoStorage.set(user);
        }
    }
    public static int getInstallHx() {
        if (hasValidUser()) {
            return user.isInstallHX;
        } else {
            return 0;
        }
    }

    public static void updateUserData(UserData userData) {
        // Ignores data that arrives after logout or before any login, so a late getUserInfo
        // response cannot bring back a cleared user.
        if (null == userData || !hasValidUser())
            return;

        user.updateUserInfo(userData);
        userInfoStorage.set(user);
        // The alias is set again from userid, which the merge above may have changed.
        if (EmptyUtils.hasContent(user.userid)) {
            JPushInterface.setAlias(GlobalApplication.getInstance(), 0, user.userid);
        }
    }

    public static void setBluesAmount(float blues_amount) {
        if (hasValidUser()) {
            user.blues_amount = blues_amount;
            userInfoStorage.set(user);
        }
    }

    public static void setStation(Station station) {
        if (hasValidUser()) {
            user.station = station;
            userInfoStorage.set(user);
        }
    }

    public static void setOneGet(int is_one_get) {
        if (hasValidUser()) {
            user.is_one_get = is_one_get;
            userInfoStorage.set(user);
        }
    }

    /**
     * Deletes the stored copy before clearing memory, so a later reload also finds no user; it
     * does not call the server's logout endpoint.
     */
    public static void logout() {
        userInfoStorage.delete();
        user = null;
        JPushInterface.deleteAlias(GlobalApplication.getInstance(), 0);
    }

    public static void setSigned(int is_signed) {
        if (hasValidUser()) {
            user.is_signed = is_signed;
            userInfoStorage.set(user);
        }
    }
    public static int getSigned() {
        if (hasValidUser()) {
            return user.is_signed;
        } else {
            return 0;
        }
    }

}
