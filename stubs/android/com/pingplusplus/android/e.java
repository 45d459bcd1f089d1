package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Ping++ payment SDK. Base of the payment page handler (the project's own
 * com.pingplusplus.android.a.c extends it). The constructor takes the payment screen's web view,
 * lets the subclass install its clients (a()), then hands it the charge (a(JSONObject)), which reads
 * the channel and credential and loads the page through a(String, Map).
 */
public abstract class e {
    /** The payment page's web view. */
    protected WebViewEx a;
    /** The payment screen. */
    public Activity b;
    /** The URL of the payment page. */
    protected String c;
    /** The charge's channel. */
    protected String h;
    /** The page's pending file chooser callback, answered by the screen's result for request 2. */
    protected ValueCallback<Uri[]> l;

    public e(Activity activity, JSONObject charge) {
        b = activity;
        a = new WebViewEx(activity);
        activity.setContentView(a);
        a();
        a(charge);
    }

    /** Installs the web view's clients. */
    protected abstract void a();

    /** Reads the charge and loads its page. */
    protected abstract void a(JSONObject charge);

    /** Loads the payment page at url, with extra request headers when given. */
    protected void a(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            if (b instanceof PaymentActivity) {
                ((PaymentActivity) b).finishWith(Pingpp.R_FAIL, "invalid_credential", "no payment page for channel " + h);
            }
            return;
        }
        if (headers == null) {
            a.loadUrl(url);
        } else {
            a.loadUrl(url, headers);
        }
    }

    /** Hands the chosen files (or null) to the page's pending file chooser. */
    void onFilesChosen(Uri[] files) {
        if (l != null) {
            l.onReceiveValue(files);
            l = null;
        }
    }
}
