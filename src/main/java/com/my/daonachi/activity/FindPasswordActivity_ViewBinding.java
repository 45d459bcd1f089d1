/*
 * Finds the six views FindPasswordActivity uses by resource id, assigns them to its fields, and
 * nulls them when unbind is called. Construction must happen after the layout is set. After that,
 * unbind may run once, and a second call throws.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Searches the window's decor view, so it finds nothing unless setContentView has already run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception naming the field, which stops
    // onCreate before init runs.
    target.registerGetVerificationCodeBtn = Utils.findRequiredViewAsType(source, R.id.register_get_verification_code_btn, "field 'registerGetVerificationCodeBtn'", TextView.class);
    target.registerPhoneEdt = Utils.findRequiredViewAsType(source, R.id.register_phone_edt, "field 'registerPhoneEdt'", EditText.class);
    target.registerVerificationCodeEdt = Utils.findRequiredViewAsType(source, R.id.register_verification_code_edt, "field 'registerVerificationCodeEdt'", EditText.class);
    target.registerPasswordEdt = Utils.findRequiredViewAsType(source, R.id.register_password_edt, "field 'registerPasswordEdt'", EditText.class);
    target.findPasswordDelete = Utils.findRequiredViewAsType(source, R.id.find_password_delete, "field 'findPasswordDelete'", ImageView.class);
    target.modifyButton = Utils.findRequiredViewAsType(source, R.id.modify_button, "field 'modifyButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are nulled, so a repeated unbind fails at the guard.
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerGetVerificationCodeBtn = null;
    target.registerPhoneEdt = null;
    target.registerVerificationCodeEdt = null;
    target.registerPasswordEdt = null;
    target.findPasswordDelete = null;
    target.modifyButton = null;
  }
}
