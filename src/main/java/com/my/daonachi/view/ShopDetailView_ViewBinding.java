/*
 * Fills and clears the two view fields of a ShopDetailView. The constructor looks up each view by
 * id in the source view and fails if a view is absent or has the wrong type. unbind nulls both
 * fields and the stored target.
 */
package com.my.daonachi.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class ShopDetailView_ViewBinding implements Unbinder {
  private ShopDetailView target;

  @UiThread
  public ShopDetailView_ViewBinding(ShopDetailView target, View source) {
    this.target = target;

    target.shopTitleTab = Utils.findRequiredViewAsType(source, R.id.shop_title_tab, "field 'shopTitleTab'", TabLayout.class);
    target.shopFindFragmentPager = Utils.findRequiredViewAsType(source, R.id.shop_FindFragment_pager, "field 'shopFindFragmentPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopDetailView target = this.target;
    // A second call to unbind throws, because the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopTitleTab = null;
    target.shopFindFragmentPager = null;
  }
}
