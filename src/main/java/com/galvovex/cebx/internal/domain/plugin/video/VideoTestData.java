/*
 * Supplies two fixed Video instances with hard-coded bounds and media files on external storage,
 * without going through VideoParser. Flags keep the constructor defaults, and no id, logo or delay
 * is set.
 */
package com.galvovex.cebx.internal.domain.plugin.video;

import android.os.Environment;

import com.galvovex.cebx.internal.domain.plugin.Box;

import java.io.File;

public class VideoTestData {

	public static Video getData1() {
		Video data = new Video();
		// intValue truncates each coordinate toward zero, so 62.3541135 becomes 62, 244.30311906
		// becomes 244 and 354.325 becomes 354.
		Box box = new Box(
				Double.valueOf(62.3541135).intValue(),
				Double.valueOf(244.30311906).intValue(),
				Double.valueOf(354.325).intValue(),
				Double.valueOf(197.30686836).intValue());
		data.setBoundBox(box);
		// Both paths are resolved under Environment.getExternalStorageDirectory and made absolute,
		// so they depend on the device's external storage root.
		data.setVideoPath(new File(
				Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/VIDEO01/ditie.mp4")
				.getAbsolutePath());
		data.setFPOContentImage(new File(
				Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/VIDEO01/ditie_zhanwei.jpg")
				.getAbsolutePath());
		return data;
	}

	public static Video getData2() {
		Video data = new Video();
		// Same truncation as above: 361.184732 becomes 361, 774.9201134000001 becomes 774 and
		// 195.5874 becomes 195.
		Box box = new Box(Double.valueOf(361.184732).intValue(),
				Double.valueOf(774.9201134000001).intValue(), Double
						.valueOf(354.325).intValue(), Double.valueOf(195.5874)
						.intValue());
		data.setBoundBox(box);
		data.setVideoPath(new File(
				Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/VIDEO02/yiliao.mp4")
				.getAbsolutePath());
		data.setFPOContentImage(new File(
				Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/VIDEO02/yiliao_zhanwei.jpg")
				.getAbsolutePath());
		return data;
	}
}
