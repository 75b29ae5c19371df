/*
 * Opens, creates and migrates the local SQLite database dps_client.db through ORMLite's Android
 * helper, and hands out one cached ORMLite Dao per helper instance. On first creation, onCreate
 * builds the ORMLite entity tables, then the raw-SQL tables from the Table* classes, then the App
 * tables listed in CREATE_TABLES, and finally runs four study builders. On a version bump,
 * onUpgrade picks a case by newVersion and then a branch by oldVersion, replaying the column
 * additions and table creations the older schema lacks; updateEpubSetting1 and isFieldExist check
 * the live schema before one batch of columns. On the Dao side, setmClassName has to come before
 * getDataDao, and close empties the cache so the next call looks the Dao up again.
 */
package com.galvovex.dps.db.learningcenter.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cf.tables.TableAnnotation;
import com.galvovex.dps.db.cf.tables.TableAppRes;
import com.galvovex.dps.db.cf.tables.TableBanner;
import com.galvovex.dps.db.cf.tables.TableGlossary;
import com.galvovex.dps.db.cf.tables.TableModule;
import com.galvovex.dps.db.cf.tables.TableMsg;
import com.galvovex.dps.db.cf.tables.TableNavTab;
import com.galvovex.dps.db.cf.tables.TableNote;
import com.galvovex.dps.db.cf.tables.TableNoteWidget;
import com.galvovex.dps.db.cf.tables.TableQuestion;
import com.galvovex.dps.db.cf.tables.TableQuiz;
import com.galvovex.dps.db.cf.tables.TableSaleBook;
import com.galvovex.dps.db.cf.tables.TableSearchHistory;
import com.galvovex.dps.db.cf.tables.TableSubModule;
import com.galvovex.dps.db.cf.tables.TableTestRecord;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.BatchCert_Rs;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.entity.PersonCert;
import com.galvovex.dps.db.learningcenter.entity.TextBooksGroup;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.table.TableEducationRecord;
import com.galvovex.mobile.study.entity.ExamResultDatabaseBuilder;
import com.galvovex.mobile.study.entity.PaperDatabaseBuilder;
import com.galvovex.mobile.study.entity.QTypeTitleDatabaseBuilder;
import com.galvovex.mobile.study.entity.QuestionDatabseBuilder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.oblefen.db.TableBookSettings;
import org.oblefen.db.TableNoteRecord;

/**
 * 本地菜单栏，普通类型教材，阅读位置书签，批注数据管理工具类.
 *
 * @param <T> the generic type
 */
public class DBUtils<T>  extends OrmLiteSqliteOpenHelper {
	
	/** 数据库名称 */
	private static final String DATABASE_NAME = "dps_client.db";
	/** 数据库版本号 */
	private static final int DATABASE_VERSION = 18;
	
	//ePub，设置更新
	private String CREATE_EPUBBOOK_SETTINGS = TableBookSettings.getTableSQLString();
	/**
	 * Renames epubbook_settings to _temp_epubbook_settings, keeping its rows under the new name
	 * and freeing the name epubbook_settings for a new CREATE statement.
	 */
	private String CREATE_TEMP_EPUBBOOK_SETTINGS = "alter table epubbook_settings rename to _temp_epubbook_settings";
	/**
	 * Copies every row of the renamed table into epubbook_settings and appends the literal 0 after
	 * all the old columns. SQLite needs the target to have exactly one more column than the
	 * source, and that last column receives the 0; for example, a 12-column source needs a
	 * 13-column target.
	 */
	private String INSERT_DATA = "insert into epubbook_settings select *,0 from _temp_epubbook_settings";
	/**
	 * Drops the renamed copy; it has to run after INSERT_DATA has copied the rows, or those rows
	 * are gone for good.
	 */
	private String DROP_EPUBBOOK_SETTINGS = "drop table _temp_epubbook_settings";
	/**
	 * Adds line_height as a REAL column that older rows read as 0 through the default; SQLite
	 * rejects ADD COLUMN with a duplicate column error when the table already has a column of that
	 * name.
	 */
	private String UPDATE_EPUBBOOK_SETTINGS = "ALTER TABLE epubbook_settings ADD COLUMN line_height REAL default 0";

	// 数据库教材版本升级字段更新；
	private String UPDATE_TEXTBOOK_1 = "ALTER TABLE textbook ADD COLUMN file_updatetime LONG  default 0";
	/**
	 * Each UPDATE_TEXTBOOK_n adds one column to textbook and can succeed only once per database,
	 * because SQLite refuses to add a column that already exists. onUpgrade therefore runs, for
	 * each oldVersion, exactly the subset that schema still lacks, always in ascending n.
	 */
	private String UPDATE_TEXTBOOK_2 = "ALTER TABLE textbook ADD COLUMN need_update INTEGER default 0";

	//添加阅读进度信息；
	private String UPDATE_TEXTBOOK_3 = "ALTER TABLE textbook ADD COLUMN read_progress varchar(50)";
	//添加所属教材的类型和Id；
	private String UPDATE_TEXTBOOK_4 = "ALTER TABLE textbook ADD COLUMN belong_type INTEGER default 0";
	/**
	 * Has no default, so rows that existed before this ALTER read NULL in belong, while
	 * belong_type just above reads 0.
	 */
	private String UPDATE_TEXTBOOK_5 = "ALTER TABLE textbook ADD COLUMN belong varchar(50)";

	//更新解析版本号；
	private String UPDATE_TEXTBOOK_6 = "ALTER TABLE textbook ADD COLUMN desc_version INTEGER default 0";
	//教材排序；
	private String UPDATE_TEXTBOOK_7 = "ALTER TABLE textbook ADD COLUMN book_order INTEGER default 0";

	/**
	 * Added as the only textbook column new in version 7; being text with no default, it starts as
	 * NULL for every existing row.
	 */
	private String UPDATE_TEXTBOOK_8 = "ALTER TABLE textbook ADD COLUMN book_order_new varchar(100)";

	//更新内容包版本号；
	private String UPDATE_TEXTBOOK_9 = "ALTER TABLE textbook ADD COLUMN file_version INTEGER default 0";
	/**
	 * Added together with file_version; every branch that runs UPDATE_TEXTBOOK_9 runs this one
	 * right after it, starting with the paths to version 10.
	 */
	private String UPDATE_TEXTBOOK_10 = "ALTER TABLE textbook ADD COLUMN need_update1 INTEGER default 0";
	//解析及内容包版本号以字符串形式保存；
	private String UPDATE_TEXTBOOK_11 = "ALTER TABLE textbook ADD COLUMN desc_version1 varchar(100)";
	/**
	 * Paired with desc_version1 above; every branch that runs UPDATE_TEXTBOOK_11 runs this one
	 * immediately afterwards.
	 */
	private String UPDATE_TEXTBOOK_12 = "ALTER TABLE textbook ADD COLUMN file_version1 varchar(100)";
	//某些属性是不属于该教材；

	private String UPDATE_TEXTBOOK_13 = "ALTER TABLE textbook ADD COLUMN not_belong varchar(100)";
	/**
	 * This column and file_count come only from the threshold check for crossing version 14, not
	 * from the per-oldVersion branches.
	 */
	private String UPDATE_TEXTBOOK_14 = "ALTER TABLE textbook ADD COLUMN local_created varchar(100)";
    private String UPDATE_TEXTBOOK_15 = "ALTER TABLE textbook ADD COLUMN file_count varchar(100)";
    /**
     * Added only when an upgrade crosses version 15, that is, when oldVersion is below 15 and
     * newVersion is 15 or above.
     */
    private String UPDATE_TEXTBOOK_16 = "ALTER TABLE textbook ADD COLUMN relatedId varchar(100)";
    /**
     * Added only when an upgrade crosses version 16; it is the widest text column here at 500
     * characters.
     */
    private String UPDATE_TEXTBOOK_17 = "ALTER TABLE textbook ADD COLUMN shareUrl varchar(500)";

    /**
     * Added only when an upgrade crosses version 17. Its integer default of 0 gives every existing
     * textbook row a value at once.
     */
    private String UPDATE_TEXTBOOK_18 = "ALTER TABLE textbook ADD COLUMN isDowding INTEGER default 0";

	// 数据库用户表升级字段更新；
	private String UPDATE_CPUSER = "ALTER TABLE iclass_cpuser ADD COLUMN telephone varchar(30)";

	//App首页教材，阅读记录表
    private String UPDATE_EDURECORD_1 = "ALTER TABLE educationrecord ADD COLUMN extra varchar(3000)";
    //消息中心，消息推送Id
    private String UPDATE_MSG_PID = "ALTER TABLE app_msg ADD COLUMN msgpid varchar(15)";
    
    //数据库epub版本升级字段更新；
	private String[] UPDATE_EPUBBOOK_SETTINGS_1 = { 
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_1_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_2_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_3_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_4_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_5_lh1 varchar(200)",
			
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_1_1_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_2_1_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_3_1_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_4_1_lh1 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_5_1_lh1 varchar(200)",
			
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_1_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_2_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_3_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_4_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_5_lh2 varchar(200)",
			
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_1_1_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_2_1_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_3_1_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_4_1_lh2 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_5_1_lh2 varchar(200)",
			
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_1_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_2_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_3_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_4_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_5_lh3 varchar(200)",
			
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_1_1_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_2_1_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_3_1_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_4_1_lh3 varchar(200)",
			"ALTER TABLE epubbook_settings ADD COLUMN book_pagecount_5_1_lh3 varchar(200)",
						
	}; 
	
	/** ************************App数据表************************** */
	//App，导航条；
	private String CREATE_NAVTAB = TableNavTab.getCreateTableSQLString();
	//App，模块；
	private String CREATE_MODULE = TableModule.getCreateTableSQLString();
	//App，子模块；
	private String CREATE_SUBMODULE = TableSubModule.getCreateTableSQLString();
	//App，在售教材信息；
	private String CREATE_SALEBOOK = TableSaleBook.getCreateTableSQLString();
	//App，关键字搜索历史；
	private String CREATE_SEARCHHISTORY = TableSearchHistory.getCreateTableSQLString();
	//Banner
	private String CREATE_BANNER = TableBanner.getCreateTableSQLString();
	//App数据的版本号；
	private String CREATE_APPRES = TableAppRes.getCreateTableSQLString();
	//消息中心
	private String CREATE_MSG = TableMsg.getCreateTableSQLString();
	/** ************************************************************************* */

	
	private String[] CREATE_TABLES = {CREATE_NAVTAB, CREATE_MODULE, CREATE_SUBMODULE, CREATE_SALEBOOK, CREATE_SEARCHHISTORY, CREATE_BANNER, CREATE_APPRES, CREATE_MSG};
	
	/** 默认的Dao. */
	private Dao<T, Integer> mDao = null;
	
	/**
	 * The entity class that getDataDao passes to getDao. It stays null until setmClassName is
	 * called, and it only has an effect while mDao is still null.
	 */
	private Class<T> mClassName;

	/**
	 * 构造方法, 新建数据库.
	 *
	 * @param context 上下文
	 */
	public DBUtils(Context context) {
		// Uses the application context rather than the caller's, so the helper keeps no reference
		// to a shorter-lived context such as an Activity. The null factory selects the default
		// cursors, and DATABASE_VERSION decides whether opening the database triggers onCreate,
		// onUpgrade or neither.
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The helper calls this when dps_client.db has no schema yet, inside the transaction that
	 * SQLiteOpenHelper opens around it. The ORMLite tables are made through connectionSource and
	 * the raw tables through sqLiteDatabase, both on the same underlying database. If a
	 * java.sql.SQLException is caught below, the method still returns normally, so the tables made
	 * before the failure stay and the version is recorded as DATABASE_VERSION.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// The catch covers only the checked java.sql.SQLException thrown by TableUtils. execSQL
		// reports errors with the unchecked android.database.SQLException, which is not caught
		// here and goes up to the helper; that makes the transaction roll back, so onCreate runs
		// again on the next open.
		try {
			// 用户表
            TableUtils.createTableIfNotExists(connectionSource, CPUser.class);
            // createTableIfNotExists builds a CREATE TABLE IF NOT EXISTS statement from each
            // entity's ORMLite field mapping, so calling it again for a table that already exists
            // adds nothing.
            TableUtils.createTableIfNotExists(connectionSource, ActivateInfos.class);
            TableUtils.createTableIfNotExists(connectionSource, PersonCert.class);
            TableUtils.createTableIfNotExists(connectionSource, BatchCert_Rs.class);
			// 教材表
            TableUtils.createTableIfNotExists(connectionSource, TextBook.class);
            // 教材分组表
            TableUtils.createTableIfNotExists(connectionSource, TextBooksGroup.class);
            
            // Reused for each raw CREATE statement in turn; each Table* helper returns a complete
            // statement that execSQL runs straight away.
            String sql = "";
            
            // The raw tables are created and logged one by one. If any execSQL throws, none of the
            // statements after it run, and that includes createTables and the builders at the end.
            TableNoteWidget tableNoteWidget = new TableNoteWidget();
			sql = tableNoteWidget.getCreateTableSQLString();
			sqLiteDatabase.execSQL(sql);
			LogTag.w("DBUtils", "创建便签表成功!");
            
			TableAnnotation tableAnnotation = new TableAnnotation();
            sql = tableAnnotation.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.w("DBUtils", "创建批注表成功!");

            //笔记表
            TableNote tableNote = new TableNote();
            sql = tableNote.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.w("DBUtils", "创建笔记表成功!");

            //单词表
            TableGlossary tableGlossary = new TableGlossary();
            sql = tableGlossary.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.w("DBUtils", "创建单词表成功!");

            //教材记录表
            TableEducationRecord tableEducationRecord = new TableEducationRecord();
            sql = tableEducationRecord.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.w("DBUtils", "创建教材记录成功!");

            TableTestRecord tableTestRecord = new TableTestRecord();
			sql = tableTestRecord.getCreateTableSQLString();
			sqLiteDatabase.execSQL(sql);
			LogTag.w("DBUtils", "测验记录表成功!");

            TableQuiz tableQuiz = new TableQuiz();
            sql = tableQuiz.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.w("DBUtils", "创建测验表成功!");

            TableQuestion tableQuestion = new TableQuestion();
            sql = tableQuestion.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.w("DBUtils", "创建试题表成功!");

            // The epub note and settings tables come from the org.oblefen.db classes, unlike the
            // tables above it, which come from the cf table helpers.
            TableNoteRecord tableNoteRecord = new TableNoteRecord();
            sql = tableNoteRecord.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.i("DBUtils", "创建epub便签表成功!");
            
            // A fresh database gets the settings table here, from getCreateTableSQLString on an
            // instance. onUpgrade creates it for version-2 databases from the static
            // getTableSQLString, held in CREATE_EPUBBOOK_SETTINGS.
            TableBookSettings tableBookSettings = new TableBookSettings();
            sql = tableBookSettings.getCreateTableSQLString();
            sqLiteDatabase.execSQL(sql);
            LogTag.i("DBUtils", "创建epub设置表成功!");

			// Creates the eight App tables from CREATE_TABLES. A fresh database gets them here; an
			// upgraded one gets them in the shared 13–18 case, but only when oldVersion is between
			// 2 and 12.
			createTables(sqLiteDatabase);

            // Runs buildDbs on four study builders after the rest of the schema is in place; they
            // are built with no arguments and receive neither sqLiteDatabase nor connectionSource.
            // onUpgrade repeats the same four calls when an upgrade crosses version 18, so a
            // database that reaches 18 by either path has run them once.
            ExamResultDatabaseBuilder tmp=new ExamResultDatabaseBuilder();
            tmp.buildDbs();
            PaperDatabaseBuilder tmpp=new PaperDatabaseBuilder();
            tmpp.buildDbs();
            QTypeTitleDatabaseBuilder tmppp=new QTypeTitleDatabaseBuilder();
            tmppp.buildDbs();
            QuestionDatabseBuilder tmppppp=new QuestionDatabseBuilder();
            tmppppp.buildDbs();
        } catch (SQLException e) {
            // Logs with the class name as tag and prints the stack trace. onCreate then returns
            // normally, so the helper records the version and will not call onCreate again for
            // this file.
            LogTag.w(DBUtils.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }

	}

	/**
	 * Read by getDataDao to choose the entity, and so the table, that the default Dao works on.
	 */
	public Class<T> getmClassName() {
		return mClassName;
	}

	/**
	 * Has to be called before the first getDataDao. Once mDao is cached, changing the class here
	 * does not change the Dao handed out until close clears the cache.
	 */
	public void setmClassName(Class<T> mClassName) {
		this.mClassName = mClassName;
	}

	/**
	 * Runs when the stored version is above 0 and below DATABASE_VERSION. The helper passes the
	 * version given to the constructor as newVersion, so with DATABASE_VERSION at 18 the shared
	 * 13–18 body is the one taken. SQLiteOpenHelper wraps this call in a transaction, so an
	 * exception from any execSQL rolls every step back and leaves oldVersion stored, which means
	 * the next open tries the whole upgrade again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,	ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogTag.w("onUpgrade", "更新数据库表");
		
        // Switches first on the target version. Cases 3 to 12 each describe moving to exactly that
        // version, while 13 to 18 fall through to one shared body that also applies threshold
        // checks.
        switch (newVersion) {
		// Moving to version 3 only creates epubbook_settings. oldVersion is not tested here, so
		// the same CREATE runs for any older database.
		case 3:
			LogTag.i("onUpgrade", "database v3");
     		db.execSQL(CREATE_EPUBBOOK_SETTINGS);
			break;
		case 4:
			LogTag.i("onUpgrade", "database v4");
			// From 2 the epub settings table does not exist yet, so it is created before the
			// textbook and user columns are added. From 3 it already exists, and the branch starts
			// directly with the textbook columns.
			if(oldVersion == 2){
				LogTag.i("onUpgrade", "database v2-v4");
				db.execSQL(CREATE_EPUBBOOK_SETTINGS);
				
				//数据库教材版本升级字段更新；
				db.execSQL(UPDATE_TEXTBOOK_1); //更新时间
            	db.execSQL(UPDATE_TEXTBOOK_2); //需要更新

            	// 数据库用户表升级字段更新；
            	db.execSQL(UPDATE_CPUSER);
            	
			} else if(oldVersion == 3){
				LogTag.i("onUpgrade", "database v3-v4");
				//数据库教材版本升级字段更新；
				db.execSQL(UPDATE_TEXTBOOK_1);
            	db.execSQL(UPDATE_TEXTBOOK_2);

            	// 数据库用户表升级字段更新；
            	db.execSQL(UPDATE_CPUSER);
			}
			break;
		// Version 5 adds read_progress (UPDATE_TEXTBOOK_3) on top of the version-4 steps, so the
		// branch for oldVersion 4 needs only that one column.
		case 5:
			LogTag.i("onUpgrade", "database v5");
			if(oldVersion == 2){
				LogTag.i("onUpgrade", "database v2-v5");
				db.execSQL(CREATE_EPUBBOOK_SETTINGS);
				
				//数据库教材版本升级字段更新；
				db.execSQL(UPDATE_TEXTBOOK_1);
				db.execSQL(UPDATE_TEXTBOOK_2);
				db.execSQL(UPDATE_TEXTBOOK_3);

            	// 数据库用户表升级字段更新；
            	db.execSQL(UPDATE_CPUSER);
            	
			} else if(oldVersion == 3){
				LogTag.i("onUpgrade", "database v3-v5");
				//数据库教材版本升级字段更新；
				db.execSQL(UPDATE_TEXTBOOK_1);
				db.execSQL(UPDATE_TEXTBOOK_2);
				db.execSQL(UPDATE_TEXTBOOK_3);
 
            	// 数据库用户表升级字段更新；
            	db.execSQL(UPDATE_CPUSER);
				
			} else if(oldVersion == 4){
				LogTag.i("onUpgrade", "database v4-v5");
				db.execSQL(UPDATE_TEXTBOOK_3);
			}
			break;
			
		// Version 6 adds belong_type, belong, desc_version and book_order (UPDATE_TEXTBOOK_4 to
		// 7). For example, starting from 4 the steps are read_progress plus those four, five
		// ALTERs in all; starting from 5 there are four.
		case 6:
			LogTag.i("onUpgrade", "database v6");
			if(oldVersion == 2){
				LogTag.i("onUpgrade", "database v2-v6");
				db.execSQL(CREATE_EPUBBOOK_SETTINGS);
				
				//数据库教材版本升级字段更新；解析版本为int类型；
				db.execSQL(UPDATE_TEXTBOOK_1);
				db.execSQL(UPDATE_TEXTBOOK_2);
				db.execSQL(UPDATE_TEXTBOOK_3);
				db.execSQL(UPDATE_TEXTBOOK_4);
				db.execSQL(UPDATE_TEXTBOOK_5);
				db.execSQL(UPDATE_TEXTBOOK_6);
				db.execSQL(UPDATE_TEXTBOOK_7);

            	// 数据库用户表升级字段更新；
            	db.execSQL(UPDATE_CPUSER);
            	
			} else if(oldVersion == 3){
				LogTag.i("onUpgrade", "database v3-v6");
				//数据库教材版本升级字段更新；解析版本为int类型；
				db.execSQL(UPDATE_TEXTBOOK_1);
				db.execSQL(UPDATE_TEXTBOOK_2);
				db.execSQL(UPDATE_TEXTBOOK_3);
				db.execSQL(UPDATE_TEXTBOOK_4);
				db.execSQL(UPDATE_TEXTBOOK_5);
				db.execSQL(UPDATE_TEXTBOOK_6);
				db.execSQL(UPDATE_TEXTBOOK_7);

            	// 数据库用户表升级字段更新；
            	db.execSQL(UPDATE_CPUSER);
				
			} else if(oldVersion == 4){
				LogTag.i("onUpgrade", "database v4-v6");
				db.execSQL(UPDATE_TEXTBOOK_3);
				db.execSQL(UPDATE_TEXTBOOK_4);
				db.execSQL(UPDATE_TEXTBOOK_5);
				db.execSQL(UPDATE_TEXTBOOK_6);
				db.execSQL(UPDATE_TEXTBOOK_7);
			} else if(oldVersion == 5){
				LogTag.i("onUpgrade", "database v5-v6");

				db.execSQL(UPDATE_TEXTBOOK_4);
				db.execSQL(UPDATE_TEXTBOOK_5);
				db.execSQL(UPDATE_TEXTBOOK_6);
				db.execSQL(UPDATE_TEXTBOOK_7);
			}
			break;
        // Version 7 adds book_order_new and, through updateEpubSetting1, thirty page-count columns
        // to epubbook_settings. The user telephone column is added only from 2 and 3, because
        // version 4 and later already have it.
        case 7:
            LogTag.i("onUpgrade", "database v7");
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v7");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                
                db.execSQL(UPDATE_CPUSER);
                
                // This call has to come after CREATE_EPUBBOOK_SETTINGS in this branch, because it
                // alters epubbook_settings, which a version-2 database only gets a few steps
                // earlier.
                updateEpubSetting1(db);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v7");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);

                db.execSQL(UPDATE_CPUSER);
                
                updateEpubSetting1(db);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v7");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);

                updateEpubSetting1(db);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v7");

                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);

                updateEpubSetting1(db);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v7");
                
                db.execSQL(UPDATE_TEXTBOOK_8);

                updateEpubSetting1(db);
            }
            break;
        // The branches for oldVersion 2 to 6 repeat the case-7 steps unchanged. The one new
        // branch, from 7, calls only updateEpubSetting1, whose column check finds the columns that
        // came with version 7 and adds nothing.
        case 8:
            LogTag.i("onUpgrade", "database v8");
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v8");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v8");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v8");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v8");
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v8");
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
            } else if (oldVersion == 7) {
                LogTag.i("onUpgrade", "database v7-v8");
                updateEpubSetting1(db);
            }
            break;
        // Version 9 adds the extra column to educationrecord. Every branch in this case ends with
        // UPDATE_EDURECORD_1, and coming from 8 it is the only step.
        case 9:
            LogTag.i("onUpgrade", "database v9");
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v9");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v9");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v9");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v9");
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v9");
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
            } else if (oldVersion == 7) {
                LogTag.i("onUpgrade", "database v7-v9");
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
            } else if (oldVersion == 8) {
                LogTag.i("onUpgrade", "database v8-v9");
                db.execSQL(UPDATE_EDURECORD_1);
            }
            break;
        // Version 10 appends file_version and need_update1 to textbook after the steps of case 9;
        // coming from 9, those two ALTERs are all that runs.
        case 10:
            LogTag.i("onUpgrade", "database v10");
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v10");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v10");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v10");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v10");
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v10");
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 7) {
                LogTag.i("onUpgrade", "database v7-v10");
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 8) {
                LogTag.i("onUpgrade", "database v8-v10");
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            } else if (oldVersion == 9) {
                LogTag.i("onUpgrade", "database v9-v10");
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
            }
            break;
        // Version 11 adds the text columns desc_version1 and file_version1 after everything in
        // case 10; coming from 10, only those two run.
        case 11:
            LogTag.i("onUpgrade", "database v11");
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v11");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v11");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v11");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v11");
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v11");
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 7) {
                LogTag.i("onUpgrade", "database v7-v11");
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 8) {
                LogTag.i("onUpgrade", "database v8-v11");
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 9) {
                LogTag.i("onUpgrade", "database v9-v11");
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            } else if (oldVersion == 10) {
                LogTag.i("onUpgrade", "database v10-v11");
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
            }
            break;
        // Version 12 adds not_belong (UPDATE_TEXTBOOK_13) as the last step of every branch; coming
        // from 11, it is the only step.
        case 12:
            LogTag.i("onUpgrade", "database v12");
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v12");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v12");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v12");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v12");
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v12");
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 7) {
                LogTag.i("onUpgrade", "database v7-v12");
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 8) {
                LogTag.i("onUpgrade", "database v8-v12");
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 9) {
                LogTag.i("onUpgrade", "database v9-v12");
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 10) {
                LogTag.i("onUpgrade", "database v10-v12");
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
            } else if (oldVersion == 11) {
                LogTag.i("onUpgrade", "database v11-v12");
                db.execSQL(UPDATE_TEXTBOOK_13);
            }
            break;
        // Cases 13 to 18 share one body. The oldVersion branches bring a schema from 2–12 up to
        // version 13, or from 13 up to 14, and the independent threshold checks below then add
        // each later version's columns. For example, oldVersion 12 with newVersion 18 runs
        // createTables, then UPDATE_TEXTBOOK_14 to 18, then the four builders.
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
            LogTag.i("onUpgrade", "database v13");
            // From 2 the full chain runs: the epub settings CREATE, 13 textbook ALTERs, the
            // telephone column, the 30 epub columns, the educationrecord column and the App
            // tables. The threshold checks then add five more textbook columns and run the
            // builders.
            if (oldVersion == 2) {
                LogTag.i("onUpgrade", "database v2-v13");
                db.execSQL(CREATE_EPUBBOOK_SETTINGS);
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                // Creates the eight App tables. Every branch for oldVersion 2 to 12 ends with this
                // call, after all the textbook columns have been added.
                createTables(db);
            } else if (oldVersion == 3) {
                LogTag.i("onUpgrade", "database v3-v13");
                db.execSQL(UPDATE_TEXTBOOK_1);
                db.execSQL(UPDATE_TEXTBOOK_2);
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                db.execSQL(UPDATE_CPUSER);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 4) {
                LogTag.i("onUpgrade", "database v4-v13");
                db.execSQL(UPDATE_TEXTBOOK_3);
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 5) {
                LogTag.i("onUpgrade", "database v5-v13");
                db.execSQL(UPDATE_TEXTBOOK_4);
                db.execSQL(UPDATE_TEXTBOOK_5);
                db.execSQL(UPDATE_TEXTBOOK_6);
                db.execSQL(UPDATE_TEXTBOOK_7);
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 6) {
                LogTag.i("onUpgrade", "database v6-v13");
                db.execSQL(UPDATE_TEXTBOOK_8);
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 7) {
                LogTag.i("onUpgrade", "database v7-v13");
                updateEpubSetting1(db);
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 8) {
                LogTag.i("onUpgrade", "database v8-v13");
                db.execSQL(UPDATE_EDURECORD_1);
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 9) {
                LogTag.i("onUpgrade", "database v9-v13");
                db.execSQL(UPDATE_TEXTBOOK_9);
                db.execSQL(UPDATE_TEXTBOOK_10);
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 10) {
                LogTag.i("onUpgrade", "database v10-v13");
                db.execSQL(UPDATE_TEXTBOOK_11);
                db.execSQL(UPDATE_TEXTBOOK_12);
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 11) {
                LogTag.i("onUpgrade", "database v11-v13");
                db.execSQL(UPDATE_TEXTBOOK_13);
                createTables(db);
            } else if (oldVersion == 12) {
                LogTag.i("onUpgrade", "database v12-v13");
                createTables(db); 
            } else  if(oldVersion == 13){
                LogTag.i("onUpgrade", "database v13-v14");
                db.execSQL(UPDATE_MSG_PID);
            }
            // Each of these checks runs whenever the upgrade crosses that version, whichever
            // branch ran above, and oldVersion 14 to 17 match no branch at all, so they get only
            // these checks. For example, going from 15 to 18 adds shareUrl and isDowding and runs
            // the builders, and skips local_created, file_count and relatedId, which a version-15
            // database already has.
            if (oldVersion < 14 && newVersion >= 14) {
                db.execSQL(UPDATE_TEXTBOOK_14);
                db.execSQL(UPDATE_TEXTBOOK_15);
            }
            if (oldVersion < 15 && newVersion >= 15) {
                db.execSQL(UPDATE_TEXTBOOK_16);
            }
            if (oldVersion < 16 && newVersion >= 16) {
                db.execSQL(UPDATE_TEXTBOOK_17);
            }
            if (oldVersion < 17 && newVersion >= 17) {
                db.execSQL(UPDATE_TEXTBOOK_18);
            }
            // Runs the same four builders as onCreate, once, for any database coming from below
            // 18.
            if (oldVersion < 18 && newVersion >= 18) {
                ExamResultDatabaseBuilder tmp = new ExamResultDatabaseBuilder();
                tmp.buildDbs();
                PaperDatabaseBuilder tmpp = new PaperDatabaseBuilder();
                tmpp.buildDbs();
                QTypeTitleDatabaseBuilder tmppp = new QTypeTitleDatabaseBuilder();
                tmppp.buildDbs();
                QuestionDatabseBuilder tmppppp = new QuestionDatabseBuilder();
                tmppppp.buildDbs();
            }
            break;
        // A newVersion outside 3 to 18 leaves the schema untouched.
        default:
            break;
		}
	}

	/**
	 * 更新Epub设置表结构；
	 * @param db
	 */
	private void updateEpubSetting1(SQLiteDatabase db) {
		// 判断这个表是否存在book_pagecount_1_lh1列，如果存在说明已经更新表结构了，不再更新表结构;
		if (isFieldExist(db, "epubbook_settings",
				"book_pagecount_1_lh1")) {
			// Only book_pagecount_1_lh1 is tested, which treats the thirty-column batch as all or
			// nothing: if that column exists, none of the ALTERs run. This lets the oldVersion-7
			// branches of cases 8 to 18 call the method even though a version-7 schema already has
			// the columns, without a duplicate column error.
			LogTag.i("book_pagecount_1_lh1 exist");
		} else {
			// Runs the thirty statements in array order: ten for each of the lh1, lh2 and lh3
			// suffixes, each adding one varchar(200) column. If one of them fails midway, the
			// exception leaves onUpgrade and the upgrade transaction undoes the earlier ones.
			for(int i=0; i< UPDATE_EPUBBOOK_SETTINGS_1.length;i++){
				db.execSQL(UPDATE_EPUBBOOK_SETTINGS_1[i]);
			}
		}
	}
	
	/**
	 * 创建App数据表；
	 * @param db
	 */
	private void createTables(SQLiteDatabase db) {
    	// Runs the CREATE_TABLES statements in array order, from navtab first to msg last. A throw
    	// from any of them stops the ones after it and, in onUpgrade, rolls back the whole
    	// upgrade.
    	for(int i=0;i<CREATE_TABLES.length;i++){
			db.execSQL(CREATE_TABLES[i]);
    	}
    }
    
    /**
     * Closes the helper and then drops the cached Dao, so the next getDataDao or getDataDaoByName
     * asks getDao again instead of returning the earlier instance.
     */
    @Override
	public void close() {
		super.close();
		mDao = null;
	}

	/**
	 * 获得默认的Dao, ps:用起来的时候注意, 看清楚这个Dao是用来操作哪张表的!
	 *
	 * @return the data dao
	 * @throws java.sql.SQLException the sQL exception
	 */
	public Dao<T, Integer> getDataDao() throws SQLException {
		// Looks up the Dao lazily on the first call and caches it. Later calls return the same
		// instance even if setmClassName has changed since, until close resets mDao.
		if (mDao == null) {
			// A SQLException from getDao goes to the caller through the throws clause and leaves
			// mDao null, so the next call tries the lookup again.
			mDao = getDao(getmClassName());
		}
		return mDao;
	}

	/**
	 * 按指定的方式获取Dao
	 */
	public Dao<T, Integer> getDataDaoByName(Class<T> className) {
		// Shares the mDao cache with getDataDao, so className is used only when nothing is cached
		// yet. If a Dao for one class is already cached, passing a different class still returns
		// that cached Dao.
		try {
			if (mDao == null) {
				mDao = getDao(className);
			}
		} catch (SQLException e) {
			// On failure the exception is logged with an empty tag and message, and the method
			// returns the current mDao, which is null when this was the first lookup.
			LogTag.i("", "");
		}
		return mDao;
	}
	
	/**
	 * Reads the CREATE statement that SQLite stores for tableName in sqlite_master and reports
	 * whether fieldName appears anywhere in that text. SQLite rewrites the stored text on every
	 * ADD COLUMN, so columns added later by ALTER are found too. The test is a plain substring
	 * match, so a name that occurs inside a longer identifier or a default value also counts as
	 * present.
	 */
	private boolean isFieldExist(SQLiteDatabase db, String tableName,
			String fieldName) {
		boolean isExist = false;
		Cursor c = null;
		String scs = "";
		// tableName is placed into the query text by String.format; the only caller here passes
		// the literal epubbook_settings.
		String cmd = String.format(
				"select sql from sqlite_master where type = 'table' and name = '%s'",
				tableName);
		try {
			c = db.rawQuery(cmd, null);
			// A table that does not exist yields a cursor with no rows; scs then stays the empty
			// string, contains returns false, and the columns are added.
			if (c != null && c.moveToFirst()) {
				// The query selects a single column, so this index is 0. If the sql value is NULL,
				// getString returns null and the check below turns that into false.
				scs = c.getString(c.getColumnIndex("sql"));
			}
		} finally {
			// Closing in finally releases the cursor even when rawQuery or getString throws, and
			// that exception still reaches the caller.
			if (c != null) {
				c.close();
			}
		}
		// Guards the null that getString returns for a NULL sql column; in that case isExist keeps
		// its initial false.
		if (scs != null) {
			isExist = scs.contains(fieldName);
		}
		return isExist;
	}
}
