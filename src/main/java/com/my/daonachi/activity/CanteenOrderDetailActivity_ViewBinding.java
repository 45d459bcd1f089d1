/*
 * Connects CanteenOrderDetailActivity's @BindView fields to real views. The constructor looks up
 * each id under a root view and assigns the typed result into the matching activity field. unbind
 * releases them. ButterKnife.bind(this) in onCreate reaches this class, so setContentView must run
 * first or every lookup fails.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.NoScrollListView;
import com.my.daonachi.widget.TitleView;

public class CanteenOrderDetailActivity_ViewBinding implements Unbinder {
  private CanteenOrderDetailActivity target;

  @UiThread
  public CanteenOrderDetailActivity_ViewBinding(CanteenOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the content set by
    // setContentView are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanteenOrderDetailActivity_ViewBinding(CanteenOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, when the id is absent or the
    // view is of another type.
    target.confirmDishesList = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_list, "field 'confirmDishesList'", NoScrollListView.class);
    target.temporaryMenuBottom = Utils.findRequiredViewAsType(source, R.id.temporary_menu_bottom, "field 'temporaryMenuBottom'", Button.class);
    target.temporaryMenuTitle = Utils.findRequiredViewAsType(source, R.id.temporary_menu_title, "field 'temporaryMenuTitle'", TitleView.class);
    target.temporaryMenuTitleContainer = Utils.findRequiredViewAsType(source, R.id.temporary_menu_title_container, "field 'temporaryMenuTitleContainer'", RelativeLayout.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", TextView.class);
    target.footerPrice = Utils.findRequiredViewAsType(source, R.id.footer_price, "field 'footerPrice'", TextView.class);
    target.footerDishesNumber = Utils.findRequiredViewAsType(source, R.id.footer_dishes_number, "field 'footerDishesNumber'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.temporaryMenuTimeTv = Utils.findRequiredViewAsType(source, R.id.temporary_menu_time_tv, "field 'temporaryMenuTimeTv'", TextView.class);
    target.temporaryMenuTime = Utils.findRequiredViewAsType(source, R.id.temporary_menu_time, "field 'temporaryMenuTime'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanteenOrderDetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference first so this binding stops holding the activity.
    this.target = null;

    // Nulling every bound field leaves the activity holding no view references after unbind.
    target.confirmDishesList = null;
    target.temporaryMenuBottom = null;
    target.temporaryMenuTitle = null;
    target.temporaryMenuTitleContainer = null;
    target.shopNameTv = null;
    target.footerPrice = null;
    target.footerDishesNumber = null;
    target.remarkTv = null;
    target.temporaryMenuTimeTv = null;
    target.temporaryMenuTime = null;
    target.image = null;
  }
}
