/*
 * Builds the Cover model for journal navigation from the Main and DocBase held in the Environment.
 * First, each article's struct info supplies its page list, first page, title, title-image path,
 * and page-to-title and page-to-channel maps. Next, thumbnails in ThumbImage are filtered by
 * orientation tag, sorted with FileComparator, and keyed by page to their sorted index. When there
 * are no thumbnails, the keys run from 1 to the magazine page count instead. Last, the channels
 * supply title-to-page and page-to-index maps.
 */
package com.galvovex.cebx.internal.cmd;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.domain.journal.model.Channel;
import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.DocBase;
import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.domain.journal.model.StructInfo;
import com.galvovex.cebx.internal.utils.FileComparator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GetCoverCmd implements Command<Cover> {

	private static final long serialVersionUID = -3789446390058222548L;
	private String DIRECTION = "V";
	private boolean isVertical = true;
	public GetCoverCmd(boolean isVertical){
		this.isVertical = isVertical;
	}
	@Override
	public Cover execute(Environment env) throws Exception {
		Main main = env.get(Main.class);
		DocBase docBase = env.get(DocBase.class);
		docBase.getThumbImgBaseLoc();
		ArrayList<StructInfo> structInfos = docBase.getStructInfos();
		ArrayList<Channel> channels = docBase.getChannels();
		// Title images and thumbnails both live under journalDataPath/docBaseLoc.
		String thumbPath = main.getJournalDataPath()+File.separator+main.getDocBaseLoc();
		CoverFlowFilter filter = new CoverFlowFilter();
		if(!isVertical){
			DIRECTION = "H";		
			filter.setTagValue("H");
		}else{
			filter.setTagValue("V");
		}
		String path = null;
		ArrayList<String> paths = new ArrayList<String>();
		HashMap<String, Integer> imageMap = new HashMap<String,Integer>();
		HashMap<Integer, String> articleTitleMap = new HashMap<Integer,String>();
		HashMap<Integer, String> navMap = new HashMap<Integer,String>();
		ArrayList<ArrayList> allPageNums = new ArrayList<ArrayList> ();
		ArrayList<String> titleNames = new ArrayList<String>();
		ArrayList<String> titleImages = new ArrayList<String>();
		ArrayList<Integer> pageNums = new ArrayList<Integer>();
		for(int i=0;i<structInfos.size();i++){
			StructInfo structInfo = structInfos.get(i);
			ArrayList<String> pages = structInfo.getPageNums();
			allPageNums.add(pages);
			// Each article needs at least one page, written as a number. Index i lines up with
			// titleNames and titleImages.
			pageNums.add(i,Integer.parseInt(pages.get(0)));
			titleNames.add(structInfo.getArticleTitle());
			titleImages.add(thumbPath+File.separator+"TitleImage/"+structInfo.getTitleImage());
			for (String s : pages) {
				int pageNum = Integer.parseInt(s);
				// A page listed under two articles keeps the title and channel of the later one.
				articleTitleMap.put(pageNum, structInfo.getArticleTitle());
				navMap.put(pageNum,structInfo.getArticleChannel());
			}
		}
		File thumbFile = new File(thumbPath+File.separator+"ThumbImage/");
		File[] thumbFiles = thumbFile.listFiles(filter);
		if(thumbFiles!=null){
			if(thumbFiles.length>0){
				// The sort order decides the index each thumbnail gets in imageMap and its
				// position in paths.
				Arrays.sort(thumbFiles,new FileComparator());
			}
		}
		String thumb_suffix = null;
		if(thumbFiles!=null && thumbFiles.length>0){
			// The suffix is taken from the first file; a file of the other image type uses the
			// same tag with its own extension.
			if(thumbFiles[0].getAbsoluteFile().toString().contains("_H.png")){
				thumb_suffix = "_H.png";
			}else if(thumbFiles[0].getAbsoluteFile().toString().contains("_V.png")){
				thumb_suffix = "_V.png";
			}else if(thumbFiles[0].getAbsoluteFile().toString().contains("_H.jpg")){
				thumb_suffix = "_H.jpg";
			}else if(thumbFiles[0].getAbsoluteFile().toString().contains("_V.jpg")){
				thumb_suffix = "_V.jpg";
			}
		}
		if(thumbFiles!=null && thumbFiles.length>0){
			// For a file ending in Thumb_12_V.png with suffix "_V.png", start falls just after
			// "Thumb_" and end at "_V.png", so the key is "12" and KEY_12 maps to that file's
			// index.
			String url_prefix = thumbPath+File.separator+"ThumbImage/Thumb_";
			for (int i=0;i<thumbFiles.length;i++) {
				File file = thumbFiles[i];
				path = file.getAbsolutePath();
				int start = path.lastIndexOf(url_prefix) +url_prefix.length();
				int end = path.lastIndexOf(thumb_suffix);
				// Handles a file whose extension differs from the first file's. With suffix
				// "_V.png", the file Thumb_3_V.jpg is cut at "_V.jpg", giving "3".
				if(end<0){
					end = path.lastIndexOf(thumb_suffix.endsWith(".png")?thumb_suffix.replace(".png",".jpg"):thumb_suffix.replace(".jpg",".png"));
				}
				String key = path.substring(start, end);
				imageMap.put("KEY_"+key, i);
				paths.add(path);
			}	
		}else{
			// With magPage 3 this gives KEY_1→0, KEY_2→1 and KEY_3→2, while paths stays empty.
			int pageNumber = main.getMagPage();
			for(int i=0;i<pageNumber;i++){
				imageMap.put("KEY_"+String.valueOf(i+1), i);
			}
		}
		
		HashMap<String, Integer> navMap2 = new HashMap<String, Integer>();
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String,String> navMap3 = new HashMap<String,String>();
		for(int i=0;i<channels.size();i++){	
			Channel channel = channels.get(i);
			String title = channel.getChannelTitle();
			// A repeated channel title keeps its last page number, but list keeps every title.
			// navMap3 maps "PAGE_" plus a page number to the channel's index as text, and the
			// later channel wins on a shared page.
			navMap2.put(title, channel.getPageNum());
			list.add(title);	
			navMap3.put("PAGE_"+channel.getPageNum(), String.valueOf(i));		
		}
		Cover cover = new Cover();
		cover.setImagepaths(paths);
		cover.setNavigationText(list);
		cover.setNavPageNumItemMap(navMap3);
		cover.setNavPageNumMap(navMap2);
		cover.setImagePageNumMap(imageMap);
		cover.setStructInfos(articleTitleMap);
		cover.setTitleNames(titleNames);
		cover.setPageNums(allPageNums);
		cover.setTitleImages(titleImages);
		cover.setTitlePageNum(pageNums);
		cover.setPageNumber(main.getMagPage());
		cover.setPageNavNumMap(navMap);
		return cover;
	}
	
	/**
	 * Accepts names that contain the tag followed by ".jpg" or ".png", anywhere in the name. With
	 * tag "V", both Thumb_1_V.jpg and Thumb_1_V.png pass.
	 */
	private class CoverFlowFilter implements FilenameFilter{
		private String tag;
						
		private void setTagValue(String tag){
			this.tag = tag;
		}
		
		private boolean isJPGFile(String filename,String tag){
			if(filename.contains(tag+".jpg")){
				return true;
			}
			return false;
		}
		private boolean isPNGFile(String filename,String tag){
			if(filename.contains(tag+".png")){
				return true;
			}
			return false;
		}
		
		@Override
		public boolean accept(File dir, String filename) {
			return isJPGFile(filename, tag)||isPNGFile(filename, tag);
		}

	}

}
