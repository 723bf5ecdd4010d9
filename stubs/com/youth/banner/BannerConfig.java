// Stand-in for youth Banner (com.youth.banner.BannerConfig): the style and gravity constants the app uses.
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
