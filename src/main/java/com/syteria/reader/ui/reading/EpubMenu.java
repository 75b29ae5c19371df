/*
 * Supplies the EPUB variant of the reading menu, inflating its content from an EPUB-specific
 * layout and leaving refresh entirely to the base menu.
 */
package com.syteria.reader.ui.reading;

import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedContextBase;

class EpubMenu extends ReadingMenu
{

    public EpubMenu(ManagedContextBase context)
    {
        super(context);
    }

    @Override
    protected View newContentView()
    {
        View v = inflate(R.layout.reading__reading_menu_view_epub, null);
        return v;
    }

    @Override
    protected void refreshUi()
    {
        super.refreshUi();
    }

}
