/*
 * Holds the app's shared configuration as static fields: the server base address, cache file and
 * preference key names, template and label strings, integer codes for modes and flags, menu lookup
 * tables and storage paths. The static block fills the menu maps once, when the class is first
 * loaded. The storage paths are also fixed at that moment, from the external storage directory.
 * Some fields are not final, so any code can replace them at run time and every reader then sees
 * the new value.
 */
package com.galvovex.mobile.study.util;

import android.os.Environment;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.entity.User;
import com.galvovex.mobile.study.ui.CourseListActivity;
import com.galvovex.mobile.study.ui.ExerciseListActivity;
import com.galvovex.mobile.study.ui.FavoriteListActivity;
import com.galvovex.mobile.study.ui.InfoListActivity;
import com.galvovex.mobile.study.ui.PaperListActivity;
import com.galvovex.mobile.study.ui.ResultListActivity;
import com.galvovex.mobile.study.ui.SettingActivity;

import java.util.HashMap;

public class Constants {
	/**
	 * These two are mutable rather than final, so they can be reassigned after start-up and
	 * readers get whatever was set last.
	 */
	public static boolean LOCAL_LOGIN_FLAG = true;
	public static String IP_ADDRESS = "http://exam.example/";
	
	public static final String LOGTAG = "mobile study";
	public static final int DATAVERSION = 5;
	
	
	public static final String CACHED_FILENAME_COURSES = "course_list";
	public static final String CACHED_FILENAME_PAPERS = "paper_list";
	public static final String CACHED_FILENAME_EXERCISE = "exercise_list";
	public static final String CACHED_FILENAME_EXAMINFO = "examinfo_list";
	
	public static final String BROADCAST_CLOSE_LOGIN = "close_login_activity";
	public static final String BROADCAST_CLOSE_GRID = "close_grid_activity";
	
	public static final String PREFERENCE_NAME = "founder.mobilestudy";
	public static final String PREFERENCE_IS_INIT = "isInit";
	public static final String PREFERENCE_AUTO_UPDATE = "autoUpdate";
	public static final String PREFERENCE_DATA_VERSION = "dataVersion";
	public static final String PREFERENCE_DATA_UPDATE_DATE = "updateDate";
	public static final String PREFERENCE_FILE_NEEDUPDATE = "needUpdate";
	public static final String PREFERENCE_FILE_VERSION = "fileVersion";
	
	public static final String CONFIG_FILE = "config.xml";
	public static final int QUESTION_DEFAULT_SCORE = 1;
	
	public static final String LABEL_ANYLISIS = "_analysis_";
	public static final String LABEL_ANSWER = "_standard_answer_";
	public static final String LABEL_CATEGORY = "_category_";
	public static final String LABEL_CONTENT = "_content_";
	public static final String LABEL_DIFFICULT = "_difficult_";
	public static final String LABEL_OPTIONS = "_options_";
	public static final String LABEL_USER_ANSWER = "_user_answer_";
	public static final String LABEL_PAPER_CONTENT = "__paper_content__";
	public static final String LABEL_QSTINDEX = "_qstIndex_";
	public static final String LABEL_SUB_QUESTION = "_sub_question_";
	public static final String LABEL_FONTSIZE = "_fontsize_";

	/**
	 * A single mutable User is shared by the whole process, so replacing it or changing its fields
	 * affects every reader of Constants.user.
	 */
	public static User user = new User();
	
	/**
	 * Null until some code assigns it.
	 */
	public static String deviceNum;
	
	/**
	 * The option letters are in order, so index 0 gives "A" and index 5 gives "F"; a seventh
	 * option would need another letter here.
	 */
	public static final String[] CHOICES_ORDER = new String[] {"A", "B", "C", "D" , "E" , "F" };
	
	/**
	 * The builder classes are named by fully qualified strings, so renaming or moving one of them
	 * is not caught by the compiler and only shows up when the string is used.
	 */
	public static final String[] DATABASE_BUILDERS = new String[]{
		"com.galvovex.mobile.study.entity.PaperDatabaseBuilder",
		"com.galvovex.mobile.study.entity.QuestionDatabseBuilder",
		"com.galvovex.mobile.study.entity.QTypeTitleDatabaseBuilder",
		"com.galvovex.mobile.study.entity.ExamResultDatabaseBuilder"
	};
	
	public static final int MODULE_EXERCISE = 0;
	public static final int MODULE_PAPER = 1;
	
	public static final int ACTION_PAPER_EXAM = 0;
	public static final int ACTION_PAPER_REDOERROR = 0;
	public static final int ACTION_PAPER_VIEW = 0;
	
	public static final int EXAM_MODE_TEST = 0;
	public static final int EXAM_MODE_VIEW = 1;
	public static final int EXAM_MODE_VIEW_RESULT = 2;
	public static final int EXAM_MODE_EXERCISE = 3;
	
	public static final int EXAM_FINISH_FLAG_FALSE = 0;
	public static final int EXAM_FINISH_FLAG_TRUE = 1;
	
	public static final int PAPER_ORDER_RULE_QUESTION = 0;
	public static final int PAPER_ORDER_RULE_ALL = 1;
	
	public static final int PAPER_TYPE_REAL = 0;
	public static final int PAPER_TYPE_SIMULATE = 1;
	
	public static final int HAS_SUB_FALSE = 0;
	public static final int HAS_SUB_TRUE = 1;
	
	public static final int FAVOURITE_FALSE = 0;
	public static final int FAVOURITE_TRUE = 1;
	
	public static final String QST_TEMPLATE_CONTENT = "tpl_content.html";
	public static final String QST_TEMPLATE_CONTENT_BLANK = "tpl_content_blank.html";
	public static final String QST_TEMPLATE_ANSWER = "tpl_answer.html";
	public static final String QST_TEMPLATE_VIEW = "tpl_view.html";
	
	public static final String[] STATIC_FILES_IMG = new String[]{"btn_check_off_selected_png","btn_check_on_selected_png",
		"btn_radio_off_selected_png","btn_radio_on_selected_png","exam_right_png","exam_wrong_png"};
	
	/**
	 * The map's values are raw Class objects, which is why the raw type warning is suppressed;
	 * callers must cast or use the classes reflectively.
	 */
	@SuppressWarnings("rawtypes")
	public static final HashMap<Integer,Class> operatorMap = new HashMap<Integer,Class>();
	public static final HashMap<Integer,Integer> iconMap = new HashMap<Integer,Integer>();
	/**
	 * No entries are added here, so lookups return null until other code puts values in.
	 */
	public static final HashMap<String,String> urlMap = new HashMap<String,String>();
	static{
		
		// Keys 1 to 7 select the activity class for a menu entry, and iconMap uses the same keys.
		operatorMap.put(1, CourseListActivity.class);
	    operatorMap.put(2, ExerciseListActivity.class);
	    operatorMap.put(3, PaperListActivity.class); 
	    operatorMap.put(4, FavoriteListActivity.class);
	    operatorMap.put(5, ResultListActivity.class);
	    operatorMap.put(6, SettingActivity.class); 
	    operatorMap.put(7, InfoListActivity.class); 
		
		
		iconMap.put(1, R.drawable.menu_icon_1);
		iconMap.put(2, R.drawable.menu_icon_2);
		iconMap.put(3, R.drawable.menu_icon_3);
		iconMap.put(4, R.drawable.menu_icon_4);
		iconMap.put(5, R.drawable.menu_icon_5);
		// Key 6 has no icon, so iconMap.get(6) returns null while operatorMap.get(6) gives
		// SettingActivity.
		iconMap.put(7, R.drawable.menu_icon_7);
	}
	
	/**
	 * Empty until assigned at run time.
	 */
	public static String APP_TITLE = "";
	public static String APP_SUB_TITLE = "";
	public static String ABOUT_CONTENT = ""; 
	
	public static String SHARE_TITLE = "";
	public static String SHARE_URL = "";
	
	public static final String  apkName = "MobileStudy.apk";
	/**
	 * This is read once at class load and ends with a slash, so later names are appended directly;
	 * for example APK_BASE_PATH is this directory followed by "apk".
	 */
	public static final String SDCardDiretory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/mobilestudy/";
	public static final String APK_BASE_PATH = SDCardDiretory + "apk";
	public static final String CACHE_PATH = SDCardDiretory + "cache/";
	public static final String PAPER_BASE_PATH = SDCardDiretory + "papers/" ;
	public static final String HTML_BASE_PATH = "file://" + SDCardDiretory + "/papers/";
	public static final String IMAGE_BASE_PATH = "file://" + SDCardDiretory + "/image/";
	public static final String ARTICLE_BASE_PATH = "file://" + SDCardDiretory + "/article/";
	public static final String SAMPLE_BASE_PATH = "file://" + SDCardDiretory + "/sample/";
	public static final String INFORMATION_BASE_PATH = "file://" + SDCardDiretory + "/information/";

	/**
	 * Both arrays have three entries, so an index chosen from the labels can pick the size at the
	 * same index; for example index 1 gives 19.
	 */
	public static CharSequence[] dlgFountSize = {"小", "中", "大"};
	public static int[] fontSizeDatas = new int[]{16, 19, 22};
	
}
