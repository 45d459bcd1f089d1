/*
 * Connects TeamFragment's five view fields to views found by id in the inflated layout, and sets
 * them back to null in unbind.
 */
package com.my.daonachi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.daonachi.R;

public class TeamFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are already cleared.
   */
  private TeamFragment target;

  @UiThread
  public TeamFragment_ViewBinding(TeamFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.fragmentTeamList = Utils.findRequiredViewAsType(source, R.id.fragment_team_list, "field 'fragmentTeamList'", ListView.class);
    target.teamOneBtn = Utils.findRequiredViewAsType(source, R.id.team_one_btn, "field 'teamOneBtn'", RadioButton.class);
    target.teamTwoBtn = Utils.findRequiredViewAsType(source, R.id.team_two_btn, "field 'teamTwoBtn'", RadioButton.class);
    target.teamThreeBtn = Utils.findRequiredViewAsType(source, R.id.team_three_btn, "field 'teamThreeBtn'", RadioButton.class);
    target.fragmentTeamRg = Utils.findRequiredViewAsType(source, R.id.fragment_team_rg, "field 'fragmentTeamRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the destroyed view tree.
    target.fragmentTeamList = null;
    target.teamOneBtn = null;
    target.teamTwoBtn = null;
    target.teamThreeBtn = null;
    target.fragmentTeamRg = null;
  }
}
