/*
 * Builds a fixed MagicPicture without parsing anything: a background image and an element image
 * under the device's external storage, a slow up-to-down animation, an 800 by 1280 box at the
 * origin, and id 1.
 */
package com.galvovex.cebx.internal.domain.plugin.magicpic;

import android.os.Environment;

import com.galvovex.cebx.internal.domain.plugin.Box;

import java.io.File;

public class MagicPicTestData {
    public static MagicPicture getTestData() {
        MagicPicture m = new MagicPicture();
        File bg = new File(Environment.getExternalStorageDirectory(), "Journal/downloads/1219new/JournalData/PluginRes/MAGICPIC01/bg1.jpg");
        File elem = new File(Environment.getExternalStorageDirectory(), "Journal/downloads/1219new/JournalData/PluginRes/MAGICPIC01/snow.png");

        m.setAnimationPath("UP_TO_DOWN");
        m.setAnimationSpeed("SLOW");
        m.setImageLoc(bg.getAbsolutePath());
        m.setElementLoc(elem.getAbsolutePath());
        Box box = new Box(0, 0, 800, 1280);
        m.setBoundBox(box);
        m.setId(1);

        return m;
    }
}
