/*
 * Looks up five views of HomeFragment's layout by id and writes them into the fragment's fields.
 * On unbind it nulls those same five fields, so the fragment no longer holds the old view tree.
 * The constructor must run on the UI thread, and unbind works once per binding.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.UltraRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, naming the quoted
    // field in the error message.
    target.freshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'freshLayout'", PtrClassicFrameLayout.class);
    target.homeList = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'homeList'", UltraRefreshListView.class);
    target.homeChooseCityTv = Utils.findRequiredViewAsType(source, R.id.home_choose_city_tv, "field 'homeChooseCityTv'", TextView.class);
    target.scanCodeBtn = Utils.findRequiredViewAsType(source, R.id.scan_code_btn, "field 'scanCodeBtn'", ImageView.class);
    target.homeSearch = Utils.findRequiredViewAsType(source, R.id.home_search, "field 'homeSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Since target is cleared just below, a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freshLayout = null;
    target.homeList = null;
    target.homeChooseCityTv = null;
    target.scanCodeBtn = null;
    target.homeSearch = null;
  }
}
