/*
 * Finds the five clickable rows of SettingActivity in a view tree, writes them into the activity's
 * fields, and nulls all five on unbind. The one-argument constructor searches the activity's whole
 * decor view.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

/**
 * Binds the five rows of SettingActivity and clears them on unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a cleared binding.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the source, so setContentView must already have run, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each id must exist in the layout as a RelativeLayout; findRequiredViewAsType throws on a
    // missing id or another view type.
    target.shopCenterBtn = Utils.findRequiredViewAsType(source, R.id.shop_center_btn, "field 'shopCenterBtn'", RelativeLayout.class);
    target.customerServiceBtn = Utils.findRequiredViewAsType(source, R.id.customer_service_btn, "field 'customerServiceBtn'", RelativeLayout.class);
    target.serviceTextBtn = Utils.findRequiredViewAsType(source, R.id.service_text_btn, "field 'serviceTextBtn'", RelativeLayout.class);
    target.disclaimerTextBtn = Utils.findRequiredViewAsType(source, R.id.disclaimer_text_btn, "field 'disclaimerTextBtn'", RelativeLayout.class);
    target.aboutUsBtn = Utils.findRequiredViewAsType(source, R.id.about_us_btn, "field 'aboutUsBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the row views.
    target.shopCenterBtn = null;
    target.customerServiceBtn = null;
    target.serviceTextBtn = null;
    target.disclaimerTextBtn = null;
    target.aboutUsBtn = null;
  }
}
