/*
 * Turns HTML into styled text for a TextView, with null HTML read as empty text. The second
 * overload gives Html.fromHtml an image getter that returns an empty placeholder at once and lets
 * Glide fill it in later. Once a picture arrives, the TextView's text is set again so the picture
 * shows.
 */
package cn.com.lorrania.edu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * HTML text for TextViews; with a TextView given, <img> pictures are loaded and shown in it.
 */
public class HtmlTextUtils {

    public static Spanned getHtmlText(Context context, String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned getHtmlText(final Context context, String html, final TextView textView) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, source -> {
            final LevelListDrawable drawable = new LevelListDrawable();
            Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Scales to the TextView's width but never enlarges. A 2000x1000 bitmap in a
                    // 500 px view gets 500x250, while a 300x200 bitmap stays 300x200. A view not
                    // yet laid out counts as 1 px wide.
                    int width = Math.min(bitmap.getWidth(), Math.max(textView.getWidth(), 1));
                    int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
                    drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                    drawable.setBounds(0, 0, width, height);
                    drawable.setLevel(1);
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            return drawable;
        }, null);
    }
}
