/*
 * Converts Question objects to and from rows of the SQLite table "questions". buildDbs creates the
 * table. build reads the cursor's current row, mostly by fixed column position. deconstruct and
 * deconstructInsert turn a question into ContentValues keyed by column name. The positional
 * indices equal the column order in the CREATE TABLE statement, so build is correct only for
 * cursors whose columns come in that order, such as a plain select of all columns from this table.
 */
package com.galvovex.mobile.study.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galvovex.mobile.study.data.db.OpenDbHelper;

public class QuestionDatabseBuilder extends DatabaseBuilder<Question>{
	/**
	 * Only the table name is static; the column names below are instance constants, so using them
	 * requires an instance of this class.
	 */
	public static final String TABLE_NAME = "questions";
	public final String QST_ID = "qst_id";
	public final String QST_PAPER_ID = "paper_id";
	public final String QST_ORDER = "orderid";
	public final String QST_CATEGORY_ID = "category_id";
	public final String QST_CATEGORY_NAME = "category_name";
	public final String QST_KNOWLEDGE_ID = "knowledge_id";
	public final String QST_KNOWLEDGE_NAME = "knowledge_name";
	public final String QST_TYPE = "qtype";
	public final String QST_TYPE_NAME = "qtype_name";
	public final String QST_SCORE= "score";
	public final String QST_CONTENT = "content";
	public final String QST_OPTIONA= "option_a";
	public final String QST_OPTIONB = "option_b";
	public final String QST_OPTIONC= "option_c";
	public final String QST_OPTIOND = "option_d";
	public final String QST_OPTIONE= "option_e";
	public final String QST_OPTIONF = "option_f";
	public final String QST_ANSWER= "answer";
	public final String QST_ANALYSIS = "analysis";
	public final String QST_PARENT_ID= "parent_id";
	public final String QST_USER_ANSWER= "user_answer";
	public final String QST_USER_ERROR_COUNT= "user_error_count";
	public final String QST_USER_RIGHT_COUNT= "user_right_count";
	public final String QST_FAVORITE_FLAG= "favourite_flag";
	public final String QST_USER_TEST_SIGN= "user_test_sign";
	public final String QST_DIFFICULT_ID = "difficult_id";
    public final String QST_DIFFICULT_NAME = "difficult_name";
	public final String QST_TITLE_ID= "title_id";
	public final String QST_QST_NO= "qst_no";

	public final String QST_HAS_SUB= "has_sub";
	public final String QST_TQ_ID= "tq_id";
	public final String QST_ANSWER_PUB_DATE= "answer_pub_date";
	/**
	 * Each index is the zero-based position of the matching column in buildDbs. For example, qtype
	 * is the eighth column created, so its index is 7. Inserting a column in the middle of the
	 * table definition would shift every index after it.
	 */
	public final int COLUMN_INDEX_QST_ID = 0;
	public final int COLUMN_INDEX_QST_PAPER_ID = 1;
	public final int COLUMN_INDEX_QST_ORDER = 2;
	public final int COLUMN_INDEX_QST_CATEGORY_ID = 3;
	public final int COLUMN_INDEX_QST_CATEGORY_NAME = 4;
	public final int COLUMN_INDEX_QST_KNOWLEDGE_ID = 5;
	public final int COLUMN_INDEX_QST_KNOWLEDGE_NAME = 6;
	public final int COLUMN_INDEX_QST_TYPE = 7;
	public final int COLUMN_INDEX_QST_TYPE_NAME = 8;
	public final int COLUMN_INDEX_QST_SCORE= 9;
	public final int COLUMN_INDEX_QST_CONTENT = 10;
	public final int COLUMN_INDEX_QST_OPTIONA= 11;
	public final int COLUMN_INDEX_QST_OPTIONB = 12;
	public final int COLUMN_INDEX_QST_OPTIONC= 13;
	public final int COLUMN_INDEX_QST_OPTIOND = 14;
	public final int COLUMN_INDEX_QST_OPTIONE= 15;
	public final int COLUMN_INDEX_QST_OPTIONF = 16;
	public final int COLUMN_INDEX_QST_ANSWER= 17;
	public final int COLUMN_INDEX_QST_ANALYSIS = 18;
	public final int COLUMN_INDEX_QST_PARENT_ID= 19;
	public final int COLUMN_INDEX_QST_USER_ANSWER= 20;
	public final int COLUMN_INDEX_QST_USER_ERROR_COUNT= 21;
	public final int COLUMN_INDEX_QST_USER_RIGHT_COUNT= 22;
	public final int COLUMN_INDEX_QST_FAVORITE_FLAG= 23;
	public final int COLUMN_INDEX_QST_USER_TEST_SIGN= 24;
	public final int COLUMN_INDEX_QST_DIFFICULT_ID = 25;
	public final int COLUMN_INDEX_QST_DIFFICULT_NAME = 26;
	public final int COLUMN_INDEX_QST_TITLE_ID= 27;
	public final int COLUMN_INDEX_QST_NO= 28;
	public final int COLUMN_INDEX_QST_HAS_SUB= 29;
	public final int COLUMN_INDEX_QST_TQ_ID= 30;
	public final int COLUMN_INDEX_QST_ANSWER_PUB_DATE= 31;
			
	@Override
 	public Question build(Cursor cursor) {
		// The cursor must already be positioned on a row; this method does not move it.
		Question question = new Question();
		question.setQstId(cursor.getInt(COLUMN_INDEX_QST_ID));
		// paper_id is read as an int and then widened to the long that Question stores.
		question.setPaperId(cursor.getInt(COLUMN_INDEX_QST_PAPER_ID));
		question.setOrderid(cursor.getInt(COLUMN_INDEX_QST_ORDER));
		question.setCategoryId(cursor.getInt(COLUMN_INDEX_QST_CATEGORY_ID));
		question.setCategoryNmae(cursor.getString(COLUMN_INDEX_QST_CATEGORY_NAME));
		question.setKnowledgeId(cursor.getInt(COLUMN_INDEX_QST_KNOWLEDGE_ID));
		question.setKnowledgeNmae(cursor.getString(COLUMN_INDEX_QST_KNOWLEDGE_NAME));
		question.setType(cursor.getInt(COLUMN_INDEX_QST_TYPE));
		question.setTypeName(cursor.getString(COLUMN_INDEX_QST_TYPE_NAME));
		question.setScore(cursor.getInt(COLUMN_INDEX_QST_SCORE));
		question.setContent(cursor.getString(COLUMN_INDEX_QST_CONTENT));
		question.setOptionA(cursor.getString(COLUMN_INDEX_QST_OPTIONA));
		question.setOptionB(cursor.getString(COLUMN_INDEX_QST_OPTIONB));
		question.setOptionC(cursor.getString(COLUMN_INDEX_QST_OPTIONC));
		question.setOptionD(cursor.getString(COLUMN_INDEX_QST_OPTIOND));
		question.setOptionE(cursor.getString(COLUMN_INDEX_QST_OPTIONE));
		question.setOptionF(cursor.getString(COLUMN_INDEX_QST_OPTIONF));
		question.setAnswer(cursor.getString(COLUMN_INDEX_QST_ANSWER));
		question.setAnalysis(cursor.getString(COLUMN_INDEX_QST_ANALYSIS));
		question.setParentId(cursor.getString(COLUMN_INDEX_QST_PARENT_ID));

		question.setUserAnswer(cursor.getString(COLUMN_INDEX_QST_USER_ANSWER));
		question.setUserErrorCount(cursor.getInt(COLUMN_INDEX_QST_USER_ERROR_COUNT));
		question.setUserRightCount(cursor.getInt(COLUMN_INDEX_QST_USER_RIGHT_COUNT));
		question.setFavoriteFlag(cursor.getInt(COLUMN_INDEX_QST_FAVORITE_FLAG));
		question.setUserTestSign(cursor.getInt(COLUMN_INDEX_QST_USER_TEST_SIGN));
		question.setHasSub(cursor.getInt(COLUMN_INDEX_QST_HAS_SUB));
		question.setDifficultId(cursor.getInt(COLUMN_INDEX_QST_DIFFICULT_ID));
		question.setDifficultName(cursor.getString(COLUMN_INDEX_QST_DIFFICULT_NAME));
		
		// title_name is not a column of this table, so it appears only when the query supplies it,
		// for example through a join. The check against -1 avoids reading a column that is absent.
		// Without it, titleName keeps its default empty string.
		if(cursor.getColumnIndex("title_name")!=-1){
			question.setTitleName(cursor.getString(cursor.getColumnIndex("title_name")));
		}
		// title_id and qst_no are found by name rather than by position, so these two reads do not
		// depend on where the columns appear in the query.
		question.setTitleId(cursor.getInt(cursor.getColumnIndex(QST_TITLE_ID)));
		
		question.setQstNo(cursor.getInt(cursor.getColumnIndex("qst_no")));
		// tq_id and answer_pub_date go back to fixed positions 30 and 31.
		question.setTqId(cursor.getString(COLUMN_INDEX_QST_TQ_ID));
		question.setAnswerPubDate(cursor.getString(COLUMN_INDEX_QST_ANSWER_PUB_DATE));
		return question;
	}

	@Override
	public ContentValues deconstruct(Question question) {
		ContentValues values = new ContentValues();
		values.put(QST_PAPER_ID, question.getPaperId());
		values.put(QST_ORDER,question.getOrderid());
		values.put(QST_CATEGORY_ID,question.getCategoryId());
		values.put(QST_CATEGORY_NAME,question.getCategoryNmae());
		values.put(QST_KNOWLEDGE_ID,question.getKnowledgeId());
		// This literal is the same text as QST_KNOWLEDGE_NAME.
		values.put("knowledge_name",question.getKnowledgeNmae());
		
		values.put(QST_TYPE,question.getType());
		values.put(QST_TYPE_NAME,question.getTypeName());
		values.put(QST_SCORE,question.getScore());
		values.put(QST_CONTENT,question.getContent());
		values.put(QST_OPTIONA,question.getOptionA());
		values.put(QST_OPTIONB,question.getOptionB());
		values.put(QST_OPTIONC,question.getOptionC());
		values.put(QST_OPTIOND,question.getOptionD());
		values.put(QST_OPTIONE,question.getOptionE());
		values.put(QST_OPTIONF,question.getOptionF());
		values.put(QST_ANSWER,question.getAnswer());
		values.put(QST_ANALYSIS,question.getAnalysis());
		values.put(QST_PARENT_ID,question.getParentId());
		values.put(QST_FAVORITE_FLAG,question.getFavoriteFlag());
		values.put(QST_DIFFICULT_ID,question.getDifficultId());
		values.put(QST_DIFFICULT_NAME,question.getDifficultName());
		values.put(QST_TITLE_ID,question.getTitleId());

		values.put(QST_QST_NO,question.getQstNo());
		values.put(QST_HAS_SUB,question.getHasSub());
		values.put(QST_TQ_ID,question.getTqId());
		values.put(QST_ANSWER_PUB_DATE,question.getAnswerPubDate());
		return values;
	}

	/**
	 * This produces the same values as deconstruct plus the four user columns, so a new row starts
	 * with the question's current user record. qst_id is still omitted, which lets SQLite assign
	 * the key on insert.
	 */
	public ContentValues deconstructInsert(Question question) {
		ContentValues values = new ContentValues();
		values.put(QST_PAPER_ID, question.getPaperId());
		values.put(QST_ORDER,question.getOrderid());
		values.put(QST_CATEGORY_ID,question.getCategoryId());
		values.put(QST_CATEGORY_NAME,question.getCategoryNmae());
		values.put(QST_KNOWLEDGE_ID,question.getKnowledgeId());
		values.put(QST_KNOWLEDGE_NAME,question.getKnowledgeNmae());
		values.put(QST_TYPE,question.getType());
		values.put(QST_TYPE_NAME,question.getTypeName());
		values.put(QST_SCORE,question.getScore());
		values.put(QST_CONTENT,question.getContent());
		values.put(QST_OPTIONA,question.getOptionA());
		values.put(QST_OPTIONB,question.getOptionB());
		values.put(QST_OPTIONC,question.getOptionC());
		values.put(QST_OPTIOND,question.getOptionD());
		values.put(QST_OPTIONE,question.getOptionE());
		values.put(QST_OPTIONF,question.getOptionF());
		values.put(QST_ANSWER,question.getAnswer());
		values.put(QST_ANALYSIS,question.getAnalysis());
		values.put(QST_PARENT_ID,question.getParentId());
		values.put(QST_USER_ANSWER,question.getUserAnswer());
		values.put(QST_USER_ERROR_COUNT,question.getUserErrorCount());
		values.put(QST_USER_RIGHT_COUNT,question.getUserRightCount());
		values.put(QST_USER_TEST_SIGN,question.getUserTestSign());
		values.put(QST_FAVORITE_FLAG,question.getFavoriteFlag());
		values.put(QST_DIFFICULT_ID,question.getDifficultId());
		values.put(QST_DIFFICULT_NAME,question.getDifficultName());
		values.put(QST_TITLE_ID,question.getTitleId());
		values.put(QST_QST_NO,question.getQstNo());
		values.put(QST_HAS_SUB,question.getHasSub());
		values.put(QST_TQ_ID,question.getTqId());
		values.put(QST_ANSWER_PUB_DATE,question.getAnswerPubDate());
		return values;
	}
	
	@Override
	public void buildDbs() {
		Log.i("mobile study", "数据库初始化，build db questions ");
		// The column order here is what the COLUMN_INDEX constants and build rely on; reordering
		// it requires renumbering them. qst_id is the autoincrement primary key that SQLite fills
		// in on insert.
		OpenDbHelper.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS "+ TABLE_NAME +" ("
				+QST_ID+ " integer primary key autoincrement,"
				+QST_PAPER_ID+ " integer,"
				+QST_ORDER + " integer,"
				+QST_CATEGORY_ID+ " integer,"
				+QST_CATEGORY_NAME + " text,"
				+QST_KNOWLEDGE_ID+ " integer,"
				+QST_KNOWLEDGE_NAME + " text,"
				+QST_TYPE+ " integer,"
				+QST_TYPE_NAME + " text,"
				+QST_SCORE+ " text,"
				+QST_CONTENT+ " text,"
				+QST_OPTIONA+ " text,"
				+QST_OPTIONB+ " text,"
				+QST_OPTIONC+ " text,"
				+QST_OPTIOND+ " text,"
				+QST_OPTIONE+ " text,"
				+QST_OPTIONF+ " text,"
				+QST_ANSWER+ " text,"
				+QST_ANALYSIS+ " text,"
				+QST_PARENT_ID+ " text,"
				
				+QST_USER_ANSWER+ " integer,"
				+QST_USER_ERROR_COUNT+ " integer,"
				+QST_USER_RIGHT_COUNT+ " integer,"
				+QST_FAVORITE_FLAG+ " integer,"
				+QST_USER_TEST_SIGN+ " integer,"
				
				+QST_DIFFICULT_ID+ " integer,"
                +QST_DIFFICULT_NAME+ " text,"
				+QST_TITLE_ID+ " integer,"
				+QST_QST_NO+ " integer,"
				+QST_HAS_SUB+ " integer,"
				
				+QST_TQ_ID+ " text,"
				+QST_ANSWER_PUB_DATE+ " text"
				+");");
	}

}
