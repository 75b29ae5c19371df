// Stands in for the FBReader core's ZLAndroidWidget: shows the current page in the base style; a tap on a media
// element runs the reader's openAudio action with its region, elsewhere it turns the page; a long press selects the
// pressed sentence.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextVideoElement;
import org.geometerplus.zlibrary.text.view.ZLTextVideoRegionSoul;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class ZLAndroidWidget extends TextView implements ZLViewWidget {
    private float myX, myY;

    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] at = textAt(myX, myY);
                ZLTextVideoElement media = at == null ? null : reader().BookTextView.getModel().getVideoElement(at[0]);
                if (media != null) {
                    reader().runAction("openAudio", new ZLTextVideoRegionSoul(media));
                } else if (reader().BookTextView.turnPage(true)) {
                    repaint();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        myX = event.getX(); // where the tap is
        myY = event.getY();
        return super.onTouchEvent(event);
    }

    private static FBReaderApp reader() {
        return (FBReaderApp) ZLApplication.Instance();
    }

    public void initView() {
        reset();
        repaint();
    }

    /** The paragraph shown at x, y and the character's offset in it; null off the text. */
    private int[] textAt(float x, float y) {
        FBView view = reader().BookTextView;
        int offset = getOffsetForPosition(x, y), p = view.getStartCursor().getParagraphIndex();
        String text = view.getModel().getParagraph(p);
        for (; offset >= text.length() + 2 && p < view.getEndCursor().getParagraphIndex(); text = view.getModel().getParagraph(++p)) {
            offset -= text.length() + 2; // the page shows its paragraphs with a blank line between
        }
        return offset < 0 || offset >= text.length() ? null : new int[] {p, offset};
    }

    /** Selects the sentence pressed at x, y (the long press's down point), then runs the listener; off the text, nothing. */
    @Override
    public boolean performLongClick(float x, float y) {
        int[] at = textAt(x, y);
        if (at == null) return true;
        FBView view = reader().BookTextView;
        int p = at[0], offset = at[1];
        String text = view.getModel().getParagraph(p);
        int start = offset, end = offset;
        while (start > 0 && "。！？".indexOf(text.charAt(start - 1)) < 0) start--;
        while (end + 1 < text.length() && "。！？".indexOf(text.charAt(end)) < 0) end++;
        view.select(p, start, end);
        return super.performLongClick(x, y);
    }

    @Override
    public void reset() {
        reader().clearTextCaches();
    }

    @Override
    public void repaint() {
        ZLTextStyleCollection.BaseStyle style = ZLTextStyleCollection.Instance().getBaseStyle();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style.FontSizeOption.getValue() * 0.36f);
        setLineSpacing(0, style.LineSpaceOption.getValue() / 10f);
        setText(reader().BookTextView.getPageText());
    }
}
