package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK (友盟第三方登录). Log-in settings; the stand-in keeps them but
 * always authorises and fetches the profile in one step.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
