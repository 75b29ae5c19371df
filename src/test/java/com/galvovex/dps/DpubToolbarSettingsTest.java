/*
 * Opens the toolbar's settings dialog and flips the annotation box from whatever state it starts
 * in. It then completes the dialog and waits until the stored show_annotation flag differs from
 * that starting state.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The toolbar's settings: a box ticked there is saved in the preferences on completion. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubToolbarSettingsTest extends DpubToolsBase {
    @Test
    public void settings() throws Exception {
        ReaderActivity reader = open();
        toolbar(reader).onItemImageClickListenter(R.drawable.generalbtn_set);
        idle(300);
        Dialog setting = ShadowDialog.getLatestDialog();
        CheckBox annotate = setting.findViewById(R.id.cbx_show_annotate);
        // The starting state is read rather than assumed, so the test holds whichever way the box
        // is set by default.
        boolean was = annotate.isChecked();
        annotate.performClick();
        setting.findViewById(R.id.img_setting_complete).performClick();
        // Reading with the old state as the default makes an absent key look unchanged, so only a
        // written flip ends the wait; for example, was false needs a stored true.
        waitFor(() -> reader.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("show_annotation", was) != was);
        assertEquals(!was, reader.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("show_annotation", was));
    }
}
