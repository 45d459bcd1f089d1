/*
 * Binds the eight annotated view fields of UserInformationActivity to their views by ID, and nulls
 * them again on unbind. The one-argument constructor searches the activity window's decor view;
 * the two-argument one searches a given root. unbind can run only once, since it drops its
 * reference to the activity.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.CircleImageView;

public class UserInformationActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the fields; set to null once unbinding is done.
   */
  private UserInformationActivity target;

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    // The decor view is the window's root, so any view in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the ID is missing from the layout or
    // the view has another type.
    target.userInformationHeadImg = Utils.findRequiredViewAsType(source, R.id.user_information_head_img, "field 'userInformationHeadImg'", CircleImageView.class);
    target.userInformationHeadImgBtn = Utils.findRequiredViewAsType(source, R.id.user_information_head_img_btn, "field 'userInformationHeadImgBtn'", RelativeLayout.class);
    target.userInformationNameBtn = Utils.findRequiredViewAsType(source, R.id.user_information_name_btn, "field 'userInformationNameBtn'", RelativeLayout.class);
    target.userInformationSexTv = Utils.findRequiredViewAsType(source, R.id.user_information_sex_tv, "field 'userInformationSexTv'", TextView.class);
    target.userInformationSexBtn = Utils.findRequiredViewAsType(source, R.id.user_information_sex_btn, "field 'userInformationSexBtn'", RelativeLayout.class);
    target.exitAccount = Utils.findRequiredViewAsType(source, R.id.exit_account, "field 'exitAccount'", TextView.class);
    target.userInformationNameTv = Utils.findRequiredViewAsType(source, R.id.user_information_name_tv, "field 'userInformationNameTv'", TextView.class);
    target.saveInformation = Utils.findRequiredViewAsType(source, R.id.save_information, "field 'saveInformation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInformationHeadImg = null;
    target.userInformationHeadImgBtn = null;
    target.userInformationNameBtn = null;
    target.userInformationSexTv = null;
    target.userInformationSexBtn = null;
    target.exitAccount = null;
    target.userInformationNameTv = null;
    target.saveInformation = null;
  }
}
