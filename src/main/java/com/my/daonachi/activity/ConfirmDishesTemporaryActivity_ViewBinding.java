/*
 * Looks up each of the confirm-dishes activity's view fields by resource id in a view hierarchy,
 * writes them into the activity's package-visible fields, and nulls them again on unbind. The
 * one-argument constructor searches the window's decor view, so the activity's content view must
 * already be set when it runs. The two-argument constructor does all the lookups. After that,
 * unbind may be called once: it clears the stored target first, so a second call throws.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.NoScrollListView;
import com.my.daonachi.widget.TitleView;

public class ConfirmDishesTemporaryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written. It is null once unbind has run, and unbind uses that null
   * to detect a repeated call.
   */
  private ConfirmDishesTemporaryActivity target;

  @UiThread
  public ConfirmDishesTemporaryActivity_ViewBinding(ConfirmDishesTemporaryActivity target) {
    // The decor view is the root of the whole window, so the search covers everything the
    // activity's layout placed in it. If no layout has been set yet, the first required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDishesTemporaryActivity_ViewBinding(ConfirmDishesTemporaryActivity target,
      View source) {
    // Kept before the lookups so that unbind can find the activity later.
    this.target = target;

    // Each required lookup fails with an exception naming the field (the quoted string) if the id
    // is missing from the hierarchy or the view cannot be cast to the given class. The constructor
    // stops at the first failure, so fields assigned before it stay assigned.
    target.confirmDishesTitle = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_title, "field 'confirmDishesTitle'", TitleView.class);
    target.confirmDishesTemporaryOrder = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_order, "field 'confirmDishesTemporaryOrder'", TextView.class);
    target.confirmDishesTemporaryTakeOrder = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_take_order, "field 'confirmDishesTemporaryTakeOrder'", TextView.class);
    target.confirmDishesBottom = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_bottom, "field 'confirmDishesBottom'", LinearLayout.class);
    target.confirmDishesContectTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_contect_tv, "field 'confirmDishesContectTv'", TextView.class);
    target.confirmDishesEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_edt, "field 'confirmDishesEdt'", EditText.class);
    target.confirmDishesEdtSlider = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_edt_slider, "field 'confirmDishesEdtSlider'", FrameLayout.class);
    target.confirmDishesMobileTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_mobile_tv, "field 'confirmDishesMobileTv'", TextView.class);
    target.confirmDishesMobileEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_mobile_edt, "field 'confirmDishesMobileEdt'", EditText.class);
    target.confirmDishesMobileEdtSlider = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_mobile_edt_slider, "field 'confirmDishesMobileEdtSlider'", FrameLayout.class);
    target.confirmDishesSexMan = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_sex_man, "field 'confirmDishesSexMan'", RadioButton.class);
    target.confirmDishesSexWoman = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_sex_woman, "field 'confirmDishesSexWoman'", RadioButton.class);
    target.confirmDishesRg = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_rg, "field 'confirmDishesRg'", RadioGroup.class);
    target.confirmDishesSlider = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_slider, "field 'confirmDishesSlider'", FrameLayout.class);
    target.confirmDishesPersonNumTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_person_num_tv, "field 'confirmDishesPersonNumTv'", TextView.class);
    target.confirmDishesPersonEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_person_edt, "field 'confirmDishesPersonEdt'", EditText.class);
    target.confirmEatPersonBack = Utils.findRequiredViewAsType(source, R.id.confirm_eat_person_back, "field 'confirmEatPersonBack'", ImageView.class);
    target.confirmEatPersonNumber = Utils.findRequiredViewAsType(source, R.id.confirm_eat_person_number, "field 'confirmEatPersonNumber'", RelativeLayout.class);
    target.confirmDishesTemporaryTimeTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_time_tv, "field 'confirmDishesTemporaryTimeTv'", TextView.class);
    // This "Edt" field is looked up as a TextView, not an EditText, so the activity field must be
    // declared as TextView or a supertype for the assignment to compile.
    target.confirmDishesTemporaryTimeEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_time_edt, "field 'confirmDishesTemporaryTimeEdt'", TextView.class);
    target.confirmDishesTemporaryTimeContainer = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_time_container, "field 'confirmDishesTemporaryTimeContainer'", RelativeLayout.class);
    target.confirmDishesContainerTop = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_container_top, "field 'confirmDishesContainerTop'", RelativeLayout.class);
    // The layout must declare the project's NoScrollListView at this id. A plain ListView there
    // would fail the type check.
    target.confirmDishesList = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_list, "field 'confirmDishesList'", NoScrollListView.class);
    target.footerPrice = Utils.findRequiredViewAsType(source, R.id.footer_price, "field 'footerPrice'", TextView.class);
    target.footerDishesNumber = Utils.findRequiredViewAsType(source, R.id.footer_dishes_number, "field 'footerDishesNumber'", TextView.class);
    target.confirmDishesRemarkTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_remark_tv, "field 'confirmDishesRemarkTv'", TextView.class);
    target.confirmDishesRemarkEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_remark_edt, "field 'confirmDishesRemarkEdt'", EditText.class);
    target.orderDetailsContainer = Utils.findRequiredViewAsType(source, R.id.order_details_container, "field 'orderDetailsContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local and clears the field before nulling the views, so the guard
    // below rejects any later call even though this one finishes its work.
    ConfirmDishesTemporaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference the binding assigned. Activity code that reads these fields after
    // unbind gets null.
    target.confirmDishesTitle = null;
    target.confirmDishesTemporaryOrder = null;
    target.confirmDishesTemporaryTakeOrder = null;
    target.confirmDishesBottom = null;
    target.confirmDishesContectTv = null;
    target.confirmDishesEdt = null;
    target.confirmDishesEdtSlider = null;
    target.confirmDishesMobileTv = null;
    target.confirmDishesMobileEdt = null;
    target.confirmDishesMobileEdtSlider = null;
    target.confirmDishesSexMan = null;
    target.confirmDishesSexWoman = null;
    target.confirmDishesRg = null;
    target.confirmDishesSlider = null;
    target.confirmDishesPersonNumTv = null;
    target.confirmDishesPersonEdt = null;
    target.confirmEatPersonBack = null;
    target.confirmEatPersonNumber = null;
    target.confirmDishesTemporaryTimeTv = null;
    target.confirmDishesTemporaryTimeEdt = null;
    target.confirmDishesTemporaryTimeContainer = null;
    target.confirmDishesContainerTop = null;
    target.confirmDishesList = null;
    target.footerPrice = null;
    target.footerDishesNumber = null;
    target.confirmDishesRemarkTv = null;
    target.confirmDishesRemarkEdt = null;
    target.orderDetailsContainer = null;
  }
}
