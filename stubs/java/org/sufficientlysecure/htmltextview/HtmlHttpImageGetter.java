// Stand-in for HtmlTextView's HtmlHttpImageGetter (org.sufficientlysecure.htmltextview): fetches <img> sources over HTTP, then redraws the text.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;
    private final String baseUrl;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        view = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final Holder holder = new Holder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = (baseUrl == null ? new URL(source) : new URL(new URL(baseUrl), source)).openStream()) {
                    final Bitmap b = BitmapFactory.decodeStream(in);
                    if (b == null) return;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable d = new BitmapDrawable(view.getResources(), b);
                            int w = b.getWidth(), h = b.getHeight(), avail = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                            if ((matchParentWidth || w > avail) && avail > 0) {
                                h = h * avail / w;
                                w = avail;
                            }
                            d.setBounds(0, 0, w, h);
                            holder.image = d;
                            holder.setBounds(0, 0, w, h);
                            view.setText(view.getText());
                        }
                    });
                } catch (Exception ignored) {
                    // the image stays empty, as a broken image would
                }
            }
        }).start();
        return holder;
    }

    private static class Holder extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) image.draw(canvas);
        }
    }
}
