/*
 * Opens image book 1006 through the shared book-opening helper and checks that ImageActivity stays
 * open, draws the picture and titles it as picture 1 of 1.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.image.ImageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** An image book (type 5) opens from LoadingActivity in ImageActivity, showing its picture and place among the image books. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class ImageBookTest extends BookTypesBase {
    @Test
    public void imageBookOpens() throws Exception {
        ImageActivity image = openBook("1006", "数学挂图", 5, "image-1006.jpg", ImageActivity.class);
        assertFalse(image.isFinishing());
        assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());
        // The title is the book name, three spaces, then the picture's place and the count of
        // pictures; trim drops whitespace at either end.
        assertEquals("数学挂图   第1张/共1张", ((TextView) image.findViewById(R.id.image_title)).getText().toString().trim());
    }
}
