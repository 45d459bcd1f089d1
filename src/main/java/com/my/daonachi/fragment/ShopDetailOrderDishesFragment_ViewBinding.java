/*
 * Binds the one TextView of ShopDetailOrderDishesFragment by id with a class check and nulls it
 * again on unbind; a second unbind throws.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class ShopDetailOrderDishesFragment_ViewBinding implements Unbinder {
  private ShopDetailOrderDishesFragment target;

  @UiThread
  public ShopDetailOrderDishesFragment_ViewBinding(ShopDetailOrderDishesFragment target,
      View source) {
    this.target = target;

    // Throws if fragment_order_dishes_tv is missing or not a TextView, naming field 'textView' in
    // the message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.fragment_order_dishes_tv, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailOrderDishesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
