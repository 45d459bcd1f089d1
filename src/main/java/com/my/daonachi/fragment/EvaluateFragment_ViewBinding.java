/*
 * Connects EvaluateFragment's list field to the view with that id, and clears the field again on
 * unbind.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class EvaluateFragment_ViewBinding implements Unbinder {
  private EvaluateFragment target;

  @UiThread
  public EvaluateFragment_ViewBinding(EvaluateFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a ListView.
    target.itemEvaluateFragmentList = Utils.findRequiredViewAsType(source, R.id.item_evaluate_fragment_list, "field 'itemEvaluateFragmentList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateFragment target = this.target;
    // target is nulled below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemEvaluateFragmentList = null;
  }
}
