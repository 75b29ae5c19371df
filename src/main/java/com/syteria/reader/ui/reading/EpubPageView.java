/*
 * Page view for EPUB documents that defers page readiness to the base view and also passes
 * status-color changes on to its foreground view.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.view.View;

import com.syteria.reader.ui.general.PagesView;

public class EpubPageView extends DocPageView
{
    public EpubPageView(Context context, PagesView.PageContext p, DocPresenter presenter)
    {
        super(context, p, presenter);
    }

    @Override
    protected void onPageReady(DocPage page)
    {
        super.onPageReady(page);
    }

    @Override
    public void setStatusColor(int color)
    {
        super.setStatusColor(color);
        // The foreground view may be null or of another type, and only a FilledViewListener
        // receives the color.
        View v = getForegroundView();
        if (v != null) {
            if (v instanceof FilledViewListener) {
                ((FilledViewListener) v).setStatusColor(color);
            }
        }
    }

}
