/*
 * Builds one Audio from fixed values without parsing anything, with its audio file and play and
 * pause icons under the external storage directory.
 */
package com.galvovex.cebx.internal.domain.plugin.audio;

import android.os.Environment;

import com.galvovex.cebx.internal.domain.plugin.Box;

import java.io.File;

public class AudioTestData {

	public static Audio getTestData(){
		
Audio audio = new Audio();


// intValue truncates toward zero, so 667.6588494 becomes 667 and 56.975460000000005 becomes 56.
int imageLeft=  Double.valueOf(667.6588494).intValue();
int imageTop=  Double.valueOf(927.3819090000001).intValue();
int imageRight=  Double.valueOf(56.97517654000001).intValue();
int imageBottom=  Double.valueOf(56.975460000000005).intValue();

audio.setBoundBox(new Box(imageLeft,imageTop,imageRight,imageBottom));
audio.setAudioPath(new File(Environment.getExternalStorageDirectory(), "Journal/downloads/1219new/JournalData/PluginRes/AUDIO01/audio.mp3")
.getAbsolutePath());
audio.setId(3);
audio.setPauseIcon(new File(Environment.getExternalStorageDirectory(), "Journal/downloads/1219new/JournalData/PluginRes/AUDIO01/Pause_1.PNG")
.getAbsolutePath());
audio.setPlayIcon(new File(Environment.getExternalStorageDirectory(), "Journal/downloads/1219new/JournalData/PluginRes/AUDIO01/Play_1.PNG")
.getAbsolutePath());
// Only the id, box, three paths and progress style are set; every other field keeps the Audio
// default.
audio.setProgressStyle("ROUND");
		
	
		return audio;
	}
}
