/*
 * Holds the signed-in user's profile, token and counters, and stores the current user as a single
 * CacheUtils entry. The static methods read, replace and delete that entry, and isLogin also
 * requires a non-zero userID. update merges a fresh server copy into an existing object and keeps
 * the id and token when the server leaves them out. updateCurrentUser must then be called to store
 * the result.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;
import com.solravia.android.utils.StringUtils;

import java.io.Serializable;

/**
 * 当前用户，通过CacheUtils持久化。userID为0表示微信登录后尚未绑定手机号的用户，不算已登录。
 */
public class User implements Serializable {
    private static final long serialVersionUID = 6618207743517328761L;
    public long userID;
    public String userIDStr;
    public String token;
    public String nickName;
    public String image;            // 头像地址
    public String sex;              // male / female
    public String bindMobile;       // 绑定的手机号
    public String wxNickName;       // 绑定的微信昵称，为空表示未绑定微信
    public String shareUrl;
    public String inviteCode;       // 自己的邀请码
    public long balance;            // 红包券余额
    public long todayRedPackage;    // 今日红包券
    public long viewDurationTime;   // 观影时长(秒)
    public int history;             // 播放历史数
    public int clock;               // 未读消息数
    public int continuousSign;      // 连续签到天数
    public int withdrawalStatus;    // 提现权限：1 已开通

    /**
     * Reads the cached entry directly and supplies no default, so check isCached or isLogin first.
     */
    public static User getCurrentUser() {
        return CacheUtils.getCache(User.class);
    }

    /**
     * 已缓存用户且userID不为0
     */
    public static boolean isLogin() {
        // isCached is checked first, so getCurrentUser is read only when an entry exists.
        return CacheUtils.isCached(User.class) && getCurrentUser().userID != 0;
    }

    public static void updateCurrentUser(User user) {
        CacheUtils.cache(user);
    }

    public static void clearUserCache() {
        CacheUtils.deleteCache(User.class);
    }

    /**
     * Only status 1 allows withdrawal; every other value denies it.
     */
    public boolean canWithDraw() {
        return withdrawalStatus == 1;
    }

    public boolean isBindWechat() {
        return !StringUtils.isEmpty(wxNickName);
    }

    /**
     * 用服务器返回的用户信息更新当前用户，返回中没有的登录凭证保持不变
     */
    public void update(User user) {
        // A zero or empty value in the incoming copy means "not sent", so userID, userIDStr and
        // token keep their old values. For example, a profile refresh with an empty token leaves
        // the stored token in place.
        if (user.userID != 0) {
            userID = user.userID;
        }
        if (!StringUtils.isEmpty(user.userIDStr)) {
            userIDStr = user.userIDStr;
        }
        if (!StringUtils.isEmpty(user.token)) {
            token = user.token;
        }
        // Every field from here on is overwritten as given, even with null or 0.
        nickName = user.nickName;
        image = user.image;
        sex = user.sex;
        bindMobile = user.bindMobile;
        wxNickName = user.wxNickName;
        shareUrl = user.shareUrl;
        inviteCode = user.inviteCode;
        balance = user.balance;
        todayRedPackage = user.todayRedPackage;
        viewDurationTime = user.viewDurationTime;
        history = user.history;
        clock = user.clock;
        continuousSign = user.continuousSign;
        withdrawalStatus = user.withdrawalStatus;
    }
}
