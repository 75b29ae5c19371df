package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.founderreader.R;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A bookmark added from the top menu shows its tag on the marked page, not on the next page made beside it. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubBookmarkTagTest extends DpubBase {
    @Test
    public void bookmarkTagShowsOnItsPage() throws Exception {
        ReaderActivity reader = open();
        ReaderLayout page1 = reader.getReaderLayout();
        assertFalse(hasMarkTag(page1));
        reader.findViewById(R.id.mark).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.addmark).performClick();
        assertTrue(waitFor(() -> hasMarkTag(page1))); // the marked page shows its tag
        ViewGroup pager = reader.getReaderPageView();
        ReaderLayout page2 = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ReaderLayout && ((ReaderLayout) pager.getChildAt(i)).getPageIndex() == 1) page2 = (ReaderLayout) pager.getChildAt(i);
        }
        assertNotNull(page2); // the next page is made beside it
        pager.requestLayout();
        idle(1000);
        assertFalse(hasMarkTag(page2)); // the unmarked next page shows none
        assertTrue(hasMarkTag(page1));
    }

    /** The layout shows the bookmark tag (the mark_tag image) as one of its children. */
    static boolean hasMarkTag(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View c = layout.getChildAt(i);
            if (c instanceof ImageView && ((ImageView) c).getDrawable() != null
                    && shadowOf(((ImageView) c).getDrawable()).getCreatedFromResId() == R.drawable.mark_tag) return true;
        }
        return false;
    }
}
