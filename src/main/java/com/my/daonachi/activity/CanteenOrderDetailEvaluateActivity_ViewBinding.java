/*
 * Wires the three views of the review screen into the activity's fields by id and sets them back
 * to null on unbind. The activity's ButterKnife.bind call creates this binding.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class CanteenOrderDetailEvaluateActivity_ViewBinding implements Unbinder {
  private CanteenOrderDetailEvaluateActivity target;

  @UiThread
  public CanteenOrderDetailEvaluateActivity_ViewBinding(CanteenOrderDetailEvaluateActivity target) {
    // Views are looked up in the window's decor view, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanteenOrderDetailEvaluateActivity_ViewBinding(CanteenOrderDetailEvaluateActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.canteenOrderEvaluateGridView = Utils.findRequiredViewAsType(source, R.id.canteen_order_evaluate_gridView, "field 'canteenOrderEvaluateGridView'", GridView.class);
    target.contentEdt = Utils.findRequiredViewAsType(source, R.id.content_edt, "field 'contentEdt'", EditText.class);
    target.confirmCommentBtn = Utils.findRequiredViewAsType(source, R.id.confirm_comment_btn, "field 'confirmCommentBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanteenOrderDetailEvaluateActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canteenOrderEvaluateGridView = null;
    target.contentEdt = null;
    target.confirmCommentBtn = null;
  }
}
