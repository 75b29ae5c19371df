package com.galvovex.dps;

import static org.junit.Assert.*;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A downloaded DPUB book opens from LoadingActivity on page 1; a swipe turns to page 2. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubReadTest extends DpubBase {
    @Test
    public void opensOnPageOneAndTurns() throws Exception {
        ReaderActivity reader = open();
        assertEquals(1, reader.getPageIndex());
        assertEquals(1, reader.getReaderLayout().getPage().getIndex());
        reader.getReaderPageView().setCurrentItem(1); // a swipe to the next page
        idle(2500);
        assertEquals(2, reader.getPageIndex());
        assertEquals(2, reader.getReaderLayout().getPage().getIndex());
    }
}
