/*
 * Connects NewsDetailActivity's share icon to its buttonClick method through a debouncing click
 * listener, and removes that listener again on unbind. The one-argument constructor searches the
 * activity window's decor view.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gaga.xingtaifangchan.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  private View shareView;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    // iv_share is a required view, so a layout without it makes this throw rather than return
    // null.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'buttonClick'");
    shareView = view;
    // The debouncing listener ignores taps that arrive before the previous click has been
    // processed, so a fast double tap does not build two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here sends any second unbind call to the exception above.
    this.target = null;

    // Removing the listener means taps after unbind no longer reach buttonClick.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
