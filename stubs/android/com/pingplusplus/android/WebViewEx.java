package com.pingplusplus.android;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Ping++ payment SDK. The web view of the payment screen. Its inner clients are
 * what the project's com.pingplusplus.android.a.c installs: a (browser-side events, which c
 * extends for the file chooser and window close) and b (page loading: a failed main page ends the
 * payment screen with "fail").
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Browser-side events of the payment page. */
    public class a extends WebChromeClient {
        public a() {
        }
    }

    /** Page loading of the payment page. */
    public class b extends WebViewClient {
        public b() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Context context = getContext();
            if (context instanceof PaymentActivity) {
                ((PaymentActivity) context).finishWith(Pingpp.R_FAIL, "page_error", description);
            }
        }
    }
}
