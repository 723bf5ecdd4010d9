/*
 * Finds each @BindView field of IssueMenShiActivity in a view tree, assigns it, and clears them
 * all again on unbind. The one-argument constructor uses the activity's decor view as the root.
 * findRequiredViewAsType takes the id, a description used in its error message, and the expected
 * class.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.gaga.xingtaifangchan.R;

public class IssueMenShiActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and that is what marks the bindings as cleared.
   */
  private IssueMenShiActivity target;

  @UiThread
  public IssueMenShiActivity_ViewBinding(IssueMenShiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueMenShiActivity_ViewBinding(IssueMenShiActivity target, View source) {
    this.target = target;

    // Only the annotated fields are set here, while the image slots and popup views are found by
    // the activity itself.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_mianji = Utils.findRequiredViewAsType(source, R.id.et_mianji, "field 'et_mianji'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'et_verifyCode'", EditText.class);
    target.tv_verifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verifyCode, "field 'tv_verifyCode'", TextView.class);
    target.bt_issue = Utils.findRequiredViewAsType(source, R.id.bt_issue, "field 'bt_issue'", Button.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.et_intro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'et_intro'", EditText.class);
    target.tv_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tv_bar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueMenShiActivity target = this.target;
    // unbind works once, and a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.et_address = null;
    target.et_mianji = null;
    target.et_price = null;
    target.et_phone = null;
    target.et_verifyCode = null;
    target.tv_verifyCode = null;
    target.bt_issue = null;
    target.tv_price_title = null;
    target.et_intro = null;
    target.tv_bar_title = null;
  }
}
