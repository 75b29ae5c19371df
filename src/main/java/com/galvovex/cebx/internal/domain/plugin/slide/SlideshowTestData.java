/*
 * Builds two hand-made Slideshow objects without parsing, with image files resolved under the
 * device's external storage directory. getData7 gives an autoplaying slideshow with one main
 * image; getData15 gives a full-screen one with a four-image main image and four matching
 * thumbnails. Fields not set here keep Slideshow's defaults, and neither method sets a bound box,
 * text image or navigation buttons.
 */
package com.galvovex.cebx.internal.domain.plugin.slide;

import android.os.Environment;

import com.galvovex.cebx.internal.domain.plugin.Box;

import java.io.File;
import java.util.ArrayList;

public class SlideshowTestData {

	public static Slideshow getData7(){
		Slideshow slideshow = new Slideshow();
		slideshow.setAutoPlay(true);
		MainImage mainImage = new MainImage();
		// Double.intValue truncates toward zero: 1025.3566107 becomes 1025, 959.9720958 becomes
		// 959 and 267.4993075200 becomes 267, so the box is Box(0, 1025, 959, 267).
		int l = Double.valueOf(0).intValue();
		int t = Double.valueOf(1025.3566107).intValue();
		int w = Double.valueOf(959.9720958).intValue();
		int h = Double.valueOf(267.4993075200).intValue();
		mainImage.setBox(new Box(l, t, w, h));
		ArrayList<String> images = new ArrayList<String>();
		// getAbsolutePath gives a full path on external storage, whereas the parser joins relative
		// names to journalDataPath.
		File file = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE01/huandeng_1.jpg");
		String path = file.getAbsolutePath();
		// The same path is added twice, so the main image has two entries that show one file.
		images.add(path);
		images.add(path);
		mainImage.setImagePaths(images);
		slideshow.setMainImage(mainImage);
		return slideshow;
	}
	
	public static  Slideshow getData15(){
		Slideshow slideshow = new Slideshow();
		slideshow.setFullScreen(true);
		slideshow.setTouchToSlide(true);
		slideshow.setSlideSmooth(true);
		// autoPlay false and touchToSlide true repeat the Slideshow defaults, so fullScreen and
		// slideSmooth are the only settings that differ from a new object.
		slideshow.setAutoPlay(false);
		//主图片部分
		MainImage mainImage = new MainImage();
		// Truncated the same way, the main box becomes Box(19, 490, 594, 504); 19.999633684 drops
		// to 19, not 20.
		int l = Double.valueOf(19.999633684).intValue();
		int t = Double.valueOf(490.6380794).intValue();
		int w = Double.valueOf(594.9910438).intValue();
		int h = Double.valueOf(504.9924938).intValue();
		mainImage.setBox(new Box(l, t, w, h));
		ArrayList<String> images = new ArrayList<String>();
		File file = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/1_big.jpg");
		File file2 = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/2_big.jpg");
		File file3 = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/3_big.jpg");
		File file4 = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/4_big.jpg");
		images.add(file.getAbsolutePath());
		images.add(file2.getAbsolutePath());
		images.add(file3.getAbsolutePath());
		images.add(file4.getAbsolutePath());
		mainImage.setImagePaths(images);
		slideshow.setMainImage(mainImage);
		//缩放图片1
		ThumbImage thumbImage1 = new ThumbImage();
		// The four thumbnails share left 619 and a 127 by 127 box, and their tops 490, 613, 744
		// and 875 stack them in a column; the first top equals the main image's top.
		l = Double.valueOf(619.9893812).intValue();
		t = Double.valueOf(490.640914).intValue();
		w = Double.valueOf(127.99806376).intValue();
		h = Double.valueOf(127.99778030).intValue();
		thumbImage1.setBox(new Box(l, t, w, h));
		// The image size is set to 128 while the truncated box side is 127, so the two values
		// differ by one.
		thumbImage1.setWidth(128);
		thumbImage1.setHeight(128);
		String path = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/1.png").getAbsolutePath();
		// This path goes to highlightPath, the image the ThumbImage field comment marks as the
		// selected one.
		String hPath = new File(Environment.getExternalStorageDirectory(), 
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/1_h.png").getAbsolutePath();
		thumbImage1.setImagePath(path);
		thumbImage1.setHighlightPath(hPath);
		//缩放图片2
		ThumbImage thumbImage2 = new ThumbImage();
		l = Double.valueOf(619.9893812).intValue();
		t = Double.valueOf(613.393267).intValue();
		w = Double.valueOf(127.99806376).intValue();
		h = Double.valueOf(127.99778030).intValue();
		thumbImage2.setBox(new Box(l, t, w, h));
		thumbImage2.setWidth(128);
		thumbImage2.setHeight(128);
		path = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/2.png").getAbsolutePath();
		hPath = new File(Environment.getExternalStorageDirectory(), 
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/2_h.png").getAbsolutePath();
		thumbImage2.setImagePath(path);
		thumbImage2.setHighlightPath(hPath);
		//缩放图片3
		ThumbImage thumbImage3 = new ThumbImage();
		l = Double.valueOf(619.9893812).intValue();
		t = Double.valueOf(744.6891044).intValue();
		w = Double.valueOf(127.99806376).intValue();
		h = Double.valueOf(127.99778030).intValue();
		thumbImage3.setBox(new Box(l, t, w, h));
		thumbImage3.setWidth(128);
		thumbImage3.setHeight(128);
		path = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/3.png").getAbsolutePath();
		hPath = new File(Environment.getExternalStorageDirectory(), 
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/3_h.png").getAbsolutePath();
		thumbImage3.setImagePath(path);
		thumbImage3.setHighlightPath(hPath);
		//缩放图片4
		ThumbImage thumbImage4 = new ThumbImage();
		l = Double.valueOf(619.9893812).intValue();
		t = Double.valueOf(875.9849418).intValue();
		w = Double.valueOf(127.99806376).intValue();
		h = Double.valueOf(127.99778030).intValue();
		thumbImage4.setBox(new Box(l, t, w, h));
		thumbImage4.setWidth(128);
		thumbImage4.setHeight(128);
		path = new File(Environment.getExternalStorageDirectory(),
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/4.png").getAbsolutePath();
		hPath = new File(Environment.getExternalStorageDirectory(), 
				"Journal/downloads/1219new/JournalData/PluginRes/SLIDE03/4_h.png").getAbsolutePath();
		thumbImage4.setImagePath(path);
		thumbImage4.setHighlightPath(hPath);
		// The order of this list is the thumbnails' order, top to bottom, matching main images 1
		// to 4.
		ArrayList<ThumbImage> thumbImages = new ArrayList<ThumbImage>();
		thumbImages.add(thumbImage1);
		thumbImages.add(thumbImage2);
		thumbImages.add(thumbImage3);
		thumbImages.add(thumbImage4);
		slideshow.setThumbImages(thumbImages);
		
		return slideshow;
	
	}
}
