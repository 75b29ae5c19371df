// Stands in for the FBReader core's ZLAndroidWidget: shows the current page in the base style; a tap turns the page,
// a long press selects the pressed sentence.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class ZLAndroidWidget extends TextView implements ZLViewWidget {
    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reader().BookTextView.turnPage(true)) {
                    repaint();
                }
            }
        });
    }

    private static FBReaderApp reader() {
        return (FBReaderApp) ZLApplication.Instance();
    }

    public void initView() {
        reset();
        repaint();
    }

    /** Selects the sentence pressed at x, y (the long press's down point), then runs the listener; off the text, nothing. */
    @Override
    public boolean performLongClick(float x, float y) {
        FBView view = reader().BookTextView;
        int offset = getOffsetForPosition(x, y), p = view.getStartCursor().getParagraphIndex();
        String text = view.getModel().getParagraph(p);
        for (; offset >= text.length() + 2 && p < view.getEndCursor().getParagraphIndex(); text = view.getModel().getParagraph(++p)) {
            offset -= text.length() + 2; // the page shows its paragraphs with a blank line between
        }
        if (offset < 0 || offset >= text.length()) return true;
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
