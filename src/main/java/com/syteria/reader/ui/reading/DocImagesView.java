/*
 * Connects the image viewer to the reading feature. When the active image expands, it sets the
 * play-doc-image reading mode, locks interaction, stops the top activity's sensor listener and
 * lets the image fill this view. Collapsing puts the image back at its original bounds and undoes
 * those steps. A listener, registered only while attached, collapses an expanded image when the
 * 0x20 bit leaves the reading mode. requestClose only asks the feature to change mode and leaves
 * any collapse to that listener.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.syteria.core.app.ManagedContext;
import com.syteria.core.ui.TransformView;
import com.syteria.reader.QzApp;
import com.syteria.reader.domain.document.PageAnchor;

public class DocImagesView extends ImagesView {
  /**
   * Set only by an expand and cleared in collapse. It gates the bounds restore and the scaled
   * de-active transform, so a collapse with no prior expand leaves the layout alone.
   */
  private boolean mActiveImageExpand = false;
  /**
   * One instance is kept so the same listener object is added on attach and removed on detach.
   */
  private final ReadingListener mReadingListener = newReadingListener();
  private final ReadingFeature mReadingFeature;

  public DocImagesView(Context context) {
    super(context);
    mReadingFeature = ManagedContext.of(context).queryFeature(ReadingFeature.class);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mReadingFeature.addReadingListener(mReadingListener);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mReadingFeature.removeReadingListener(mReadingListener);
  }

  @Override
  protected void onActiveImageViewExpand() {
    super.onActiveImageViewExpand();
    mActiveImageExpand = true;
    View view = getActiveImageView();
    // The flag goes in the first argument here and in the second in requestClose.
    mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_DOC_IMAGE, 0);
    mReadingFeature.lockInteraction();
    QzApp.get().getTopActivity().unRegistSensorListener();
    // The image fills the parent, centered, with a default transform, so it is no longer placed at
    // its original bounds.
    view.setLayoutParams(new TransformView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
        Gravity.CENTER));
    setChildDrawingTransform(view, new TransformView.DrawingTransform());
  }

  @Override
  protected void onActiveImageViewCollapsed() {
    if (mActiveImageExpand) {
      mActiveImageExpand = false;
      DocImageView view = getActiveImageView();
      Rect originBounds = view.getOriginBounds();
      // Size returns to the original bounds anchored top-left, and the translation to the original
      // left/top puts it back at its page position.
      view.setLayoutParams(new TransformView.LayoutParams(originBounds.width(), originBounds.height(), Gravity.TOP
          | Gravity.LEFT));
      setChildDrawingTransform(view, new TransformView.DrawingTransform(1.0f, originBounds.left, originBounds.top));
      mReadingFeature.unlockInteraction();
      QzApp.get().getTopActivity().registSensorListener();
    }
    super.onActiveImageViewCollapsed();
  }

  @Override
  protected TransformView.DrawingTransform getDeActiveDrawingTransform() {
    DocImageView view = getActiveImageView();
    Rect originBounds = view.getOriginBounds();
    TransformView.DrawingTransform trans = super.getDeActiveDrawingTransform();
    if (mActiveImageExpand) {
      // The larger of the two ratios is used. Example: 200x100 bounds in a 1000x800 view give
      // max(0.2, 0.125) = 0.2. The offset moves the view's center onto the bounds' center: centerX
      // 300 gives 300 - 500 = -200.
      float realScale = Math.max(originBounds.width() * 1.0f / getWidth(), originBounds.height() * 1.0f / getHeight());
      int offsetX = originBounds.centerX() - getWidth() / 2;
      int offsetY = originBounds.centerY() - getHeight() / 2;
      trans = new TransformView.DrawingTransform(1.0f, offsetX, offsetY, 0.0f, realScale, realScale);
    }
    return trans;
  }

  @Override
  protected void requestClose() {
    // Nothing is collapsed here; the listener below reacts if the mode change clears the 0x20 bit.
    mReadingFeature.changeReadingMode(0, ReadingMode.FLAG_PLAY_DOC_IMAGE);
  }

  @Override
  protected void onDocImageLongPressed(DocImageView docImageView) {
    mReadingFeature.sharePicture(docImageView.getImage(), docImageView.getOriginBounds());
  }

  private ReadingListener newReadingListener() {
    return new ReadingListener() {
      @Override
      public void onReadingModeChanged(ReadingFeature feature, int oldMask, int newMask) {
        // Only a set-to-clear change of the 0x20 bit, with an image still expanded, collapses the
        // active image.
        boolean oldZoomImageMode = (oldMask & 0x20) == 32;
        boolean newZoomImageMode = (newMask & 0x20) == 32;
        DocImageView docImageView = getActiveImageView();
        if (oldZoomImageMode && !newZoomImageMode && docImageView != null) {
          if (docImageView != null && mActiveImageExpand) {
            deActiveImageView();
          }
        }
      }

      // Page count, page change and pagination events need no action in this view.
      @Override
      public void onPageCountChanged(ReadingFeature feature, long pageCount) {

      }

      @Override
      public void onCurrentPageChanged(ReadingFeature feature, PageAnchor oldPageAnchor, PageAnchor newPageAnchor) {

      }

      @Override
      public void onPaginating(ReadingFeature feature, float progress) {

      }
    };
  }
}
