/*
 * Lists share targets as enum constants, each passing a numeric code, a display-name string
 * resource and an icon resource to the constructor.
 */
package app.share;

import com.melrovex.calculator.stall.R;

/**
 * Direct targets use codes from 1002 to 1007 plus 11 for copying a link; invite variants use 1008,
 * 1009 and 10010 to 10013. Some constants reuse one name string, such as both Qzone entries.
 */
public enum SharePlatform {
    /**
     * ALL passes zero for code, name and icon alike.
     */
    ALL(0, 0, 0),
    /**
     * 新浪微博
     */
    SINA_WEIBO(1005, R.string.app_name, R.mipmap.icon_share_sina),
    /**
     * QQ空间
     */
    TENCENT_QZONE(1007, R.string.qzone, R.mipmap.icon_share_qzone),
    /**
     * 微信
     */
    WEIXIN(1003, R.string.site_weixin_circle, R.mipmap.icon_fenxianghaoyou3x),
    /**
     * 微信好友
     */
    WEIXIN_FRIEND(1002, R.string.site_weixin_friend, R.mipmap.fenxiang_haoyou3x),
    /**
     * QQ好友
     */
    QQ_FRIEND(1004, R.string.site_qq_friend, R.mipmap.icon_share_qq),
    /**
     * 复制链接
     */
    URL(11, R.string.site_copy_url, R.mipmap.icon_share_url),
    /**
     * 新浪微博Invite
     */
    SINA_WEIBO_INVITE(1008, R.string.site_sina_weibo, R.mipmap.weibo_invite),
    /**
     * QQ空间Invite
     */
    TENCENT_QZONE_INVITE(1009, R.string.qzone, R.mipmap.qqzone_invite),
    /**
     * 微信朋友圈Invite
     */
    WEIXIN_INVITE(10010, R.string.site_weixin_circle_invite, R.mipmap.wexin_friend_invite),
    /**
     * 微信好友Invite
     */
    WEIXIN_FRIEND_INVITE(10011, R.string.site_weixin_friend, R.mipmap.wechat_invite),
    /**
     * QQ好友Invite
     */
    QQ_FRIEND_INVITE(10012, R.string.site_qq_friend, R.mipmap.qq_invite),
    URL_INVITE(10013, R.string.site_copy_url, R.mipmap.link_invite);

    /**
     * Arguments arrive in the order code, name resource, icon resource.
     */
    SharePlatform(int code, int nameRes, int iconRes) {}
}
