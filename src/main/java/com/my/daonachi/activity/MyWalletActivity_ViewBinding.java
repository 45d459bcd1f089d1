/*
 * Points MyWalletActivity's four view fields at views found by id, and sets them back to null. The
 * one-argument constructor searches the activity window's decor view. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.walletBalance = Utils.findRequiredViewAsType(source, R.id.wallet_balance, "field 'walletBalance'", TextView.class);
    target.myWalletList = Utils.findRequiredViewAsType(source, R.id.my_wallet_list, "field 'myWalletList'", ListView.class);
    target.toCashBtn = Utils.findRequiredViewAsType(source, R.id.to_cash_btn, "field 'toCashBtn'", TextView.class);
    target.cashTv = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cashTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.walletBalance = null;
    target.myWalletList = null;
    target.toCashBtn = null;
    target.cashTv = null;
  }
}
