/*
 * Connects RankActivity's @BindView fields to views in its layout. The constructor looks up each
 * id under a source view and assigns the result straight into the activity's package-visible
 * fields. unbind sets them all back to null. Construction must happen after the layout is in
 * place, and unbind may run only once.
 */
package com.aldalix.buo.view.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldalix.buo.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    // Kept so that unbind knows which activity to clear; it also serves as the bound/unbound flag.
    this.target = target;

    // If the id is absent or the view has another type, each lookup throws an exception that
    // quotes the given field description. A layout missing any of these ids therefore stops the
    // activity instead of leaving a null field.
    target.rbRexiao = Utils.findRequiredViewAsType(source, R.id.rb_rexiao, "field 'rbRexiao'", RadioButton.class);
    target.rbDashang = Utils.findRequiredViewAsType(source, R.id.rb_dashang, "field 'rbDashang'", RadioButton.class);
    target.rbReping = Utils.findRequiredViewAsType(source, R.id.rb_reping, "field 'rbReping'", RadioButton.class);
    target.rbWanben = Utils.findRequiredViewAsType(source, R.id.rb_wanben, "field 'rbWanben'", RadioButton.class);
    target.rbRezhui = Utils.findRequiredViewAsType(source, R.id.rb_rezhui, "field 'rbRezhui'", RadioButton.class);
    target.rbFree = Utils.findRequiredViewAsType(source, R.id.rb_free, "field 'rbFree'", RadioButton.class);
    target.rbClickzan = Utils.findRequiredViewAsType(source, R.id.rb_clickzan, "field 'rbClickzan'", RadioButton.class);
    target.rbClick = Utils.findRequiredViewAsType(source, R.id.rb_click, "field 'rbClick'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The marker fields are plain View, so these lookups do no type check.
    target.rbLeft1 = Utils.findRequiredView(source, R.id.rb_left1, "field 'rbLeft1'");
    target.rbLeft2 = Utils.findRequiredView(source, R.id.rb_left2, "field 'rbLeft2'");
    target.rbLeft3 = Utils.findRequiredView(source, R.id.rb_left3, "field 'rbLeft3'");
    target.rbLeft4 = Utils.findRequiredView(source, R.id.rb_left4, "field 'rbLeft4'");
    target.rbLeft5 = Utils.findRequiredView(source, R.id.rb_left5, "field 'rbLeft5'");
    target.rbLeft6 = Utils.findRequiredView(source, R.id.rb_left6, "field 'rbLeft6'");
    target.rbLeft7 = Utils.findRequiredView(source, R.id.rb_left7, "field 'rbLeft7'");
    target.rbLeft8 = Utils.findRequiredView(source, R.id.rb_left8, "field 'rbLeft8'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any RankActivity method that touches these views, such as onChangedSelector,
    // must not run.
    target.rbRexiao = null;
    target.rbDashang = null;
    target.rbReping = null;
    target.rbWanben = null;
    target.rbRezhui = null;
    target.rbFree = null;
    target.rbClickzan = null;
    target.rbClick = null;
    target.radioGroup = null;
    target.rbLeft1 = null;
    target.rbLeft2 = null;
    target.rbLeft3 = null;
    target.rbLeft4 = null;
    target.rbLeft5 = null;
    target.rbLeft6 = null;
    target.rbLeft7 = null;
    target.rbLeft8 = null;
  }
}
