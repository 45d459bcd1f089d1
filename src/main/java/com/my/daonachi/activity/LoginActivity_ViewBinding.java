/*
 * Connects LoginActivity's @BindView fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root, and the two-argument one does the lookups. unbind may run only once per instance; after
 * it, the activity's view fields are null.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it so that a second call can be detected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The activity's content view must already be set, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // field name is used in that error message.
    target.loginPhoneEdt = Utils.findRequiredViewAsType(source, R.id.login_phone_edt, "field 'loginPhoneEdt'", EditText.class);
    target.loginPasswordEdt = Utils.findRequiredViewAsType(source, R.id.login_password_edt, "field 'loginPasswordEdt'", EditText.class);
    target.loginActivityBtn = Utils.findRequiredViewAsType(source, R.id.login_activity_btn, "field 'loginActivityBtn'", Button.class);
    target.loginRegisterBtn = Utils.findRequiredViewAsType(source, R.id.login_register_btn, "field 'loginRegisterBtn'", TextView.class);
    target.loginForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_forget_password, "field 'loginForgetPassword'", TextView.class);
    target.qqImage = Utils.findRequiredViewAsType(source, R.id.qq_image, "field 'qqImage'", ImageView.class);
    target.loginQqBtn = Utils.findRequiredViewAsType(source, R.id.login_qq_btn, "field 'loginQqBtn'", RelativeLayout.class);
    target.weixinImage = Utils.findRequiredViewAsType(source, R.id.weixin_image, "field 'weixinImage'", ImageView.class);
    target.loginWeixinBtn = Utils.findRequiredViewAsType(source, R.id.login_weixin_btn, "field 'loginWeixinBtn'", RelativeLayout.class);
    target.loginActivityDeleteImg = Utils.findRequiredViewAsType(source, R.id.login_activity_delete_img, "field 'loginActivityDeleteImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind on the same binding throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in LoginActivity throws NullPointerException.
    target.loginPhoneEdt = null;
    target.loginPasswordEdt = null;
    target.loginActivityBtn = null;
    target.loginRegisterBtn = null;
    target.loginForgetPassword = null;
    target.qqImage = null;
    target.loginQqBtn = null;
    target.weixinImage = null;
    target.loginWeixinBtn = null;
    target.loginActivityDeleteImg = null;
  }
}
