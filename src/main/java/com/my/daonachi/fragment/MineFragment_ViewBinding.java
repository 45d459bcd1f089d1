/*
 * Binds twenty-five views of MineFragment's layout to its fields by id, checking each view's
 * class, and lets the fragment release them all through unbind. The constructor fills the fields
 * in one pass over the source view. Unbind reads the stored target, forgets it, then nulls the
 * same twenty-five fields. A binding object serves one bind/unbind cycle: calling unbind twice
 * throws.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null value is how a repeated unbind is
   * detected.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Lookups run in this order and stop at the first missing or wrongly typed view: an exception
    // here leaves the fields above assigned and those below untouched, and the constructor never
    // returns.
    target.mineShareBtn = Utils.findRequiredViewAsType(source, R.id.mine_share_btn, "field 'mineShareBtn'", RelativeLayout.class);
    target.mineMyWalletBtn = Utils.findRequiredViewAsType(source, R.id.mine_my_wallet_btn, "field 'mineMyWalletBtn'", RelativeLayout.class);
    target.mineOrderBtn = Utils.findRequiredViewAsType(source, R.id.mine_order_btn, "field 'mineOrderBtn'", RelativeLayout.class);
    target.mineRecommendCodeBtn = Utils.findRequiredViewAsType(source, R.id.mine_recommend_code_btn, "field 'mineRecommendCodeBtn'", RelativeLayout.class);
    target.mineRecommendPersonBtn = Utils.findRequiredViewAsType(source, R.id.mine_recommend_person_btn, "field 'mineRecommendPersonBtn'", RelativeLayout.class);
    target.mineLoginSuccessContainer = Utils.findRequiredViewAsType(source, R.id.mine_login_success_container, "field 'mineLoginSuccessContainer'", RelativeLayout.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", TextView.class);
    target.mineSettingImg = Utils.findRequiredViewAsType(source, R.id.mine_setting_img, "field 'mineSettingImg'", ImageView.class);
    target.mineVersionTv = Utils.findRequiredViewAsType(source, R.id.mine_version_tv, "field 'mineVersionTv'", TextView.class);
    target.mineNotificationImg = Utils.findRequiredViewAsType(source, R.id.mine_notification_img, "field 'mineNotificationImg'", ImageView.class);
    // The expected class here is the app's CircleImageView, so a plain ImageView under this id
    // fails the type check.
    target.mineHeadImg = Utils.findRequiredViewAsType(source, R.id.mine_head_img, "field 'mineHeadImg'", CircleImageView.class);
    target.minePhoneTv = Utils.findRequiredViewAsType(source, R.id.mine_phone_tv, "field 'minePhoneTv'", TextView.class);
    target.mineWalletImg = Utils.findRequiredViewAsType(source, R.id.mine_wallet_img, "field 'mineWalletImg'", ImageView.class);
    target.minePriceYuanTv = Utils.findRequiredViewAsType(source, R.id.mine_price_yuan_tv, "field 'minePriceYuanTv'", TextView.class);
    target.minePrice = Utils.findRequiredViewAsType(source, R.id.mine_price, "field 'minePrice'", TextView.class);
    target.mineOrderImg = Utils.findRequiredViewAsType(source, R.id.mine_order_img, "field 'mineOrderImg'", ImageView.class);
    target.mineShareImg = Utils.findRequiredViewAsType(source, R.id.mine_share_img, "field 'mineShareImg'", ImageView.class);
    target.mineCodeImg = Utils.findRequiredViewAsType(source, R.id.mine_code_img, "field 'mineCodeImg'", ImageView.class);
    target.mineRecommendCodeTv = Utils.findRequiredViewAsType(source, R.id.mine_recommend_code_tv, "field 'mineRecommendCodeTv'", TextView.class);
    target.minePersonImg = Utils.findRequiredViewAsType(source, R.id.mine_person_img, "field 'minePersonImg'", ImageView.class);
    target.mineVersionImg = Utils.findRequiredViewAsType(source, R.id.mine_version_img, "field 'mineVersionImg'", ImageView.class);
    // The only FrameLayout-typed field; the check is a class cast, so a subclass of FrameLayout
    // also passes.
    target.mineBottom = Utils.findRequiredViewAsType(source, R.id.mine_bottom, "field 'mineBottom'", FrameLayout.class);
    target.invitedCodeBackImg = Utils.findRequiredViewAsType(source, R.id.invited_code_back_img, "field 'invitedCodeBackImg'", ImageView.class);
    target.invitedCode = Utils.findRequiredViewAsType(source, R.id.invited_code, "field 'invitedCode'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Exactly the twenty-five fields set in the constructor are nulled, so after this the fragment
    // holds no reference to any of those views.
    target.mineShareBtn = null;
    target.mineMyWalletBtn = null;
    target.mineOrderBtn = null;
    target.mineRecommendCodeBtn = null;
    target.mineRecommendPersonBtn = null;
    target.mineLoginSuccessContainer = null;
    target.loginBtn = null;
    target.mineSettingImg = null;
    target.mineVersionTv = null;
    target.mineNotificationImg = null;
    target.mineHeadImg = null;
    target.minePhoneTv = null;
    target.mineWalletImg = null;
    target.minePriceYuanTv = null;
    target.minePrice = null;
    target.mineOrderImg = null;
    target.mineShareImg = null;
    target.mineCodeImg = null;
    target.mineRecommendCodeTv = null;
    target.minePersonImg = null;
    target.mineVersionImg = null;
    target.mineBottom = null;
    target.invitedCodeBackImg = null;
    target.invitedCode = null;
    target.layoutContainer = null;
  }
}
