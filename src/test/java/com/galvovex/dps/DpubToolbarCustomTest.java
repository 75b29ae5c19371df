/*
 * Opens the reader, reads the toolbar's first button picture, opens the settings dialog through
 * the toolbar's settings button, and unticks the box for names in the toolbar. The picture is
 * checked again at once, before the dialog is completed; then the completion button is clicked and
 * the test waits for the stored flag to turn false.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.controlpanel.GeneralButtonGridView;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/**
 * Toolbar customisation: the settings' "names in the toolbar" box turns the buttons (keyed by drawable id) to their
 * icon-only pictures at once, and is kept in the preferences.
 */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubToolbarCustomTest extends DpubToolsBase {
    @Test
    public void iconsOnly() throws Exception {
        ReaderActivity reader = open();
        GeneralButtonGridView bar = toolbar(reader);
        // Before any change, cell 0 (built fresh from the adapter) has a background created from
        // generalbtn_pen_a_un.
        assertEquals(R.drawable.generalbtn_pen_a_un, shadowOf(bar.getAdapter().getView(0, null, bar).getBackground()).getCreatedFromResId());
        bar.onItemImageClickListenter(R.drawable.generalbtn_set);
        idle(300);
        Dialog setting = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.cbx_show_name_in_toolbar).performClick(); // on by default
        // This check comes before completion, so the checkbox click alone must swap the picture.
        assertEquals(R.drawable.generalbtn_pen_un, shadowOf(bar.getAdapter().getView(0, null, bar).getBackground()).getCreatedFromResId());
        setting.findViewById(R.id.img_setting_complete).performClick();
        // The default of true means an absent key does not end the wait; only a stored false does.
        waitFor(() -> !reader.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("show_icon_name_in_toolbar", true));
        assertFalse(reader.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("show_icon_name_in_toolbar", true));
    }
}
