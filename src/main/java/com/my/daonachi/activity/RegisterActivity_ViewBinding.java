/*
 * Assigns RegisterActivity's seven view fields by looking up each id under a root view, and sets
 * them back to null in unbind. The one-argument constructor uses the activity window's decor view
 * as that root. Each lookup goes through ButterKnife's required-view helper, which is given the
 * expected class.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the root of the window, so every id from the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // The string argument names the field, and ButterKnife uses it in its message when the lookup
    // fails.
    target.registerDeleteBtn = Utils.findRequiredViewAsType(source, R.id.register_delete_btn, "field 'registerDeleteBtn'", ImageView.class);
    target.registerGetVerificationCodeBtn = Utils.findRequiredViewAsType(source, R.id.register_get_verification_code_btn, "field 'registerGetVerificationCodeBtn'", TextView.class);
    target.registerPhoneEdt = Utils.findRequiredViewAsType(source, R.id.register_phone_edt, "field 'registerPhoneEdt'", EditText.class);
    target.registerVerificationCodeEdt = Utils.findRequiredViewAsType(source, R.id.register_verification_code_edt, "field 'registerVerificationCodeEdt'", EditText.class);
    target.registerPasswordEdt = Utils.findRequiredViewAsType(source, R.id.register_password_edt, "field 'registerPasswordEdt'", EditText.class);
    target.registerConfirmPasswordEdt = Utils.findRequiredViewAsType(source, R.id.register_confirm_password_edt, "field 'registerConfirmPasswordEdt'", EditText.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // unbind works only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above fire on a repeated call.
    this.target = null;

    // Setting the fields to null drops the activity's references to the bound views.
    target.registerDeleteBtn = null;
    target.registerGetVerificationCodeBtn = null;
    target.registerPhoneEdt = null;
    target.registerVerificationCodeEdt = null;
    target.registerPasswordEdt = null;
    target.registerConfirmPasswordEdt = null;
    target.registerBtn = null;
  }
}
