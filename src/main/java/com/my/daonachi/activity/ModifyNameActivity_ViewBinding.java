/*
 * Binds ModifyNameActivity's name input and confirm view by id under a root view, which is the
 * window decor view by default, and sets both fields to null on unbind.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class ModifyNameActivity_ViewBinding implements Unbinder {
  private ModifyNameActivity target;

  @UiThread
  public ModifyNameActivity_ViewBinding(ModifyNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNameActivity_ViewBinding(ModifyNameActivity target, View source) {
    this.target = target;

    // Throws if either view is missing from the layout or has another type.
    target.getNameEdt = Utils.findRequiredViewAsType(source, R.id.get_name_edt, "field 'getNameEdt'", EditText.class);
    target.confirmModifyNameBtn = Utils.findRequiredViewAsType(source, R.id.confirm_modify_name_btn, "field 'confirmModifyNameBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNameActivity target = this.target;
    // Only one unbind is allowed per binding; a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getNameEdt = null;
    target.confirmModifyNameBtn = null;
  }
}
