/*
 * Detects a single tap on a reading page and, when it lands on a comment annotation, reports it to
 * the nested GestureListener. doDetect passes each touch event to a reused TapGesture. When that
 * reports a tap, showAnnotationCallBack hit-tests the page view and walks its comments in array
 * order. For each comment it tests two zones: a small note marker past the end of the text, and
 * the text rects grown by 20 pixels. The first comment whose zone holds the touch is reported, and
 * whether one was found goes to skipNextDetecting.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TapGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.domain.document.CharAnchor;
import com.syteria.reader.domain.document.TextAnchor;
import com.syteria.reader.domain.document.WritingDirection;
import com.syteria.reader.ui.reading.DocPageView;
import com.syteria.reader.ui.reading.ReadingFeature;

public class ShowAnnotationGesture extends ViewGesture {
    /**
     * Callbacks for a hit: onShowAnnotation receives the touch point truncated to ints,
     * onShowUserAddNote the marker square passed through page2screen; the view passed to both is
     * the DocPageView that was hit.
     */
    public interface GestureListener extends ViewGesture.GestureListener {

        public void onShowAnnotation(ViewGesture gesture,
                final View view,  final Annotation tappedComment, final Point screenOffset);
        
        public void onShowUserAddNote(ViewGesture gesture,
                final View view,  final Annotation tappedComment, final Rect screenBound);
    }
    
    private final ReadingFeature mReadingFeature;

    /**
     * One instance serves every touch sequence; doRestart restarts it so each sequence begins from
     * a clean tap state.
     */
    private final TapGesture mTapGesture = new TapGesture();

    public ShowAnnotationGesture(final ReadingFeature readingFeature) {
        this.mReadingFeature = readingFeature;
    }

    @Override
    protected void doRestart(final View view, final boolean canceling) {
        this.mTapGesture.restart(view, canceling);
    }

    @Override
    protected void doDetect(final View view, final MotionEvent event,
            final boolean canceling, final ViewGesture.GestureListener listener) {
        // Only the nested GestureListener can receive a hit, so any other listener switches
        // detection off.
        if (!(listener instanceof GestureListener)) {
            keepDetecting(false);
            return;
        }

        // Returning without keepDetecting(false) leaves this gesture active, so later events are
        // still examined once the page is ready.
        if (!this.mReadingFeature.getCurrentPage().isReady()) {
            return;
        }

        this.mTapGesture.detect(view, event, canceling,
                new TapGesture.GestureListener() {
                    @Override
                    public void onTouchDown(final View view, final PointF point) {
                    }

                    @Override
                    public void onTouchUp(final View view, final PointF point) {
                    }

                    @Override
                    public void onTouchCancel(final View view, final PointF point) {
                    }
                    
                    @Override
                    public void onTap(final ViewGesture gesture,
                            final View view, final PointF point) {
                        // The outer event, not point, supplies the coordinates for the hit test,
                        // and the found-or-not result is handed to skipNextDetecting.
                        skipNextDetecting(showAnnotationCallBack(view, listener, event));
                    }
                });
    }

    private boolean showAnnotationCallBack(final View view, final ViewGesture.GestureListener listener, final MotionEvent event) {
        // Returns false when the touch is outside every page view or the page has no comments, so
        // nothing is reported.
        DocPageView pageView = this.mReadingFeature.hitTestPageView((int)event.getX(), (int)event.getY());
        if (pageView == null) {
            return false;
        }

        Annotation[] annotations = pageView.getPageComments();
        
        if ((annotations == null) || (annotations.length == 0)) {
            return false;
        }
        
        if (listener instanceof GestureListener) {
            GestureListener annotationListener  = (GestureListener) listener;
            Point point = new Point((int)event.getX(), (int)event.getY());

            for ( Annotation annotation : annotations) {
                // Only Comment annotations are tested; other annotation types are passed over.
                if (annotation instanceof Comment) {
                    Comment commentNote = (Comment)annotation;
                    Rect[] annotationRects = getAnnotationBoundsInCurrentPage(commentNote);
                    
                    // The note marker is tested first, only for comments with note text. It also
                    // runs before isPointInAnnotationBounds grows the same Rect objects in place,
                    // so the marker is placed from the ungrown last rect.
                    if(!TextUtils.isEmpty(commentNote.getNoteText())) {
                        RectF rangeRect = isPointInNoteBound(point, annotationRects, annotation);
                        if (rangeRect != null) {
                            // page2screen turns the marker square into the Rect the listener
                            // receives.
                            annotationListener.onShowUserAddNote(this, pageView, annotation, mReadingFeature.page2screen(rangeRect));
                            return true;
                        }
                    }   

                    if (isPointInAnnotationBounds(point, annotationRects, annotation)) {
                        annotationListener.onShowAnnotation(this, pageView, annotation, point);
                        return true;
                    }
                }
            }
            
            return false;
        }
        return false;
    }

    /**
     * Grows each rect by 20 pixels on every side for a larger touch target, e.g. (100, 100, 200,
     * 120) becomes (80, 80, 220, 140); the Rect objects in the array are changed in place. A null
     * or empty array yields false.
     */
    private boolean isPointInAnnotationBounds(Point point, Rect[] annotationRects, Annotation annotation) {
        
        if ((annotationRects != null) && (annotationRects.length > 0)) {
            for (Rect rect : annotationRects) {
                rect.inset(-20, -20);
                if (rect.contains(point.x, point.y))
                    return true;
            }
        }
        
        return false;
    }

    /**
     * Builds a 50 by 50 square anchored on the last rect, where the annotated text ends, and
     * returns it only if it contains the point; otherwise, and for a null or empty array, returns
     * null.
     */
    private RectF isPointInNoteBound(Point point, Rect[] annotationRects, Annotation annotation) {
        if (annotation instanceof Comment) {
            if ((annotationRects != null) && (annotationRects.length > 0)) {
                Rect lastRect = annotationRects[annotationRects.length-1];
                RectF rectF;
                if (this.mReadingFeature.getDocument().getLineDirection() == WritingDirection.LEFT_TO_RIGHT ) {
                    // Left to right: centered on the right edge, just below the line, e.g. right
                    // 300 and bottom 400 give (275, 400, 325, 450).
                    rectF = new RectF(lastRect.right-25, lastRect.bottom,lastRect.right+25,lastRect.bottom+50);
                } else if (this.mReadingFeature.getDocument().getLineDirection() == WritingDirection.RIGHT_TO_LEFT){
                    // Right to left: the same square centered on the left edge instead.
                    rectF = new RectF(lastRect.left-25, lastRect.bottom,lastRect.left+25,lastRect.bottom+50);
                } else {
                    // Any other direction: the square sits right of the right edge, centered on
                    // the bottom, e.g. (300, 375, 350, 425) for the same rect.
                    rectF = new RectF(lastRect.right,lastRect.bottom-25,lastRect.right+50,lastRect.bottom+25);
                }

                if (rectF.contains(point.x, point.y)) {
                    return rectF;
                }
            }
            
            return null;
        }
        
        return null;
    }
    
    /**
     * Both anchors are cast to CharAnchor, so an annotation holding any other anchor type throws
     * ClassCastException here.
     */
    private Rect[] getAnnotationBoundsInCurrentPage(Annotation annotation) {
        TextAnchor textAnchor = this.mReadingFeature.getDocument().getTextAnchor(
                (CharAnchor)annotation.getStartAnchor(), (CharAnchor)annotation.getEndAnchor());
        Rect[] annotationRects = this.mReadingFeature.getTextRects(textAnchor);
        return annotationRects;
    }
}
