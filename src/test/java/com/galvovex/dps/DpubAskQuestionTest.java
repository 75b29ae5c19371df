/*
 * Opens book 1001 at page 1 through DpubBase.open(), taps the question button and works the dialog
 * it shows. The first EditText and first Button found in the dialog's view tree get the question
 * text and the send tap. The test then expects the dialog to be closed and the success toast to be
 * the latest toast.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;

/** The top menu's question: a typed question is "sent" (the app sends nothing; it closes with its toast). */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubAskQuestionTest extends DpubBase {
    @Test
    public void questionIsSent() throws Exception {
        ReaderActivity reader = open();
        reader.findViewById(R.id.question).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // find walks the tree depth first and returns the first match, so this relies on the
        // dialog's first EditText being the question field and its first Button being send.
        find(d.getWindow().getDecorView(), EditText.class).setText("第一页的诗是谁写的？");
        find(d.getWindow().getDecorView(), Button.class).performClick(); // 发送
        assertFalse(d.isShowing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }
}
