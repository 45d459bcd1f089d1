package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (友盟分享/第三方登录, a sign-in and share service that cannot be
 * reached here). The platforms the app logs in with or shares to.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
