/*
 * Builds a Slideshow from a plugin map: scalar settings first, then an optional comma-separated
 * audio list, then one pass over Img_Obj_Array that sorts each entry by its Type into the main
 * image, text image, thumbnails or navigation buttons. The main image's box then becomes the
 * slideshow's bounding box, and animations are attached last. Paths are joined to the inherited
 * journalDataPath, and boxes are parsed with pixelValue.
 */
package com.galvovex.cebx.internal.domain.plugin.slide;

import com.galvovex.cebx.internal.domain.plugin.PluginParser;
import com.galvovex.cebx.internal.utils.TypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SlideParser  extends PluginParser<Slideshow>{
	/**
	 * One eagerly created instance, returned by getInstance.
	 */
	private static SlideParser spInstance = new SlideParser();
	
	public static SlideParser getInstance(){
		return spInstance;
	}

	@Override
	public Slideshow parseDocument(Map<String, Object> pluginInfo) throws Exception {
		Slideshow slideshow = new Slideshow();
		slideshow.setId(TypeConverter.parseInt(pluginInfo.get("ID")));
		// The default arguments here match Slideshow's own field defaults, e.g. Touch_To_Slide
		// true, Scroll_Speed "NORMAL" and Interval_Time 3. Slide_Direction gets "LEFT_TO_RIGHT"
		// here, although that field itself starts as null.
		slideshow.setFullScreen(TypeConverter.parseBoolean(pluginInfo.get("Full_Screen"), false));
		slideshow.setSlideSmooth(TypeConverter.parseBoolean(pluginInfo.get("Slide_Smooth"), false));
		slideshow.setTouchToSlide(TypeConverter.parseBoolean(pluginInfo.get("Touch_To_Slide"), true));
		slideshow.setAutoPlay(TypeConverter.parseBoolean(pluginInfo.get("Auto_Play"), false));
		slideshow.setScrollSpeed(TypeConverter.parseString(pluginInfo.get("Scroll_Speed"),"NORMAL"));
		slideshow.setIntervalTime(TypeConverter.parseFloat(pluginInfo.get("Interval_Time"), 3.f));
		slideshow.setDelayTime(TypeConverter.parseFloat(pluginInfo.get("Delay_Time"), 5));
		slideshow.setSlideDirection(TypeConverter.parseString(pluginInfo.get("Slide_Direction"),"LEFT_TO_RIGHT"));
		String audioPath = TypeConverter.parseString(pluginInfo.get("Audio_Loc_Array"));
		String []auArray = null;
		// Example: "a.mp3,b.mp3" with journalDataPath "/j" gives ["/j/a.mp3", "/j/b.mp3"].
		// String.split drops trailing empty parts, so "," yields a zero-length array and, like a
		// null or empty string, leaves the audio paths null.
		if (audioPath!=null&&audioPath.length()!=0) {
			auArray = audioPath.split(",");
		}
		if(auArray!=null && auArray.length != 0){
			for (int i = 0; i < auArray.length; i++) {
				auArray[i] = journalDataPath+"/"+auArray[i];
			}
			
			slideshow.setAudioPath(auArray);
		}
		ArrayList<ThumbImage> thumbImages = new ArrayList<ThumbImage>();
		List<NavImage> navImages = new ArrayList<NavImage>();
		// Img_Obj_Array must be present as an ArrayList whose items are maps; each item is cast
		// and read in the loop below.
		ArrayList<?> list = (ArrayList<?>)pluginInfo.get("Img_Obj_Array");

		for (int i=0; i<list.size(); i++) {
			Map<?, ?> pathInfo = 
				(Map<?, ?>) list.get(i);
			String t = (String)pathInfo.get("Type");
			// MAIN_IMG and TEXT_IMG each set a single field, so a later entry of the same type
			// replaces an earlier one. THUMB_IMG and NAV_IMG entries are appended in array order,
			// and entries of any other type are ignored.
			if("MAIN_IMG".equals((String)pathInfo.get("Type"))){
				MainImage mainImage = new MainImage();
				mainImage.setBox(TypeConverter.parseBox(pathInfo.get("Bound_Box"), pixelValue));
				mainImage.setImageWidth(TypeConverter.parseInt(pathInfo.get("Image_Width")));
				mainImage.setImageHeight(TypeConverter.parseInt(pathInfo.get("Image_Height")));
				String s = TypeConverter.parseString(pathInfo.get("Image_Path"));
				// Image_Path may list several files: "1.jpg,2.jpg" becomes journalDataPath +
				// separator + "1.jpg", then the same for "2.jpg", keeping their order.
				String[] mArray = s.split(",");
				ArrayList<String> pathList = new ArrayList<String>();
				for (int j = 0; j < mArray.length; j++) {
					pathList.add(journalDataPath+File.separator+mArray[j]);
				}
				
				mainImage.setImagePaths(pathList);
				slideshow.setMainImage(mainImage);
			}else if("THUMB_IMG".equals((String)pathInfo.get("Type"))){
				ThumbImage thumbImage = new ThumbImage();
				thumbImage.setBox(TypeConverter.parseBox(pathInfo.get("Bound_Box"), pixelValue));
				thumbImage.setImagePath(TypeConverter.parseFilePath(pathInfo.get("Image_Path"), journalDataPath));
				thumbImage.setHighlightPath(TypeConverter.parseFilePath(pathInfo.get("Highlight_Path"), journalDataPath));
				thumbImage.setWidth(TypeConverter.parseInt(pathInfo.get("Image_Width")));
				thumbImage.setHeight(TypeConverter.parseInt(pathInfo.get("Image_Height")));
				thumbImages.add(thumbImage);
			}else if("TEXT_IMG".equals((String)pathInfo.get("Type"))){
				TextImage textImage = new TextImage();
				textImage.setBox(TypeConverter.parseBox(pathInfo.get("Bound_Box"), pixelValue));
				textImage.setImageWidth(TypeConverter.parseInt(pathInfo.get("Image_Width")));
				textImage.setImageHeight(TypeConverter.parseInt(pathInfo.get("Image_Height")));
				String s = TypeConverter.parseString(pathInfo.get("Image_Path"));
				String[] mArray = s.split(",");
				ArrayList<String> pathList = new ArrayList<String>();
				for (int j = 0; j < mArray.length; j++) {
					pathList.add(journalDataPath+File.separator+mArray[j]);
				}
				textImage.setTextImagePath(pathList);
				slideshow.setTextImage(textImage);
			}else if("NAV_IMG".equals((String)pathInfo.get("Type"))){
				NavImage navImage = new NavImage();
				navImage.setBox(TypeConverter.parseBox(pathInfo.get("Bound_Box"), pixelValue));
				navImage.setImageWidth(TypeConverter.parseInt(pathInfo.get("Image_Width")));
				navImage.setImageHeight(TypeConverter.parseInt(pathInfo.get("Image_Height")));
				navImage.setNavType(TypeConverter.parseString(pathInfo.get("NAV_Type")));
				navImage.setImagePath(TypeConverter.parseFilePath(pathInfo.get("Image_Path"), journalDataPath));
				navImage.setHighlightPath(TypeConverter.parseFilePath(pathInfo.get("Highlight_Path"), journalDataPath));
				navImages.add(navImage);
			}
		}
		slideshow.setNavImages(navImages);
		slideshow.setThumbImages(thumbImages);
		// Runs after the loop, so the array must contain a MAIN_IMG entry; the slideshow takes its
		// bound box from that image.
		slideshow.setBoundBox(slideshow.getMainImage().getBox());
		setAnimations(slideshow, pluginInfo);
		return slideshow;
	}
}
