// Stand-in for youth Banner (com.youth.banner.loader.ImageLoaderInterface): fills a banner ImageView from a path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, ImageView imageView);
}
