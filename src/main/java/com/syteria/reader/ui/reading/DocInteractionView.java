/*
 * Stacks two full-size layers. Views placed at fixed rectangles sit below, and the document images
 * view is added second, so it draws on top. addInteractionView adds each image and, when both are
 * given, a top view at its bounds. clean empties both layers.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DocInteractionView extends FrameLayout {
  private final InteractionTopLayer mTopLayer;
  private final DocImagesView       mImagesView;

  public DocInteractionView(Context context) {
    super(context);
    mTopLayer = new InteractionTopLayer(context);
    mImagesView = new DocImagesView(context);
    addView(mTopLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(mImagesView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public void addInteractionView(DocImageView docImageView, View topView, Rect bounds) {
    mImagesView.addDocImageView(docImageView);
    // The top view is skipped unless both the view and its bounds are non-null.
    if (topView != null && bounds != null)
      mTopLayer.addTopView(topView, bounds);
  }

  public void clean() {
    mImagesView.clean();
    mTopLayer.removeAllViews();
  }

  private class InteractionTopLayer extends FrameLayout {

    public InteractionTopLayer(Context context) {
      super(context);
    }

    public void addTopView(View view, Rect bounds) {
      // Added without a layout request, then measured exactly to the rect and laid out at it, so
      // the view lands at the bounds right away.
      addViewInLayout(view, getChildCount(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT),
          true);
      view.measure(View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY));
      view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
  }
}
