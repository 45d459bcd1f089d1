package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.pingplusplus.android.e;

import java.util.Objects;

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

        // requireNonNull fails here at once if a is null.
        a.setWebChromeClient(new c$2(this, Objects.requireNonNull(a)));
    }

    /**
     * Stores the callback in l, then opens a chooser limited to openable images, with request code
     * 2.
     */
    void a(ValueCallback<Uri[]> callback){
//        本地相册选择
        l = callback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        b.startActivityForResult(chooserIntent,2);
    }

    /**
     * For "qgbc_wap" the credential is an object whose "url" is used. Other channels read a string
     * keyed by channel; a missing key gives an empty string.
     */
    @Override
     protected void a(JSONObject charge) {
        h = charge.optString("channel");
         JSONObject credential = charge.optJSONObject("credential");
         if (!"qgbc_wap".equals(h)) {
             c = credential.optString(h);
         } else {
             c = credential.optJSONObject(h).optString("url");

         }
        a(c,null);
    }
}
