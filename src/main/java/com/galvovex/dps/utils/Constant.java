/*
 * Holds the app-wide constants: storage path fragments, key names, numeric codes for book, goods,
 * payment and media types, and display labels, all read through static access. Static blocks run
 * once at class initialisation in textual order and copy several arrays into lists;
 * BOOKTYPE_RELATIONSHIP maps cloud type names onto the local BOOKTYPE codes. Fields without final
 * are shared mutable state, so any code in the process can reassign them and every reader sees the
 * change.
 */
package com.galvovex.dps.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Constant {
	public static final int VERSION_SINGLE = 101;
	public static final int VERSION_NET = 102;
	/**
	 * As a static final int this is a compile-time constant that javac copies into each class
	 * reading it, so switching editions means rebuilding those classes, not only this one.
	 */
	public static final int APP_VERSION = VERSION_SINGLE;// 控制单机版、网络版的版本
	public static final String APP_CURRENT_VERSION = "app_current_version";
	/**
	 * These path fragments are not final and each starts with a separator, so they join by plain
	 * concatenation, e.g. rootDir + BASEPATH + DATAPATH gives "/mnt/sdcard/kfysy/data".
	 */
	public static String rootDir = "/mnt/sdcard";
	public static String BASEPATH = "/kfysy";
	public static String DATAPATH = "/data";
	public static String TEXTBOOK_DPUBPATH = "/dpub";
	public static String TEXTBOOK_PDFPATH = "/pdf";
	public static String TEXTBOOK_EPUBPATH = "/epub";
	public static String TEXTBOOK_AUDIOPATH = "/audio";
	public static String TEXTBOOK_VIDEOPATH = "/video";
	public static String TEXTBOOK_IMAGEPATH = "/image";
	public static String TEXTBOOK_PPTPATH = "/ppt";
	public static String TEXTBOOK_AR = "/arbook";
	public static String TEXTBOOK_EXAM = "/exam";
	public static String TEXTBOOK_ZIP = "/zip";
	/**
	 * Unlike the one-level fragments around it, this holds several directory levels ending in a
	 * file name.
	 */
	public static String AUDIO_CONGIG_PATH = "/data/audio/midi_config/gm.dls";
	public static String TEXTBOOK_COVER = "/COVER";
	public static String TEXTBOOK_DOWNLAOD_DPUBS = "/download_dpub";
	public static String CACHEPATH = "/Cache";
	public static String BOOKMARKPATH = "/Bookmark";
	public static String STATISTICPATH = "/Statistic";
	/**
	 * Equal to BASEPATH + UpdatePath as they now stand, but it is a final literal and does not
	 * follow if BASEPATH is reassigned.
	 */
	public static final String FounderPath="/kfysy/Update/";
	public static final String UpdatePath = "/Update/";
	public static String TMPZIPPATH = "/tmpZip/";
	public static String DOWNLOADSPATH = "/downloads";
	public static final String COURSEITEM = "CourseItem";
	public static String COURSE_PATH = "/Course";
	/**
	 * Spells rootDir, BASEPATH and a folder out as one literal, so reassigning rootDir or BASEPATH
	 * leaves it unchanged; the trailing separator lets a file name be appended directly.
	 */
	public static String ANSWER = "/mnt/sdcard/kfysy/answer/"; // 答案下载路径

	public static final String HASSETTED = "hasSetted";// 是否设置过SD卡，防止多次弹出
    public static final String HAS_EXPORT_DEFAULT_BOOK_EPUB = "has_export_default_book_epub";
    public static final String HAS_INSERT_DEFAULT_BOOK_GROUP = "has_insert_default_book_group";
    public static final String USERID = "userid";// 用户id
	public static final String DATABUSID = "data_bus_id";// 总线id
    public static final String LOGIN_NAME = "login_name";
	public static final String LAST_USERNAME = "last_username";
	public static final String LAST_USERPASSWORD = "last_password";

    public static final String CLOUDPLATFORMS_REG="userCenter/sso/Reg.jsp";

	/**
	 * Boolean constants are inlined where they are read; a test on a false one, such as
	 * isSaveDpubMainxml, lets javac leave the guarded block out of the compiled class.
	 */
	public static final boolean isCloudVersion=true;
	public static final boolean IS_STATISTIC_UPLOAD = true ;//上传统计数据
	public static final boolean isSaveDpubMainxml=false;// 保存读习题的mainxml

    public static final String IS_LOGINOUT = "is_loginout";
	public static String MODE_LOCALLIST = "localisListMode";
	public static String MODE_CLOUDLIST = "cloudisListMode";
	public static String FUNCTION_UNDOWNLOAD = "isUnDownload";

	public static final String SERVER_IP = "serverIP";
	public static final String CLOUD_PLATFORM_IP_ADDRESS = "cloud_platform_ip_address";
	public static final String CLOUD_STORAGE_IP_ADDRESS = "cloud_storage_ip_address";
	/**
	 * Ports are kept as strings, so a caller needing a number must parse them, e.g.
	 * Integer.parseInt("8084") gives 8084.
	 */
	public static final String DEFAULT_CLOUDPLATFORMS_URL = "cloud.example";
	public static final String DEFAULT_CLOUDPLATFORMS_PORT = "80";
	public static final String DEFAULT_CLOUD_STORAGE_IP = "203.0.113.10";
	public static final String DEFAULT_CLOUD_STORAGE_PORT = "8084";
	public static final String DEVICEID = "deviceid";
	public static final String DEVICEIDNAME = "deviceid_name";
	public static final String NO_BIND = "没有找到该设备";
    public static String LOGINSERVERTIME = "serverTime";
    public static String LOGINPERSONALOFFLINETIME = "personalOfflineTime";

    // 课堂接口
    public static final String SELECT_BOOK_ID = "booksID";
	public static final String DATABUS_NAME = "databusidName";
	public static final String ACTION_CARTCOUNT = "com.galvovex.action.cartcount";
    public static String ORDERTYPE_CLOUD = "cloudordertype";

    /**
     * Comment Star value
     */
    public static final int COMMENTS_TYPE_STAR1 = -1;
    /**
     * The star codes are not in star order (one star -1, three stars 0, five stars 1, four stars
     * 3) and 2 means no rating, so compare against these names rather than ordering or ranging
     * over the numbers.
     */
    public static final int COMMENTS_TYPE_STAR2 = -2;
    public static final int COMMENTS_TYPE_STAR3 = 0;
    public static final int COMMENTS_TYPE_STAR4 = 3;
    public static final int COMMENTS_TYPE_STAR5 = 1;
    public static final int COMMENTS_TYPE_NONE = 2;

    /**
     * Home Banner columnCode1
     */
    public static final String BANNER_COLUMN_CODE1 = "index";

    /**
	 * course module style number
	 */
	public static final String MODULE_STYLE1="hr6";
	/**
	 * Each MODULE_STYLEn has a phone count and a pad count; only style 1 differs, 6 on a phone
	 * against 8 on a pad.
	 */
	public static final int MODULE_STYLE1_SHOW_NUM=6;// 一行在phone/pad上显示的item数目
	public static final int MODULE_STYLE1_SHOW_NUM_PAD=8;// 一行在phone/pad上显示的item数目
	public static final String MODULE_STYLE2="vr3withnum";
	public static final int MODULE_STYLE2_SHOW_NUM=5;// 一行在phone/pad上显示的item数目
	public static final int MODULE_STYLE2_SHOW_NUM_PAD=5;// 一行在phone/pad上显示的item数目
	public static final String MODULE_STYLE3="l1r2";
	public static final int MODULE_STYLE3_SHOW_NUM=3;// 一行在phone/pad上显示的item数目
	public static final int MODULE_STYLE3_SHOW_NUM_PAD=3;// 一行在phone/pad上显示的item数目
	public static final String MODULE_STYLE4="vr3";
	public static final int MODULE_STYLE4_SHOW_NUM=6;// 一行在phone/pad上显示的item数目
	public static final int MODULE_STYLE4_SHOW_NUM_PAD=6;// 一行在phone/pad上显示的item数目
	/**
	 * Resolves to "hr6", which is also the first entry of MODULE_STYLES.
	 */
	public static final String DEFAULT_MODULE_STYLE = MODULE_STYLE1;

	/**
	 *  Virtual money list
	 */
	public static final String VIRTUAL_MONEY_NAME = "virtual_money_name";
	public static final String VIRTUAL_MONEY_AMOUNT="virtual_money_amount";

	/**
	 *  图片路径
	 */
	public static final String defaultCloudCover="/ossFront/images/common/goodsDefault.jpg";

	/**Cover flow spacing*/
	public static final int CONVER_FLOW_SPACING = -20;

	// 默认的虚拟币名称
	public static final String DEFAULT_VIRTUAL_MONEY_NAME = "云豆豆";
	// 默认的总线名称
	public static final String DEFAULT_DATABUS_NAME = "示例平台";


	/** Book path */
	public static final String BOOKCOVER = "/JournalSummary/CoverLow.jpg";

	/** Answer check **/
	public static final String SOURCE_ORGCODE = "source_orgcode";
	public static final String SOURCE_PLATFORM = "source_platform";
	public static final String SOURCE_LOGINNAME = "source_loginname";

	/** debug */
	public static final boolean isRefresh = true;

	public static final String ACTION_UPDATE_DOWNLOADCOUNT = "com.galvovex.action.downloadcount";
	public static final String ACTION_BOOK_DOWNLOAD_FINISH = "com.galvovex.action.downloadfinish";
	public static final String ACTION_NEWMSG = "com.galvovex.action.newmsg";

	// 数据存储名称
	public static final String PREFS_NAME = "user_info";
	public static final String SHAREDPREFERENCE_DATA = "data";
	public static final String USER_ROLE = "user_role";
	public static final String USER_TYPE = "user_type";
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_PIC = "userPic";
	public static final String USER_ICON = "userIcon";
	public static final String QUESTION_ATTEMPT = "question_attempt";
	public static final String QUIZ_ATTEMPT = "quiz_attempt";
	public static final String SCREEN_BLACK = "screen_black";
	public static final String SCREEN_UNLOCK = "screen_unlock";

    /**Show the pay money*/
    public static final boolean IS_PLUS_SHOW = true;

	/**Show the read progress*/
	public static final String SHOW_REDAPROGRESS = "IS_READPROGRESS_SHOW";

	/**Show the vertical line*/
	public static final String IS_CLOUDSHELF_SHOW = "cloudshelf_show";

	/**Show the money*/
	public static final String SHOW_PLUS = "IS_PLUS_SHOW";

	/** Update check keys */
	public static final String CHECK_UPDATE = "check_update";
	public static final String VER_UPDATE = "ver_update";

	/** User types */
	public static final String TYPE_STUDENT = "student";
	public static final String TYPE_TEACHER = "teacher";
	public static final String TYPE_OTHER = "other";

	/**
	 * A separate numbering from the BOOKTYPE codes, where 3 means audio rather than PPT, so a
	 * value from one set cannot be read as the other.
	 */
	public static final int PICTURE = 0;
	public static final int AUDIO   = 1;
	public static final int VIDEO   = 2;
	public static final int PPT     = 3;
	public static final int TEXT    = 4;

	/**
	 * DEFAULTGROUP has the same text as the first entry of CLOUD_BOOKTYPES and the single entry of
	 * ARRAY_GROUPS_NEW.
	 */
	public static final String PAPER_GROUP = "试题";
	public static final String FILES_GROUP = "多文件";
	public static final String BOOK_GROUP = "图书";
	public static final String BOOKS_GROUP = "多资源";
	public static final String DEFAULTGROUP = "全部";

    public static final String[] GROUPS = { "DPUB", "PDF", "EPUB", "音频", "视频", "图片", "试题",
            "PPT" };

    /**
     * Not final; ARRAY_GROUPS copies its five entries once during class initialisation, so later
     * changes to this array do not reach the list.
     */
    public static String[] CLOUD_BOOKTYPES = { "全部", "电子书", "视频", "PPT", "其他" };
	/**
	 * final fixes only the reference; any caller can still add to or remove from the list.
	 */
	public static final ArrayList<String> ARRAY_GROUPS = new ArrayList<String>();
	/**
	 * Holds only "全部" once the static block below has run.
	 */
	public static ArrayList<String> ARRAY_GROUPS_NEW = new ArrayList<String>();

    public static boolean ISNEW = true;

	static {
		ARRAY_GROUPS_NEW.add("全部");

		// The block reads CLOUD_BOOKTYPES by simple name, so it must stay below that declaration;
		// above it, the read is an illegal forward reference and the class does not compile.
		for (int i = 0; i < CLOUD_BOOKTYPES.length; i++) {
			ARRAY_GROUPS.add(CLOUD_BOOKTYPES[i]);
		};
	}

	/************************** infomation of ResourceType *****Begin*************/
	public static final String EMATERIAL_COVER="ematerial";
	/*** EBook style list part */
	/*** / （储存在Content） **/
	public static final String RESOURCES = "Resources";
	public static final String FILEPATH = "FILEDATA";
	/**
	 * Local codes BOOKTYPE_DPUB 0 through BOOKTYPE_PPT 9 fall below this value; BOOKTYPE_PPTZ 10
	 * and every later code reach or pass it.
	 */
	public static final int DPUBNUM = 10; // 小于10为dpub格式
	public static final String DPUBNAME = ".dpub";
	public static final int BOOKTYPE_DPUB = 0; // DPUB格式电子书
	public static final int BOOKTYPE_PDF = 1; // PDF格式电子书
	public static final int BOOKTYPE_EPUB = 2; // EPUB格式电子书
	public static final int BOOKTYPE_AUDIO = 3; // 音频
	public static final int BOOKTYPE_VIDEO = 4; // 视频
	public static final int BOOKTYPE_IMAGE = 5; // 图片
	public static final int BOOKTYPE_PAPERS = 6; // 校验题试卷
	public static final int BOOKTYPE_FILES = 7; // 多文件
	public static final int BOOKTYPE_BOOKS = 8; // 多资源
	public static final int BOOKTYPE_PPT = 9; // PPT（两表格一paper）
	public static final int BOOKTYPE_PPTZ = 10; // PPT（表格+图片+多 zip）
	public static final int BOOKTYPE_AR = 11; // AR
	public static final int BOOKTYPE_EXAM = 12; // 试题PPT
	public static final int BOOKTYPE_ZIP = 13; // zip包
	/**
	 * Shares the value 11 with BOOKTYPE_AR, so a switch over book types cannot list both as case
	 * labels, and a bare 11 does not say which was meant.
	 */
	public static final int QUIZZIP = 11;
	/**
	 * Cloud-side codes start at 20, clear of the local range 0 to 13; -1 marks an invalid type.
	 */
	public static final int BOOKTYPE_EBOOK = 20;  // 云端电子书类型
	public static final int BOOKTYPE_PPTS = 21;  // 云端试卷类型
	public static final int BOOKTYPE_OTHERS = 22; // 云端其他类型
	public static final int BOOKTYPE_INVALID = -1;
	/**
	 * Keys are lower-case cloud type names for the eleven codes 0 to 10; a get on any other key,
	 * such as "PDF" or "zip", returns null, and unboxing that into an int throws
	 * NullPointerException, so a caller needing an int must handle null first.
	 */
	public static final Map<String, Integer> BOOKTYPE_RELATIONSHIP = new HashMap<String, Integer>();
	// <key1, value1> key1--云端类型名称, value1--对应本地类型标志
	static {
		BOOKTYPE_RELATIONSHIP.put("dpub", BOOKTYPE_DPUB);
		BOOKTYPE_RELATIONSHIP.put("pdf", BOOKTYPE_PDF);
		BOOKTYPE_RELATIONSHIP.put("epub", BOOKTYPE_EPUB);
		BOOKTYPE_RELATIONSHIP.put("audio", BOOKTYPE_AUDIO);
		BOOKTYPE_RELATIONSHIP.put("video", BOOKTYPE_VIDEO);
		BOOKTYPE_RELATIONSHIP.put("image", BOOKTYPE_IMAGE);
		BOOKTYPE_RELATIONSHIP.put("papers", BOOKTYPE_PAPERS);
		BOOKTYPE_RELATIONSHIP.put("files", BOOKTYPE_FILES);
		BOOKTYPE_RELATIONSHIP.put("books", BOOKTYPE_BOOKS);
		BOOKTYPE_RELATIONSHIP.put("ppt", BOOKTYPE_PPT);
		BOOKTYPE_RELATIONSHIP.put("pptz", BOOKTYPE_PPTZ);
	}
	/**
	 * The display name is the file name with ".epub" removed; changing one means changing the
	 * other to match.
	 */
	public static final String DEFAULT_BOOK_EPUB="简明远程教材编写指南（样章）.epub";
	public static final String DEFAULT_BOOK_EPUB_NAME="简明远程教材编写指南（样章）";

	/*** assets path */
	public static String AirPlay_ROOT = "/data/airplay/";
	public static String CLICK_PLAY_RECORD_DIR = "/data/record";

	/*** content id */
	public static final boolean DecodeExfc=true;
	public static final boolean DecodeRes=true;
	public static final String PAGE_SCROLL_Y = "scrollY";
	public static final String PAGE_INDEX_EXTRA = "pagerIndex";
	/**
	 * Each RES_TYPEn holds n minus one, giving the codes 0 to 4.
	 */
	public static final int RES_TYPE1 = 0;
	public static final int RES_TYPE2 = 1;
	public static final int RES_TYPE3 = 2;
	public static final int RES_TYPE4 = 3;
	public static final int RES_TYPE5 = 4;
	/**
	 * No static block in this class fills these three collections, so they start empty.
	 */
	public static ArrayList<String> RES_TYPE = new ArrayList<String>();
	public static Map<String, String> RES_TYPE_MAP = new HashMap<String, String>();
	public static Map<String, String> RES_TYPE_ALIAS_MAP = new HashMap<String, String>();

	/*** annotation path */
	public static final String Default_Annotation_Name = "bak_annotation.png";
	public static final String APPID="com.galvovex.dps.founderreader";// common
	public static final boolean IS_BUGLY_ON = true;
	public static final boolean supportleakCanary=false;// leakCanary
	public static final boolean isOpenShareState=true;
	public static final boolean isOpenSyncState=true;

	public static final int SALEBOOK_TYPE1 = 1; // 图书
	public static final int SALEBOOK_TYPE2 = 2; // 新闻
	public static final int SALEBOOK_TYPE3 = 3; // 课程
	public static final int SALEBOOK_TYPE4 = 4; // 试卷
	public static final int SALEBOOK_TYPE5 = 5; // 外部资源
	public static final int SALEBOOK_TYPE6 = 6; // 应用
    public static final int SALEBOOK_TYPE7 = 7; // 电子刊

	/**
	 * GOODSTYPE and BELONGTYPE number the same kinds differently (multi-file is 4 here but 2
	 * below), so a value cannot move between the two sets unconverted.
	 */
	public static final int GOODSTYPE_BOOK = 1; // 单品图书
	public static final int GOODSTYPE_PAPERS = 2;//试卷
	public static final int GOODSTYPE_BOOKS = 3; // 多媒体
	public static final int GOODSTYPE_FILES = 4; // 多文件

	/**
	 * The same two kinds appear as strings here and as ints below, paired "goods" with 0 and
	 * "testPaper" with 1.
	 */
	public static final String CARTGOODS_TYPE1 = "goods";//普通商品
	public static final String CARTGOODS_TYPE2 = "testPaper";// 试卷
	public static final int BUYGOODS_TYPE1 = 0; // 普通商品
	public static final int BUYGOODS_TYPE2 = 1; // 试卷

	// 支付方式
	public static final int PAY_TYPE1 = 0; // 在线支付
	public static final int PAY_TYPE2 = 1; // 云豆豆
	public static final int PAY_TYPE3 = 2; // 云币

	public static final int BELONGTYPE_BOOK = 1;//单资源
	public static final int BELONGTYPE_FILES = 2;//多文件
	public static final int BELONGTYPE_BOOKS = 3;//多资源
	public static final int BELONGTYPE_BOOKPLUS = 4;
	public static final int BELONGTYPE_RELATEDBOOK = 5;

	/** Search book type */
	public static final String SEARCHHISTORY_TYPE1 = "hot";
	public static final String SEARCHHISTORY_TYPE2 = "recent";
    public static String STUDENT_CENTER_BASE_PATH = "/StudentCenter/";
    public static String STUDENT_CHART = "/Chart/chart.html";
    public static final String STUDENT_EXAMINATION = "examination";
    public static final String STUDENT_HOMEWORK = "homework";
    public static String USER_DATA= "/UserInfos/";
    public static final String TEXTBOOK_ID= "bookID";
    public static final String TEXTBOOK_NAME= "book_name";
    /**
     * A fraction, not a percent: 0.6f of a 1000-pixel height is 600.
     */
    public static final float PERCENTAGE_OF_SCREEN = 0.6f;

	/**
	 * Not final, so both the reference and its two entries can be changed from anywhere.
	 */
	public static int[] POPTYPE = { 0, 1 };
	public static String ORDERTYPE_LOCAL = "localordertype";

	//搜索排序类型
    public final static String[] SEARCH_SORT_TYPES = {"default","sales_count","gcommend_cnt","sales_date"};

    /**
     * Filled in array order, so list index i and SEARCH_SORT_TYPES[i] name the same sort type,
     * with index 0 being "default".
     */
    public final static ArrayList<String> ARRAY_SEARCH_SORT_TYPES = new ArrayList<String>();

    public final static String[] SEARCH_SORT_DIRS = {"asc","desc"};

    /**
     * Likewise index 0 is "asc" and index 1 is "desc".
     */
    public final static ArrayList<String> ARRAY_SEARCH_SORT_DIRS = new ArrayList<String>();

    static {
        for (int i = 0; i < SEARCH_SORT_TYPES.length; i++) {
            ARRAY_SEARCH_SORT_TYPES.add(SEARCH_SORT_TYPES[i]);
        }
        for (int i = 0; i < SEARCH_SORT_DIRS.length; i++) {
            ARRAY_SEARCH_SORT_DIRS.add(SEARCH_SORT_DIRS[i]);
        }
    }

	/**
	 * 本地化banner、首页导航等页面入口基准对象layout的id
	 */
	public static int LAYOUT_ID = 0;

	//云端用于首页Banner，导航Tab, 商城分类列表图标和显示文字配置
	public static final String NAVTAB_IMAGE = "navtab";
	public static final boolean loadMainTabFromNet = false;

	/** tabs show any entry parameters */
    public final static String[] TABS = {"index","cat","book", "catcar", "my"};
    /**
     * Filled in TABS order; index 0 is "index", the same text as BANNER_COLUMN_CODE1.
     */
    public final static ArrayList<String> ARRAY_TABS = new ArrayList<String>();

    public static final String QUIZ_ID = "quiz_id";

    static {
		for (int i = 0; i < TABS.length; i++) {
			ARRAY_TABS.add(TABS[i]);
		}
	}

	/**
	 * MODULE_STYLES
	 */
	public final static String[] MODULE_STYLES = {"hr6","vr3withnum","l1r2","vr3"};
	/**
	 * MODULE_STYLES repeats the four MODULE_STYLEn values as separate literals in order 1 to 4, so
	 * changing one constant without the array makes the two disagree.
	 */
	public final static ArrayList<String> ARRAY_MODULE_STYLES = new ArrayList<String>();

    static {
        for (int i = 0; i < MODULE_STYLES.length; i++) {
            ARRAY_MODULE_STYLES.add(MODULE_STYLES[i]);
        }
    }

	/**
	 * Slot 0 is empty so a SALEBOOK_TYPEn value indexes its label directly, e.g.
	 * SALEBOOK_TYPES[SALEBOOK_TYPE3] gives "课程"; the array has seven entries, indexes 0 to 6.
	 */
	public final static String[] SALEBOOK_TYPES = { "", "图书", "新闻", "课程", "试卷",
            "外部资源", "应用" };

	public static boolean readMainxmlFromLocalFile = false;
	/**
	 * Starts null and is shared across the process, so every reader must allow for null until some
	 * code assigns it.
	 */
	public static String currentMainxml = null;
	// 默认的main.xml模板
	public static String mainxml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><plist version=\"1.0\">\t<dict>\t\t<key>FXVersion</key>\t\t<string>6.1.0.972</string>\t\t<key>EPubType</key>\t\t<string>TEACHING</string>\t\t<key>MagGUID</key>\t\t<string>074b9c9a-47a8-4825-99aa-cff995901c7f</string>\t\t<key>MagPage</key>\t\t<string>pagecount</string>\t\t<key>PagesLayout</key>\t\t<string>1</string>\t\t<key>PageDirection</key>\t\t<string>1</string>\t\t<key>HorizontalViewSize</key>\t\t<string>2048,1536</string>\t\t<key>Resolution</key>\t\t<string>144</string>\t\t<key>DocBaseLoc</key>\t\t<string>StructInfo</string>\t\t<key>DocInfoName</key>\t\t<string>Info.xml</string>\t\t<key>PageBaseLoc</key>\t\t<string>Page</string>\t\t<key>PageInfoName</key>\t\t<string>Info.xml</string>\t\t<key>PluginResBaseLoc</key>\t\t<string>PluginRes</string>\t</dict></plist>";
}
