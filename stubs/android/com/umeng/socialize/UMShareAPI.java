package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK (友盟第三方登录, a sign-in service that cannot be reached here).
 * It answers from its own static settings: setAccount(platform, data) gives the user info that
 * getPlatformInfo reports through onComplete (keys as the callers read them: QQ "openid", WeChat
 * "unionid", both "name"); setCancelled(platform) makes it report onCancel; a platform with neither
 * reports onError. onStart comes at once, the outcome is posted to the main thread.
 */
public class UMShareAPI {
    /** The action passed to UMAuthListener for a profile request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final Object CANCELLED = new Object();
    private static final Map<SHARE_MEDIA, Object> settings = new HashMap<>();
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The account getPlatformInfo reports for platform; null removes it (then it fails). */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            settings.remove(platform);
        } else {
            settings.put(platform, new HashMap<>(data));
        }
    }

    /** Makes the next authorisations on platform end cancelled, until setAccount or reset. */
    public static synchronized void setCancelled(SHARE_MEDIA platform) {
        settings.put(platform, CANCELLED);
    }

    /** Forgets every account and cancel setting. */
    public static synchronized void reset() {
        settings.clear();
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Object setting;
        synchronized (UMShareAPI.class) {
            setting = settings.get(platform);
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (setting == CANCELLED) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else if (setting == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("no " + platform + " account"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE,
                            new HashMap<>((Map<String, String>) setting));
                }
            }
        });
    }

    /** Nothing comes back from another app here: the outcome was already reported. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
