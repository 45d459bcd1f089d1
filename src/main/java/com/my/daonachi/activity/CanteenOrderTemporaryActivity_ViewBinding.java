/*
 * Looks up thirteen views by resource id in a root view, casts each one to its expected type and
 * stores it in the matching field of the order activity. The one-argument constructor uses the
 * window's decor view as that root. unbind sets the same fields to null and drops the activity
 * reference. That makes unbind a one-time step: a second call throws IllegalStateException.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.NoScrollListView;
import com.my.daonachi.widget.TitleView;

public class CanteenOrderTemporaryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards means the bindings are already cleared.
   */
  private CanteenOrderTemporaryActivity target;

  @UiThread
  public CanteenOrderTemporaryActivity_ViewBinding(CanteenOrderTemporaryActivity target) {
    // Passes the decor view as the root, so setContentView must have run first or every lookup
    // below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanteenOrderTemporaryActivity_ViewBinding(CanteenOrderTemporaryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error message.
    target.temporaryMenuList = Utils.findRequiredViewAsType(source, R.id.temporary_menu_list, "field 'temporaryMenuList'", NoScrollListView.class);
    target.temporaryMenuTitle = Utils.findRequiredViewAsType(source, R.id.temporary_menu_title, "field 'temporaryMenuTitle'", TitleView.class);
    target.temporaryMenuTitleContainer = Utils.findRequiredViewAsType(source, R.id.temporary_menu_title_container, "field 'temporaryMenuTitleContainer'", RelativeLayout.class);
    target.temporaryMenuBottom = Utils.findRequiredViewAsType(source, R.id.temporary_menu_bottom, "field 'temporaryMenuBottom'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.footerPrice = Utils.findRequiredViewAsType(source, R.id.footer_price, "field 'footerPrice'", TextView.class);
    target.footerDishesNumber = Utils.findRequiredViewAsType(source, R.id.footer_dishes_number, "field 'footerDishesNumber'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.temporaryMenuTimeTv = Utils.findRequiredViewAsType(source, R.id.temporary_menu_time_tv, "field 'temporaryMenuTimeTv'", TextView.class);
    target.temporaryMenuTime = Utils.findRequiredViewAsType(source, R.id.temporary_menu_time, "field 'temporaryMenuTime'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanteenOrderTemporaryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated unbind fails at the null check above instead of
    // nulling again.
    this.target = null;

    // Nulling each field releases the activity's hold on its views once the bindings are cleared.
    target.temporaryMenuList = null;
    target.temporaryMenuTitle = null;
    target.temporaryMenuTitleContainer = null;
    target.temporaryMenuBottom = null;
    target.textView = null;
    target.shopName = null;
    target.footerPrice = null;
    target.footerDishesNumber = null;
    target.remark = null;
    target.temporaryMenuTimeTv = null;
    target.temporaryMenuTime = null;
    target.cancelBtn = null;
    target.payBtn = null;
  }
}
