/*
 * Checks that the reader's camera toolbar item turns a captured photo into an annotation image
 * shape. Pressing the item must start an image-capture activity for a result. The test then plays
 * the camera: it writes a PNG to the output URI carried in that intent and delivers RESULT_OK.
 * Finally it polls the annotation handler until its shapes name the written file. The file has to
 * be written before the result is delivered, so it exists by the time the reader handles the
 * result.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.AnnotationViewHandler;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The toolbar's camera: the photo taken goes into the page's annotation as an image shape. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubImageInsertTest extends DpubToolsBase {
    @Test
    public void imageInsert() throws Exception {
        ReaderActivity reader = open();
        toolbar(reader).onItemImageClickListenter(R.drawable.generalbtn_camera);
        // The shadow records activities started for a result instead of launching them. The kept
        // intent serves twice: its action is checked here, and it is handed back later with the
        // result.
        Intent camera = waitFor(() -> shadowOf(reader).getNextStartedActivityForResult(), java.util.Objects::nonNull).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The handler is taken before the result arrives so its shapes can be polled afterwards.
        AnnotationViewHandler handler = reader.getReaderLayout().getmAViewHandler();
        android.net.Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera writes its photo there
        try (java.io.OutputStream o = reader.getContentResolver().openOutputStream(out)) {
            // The app's launcher PNG is copied in as the photo's bytes, so the file at the URI is
            // a readable image.
            o.write(Files.readAllBytes(new File("src/main/res/mipmap/ic_launcher.png").toPath()));
        }
        // The data intent is null; the photo is reached only through the EXTRA_OUTPUT URI the
        // request carried.
        shadowOf(reader).receiveResult(camera, Activity.RESULT_OK, null);
        // Polls until the shapes string names the output file's last path segment. The assert
        // repeats the same test with the shapes as its message, so a failure shows what was there.
        String shapes = waitFor(handler::getShapes, s -> s != null && s.contains(out.getLastPathSegment()));
        assertTrue(shapes, shapes.contains(out.getLastPathSegment()));
    }
}
