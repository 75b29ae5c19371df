/*
 * Loads banner images with Glide into RoundImageView instances, showing the default pendant
 * drawable while loading and on failure.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片加载
 */
public class GlidePandantLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .error(R.drawable.default_pendant)
                .placeholder(R.drawable.default_pendant)
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        // Returns a RoundImageView in place of the base class's view, so displayImage receives
        // one.
        return new RoundImageView(context);
    }
}
