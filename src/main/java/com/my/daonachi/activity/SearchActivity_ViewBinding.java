/*
 * Finds the five views that SearchActivity uses inside a root view, checks each one's type and
 * stores it in the matching activity field. unbind() later sets those fields back to null. A
 * missing id or a view of the wrong type throws during construction, so any fields assigned before
 * the failing lookup stay set.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.UltraRefreshListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the lookups will not find the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The quoted field description is only used in the exception message when this id is missing
    // or has another type.
    target.searchBack = Utils.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", TextView.class);
    target.searchFreshLayout = Utils.findRequiredViewAsType(source, R.id.search_fresh_layout, "field 'searchFreshLayout'", PtrClassicFrameLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", UltraRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Because target is cleared on the first call, a second unbind is detected and rejected
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBack = null;
    target.searchEdt = null;
    target.searchBtn = null;
    target.searchFreshLayout = null;
    target.searchList = null;
  }
}
