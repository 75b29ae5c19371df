/*
 * Searches every .cebx page file under the journal's page folder for a text and returns the hits
 * keyed by page number. execute first works out the screen size from Config and the orientation,
 * then collects the matching file paths into the static fileList. It takes each page number from
 * its path and hands each file to getRenderPage. getRenderPage measures the page with getRect,
 * turns page units into pixels with docUnit2Pixel, runs the text search and turns each hit's
 * rectangles into Box objects. docUnit2Pixel reads main, deviceWidth and deviceHeight, so execute
 * must set them before any page is rendered.
 */
package com.galvovex.cebx.internal.cmd;

import android.util.Log;

import com.galvovex.cebx.api.cmd.Command;
import com.galvovex.cebx.api.cmd.Environment;
import com.galvovex.cebx.internal.cfg.Config;
import com.galvovex.cebx.internal.domain.journal.model.Main;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.cebx.internal.domain.journal.model.Search;
import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.cebxkit.CEBXDocWrapper;
import com.galvovex.cebxkit.CEBXFileWrapper;
import com.galvovex.cebxkit.CxRect;
import com.galvovex.cebxkit.CxSearchOption;
import com.galvovex.cebxkit.CxSearchResult;
import com.galvovex.dps.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchPageDataCmd implements Command<HashMap<Integer,ArrayList<Search>>>{

	private static final long serialVersionUID = 303629961021485072L;
	
	/**
	 * Filled by getRenderPage. It only gets an entry for a page with at least one hit, and a later
	 * file with the same page number replaces the earlier list.
	 */
	private HashMap<Integer, ArrayList<Search>> searchResult = new HashMap<Integer,ArrayList<Search>>();
	private static final int CEBX_PAGE_INDEX = 1;	
	/**
	 * Static, so it is shared by every instance. listFile appends to it and execute clears it at
	 * the start of each run.
	 */
	public static List<String> fileList = new ArrayList<String>();
	/**
	 * Static multiplier applied on top of the pixels-per-unit value in getRenderPage.
	 */
	public static  int scale = 1;
	private Main main;
	
	private boolean isPortrait;
	private int sdkVersion;
	private int deviceWidth;
	private int deviceHeight;
	private float pixelValue;
	private int statusBarHeight;
	private String mSearchText;
	private CxRect cxRect;

	public SearchPageDataCmd(boolean isPortrait,int sdkVersion,String searchText) {
		this.isPortrait=isPortrait;
		this.sdkVersion=sdkVersion;
		this.mSearchText=searchText;
	}
	
	@Override
	public HashMap<Integer, ArrayList<Search>> execute(Environment environment)throws Exception {

		Config config = environment.get(Config.class);
		CEBXFileWrapper fileWrapper = new CEBXFileWrapper();
		main = environment.get(Main.class);
		statusBarHeight=config.getStatusBarHeight();
		
		fileList.clear();
		
		// In portrait, deviceWidth is the smaller Config side; in landscape it is the larger one.
		// The status bar is taken off the height unless sdkVersion is below the threshold. The
		// threshold is <10 when Config already matches the orientation and <=10 when the sides are
		// swapped. Example: portrait, Config 1080x1920, sdk 19, status bar 50 gives 1080x1870.
		if(isPortrait){
			if (config.getWidth() < config.getHeight()) {
				deviceWidth = config.getWidth();
					if(sdkVersion<10){
						deviceHeight = config.getHeight();
					}else {
						deviceHeight = config.getHeight()-statusBarHeight;
					}
			} else {
				deviceWidth = config.getHeight();
				if(sdkVersion<=10){
					deviceHeight = config.getWidth();
				}else{
					deviceHeight = config.getWidth()-statusBarHeight;
				}
			}
		} else{
			if (config.getWidth() < config.getHeight()) {
				deviceWidth = config.getHeight();
					if(sdkVersion<=10){
						deviceHeight = config.getWidth();
					}else{
						deviceHeight = config.getWidth()- statusBarHeight;
					}
			} else {
				deviceWidth = config.getWidth();
					if(sdkVersion<10){
						deviceHeight = config.getHeight();
					}else{
						deviceHeight = config.getHeight()-statusBarHeight;
					}
			}
		}
		
		// Lists *.cebx files recursively below the journal's page base folder.
		List temp = getListFiles(main.getJournalDataPath() + File.separator+main.getPageBaseLoc()+File.separator,"cebx", true);
		
		// With no files, the message is printed and the empty map is returned.
		if(!temp.isEmpty()){
			Iterator it = temp.iterator();
			while(it.hasNext()){
				String s = (String) it.next();
				// The page number is the text after the first "_" of the page's folder name, so
				// ".../P_12/a.cebx" gives 12. Any non-numeric text there throws
				// NumberFormatException and ends the whole search.
				int index=Integer.valueOf(s.substring(s.indexOf("_", s.lastIndexOf("/", s.lastIndexOf("/")-1))+1, s.lastIndexOf("/")));
				Log.i("AAAA", "temp = "+s);
				getRenderPage(fileWrapper,s,index);
			}
		}else{
			System.out.println("没有符号要求的文件");
		}
		return searchResult;
	}

	/**
	 * Returns horizontal pixels per page unit, or null when the view size for the current
	 * orientation is missing. Example: device 1200x1400, vertical view 768x1024, page width 600.
	 * Since 0.857 > 0.75, the value is 768*1400/(1024*600) = 1.75. For a 1080x1870 device, 0.578
	 * is not greater, so it is 1080/600 = 1.8.
	 */
	private Float docUnit2Pixel(CxRect cxRect) {
		float pageWidth = cxRect.right - cxRect.left;
		float pageHeight = cxRect.bottom -(cxRect.top);

		int[] verticalViewSize = null;
		int[] horizontalViewSize = null; 

		horizontalViewSize = main.getHorizontalViewSize();
		if(!isPortrait && (horizontalViewSize == null || horizontalViewSize.length < 1))
		{
			return null;
		}
		
		verticalViewSize = main.getVerticalViewSize();
		if(isPortrait && (verticalViewSize == null || verticalViewSize.length < 1))
		{
			return null;
		}

		float viewHorizontal4PagePixel = 1;
		if(deviceWidth < deviceHeight){
			if ((float)deviceWidth/deviceHeight > (float)verticalViewSize[0]/verticalViewSize[1]) {
				viewHorizontal4PagePixel = (float)verticalViewSize[0]*
                        deviceHeight/(verticalViewSize[1]*pageWidth);
			}else{	
				viewHorizontal4PagePixel = deviceWidth / pageWidth;
			}	
		}else{
			if ((float)deviceHeight/deviceWidth > (float)horizontalViewSize[1]/horizontalViewSize[0]) {
				viewHorizontal4PagePixel = deviceWidth / pageWidth;
			}else{					
					viewHorizontal4PagePixel =(float)horizontalViewSize[0]* 
                            deviceHeight/(horizontalViewSize[1]*pageWidth); 
			}
		}

		// When LAYOUT_ID is 1 and the screen is larger than the view along its short side, the
		// view width is used directly, e.g. 768/600 = 1.28.
		if(Constant.LAYOUT_ID == 1){
			if(deviceWidth<deviceHeight&&deviceWidth>verticalViewSize[0]){
				viewHorizontal4PagePixel = verticalViewSize[0]/pageWidth;
			}else if(deviceWidth >deviceHeight&&deviceHeight >horizontalViewSize[1]){
				viewHorizontal4PagePixel = horizontalViewSize[0]/pageWidth;
			}
		}

		return viewHorizontal4PagePixel;
	}

	/**
	 * Synchronized on the instance. A file that fails to open, has no document 0, or lacks a view
	 * size is skipped and adds nothing to searchResult. Results are stored in searchResult, not
	 * returned.
	 */
	private synchronized Page getRenderPage(CEBXFileWrapper fileWrapper ,String file,int index) throws Exception {

		if (fileWrapper.Open(file, 0)) {
			CEBXDocWrapper documentWrapper = fileWrapper.OpenDoc(0);
			
			if (documentWrapper == null)
				return null;
			
			cxRect = getRect(documentWrapper);

			Float viewPort = docUnit2Pixel(cxRect);
			if(viewPort == null)
			{
				return null;
			}
			
			// pixelValue keeps the final scale used below to convert every hit rectangle.
			viewPort = viewPort * scale;
			pixelValue = viewPort;
			
			// Case-insensitive search that may match inside words. It returns every match with 10
			// characters of context.
			CxSearchOption searchOpt =new CxSearchOption();
			searchOpt.wholeword =false;
			searchOpt.multimatch =true;
			searchOpt.caseSensitive =false;
			searchOpt.contextlen=10;
			searchOpt.pattern = mSearchText;


			ArrayList<Search>	list = new ArrayList<Search>();
			
			// Only the page at CEBX_PAGE_INDEX of each file is searched.
			ArrayList<CxSearchResult> result =  documentWrapper.FindTextInPage(CEBX_PAGE_INDEX, searchOpt);
			if(result !=null && result.size() > 0){
				for(int i=0;i<result.size();i++){
					CxSearchResult sr = result.get(i);
					Search search = new Search();
					search.setMatchBegin(sr.matchBegin);
					search.setMatchLength(sr.matchLength);
					search.setRectCount(sr.rectcount);
					search.setText(sr.text);
					// Label built from the number parsed in execute, e.g. index 12 gives "第12页".
					search.setPageNume("第"+index+"页");
					
					Log.i("WWWW", "text,matchBegin, matchLength, rectcount ="+index+"========, "+sr.text+", "+sr.matchBegin+", "+ sr.matchLength +", "+ sr.rectcount);
					
					ArrayList<Box> boxList= new ArrayList<Box>();		
					// Each document-unit rectangle of the hit becomes a pixel Box scaled by
					// pixelValue.
					for(int j=0;j<sr.rects.size();j++){
						Box box = TypeConverter.parseBoxFromCxRect(sr.rects.get(j),pixelValue);
						boxList.add(box);
					}
					search.setBoxList(boxList);
					list.add(search);
				}
				searchResult.put(index, list);
			}
		}
		return null;
	}

	/**
	 * Reads box type 1 of page CEBX_PAGE_INDEX and normalizes it before docUnit2Pixel subtracts
	 * its edges.
	 */
	private CxRect getRect(CEBXDocWrapper doc) {

		int pageIndex = CEBX_PAGE_INDEX;

		long boxType = 1L;

        CxRect mbox = new CxRect();

        doc.GetPageBox(boxType, pageIndex, mbox);
        mbox.normalize();

		return mbox;
	}
	
	/**
	 * 获取指定目录下所有制定后缀名的文件列表
	 * @param basePath 目录
	 * @param suffix 后缀名
	 * @param issub 是否递归子目录
	 * @return 路径的列表
	 */
	public  static List getListFiles(String basePath, String suffix,boolean issub) {
		File realFile = new File(basePath);
		return listFile(realFile, suffix, issub);
	}

	/**
	 * 获取指定目录下所有制定后缀名的文件列表
	 * @param f File 目录File
	 * @param suffix 后缀名
	 * @param issub 是否递归子目录
	 * @return 路径的列表
	 */
	public static List listFile(File f, String suffix,boolean issub) {
	
		// Directories are recursed into only when issub is true; otherwise the directory path
		// itself is tested like a file.
		if(((f.isDirectory())&&issub)){
			File[] t = f.listFiles();
			for(int i=0;i<t.length;i++){
				listFile(t[i], suffix,issub);
			}
		}else{
			String filePath = f.getAbsolutePath();
			// Matching is an exact, case-sensitive compare of the text after the last "." in the
			// absolute path, so "a.CEBX" is not listed. A null suffix accepts every file.
			if (suffix != null) {
				int begIndex = filePath.lastIndexOf(".");
				String tempsuffix = "";
				if (begIndex != -1) {
					tempsuffix = filePath.substring(begIndex + 1, filePath
							.length());
				}
				if (tempsuffix.equals(suffix)) {					
					fileList.add(filePath);
				}
			} else {		
				fileList.add(filePath);
			}	
		}	
		// Returns the shared static list, which holds results from every recursive call.
		return fileList;		
	}	

}
