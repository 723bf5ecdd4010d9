// Stand-in for youth Banner (com.youth.banner.loader.ImageLoader): the base class image loaders extend.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface {

    @Override
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
