/*
 * Binds the et_intro EditText of an IssueRentActivity to the view with id R.id.et_intro through
 * ButterKnife's Utils, and nulls it again on unbind. The one-argument constructor searches the
 * activity window's decor view. A second unbind throws IllegalStateException, because the first
 * call clears target.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gaga.xingtaifangchan.R;

public class IssueRentActivity_ViewBinding implements Unbinder {
  private IssueRentActivity target;

  @UiThread
  public IssueRentActivity_ViewBinding(IssueRentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueRentActivity_ViewBinding(IssueRentActivity target, View source) {
    this.target = target;

    target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueRentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_intro = null;
  }
}
