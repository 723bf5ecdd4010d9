/*
 * Assigns the activity's et_intro field from the view with that id in the source view (the
 * window's decor view by default); the lookup throws if the view is absent or not an EditText.
 * unbind nulls the field and the stored target, and a second call throws IllegalStateException.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gaga.xingtaifangchan.R;

public class IssueRizuActivity_ViewBinding implements Unbinder {
  private IssueRizuActivity target;

  @UiThread
  public IssueRizuActivity_ViewBinding(IssueRizuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueRizuActivity_ViewBinding(IssueRizuActivity target, View source) {
    this.target = target;

    target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueRizuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_intro = null;
  }
}
