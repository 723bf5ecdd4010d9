/*
 * Puts a centred TextView reading "广告" into the given FrameLayout when constructed, and destroy
 * removes that same view.
 */
package com.example.gaga.xingtaifangchan.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 广告服务的替身：不接真实广告，只在容器里放一个“广告”占位，destroy() 时移除。
 */
public class BannerAdUtil {

    private FrameLayout mContainer;
    private TextView mAdView;

    /**
     * codeId is accepted but not read.
     */
    public BannerAdUtil(Activity activity, FrameLayout container, String codeId) {
        mContainer = container;
        mAdView = new TextView(activity);
        mAdView.setText("广告");
        mAdView.setGravity(Gravity.CENTER);
        mContainer.addView(mAdView);
    }

    /**
     * Removes only the view this instance added; other children of the container stay.
     */
    public void destroy() {
        mContainer.removeView(mAdView);
    }
}
