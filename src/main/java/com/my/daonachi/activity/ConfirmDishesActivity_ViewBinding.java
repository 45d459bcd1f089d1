/*
 * Connects the views of ConfirmDishesActivity's layout to that activity's fields, and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument
 * constructor. That constructor looks up each view id under the source view, checks its type and
 * stores it in the matching field. unbind() sets every one of those fields back to null. It can
 * run only once per binding, because a second call finds the stored target already cleared and
 * throws.
 */
package com.my.daonachi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;
import com.my.daonachi.widget.TitleView;

public class ConfirmDishesActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. Null once unbind() has run, and that null is how a
   * repeated unbind() is detected.
   */
  private ConfirmDishesActivity target;

  @UiThread
  public ConfirmDishesActivity_ViewBinding(ConfirmDishesActivity target) {
    // Searching from the decor view covers the whole window. The lookups below can therefore only
    // succeed after the activity's content layout, with all these ids, has been attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDishesActivity_ViewBinding(ConfirmDishesActivity target, View source) {
    // Kept so unbind() can later reach the same activity's fields.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the id is
    // absent, or the view is not of that class, it throws, and the quoted string names the field
    // in the message. So a layout change that removes or retypes any of these views fails here, at
    // binding time.
    target.confirmDishesEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_edt, "field 'confirmDishesEdt'", EditText.class);
    target.confirmDishesSexMan = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_sex_man, "field 'confirmDishesSexMan'", RadioButton.class);
    target.confirmDishesSexWoman = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_sex_woman, "field 'confirmDishesSexWoman'", RadioButton.class);
    target.confirmDishesRg = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_rg, "field 'confirmDishesRg'", RadioGroup.class);
    target.confirmEatPersonBack = Utils.findRequiredViewAsType(source, R.id.confirm_eat_person_back, "field 'confirmEatPersonBack'", ImageView.class);
    target.confirmEatPersonNumber = Utils.findRequiredViewAsType(source, R.id.confirm_eat_person_number, "field 'confirmEatPersonNumber'", RelativeLayout.class);
    target.confirmDishesList = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_list, "field 'confirmDishesList'", ListView.class);
    target.confirmDishesTitle = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_title, "field 'confirmDishesTitle'", TitleView.class);
    target.confirmDishesTemporaryOrder = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_order, "field 'confirmDishesTemporaryOrder'", TextView.class);
    target.confirmDishesTemporaryTakeOrder = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_take_order, "field 'confirmDishesTemporaryTakeOrder'", TextView.class);
    target.confirmDishesBottom = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_bottom, "field 'confirmDishesBottom'", LinearLayout.class);
    target.confirmDishesContectTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_contect_tv, "field 'confirmDishesContectTv'", TextView.class);
    target.confirmDishesEdtSlider = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_edt_slider, "field 'confirmDishesEdtSlider'", FrameLayout.class);
    target.confirmDishesSlider = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_slider, "field 'confirmDishesSlider'", FrameLayout.class);
    target.confirmDishesPersonNumTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_person_num_tv, "field 'confirmDishesPersonNumTv'", TextView.class);
    target.confirmDishesPersonEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_person_edt, "field 'confirmDishesPersonEdt'", EditText.class);
    target.confirmDishesTemporaryTimeTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_time_tv, "field 'confirmDishesTemporaryTimeTv'", TextView.class);
    // This field is filled with a TextView lookup, so its declared type in the activity must
    // accept a TextView. It stays that way even though the matching "Tv" and "Edt" pairs elsewhere
    // use EditText.
    target.confirmDishesTemporaryTimeEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_time_edt, "field 'confirmDishesTemporaryTimeEdt'", TextView.class);
    target.confirmDishesTemporaryTimeContainer = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_temporary_time_container, "field 'confirmDishesTemporaryTimeContainer'", RelativeLayout.class);
    target.confirmDishesContainerTop = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_container_top, "field 'confirmDishesContainerTop'", RelativeLayout.class);
    target.footerPrice = Utils.findRequiredViewAsType(source, R.id.footer_price, "field 'footerPrice'", TextView.class);
    target.footerDishesNumber = Utils.findRequiredViewAsType(source, R.id.footer_dishes_number, "field 'footerDishesNumber'", TextView.class);
    target.confirmDishesRemarkTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_remark_tv, "field 'confirmDishesRemarkTv'", TextView.class);
    target.confirmDishesRemarkEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_remark_edt, "field 'confirmDishesRemarkEdt'", EditText.class);
    target.confirmDishesMobileTv = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_mobile_tv, "field 'confirmDishesMobileTv'", TextView.class);
    target.confirmDishesMobileEdt = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_mobile_edt, "field 'confirmDishesMobileEdt'", EditText.class);
    // The mobile field and its slider FrameLayout are separate lookups. Either one missing from
    // the layout fails the whole constructor, even if the other exists.
    target.confirmDishesMobileEdtSlider = Utils.findRequiredViewAsType(source, R.id.confirm_dishes_mobile_edt_slider, "field 'confirmDishesMobileEdtSlider'", FrameLayout.class);
    target.orderDetailsContainer = Utils.findRequiredViewAsType(source, R.id.order_details_container, "field 'orderDetailsContainer'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call super, so the fields bound here still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any view field is touched. A
    // second call therefore sees null and throws, instead of silently repeating the work.
    ConfirmDishesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding the old view hierarchy after
    // unbinding. This list must name the same fields as the constructor. Any field bound above but
    // not cleared here keeps its view reachable.
    target.confirmDishesEdt = null;
    target.confirmDishesSexMan = null;
    target.confirmDishesSexWoman = null;
    target.confirmDishesRg = null;
    target.confirmEatPersonBack = null;
    target.confirmEatPersonNumber = null;
    target.confirmDishesList = null;
    target.confirmDishesTitle = null;
    target.confirmDishesTemporaryOrder = null;
    target.confirmDishesTemporaryTakeOrder = null;
    target.confirmDishesBottom = null;
    target.confirmDishesContectTv = null;
    target.confirmDishesEdtSlider = null;
    target.confirmDishesSlider = null;
    target.confirmDishesPersonNumTv = null;
    target.confirmDishesPersonEdt = null;
    target.confirmDishesTemporaryTimeTv = null;
    target.confirmDishesTemporaryTimeEdt = null;
    target.confirmDishesTemporaryTimeContainer = null;
    target.confirmDishesContainerTop = null;
    target.footerPrice = null;
    target.footerDishesNumber = null;
    target.confirmDishesRemarkTv = null;
    target.confirmDishesRemarkEdt = null;
    target.confirmDishesMobileTv = null;
    target.confirmDishesMobileEdt = null;
    target.confirmDishesMobileEdtSlider = null;
    // Once this last field is cleared, the activity holds none of the views bound here. This
    // binding object can then no longer be used, since its target is null.
    target.orderDetailsContainer = null;
  }
}
