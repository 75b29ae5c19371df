// Stands in for the FBReader core's ZLAndroidWidget: shows the current page in the base style; a tap turns the page.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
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
