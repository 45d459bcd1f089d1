/*
 * Configures the handlers of the payment page and reads the page address from a charge object.
 * File-chooser requests open an image picker for a result. When the page closes its window, that
 * web view is destroyed and back navigation is triggered. a(JSONObject) picks the credential entry
 * for the charge's channel and passes it on with a null second argument.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.e;

import org.json.JSONObject;

/**
 * 实际支付时显示页面相关操作
 */
 public class c extends e {

    public c(Activity activity, JSONObject charge) {
        super(activity,charge);
    }

    boolean o = true;

    @Override
    protected void a() {
        a.setWebViewClient(a.new b() {
        });

        // 处理网页的文件选择与关闭窗口
        a.setWebChromeClient(a.new a() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the callback is taken over and will be
                // answered later.
                a(filePath);
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                window.destroy();
                b.onBackPressed();
            }
        });
    }

    void a(ValueCallback<Uri[]> callback){
//        本地相册选择
        l = callback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        // The chooser wraps the image request, and its result comes back under request code 2.
        b.startActivityForResult(chooserIntent,2);
    }

    @Override
     protected void a(JSONObject charge) {
        h = charge.optString("channel");
         JSONObject credential = charge.optJSONObject("credential");
         // For qgbc_wap, the credential entry is an object and its url field is used. For any
         // other channel, the entry is read as a string: channel x with credential {x: s} yields
         // s.
         if (!"qgbc_wap".equals(h)) {
             c = credential.optString(h);
         } else {
             c = credential.optJSONObject(h).optString("url");

         }
        a(c,null);
    }
}
