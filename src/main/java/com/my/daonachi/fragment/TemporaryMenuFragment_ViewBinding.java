/*
 * Connects TemporaryMenuFragment's list and refresh layout to views found by id in the inflated
 * layout, and sets them back to null in unbind.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.UltraRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TemporaryMenuFragment_ViewBinding implements Unbinder {
  /**
   * The fragment is held until unbind, and null marks the bindings as cleared.
   */
  private TemporaryMenuFragment target;

  @UiThread
  public TemporaryMenuFragment_ViewBinding(TemporaryMenuFragment target, View source) {
    this.target = target;

    // This throws when a view is missing or has another type.
    target.fragmentTemporaryList = Utils.findRequiredViewAsType(source, R.id.fragment_temporary_list, "field 'fragmentTemporaryList'", UltraRefreshListView.class);
    target.freshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'freshLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemporaryMenuFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentTemporaryList = null;
    target.freshLayout = null;
  }
}
