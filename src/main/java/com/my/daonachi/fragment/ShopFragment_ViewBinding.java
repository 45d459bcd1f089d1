/*
 * Binds the fourteen views that ShopFragment reads by id, checking each one's class, and nulls the
 * same fourteen fields on unbind. The fields shop_id, lat, lng, mobile and context are not touched
 * here, so they keep their values after unbinding.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class ShopFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind; null afterwards marks the binding
   * as used up.
   */
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    // Lookups run in this order, not the fields' declaration order, so this order decides which
    // missing view is reported first; an exception leaves the fields above it assigned.
    target.toShopBtn = Utils.findRequiredViewAsType(source, R.id.to_shop_btn, "field 'toShopBtn'", RelativeLayout.class);
    target.shopAddressTv = Utils.findRequiredViewAsType(source, R.id.shop_address_tv, "field 'shopAddressTv'", TextView.class);
    target.shopTimeTv = Utils.findRequiredViewAsType(source, R.id.shop_time_tv, "field 'shopTimeTv'", TextView.class);
    target.shopPhoneTv = Utils.findRequiredViewAsType(source, R.id.shop_phone_tv, "field 'shopPhoneTv'", TextView.class);
    target.activityDescription = Utils.findRequiredViewAsType(source, R.id.activity_description, "field 'activityDescription'", TextView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.shopAddressImg = Utils.findRequiredViewAsType(source, R.id.shop_address_img, "field 'shopAddressImg'", ImageView.class);
    target.shopBackRightTo = Utils.findRequiredViewAsType(source, R.id.shop_back_right_to, "field 'shopBackRightTo'", ImageView.class);
    target.shopTimeImg = Utils.findRequiredViewAsType(source, R.id.shop_time_img, "field 'shopTimeImg'", ImageView.class);
    target.shopPhoneImg = Utils.findRequiredViewAsType(source, R.id.shop_phone_img, "field 'shopPhoneImg'", ImageView.class);
    target.shopGiftImg = Utils.findRequiredViewAsType(source, R.id.shop_gift_img, "field 'shopGiftImg'", ImageView.class);
    // The container must be a RelativeLayout to pass this check, even though ShopFragment later
    // gives it LinearLayout params.
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
    target.callShop = Utils.findRequiredViewAsType(source, R.id.call_shop, "field 'callShop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines all fourteen bound fields are null, so code that dereferences them before
    // a new bind throws.
    target.toShopBtn = null;
    target.shopAddressTv = null;
    target.shopTimeTv = null;
    target.shopPhoneTv = null;
    target.activityDescription = null;
    target.shopNameTv = null;
    target.image = null;
    target.shopAddressImg = null;
    target.shopBackRightTo = null;
    target.shopTimeImg = null;
    target.shopPhoneImg = null;
    target.shopGiftImg = null;
    target.imageContainer = null;
    target.callShop = null;
  }
}
