/*
 * Loads banner images with Glide, center-cropping each to fill the view and then rounding its
 * corners, with no placeholder or error image set.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * banner图片加载
 */
public class GlideRoundImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Transforms run in the order given, so the crop happens first and the 90-pixel corner
        // radius applies to the edges of the cropped bitmap.
        Glide.with(context).load(path)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(90))
                )
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
