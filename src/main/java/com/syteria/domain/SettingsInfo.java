/*
 * Keeps the reader's settings in an in-memory string map that mirrors a private SharedPreferences
 * store, keyed by integer constants turned into decimal strings. createInstance builds the one
 * shared instance. It first calls getSettingInfoFromFile, which copies each listed key (or its
 * default) into the map. It then calls InitSettingsInfo, whose Common, Bookshelf and PageMargin
 * objects read from that map, so the load has to come first. The typed getters parse map strings
 * and fall back to "", -1, false or -1.0F. Each setter commits to the preferences and then updates
 * the map, so later getters see the new value.
 */
package com.syteria.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvovex.dps.founderreader.R;
import com.syteria.reader.ReaderEnv;
import com.syteria.util.PublicFunc;

import java.util.HashMap;

public final class SettingsInfo {
	/**
	 * Stays null until createInstance runs; getInstance hands it out as is, so before that call it
	 * returns null.
	 */
	private static SettingsInfo mInstance = null;

	/**
	 * Within this class only InitSettingsInfo assigns it, always to LAST_STATE_GOTO_SET_FROM_MAIN;
	 * it is public, so other code can change it afterwards.
	 */
	public int mLastStateGotoSet;
	public Common mCommon;
	public Bookshelf mBookshelf;
	public PageMargin mPageMargin;

	/**
	 * Every setting is stored here as a string under Integer.toString of its key, e.g. KEY_I_THEME
	 * (12) under "12", booleans as "true"/"false". One namespace serves all types, so two key
	 * constants with equal numbers share one entry.
	 */
	private HashMap<String, String> mapSettingsInfo = new HashMap<String, String>();

	/*
	 * 排版参数
	 */
	public final static int VIEWTYPEMODE_NORMAL = 0; // 常规
	public final static int VIEWTYPEMODE_COMPACT = 1;// 紧凑
	public final static int VIEWTYPEMODE_MODERN = 2; // 现代
	public final static int VIEWTYPEMODE_USERDEFINE = 3;// 自定义
	public final static int VIEWTYPEMODE_ORIGINAL = 4;// 原样显示
	public final static int MY_BOOKSHELF_LIST_VIEW = 2;// 书架列表模式
	public final static int MY_BOOKSHELF_GRID_VIEW = 1;// 书架网格模式
	private SettingsInfo() {

	}

	/**
	 * Rebuilds the three sub-objects from the current map. Calling it again later picks up values
	 * saved since, but also resets the bookshelf list state and page numbers.
	 */
	public void InitSettingsInfo(Context context) {
		mLastStateGotoSet = LAST_STATE_GOTO_SET_FROM_MAIN;
		mCommon = new Common();
		mBookshelf = new Bookshelf();
		mPageMargin = new PageMargin(context);
	}

	/**
	 * Only the first call loads settings and builds the sub-objects; later calls ignore the
	 * context and return the existing instance. The load must precede InitSettingsInfo because the
	 * sub-object constructors read the map.
	 */
	public static SettingsInfo createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SettingsInfo();
			// 从配置文件读取设置信息
			mInstance.getSettingInfoFromFile(context);
			mInstance.InitSettingsInfo(context);
		}
		return mInstance;
	}

	public static SettingsInfo getInstance() {
		return mInstance;
	}

	/**
	 * KEY_PRIVITE_ONE to FOUR evaluate to 1, 2, 3 and 4, the same numbers as KEY_B_NEXT_PAGE_ANIM,
	 * KEY_B_TWO_FINGER_CHANGE_FONT_SIZE, KEY_B_FINGER_CHANGE_LIANGDU and
	 * KEY_B_TOUCH_LEFT_SIDE_NEXT_PAGE, so as keys they address the same entries.
	 */
	public final static int KEY_PRIVITE_TYPE = -1;
	public final static int KEY_PRIVITE_ONE = KEY_PRIVITE_TYPE + 2;
	public final static int KEY_PRIVITE_TWO = KEY_PRIVITE_TYPE + 3;
	public final static int KEY_PRIVITE_THREE = KEY_PRIVITE_TYPE + 4;
	public final static int KEY_PRIVITE_FOUR = KEY_PRIVITE_TYPE + 5;

	/**
	 * Evaluates to 4 + 10 = 14; the English font key below evaluates to 15.
	 */
	public final static int KEY_S_FONT_NAME = KEY_PRIVITE_FOUR + 10;// 当前选择的字体文件名

	public final static int KEY_S_ENGLISH_FONT_NAME = KEY_PRIVITE_FOUR + 11;// 当前选择的英文字体文件名

	/** 全屏显示 */
	public final static int KEY_I_FULL_SCREEN = 9;
	/** 全屏显示：是 */
	public final static int KEY_I_FULL_SCREEN_YES = 1;
	/** 全屏显示：否 */
	public final static int KEY_I_FULL_SCREEN_NO = 0;
	/** 段间距 */
	public final static int KEY_I_PART_SPACE = 8;
	public final static int KEY_I_LINE_SPACE = 7;
	public final static int KEY_I_FIRST_LINE_INDENT = 6;

	public final static int KEY_I_SCREENSAVE_TIME = 5;// 屏保时间，只读

	public final static int KEY_B_SHOW_SYSTEM_STATUS = 30;// 是否显示状态栏，默认为否

	public final static int KEY_B_SHOW_BOOK_NAME = 31;// 是否在阅读器页眉显示书籍名称
	public final static int KEY_B_SHOW_READ_STATUS = 32;// 是否在阅读器页脚显示大章进度

	/**
	 * Holds one of the VIEWTYPEMODE_ values, loaded with VIEWTYPEMODE_NORMAL as default; any other
	 * number falls into the default branch of setCommonTypeMode.
	 */
	public final static int KEY_I_VIEWTYPEMODE = 10;// 书籍排版模式（常规、紧凑、现代、自定义）

	/**
	 * 段首缩进模式
	 */
	public final static int FIRSTLINE_INDENT_MODERN = 0;
	public final static int FIRSTLINE_INDENT_COMPACT = 1;
	public final static int FIRSTLINE_INDENT_NORMAL = 2;

	/**
	 * 段属性，最小行宽
	 */
	public final static int MIN_LINE_WIDTH = 1;

	/**
	 * 自定义多段式类型
	 */
	public final static int KEY_B_USERDEFINE_TYPEMODE = 11;// 是否自定义多段式排版类型，用于恢复用户自定义排版

	// 皮肤
	public final static int KEY_I_THEME = 12;// 阅读皮肤
	public final static int KEY_I_NIGHTMODE = 13;// 之前的阅读皮肤

	// 屏幕亮度
	public final static int DEFAULT_SCREEN_BRIGHTNESS_VALUE = 179;
	public final static int MAX_SCREEN_BRIGHTNESS_VALUE = 255;
	public final static int MIN_SCREEN_BRIGHTNESS_VALUE = 5;

	// screen on state when reading book
	public final static int SCREEN_ORIENTATION_STATE_ON = 1;
	public final static int SCREEN_ORIENTATION_STATE_LANDSCAPE = 2;
	public final static int SCREEN_ORIENTATION_STATE_PORTRAIT = 3;

	// other keys
	// 翻页模式
	public final static int TURN_PAGE_LEFT_RIGHT = 1; // 翻页时，从左至右展开
	public final static int TURN_PAGE_RIGHT_LEFT = 2; // 翻页时，从右至左展开
	public final static int SLIDE_TURN_PAGE = 2; // 滑动翻页
	public final static long MY_BOOKSHELF_BOOKLIST_STATE_SEARCH = 0L; // 我的书架页面列表状态：搜索书
	public final static long MY_BOOKSHELF_BOOKLIST_STATE_LOCAL = 1L; // 我的书架页面列表状态：手机上书
	public final static long MY_BOOKSHELF_BOOKLIST_STATE_DOWNLOAD = 2L; // 我的书架页面列表状态：已下载库书
	public final static int LAST_STATE_GOTO_SET_FROM_MAIN = 1; // 从主界面跳转到设置界面
	public final static int LAST_STATE_GOTO_SET_FROM_READ = 2; // 从阅读界面跳转到设置界面

	public final static int KEY_B_FINGER_CHANGE_LIANGDU = 3;// 手指滑动改变亮度
	public final static int KEY_B_TWO_FINGER_CHANGE_FONT_SIZE = 2;// 手指滑动改变字体大小开关
	/**
	 * Evaluates to 4 + 43 = 47.
	 */
	public final static int KEY_B_STORE_BOOK = KEY_PRIVITE_FOUR + 43;
	/**
	 * 是否支持左侧滑动进入下一页
	 */
	public final static int KEY_B_TOUCH_LEFT_SIDE_NEXT_PAGE = 4;// 是否支持左侧滑动进入下一页

	/** 换页动画开关 */
	public final static int KEY_B_NEXT_PAGE_ANIM = 1;

	/**
	 * Loaded with KEEP_RATIO_AFTER_PAGE (1) as its default.
	 */
	public final static int KEY_I_FLIPPAGE_ANIMATE = 26;// 换页动画
	public final static int KEEP_RATIO_AFTER_PAGE = 1;
	public final static int FIT_SCREEN_AFTER_PAGE = 2;

	/**
	 * 正常打开app时，是否直接打开上一次阅读的书籍(不弹出书架、书店窗口)
	 */
	public final static int KEY_B_START_OPEN_LAST_READER_BOOK = 0; // -- 内部参数(打开软件的时候是否自动打开上次阅读的书)

	/** 上次阅读字体大小设置 */
	public final static int KEY_I_FONT_SIZE = 20;

	/**
	 * 音量键是否支持翻页
	 */
	public final static int KEY_B_VOLUMEKEY_FLIPPAGE = 28;

	/** 是否通报有新的字库可下载 */
	public final static int KEY_B_NOTIFY_UPDATE_FONT = 27;
	/** 是否需要通报下载全部字库 */
	public final static int KEY_B_NOTIFY_DOWNLOAD_ALL_FONT = 40;
	/** 用户自定义段间距选项 */
	public final static int KEY_I_PART_SPACE_1 = 0;
	/**
	 * Stored in tenths: the user-defined layout divides by 10, so 15 gives a paragraph spacing of
	 * 1.5; the default KEY_I_PART_SPACE_3 (10) gives 1.0.
	 */
	public final static int KEY_I_PART_SPACE_2 = 5;
	public final static int KEY_I_PART_SPACE_3 = 10;
	public final static int KEY_I_PART_SPACE_4 = 15;
	public final static int KEY_I_PART_SPACE_5 = 20;
	/** 用户自定义行倍距：分别代表 1、1.25、1.5、1.75 */
	public final static int KEY_I_LINE_SPACE_1 = 100;
	public final static int KEY_I_LINE_SPACE_2 = 125;
	public final static int KEY_I_LINE_SPACE_3 = 150;
	public final static int KEY_I_LINE_SPACE_4 = 175;
	/** 用户自定义段首缩进选项 */
	public final static int KEY_I_FIRST_LINE_INDENT_1 = 0;
	public final static int KEY_I_FIRST_LINE_INDENT_2 = 1;
	public final static int KEY_I_FIRST_LINE_INDENT_3 = 2;

	/** 书架列表排序方式 */
	public final static int KEY_I_LOCALBOOK_SORTTYPE = 22;
	/** 搜索出来的书籍放在哪个类别里面 */
	public final static int KEY_I_LOCALBOOK_TAGID = 23;
	/** 保存本地文件当前路径 */
	public final static int KEY_S_LOCALFILEBROWSEPATH = 25;

	/** Xml文件名 */
	static String mReaderSettingXmlName = "ReaderSetting";

	/** 段间距 */
	public final static int PARA_SPACEING_ZERO = 0; // 0%
	public final static int PARA_SPACEING_HALF = 50; // 半个字符
	public final static int PARA_SPACEING_ONE = 100; // 1个字符
	public final static int PARA_SPACEING_ONE_HALF = 150; // 1.5个字符
	public final static int PARA_SPACEING_DOUBLE = 200; // 2个字符
	/** 行间距 */
	public final static int LINE_GAP_ONE = 100;
	public final static int LINE_GAP_ONE_QUARTER = 125;
	public final static int LINE_GAP_ONE_HALF = 150;
	public final static int LINE_GAP_DOUBLE = 200;
	/** 亮度 */
	public final static int KEY_I_LIGHT_COUNT = 21;

	/** 服务器是否在线 */
	public final static int KEY_I_SERVER_ONLINE = 42;

	public final static int KEY_I_SCREENSAVE_TIME_1 = 2;// 屏保时间选项
	public final static int KEY_I_SCREENSAVE_TIME_2 = 5;
	public final static int KEY_I_SCREENSAVE_TIME_3 = 10;
	public final static int KEY_I_SCREENSAVE_TIME_4 = -1;// 永不屏保
	
	public final static int REFLOW_FONT_NAME_SANS_SERIF = 1;
	public final static int REFLOW_FONT_NAME_SANS_CALL_BACK = 2;
	public final static int REFLOW_FONT_NAME_MONOSPACE = 3;
	public final static int REFLOW_FONT_NAME_SERIF = 4;
	
	public final static int REFLOW_FONT_STYLE_NORMAL = 1;
	public final static int REFLOW_FONT_STYLE_BOLD = 2;
	public final static int REFLOW_FONT_STYLE_ITALIC = 3;
	

	/**
	 * REFLOW_THEME_DEFALT (3) is the default for both the current theme key and the previous theme
	 * key.
	 */
	public final static int REFLOW_THEME_NIGHTMODE = 1;
	public final static int REFLOW_THEME_PAPERCOLOR = 2;
	public final static int REFLOW_THEME_DEFALT = 3;
	public final static int REFLOW_THEME_BLACKBOARD = 4;
	public final static int REFLOW_THEME_CLOTH = 5;
	public final static int REFLOW_THEME_COOLBLACK = 6;
	public final static int REFLOW_THEME_EYEGREEN = 7;
	public final static int REFLOW_THEME_TECHNOLOGYBLUE = 8;
	public final static int REFLOW_THEME_WOMANPINK = 9;
	public final static int REFLOW_THEME_CUSTOM = 10;
	public final static int EVENT_NO_COPE = 1;

	/** 书架显示样式（列表、网格） */
	public final static int KEY_I_BOOKSHELF_VIEW_STYLE = 41;

	/** 自定义主题颜色 */
	public final static int KEY_I_CUSTOM_THEME_COLOR = 33;
	/** 自定义主题文字颜色 */
	public final static int KEY_I_CUSTOM_THEME_TEXT_COLOR = 34;

	/** 自定义纯色原色 */
	public final static int KEY_I_CUSTOM_THEME_ORIGINAL_COLOR = 35;
	/** 自定义饱和度 */
	public final static int KEY_I_CUSTOM_THEME_SATURATION = 36;
	/** 自定义文字颜色原色 */
	public final static int KEY_I_CUSTOM_THEME_ORIGINAL_TEXT = 37;
	/** 自定义文字饱和度 */
	public final static int KEY_I_CUSTOM_THEME_SATURATION_TEXT = 38;

	/** 夜间护眼亮度 */
	public final static int KEY_I_LIGHT_COUNT_AT_NIGHT = 43;

	/** 高亮颜色 */
	public final static int KEY_I_HIGHLIGHT_COLOR = 46;
	/*
	 * 繁简转换设置
	 */
	/** 字体样式 */
	public final static int KEY_B_FONT_STYLE_CHT = 45;

	/*
	 * Common config
	 */
	public final class Common {// 包含排版、字体、行间距等配置
		/**
		 * The three spacing fields are derived by setCommonTypeMode, not stored directly; all
		 * three are -1 in the original layout mode.
		 */
		private double mFirstLineIndent;// 首行缩进
		private int mFontSize;
		private double mLineSpace;// 行间距
		private double mParaSpac;// 段间距

		private int mPlate; // 排版参数
		private int mTheme; // 现在的皮肤
		private int mOldTheme; // 之前的皮肤

		/**
		 * Being an inner class, it reads the outer instance's map, which must already be loaded;
		 * keys missing from the map come back as -1.
		 */
		public Common() {
			init();
		}

		/**
		 * Passing a null context recomputes the spacing from the stored layout without writing it
		 * back. A missing layout key gives -1, which takes the default branch.
		 */
		public void init() {
			mTheme = getReaderSettingInt(KEY_I_THEME);
			mOldTheme = getReaderSettingInt(KEY_I_NIGHTMODE);
			mPlate = getReaderSettingInt(KEY_I_VIEWTYPEMODE);
			mFontSize = getReaderSettingInt(KEY_I_FONT_SIZE);
			setCommonTypeMode(null, mPlate);
		}

		/**
		 * 对排版参数设置
		 * 
		 * @param cxt
		 *            不为null时保存排版类型
		 * @param plate
		 *            类型
		 */
		public void setCommonTypeMode(Context cxt, int plate) {
			switch (plate) {
			case VIEWTYPEMODE_COMPACT:// 紧凑模式
				mFirstLineIndent = 1;
				mLineSpace = 1.1;
				mParaSpac = 0.25;
				break;
			case VIEWTYPEMODE_MODERN:// 现代模式
				mFirstLineIndent = 0;
				mLineSpace = 1.35;
				mParaSpac = 0.9;
				break;
			case VIEWTYPEMODE_USERDEFINE:// 自定义模式
				// Example: stored indent 2, line space 125 and part space 10 give 2.0, 1.25 and
				// 1.0.
				mFirstLineIndent = 1.0 * getReaderSettingInt(KEY_I_FIRST_LINE_INDENT);
				mLineSpace = 1.0 * getReaderSettingInt(KEY_I_LINE_SPACE) / 100;
				mParaSpac = 1.0 * getReaderSettingInt(KEY_I_PART_SPACE) / 10;
				break;
			case VIEWTYPEMODE_ORIGINAL:// 原始模式
				// -1 in all three fields marks this mode; no other branch produces a negative
				// value.
				mFirstLineIndent = -1;
				mLineSpace = -1;
				mParaSpac = -1;
				break;
			case VIEWTYPEMODE_NORMAL:// 普通模式
			// Also catches any unlisted value, such as -1 from an absent key.
			default:
				mFirstLineIndent = 2;
				mLineSpace = 1.25;
				mParaSpac = 0.5;
				break;
			}
			// With a null context mPlate is left as it was (init assigns it beforehand), so
			// getTypeMode can differ from the plate just applied; with a context the field and the
			// stored value both change.
			if (cxt != null) {
				mPlate = plate;
				setReaderSettingIntToFile(cxt, KEY_I_VIEWTYPEMODE, plate);
			}
		}

		/**
		 * 皮肤设置
		 */
		public void setCommonTheme(Context cxt, int theme) {
			// The current theme becomes the old one before being replaced. Example: theme 3 set to
			// 1 leaves old = 3 and theme = 1, and both are committed. Setting the same theme twice
			// makes the two equal.
			mOldTheme = mTheme;
			mTheme = theme;
			setReaderSettingIntToFile(cxt, KEY_I_THEME, mTheme);
			setReaderSettingIntToFile(cxt, KEY_I_NIGHTMODE, mOldTheme);
		}

		/** 获取皮肤 */
		public int getCommonTheme() {
			return mTheme;
		}

		/** 获取之前的皮肤 */
		public int getCommonOldTheme() {
			return mOldTheme;
		}

		public double getFirstLineIndent() {
			return mFirstLineIndent;
		}

		public double getLineSpace() {
			return mLineSpace;
		}

		public double getParaSpace() {
			return mParaSpac;
		}

		public int getTypeMode() {
			return mPlate;
		}

		public int getFontSize() {
			return mFontSize;
		}

		/**
		 * Zero or negative sizes are ignored; the size is changed only in memory, never written to
		 * preferences here.
		 */
		public void setFontSize(int fontSize) {
			if (fontSize <= 0) {
				return;
			}

			mFontSize = fontSize;
		}
	}

	/*
	 * Bookshelf cofig
	 */
	public final class Bookshelf {
		public int mBookshelfState; // 我的书架的显示状态(列表View、网格View)
		public long mBooklistState; // 记录我的书架页面列表的状态(搜索书、手机上书、已下载库书)
		public int mLocallistCurPage; // 当前手机上书籍列表的页码
		public int mDownloadlistCurPage; // 当前已下载库书列表的页码

		public Bookshelf() {
			// Only the view style comes from stored settings; the list state and both page numbers
			// restart at LOCAL and page 1 on every construction.
			mBookshelfState = getReaderSettingInt(KEY_I_BOOKSHELF_VIEW_STYLE);
			mBooklistState = MY_BOOKSHELF_BOOKLIST_STATE_LOCAL;
			mLocallistCurPage = 1;
			mDownloadlistCurPage = 1;
		}
	}

	/** 是否处于列表显示 */
	public boolean isBookshelfListview() {
		return mBookshelf.mBookshelfState == MY_BOOKSHELF_LIST_VIEW;
	}

	/** 是否处于网格显示 */
	public boolean isBookshelfGridview() {
		return mBookshelf.mBookshelfState == MY_BOOKSHELF_GRID_VIEW;
	}

	/**
	 * Both bookshelf style setters change the in-memory state and commit the matching constant, so
	 * the choice survives a restart.
	 */
	public void setisBookshelfListview(Context context) {
		mBookshelf.mBookshelfState = MY_BOOKSHELF_LIST_VIEW;
		setReaderSettingIntToFile(context, KEY_I_BOOKSHELF_VIEW_STYLE, MY_BOOKSHELF_LIST_VIEW);
	}

	public void setisBookshelfGridview(Context context) {
		mBookshelf.mBookshelfState = MY_BOOKSHELF_GRID_VIEW;
		setReaderSettingIntToFile(context, KEY_I_BOOKSHELF_VIEW_STYLE, MY_BOOKSHELF_GRID_VIEW);
	}

	/** 是否处于显示本地书状态 */
	public boolean isBooklistLocal() {
		return mBookshelf.mBooklistState == MY_BOOKSHELF_BOOKLIST_STATE_LOCAL;
	}

	/** 是否处于显示已下载库书状态 */
	public boolean isBooklistDownload() {
		return mBookshelf.mBooklistState == MY_BOOKSHELF_BOOKLIST_STATE_DOWNLOAD;
	}

	/**
	 * @param isLocalList
	 *            true: 返回当前手机上书籍列表的页码，反之，则返回当前已下载库书列表的页码
	 */
	public int getBookshelfListCurPage(boolean isLocalList) {
		// Both page numbers start at 1 and are public fields, so callers update them directly.
		if (isLocalList) {
			return mBookshelf.mLocallistCurPage;
		} else {
			return mBookshelf.mDownloadlistCurPage;
		}
	}

	/**
	 * @param fontName
	 *            字体名
	 * @return 如果fontName没有扩展名,则给fontName添加".ttf"
	 */
	private String getUsefulfontName(String fontName) {
		// A name whose extension comes back null or empty gets ".ttf" appended, so the system font
		// checks also match a stored name without an extension.
		String extName = PublicFunc.getFileExt(fontName);
		if (extName == null || extName.length() == 0) {
			fontName += ".ttf";
		}
		return fontName;
	}

	/**
	 * 返回当前选择的字体文件名
	 */
	public String getCurFontFullPath() {
		// Returns the string stored for KEY_S_FONT_NAME, or "" when absent. The startup default is
		// the getName() of ReaderEnv's default Chinese font file.
		return getReaderSettingString(KEY_S_FONT_NAME);
	}

	public String getCurEnglishFontFullPath() {
		return getReaderSettingString(KEY_S_ENGLISH_FONT_NAME);
	}

	public boolean isUseSystemZhFont() {
		// Case-sensitive match of the normalized stored name against one fixed file name; any
		// other font returns false.
		String curFontFile = getUsefulfontName(getReaderSettingString(KEY_S_FONT_NAME));

		if (curFontFile.equals("DroidSansFallback.ttf")) {
			return true;
		}
		return false;
	}

	/**
	 * @return 当前英文字体设置是否用系统字体
	 */
	public boolean isUseSystemEnFont() {
		String curEnFontFile = getUsefulfontName(getReaderSettingString(KEY_S_ENGLISH_FONT_NAME));

		if (curEnFontFile.equals("DroidSansFallback.ttf")) {
			return true;
		}
		return false;
	}

	/**
	 * Copies each listed key from preferences into the map, converting typed values to strings and
	 * using the given default when a key is missing. Keys not listed, such as KEY_I_LIGHT_COUNT or
	 * the custom theme colours, stay absent until a setter writes them. An exception, e.g.
	 * ClassCastException when a key holds another type, stops the remaining loads while keeping
	 * entries already put.
	 */
	public void getSettingInfoFromFile(Context cxt) {
		try {
			mapSettingsInfo.put(Integer.toString(KEY_B_START_OPEN_LAST_READER_BOOK),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_START_OPEN_LAST_READER_BOOK, false)));
			mapSettingsInfo.put(Integer.toString(KEY_B_NEXT_PAGE_ANIM),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_NEXT_PAGE_ANIM, false)));
			mapSettingsInfo.put(Integer.toString(KEY_B_TWO_FINGER_CHANGE_FONT_SIZE), Boolean
					.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_TWO_FINGER_CHANGE_FONT_SIZE, true)));
			mapSettingsInfo.put(Integer.toString(KEY_B_FINGER_CHANGE_LIANGDU),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_FINGER_CHANGE_LIANGDU, true)));
			mapSettingsInfo.put(Integer.toString(KEY_B_TOUCH_LEFT_SIDE_NEXT_PAGE),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_TOUCH_LEFT_SIDE_NEXT_PAGE, false)));
			mapSettingsInfo.put(Integer.toString(KEY_I_SCREENSAVE_TIME),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_SCREENSAVE_TIME, KEY_I_SCREENSAVE_TIME_2)));
			mapSettingsInfo.put(Integer.toString(KEY_I_FIRST_LINE_INDENT),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_FIRST_LINE_INDENT, FIRSTLINE_INDENT_NORMAL)));
			mapSettingsInfo.put(Integer.toString(KEY_I_LINE_SPACE),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_LINE_SPACE, LINE_GAP_ONE_QUARTER)));
			mapSettingsInfo.put(Integer.toString(KEY_I_PART_SPACE),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_PART_SPACE, KEY_I_PART_SPACE_3)));
			mapSettingsInfo.put(Integer.toString(KEY_I_FULL_SCREEN),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_FULL_SCREEN, KEY_I_FULL_SCREEN_NO)));

			mapSettingsInfo.put(Integer.toString(KEY_B_SHOW_SYSTEM_STATUS),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_SHOW_SYSTEM_STATUS, false)));
			mapSettingsInfo.put(Integer.toString(KEY_B_SHOW_BOOK_NAME),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_SHOW_BOOK_NAME, true)));
			mapSettingsInfo.put(Integer.toString(KEY_B_SHOW_READ_STATUS),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_SHOW_READ_STATUS, true)));
			mapSettingsInfo.put(Integer.toString(KEY_I_VIEWTYPEMODE),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_VIEWTYPEMODE, VIEWTYPEMODE_NORMAL)));
			mapSettingsInfo.put(Integer.toString(KEY_B_USERDEFINE_TYPEMODE),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_USERDEFINE_TYPEMODE, false)));
			mapSettingsInfo.put(Integer.toString(KEY_I_THEME),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_THEME, REFLOW_THEME_DEFALT)));
			int testValue = getReaderSettingIntFromFile(cxt, KEY_I_NIGHTMODE, REFLOW_THEME_DEFALT);
			mapSettingsInfo.put(Integer.toString(KEY_I_NIGHTMODE), Integer.toString(testValue));

			// The ReaderEnv default is computed before the preference lookup, so ReaderEnv.get()
			// runs even when a font name is already stored.
			mapSettingsInfo.put(Integer.toString(KEY_S_FONT_NAME),
					getReaderSettingStringFromFile(cxt, KEY_S_FONT_NAME,
							ReaderEnv.get().getDefaultReadingZhFontFile().getName()));
			mapSettingsInfo.put(Integer.toString(KEY_S_ENGLISH_FONT_NAME),
					getReaderSettingStringFromFile(cxt, KEY_S_ENGLISH_FONT_NAME,
							ReaderEnv.get().getDefaultReadingEnFontFile().getName()));
			mapSettingsInfo.put(Integer.toString(KEY_I_FONT_SIZE), Integer.toString(getReaderSettingIntFromFile(cxt,
					KEY_I_FONT_SIZE, ReaderEnv.get().getDefaultReadingFontSize())));
			mapSettingsInfo.put(Integer.toString(KEY_I_LOCALBOOK_SORTTYPE),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_LOCALBOOK_SORTTYPE, 0)));
			mapSettingsInfo.put(Integer.toString(KEY_I_LOCALBOOK_TAGID),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_LOCALBOOK_TAGID, -1)));

			mapSettingsInfo.put(Integer.toString(KEY_I_FLIPPAGE_ANIMATE),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_FLIPPAGE_ANIMATE, KEEP_RATIO_AFTER_PAGE)));
			mapSettingsInfo.put(Integer.toString(KEY_B_NOTIFY_UPDATE_FONT),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_NOTIFY_UPDATE_FONT, false)));
			mapSettingsInfo.put(Integer.toString(KEY_B_VOLUMEKEY_FLIPPAGE),
					Boolean.toString(getReaderSettingBooleanFromFile(cxt, KEY_B_VOLUMEKEY_FLIPPAGE, true)));
			mapSettingsInfo.put(Integer.toString(KEY_I_BOOKSHELF_VIEW_STYLE),
					Integer.toString(getReaderSettingIntFromFile(cxt, KEY_I_BOOKSHELF_VIEW_STYLE, -1)));

		} catch (Exception e) {
			// Concatenating "" turns a null exception message into the text "null".
			Log.w("", e.getMessage() + "");
		}
	}

	/**
	 * 获取String类型配置
	 * 
	 * @param iKey
	 * @return
	 */
	public String getReaderSettingString(int iKey) {
		try {
			String strReaderSetting = mapSettingsInfo.get(Integer.toString(iKey));
			if (strReaderSetting == null) {
				// An absent key yields "", not null, so callers can call string methods on the
				// result directly.
				return "";
			} else {
				return strReaderSetting;
			}
		} catch (Exception e) {
			System.out.println("error\n" + e.getMessage());
			return "";
		}
	}

	/**
	 * 获取Int类型配置
	 * 
	 * @param iKey
	 * @return
	 */
	public int getReaderSettingInt(int iKey) {
		// Returns -1 both for an absent key and for text that does not parse, e.g. "true" causes a
		// NumberFormatException. A stored -1, like the loaded tag id default, cannot be told apart
		// from these.
		try {
			String strReaderSetting = mapSettingsInfo.get(Integer.toString(iKey));
			if (strReaderSetting == null) {
				return -1;
			} else {
				return Integer.parseInt(strReaderSetting);
			}
		} catch (Exception e) {
			Log.w("", e.getMessage());
			return -1;
		}
	}

	/**
	 * 获取Boolean类型配置
	 * 
	 * @param iKey
	 * @return
	 */
	public boolean getReaderSettingBoolean(int iKey) {
		try {
			String strReaderSetting = mapSettingsInfo.get(Integer.toString(iKey));
			if (strReaderSetting == null) {
				return false;
			} else {
				// Boolean.valueOf yields true only for "true", ignoring case; any other text gives
				// false.
				return Boolean.valueOf(strReaderSetting);
			}
		} catch (Exception e) {
			System.out.println("error\n" + e.getMessage());
			return false;
		}
	}

	/**
	 * Integer strings parse too, so "125" returns 125.0F; no float key is loaded at startup, so
	 * values exist only once written.
	 */
	public float getReaderSettingFloat(int iKey) {
		try {
			String strReaderSetting = mapSettingsInfo.get(Integer.toString(iKey));
			if (strReaderSetting == null) {
				return -1.0F;
			} else {
				return Float.parseFloat(strReaderSetting);
			}
		} catch (Exception e) {
			Log.w("", e.getMessage());
			return -1.0F;
		}
	}

	/**
	 * commit writes synchronously on the calling thread. The map is updated afterwards whatever
	 * commit returns; each of the four setters follows this order.
	 */
	public void setReaderSettingStringToFile(Context pContext, int iKey, String strValue) {
		SharedPreferences.Editor editor = pContext.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE).edit();
		editor.putString(Integer.toString(iKey), strValue);
		editor.commit();
		mapSettingsInfo.put(Integer.toString(iKey), strValue);
	}

	private String getReaderSettingStringFromFile(Context cxt, int iKey, String strDefValue) {
		SharedPreferences mSharedPreferences = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(Integer.toString(iKey), strDefValue);
	}

	/**
	 * Only the map changes, not the Common or Bookshelf fields: writing KEY_I_THEME here leaves
	 * getCommonTheme unchanged until Common.init runs again.
	 */
	public void setReaderSettingIntToFile(Context cxt, int iKey, int iValue) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE).edit();
		editor.putInt(Integer.toString(iKey), iValue);
		editor.commit();
		mapSettingsInfo.put(Integer.toString(iKey), Integer.toString(iValue));
	}

	private int getReaderSettingIntFromFile(Context cxt, int iKey, int iDefValue) {
		SharedPreferences mSharedPreferences = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE);
		// SharedPreferences.getInt throws ClassCastException if the key holds another type;
		// getSettingInfoFromFile catches it.
		return mSharedPreferences.getInt(Integer.toString(iKey), iDefValue);
	}

	public void setReaderSettingBooleanToFile(Context cxt, int iKey, boolean bValue) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(Integer.toString(iKey), bValue);
		editor.commit();
		mapSettingsInfo.put(Integer.toString(iKey), Boolean.toString(bValue));
	}

	private boolean getReaderSettingBooleanFromFile(Context cxt, int iKey, boolean bDefValue) {
		SharedPreferences mSharedPreferences = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean(Integer.toString(iKey), bDefValue);
	}

	public void setReadingSettingFloatToFile(Context cxt, int iKey, float fValue) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE).edit();
		editor.putFloat(Integer.toString(iKey), fValue);
		editor.commit();
		mapSettingsInfo.put(Integer.toString(iKey), Float.toString(fValue));
	}

	private float getReaderSettingFloatFromFile(Context cxt, int iKey, float fDefValue) {
		SharedPreferences mSharedPreferences = cxt.getSharedPreferences(mReaderSettingXmlName, Context.MODE_PRIVATE);
		return mSharedPreferences.getFloat(Integer.toString(iKey), fDefValue);
	}

	/**
	 * Sizes are read once, when the object is built, from dimension resources and converted to
	 * whole pixels by getDimensionPixelSize.
	 */
	public final class PageMargin {
		// 非全屏时的边距
		public int mHorizontalMargin = 0;// 左右边距
		public int mBottomMargin = 0;// 底部边距
		public int mTopMargin = 0;// 顶部边距

		// 全屏时的边距
		public int mFullScreenHorizontalMargin = 0;// 左右边距
		public int mFullScreenVerticalMargin = 0;// 上下边距

		public PageMargin(Context cxt) {
			mHorizontalMargin = cxt.getResources().getDimensionPixelSize(R.dimen.page_horizontal_margin);
			mBottomMargin = cxt.getResources().getDimensionPixelSize(R.dimen.page_bottom_margin);
			mTopMargin = cxt.getResources().getDimensionPixelSize(R.dimen.page_top_margin);
			mFullScreenHorizontalMargin = cxt.getResources()
					.getDimensionPixelSize(R.dimen.fullscreen_page_horizontal_margin);
			mFullScreenVerticalMargin = cxt.getResources()
					.getDimensionPixelSize(R.dimen.fullscreen_page_vertical_margin);
		}

		/**
		 * Left and right margins both come from the one horizontal value.
		 */
		public int getLeftMargin() {
			return mHorizontalMargin;
		}

		public int getRightMargin() {
			return mHorizontalMargin;
		}

		/**
		 * 上面边距
		 * <p>
		 * 显示书名时为正常配置的顶部边距, 否则为全屏时的上下边距
		 * 
		 * @return return
		 */
		public int getTopMargin() {
			// Reads the map on each call through the shared instance, so a saved change to the
			// book-name setting takes effect without rebuilding this object.
			if (getInstance().getReaderSettingBoolean(KEY_B_SHOW_BOOK_NAME)) {
				return mTopMargin;
			} else {
				return mFullScreenVerticalMargin;
			}
		}

		public int getBottomMargin() {
			if (getInstance().getReaderSettingBoolean(KEY_B_SHOW_READ_STATUS)) {
				return mBottomMargin;
			} else {
				// Without the progress footer the bottom margin is half the full-screen vertical
				// margin in integer pixels; 41 gives 20.
				return mFullScreenVerticalMargin / 2;
			}
		}
	}
}
