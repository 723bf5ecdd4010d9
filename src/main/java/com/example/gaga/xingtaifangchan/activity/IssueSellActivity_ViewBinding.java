/*
 * Binds IssueSellActivity's et_intro field to the EditText with id et_intro in a given view tree,
 * and clears the field again on unbind. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gaga.xingtaifangchan.R;

public class IssueSellActivity_ViewBinding implements Unbinder {
  private IssueSellActivity target;

  @UiThread
  public IssueSellActivity_ViewBinding(IssueSellActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueSellActivity_ViewBinding(IssueSellActivity target, View source) {
    this.target = target;

    target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueSellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here means that any later unbind call hits the exception above.
    this.target = null;

    target.et_intro = null;
  }
}
