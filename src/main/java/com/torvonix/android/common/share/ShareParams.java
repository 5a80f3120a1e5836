package com.torvonix.android.common.share;

/**
 * Parameters for ShareProvider.follow: the account to follow.
 */
public class ShareParams {

    /**
     * 被关注账号的 id（Twitter 的 user_id）。
     */
    public String userId;

    /**
     * 被关注账号的 id（新浪微博的 uid）。
     */
    public String uid;

    /**
     * 被关注账号的名称（screen_name）。
     */
    public String screenName;
}
