/* Stand-in for Banner 1.4 (not served here). */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** 轮播图的图片加载器：由应用实现 displayImage */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) { return new ImageView(context); }
}
