/*
 * Loads each banner image with Glide into the banner's default image view, showing a gray color
 * resource while the load runs and again if it fails.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片加载
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(new RequestOptions().error(R.color.gray_default)
                .placeholder(R.color.gray_default))
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        // Keeps the view the base class creates.
        return super.createImageView(context);
    }
}
