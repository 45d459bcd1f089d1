/*
 * Finds CashActivity's confirm button, amount input and payment-account input in a view tree,
 * writes them into the activity's fields, and nulls them again on unbind. The one-argument
 * constructor searches the activity's whole decor view.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

/**
 * Binds the confirm button and the two inputs of CashActivity and clears them on unbind.
 */
public class CashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a cleared binding.
   */
  private CashActivity target;

  @UiThread
  public CashActivity_ViewBinding(CashActivity target) {
    // Uses the decor view as the source, so setContentView must already have run.
    // findRequiredViewAsType throws if an id is absent or has another view type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashActivity_ViewBinding(CashActivity target, View source) {
    this.target = target;

    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.moneyEdt = Utils.findRequiredViewAsType(source, R.id.money_edt, "field 'moneyEdt'", EditText.class);
    target.zhifubaoPayId = Utils.findRequiredViewAsType(source, R.id.zhifubao_pay_id, "field 'zhifubaoPayId'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashActivity target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmBtn = null;
    target.moneyEdt = null;
    target.zhifubaoPayId = null;
  }
}
