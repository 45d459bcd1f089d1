/*
 * Stores the title view and the code image view, found by id in a root view, into CodeActivity's
 * fields; the one-argument constructor uses the decor view as that root. unbind nulls both fields
 * and its own activity reference, and a second call throws IllegalStateException.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.TitleView;

public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target, View source) {
    this.target = target;

    target.temporaryMenuTitle = Utils.findRequiredViewAsType(source, R.id.temporary_menu_title, "field 'temporaryMenuTitle'", TitleView.class);
    target.codeImg = Utils.findRequiredViewAsType(source, R.id.code_img, "field 'codeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.temporaryMenuTitle = null;
    target.codeImg = null;
  }
}
