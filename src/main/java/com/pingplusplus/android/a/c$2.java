package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;

/**
 * 处理网页的文件选择与关闭窗口
 */
class c$2 extends WebViewEx.a {
    final c b;
    c$2(c ownerActivity, WebViewEx webView) {
        webView.super();
        b = ownerActivity;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true means this class handles filePath, which must later receive a result.
        b.a(filePath);
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The window is destroyed before leaving the owner's screen.
        super.onCloseWindow(window);
        window.destroy();
        b.b.onBackPressed();
    }
}
