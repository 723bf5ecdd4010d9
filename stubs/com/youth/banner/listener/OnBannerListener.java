// Stand-in for youth Banner (com.youth.banner.listener.OnBannerListener): a tap on a banner image, 0-based.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
