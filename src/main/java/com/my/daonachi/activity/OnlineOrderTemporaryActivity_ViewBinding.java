/*
 * ButterKnife binder for the activity: the constructor finds R.id.online_order_list in the given
 * view, failing if it is absent or of another type, and stores it in onlineOrderList; unbind
 * clears it again.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.UltraRefreshListView;

public class OnlineOrderTemporaryActivity_ViewBinding implements Unbinder {
  private OnlineOrderTemporaryActivity target;

  @UiThread
  public OnlineOrderTemporaryActivity_ViewBinding(OnlineOrderTemporaryActivity target) {
    // With no source view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineOrderTemporaryActivity_ViewBinding(OnlineOrderTemporaryActivity target, View source) {
    this.target = target;

    target.onlineOrderList = Utils.findRequiredViewAsType(source, R.id.online_order_list, "field 'onlineOrderList'", UltraRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineOrderTemporaryActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onlineOrderList = null;
  }
}
