/*
 * Finds MyCollectionActivity's list and its pull-to-refresh frame in a view tree, writes them into
 * the activity's fields, and nulls them on unbind. The one-argument constructor searches the
 * activity's whole decor view.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the list and the pull-to-refresh frame of MyCollectionActivity and clears them on unbind.
 */
public class MyCollectionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a cleared binding.
   */
  private MyCollectionActivity target;

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    // Uses the decor view as the source, so setContentView must already have run, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target, View source) {
    this.target = target;

    target.homeList = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'homeList'", ListView.class);
    // The layout must declare fresh_layout as a PtrClassicFrameLayout, or the typed lookup throws.
    target.freshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'freshLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionActivity target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeList = null;
    target.freshLayout = null;
  }
}
