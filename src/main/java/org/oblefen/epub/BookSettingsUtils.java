/*
 * Converts BookSettings to a flat JSON object string and back, using the same snake_case keys in
 * both directions, so a string from bookSettingsToJson can be passed to jsonToBookSettings.
 * Neither method rethrows JSONException. Each one prints the stack trace and returns what it has:
 * a partial string, or a BookSettings with default values.
 */
package org.oblefen.epub;

import org.oblefen.db.BookSettings;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BookSetting和Json的互相转化，工具类。
 */
public class BookSettingsUtils {

	/**
	 * 
	 * @param bookSettings(the book settings to be converted) 
	 * @return the string representative of the BookSetting.
	 */
	public static String bookSettingsToJson(BookSettings bookSettings){
		// Each getter value goes in under a fixed key. In org.json, putting a null value removes
		// the key, so a null getter result leaves its key out of the output.
		JSONObject temp = new JSONObject();
		try {
			temp.put("user_id", bookSettings.getUserId());
			temp.put("textbook_id", bookSettings.getTextBookId());
			temp.put("book_page_uri", bookSettings.getBookPageUri());
			temp.put("book_pagecount_1", bookSettings.getBookPageCount1());
			temp.put("book_pagecount_2", bookSettings.getBookPageCount2());
			temp.put("book_pagecount_3", bookSettings.getBookPageCount3());
			temp.put("book_pagecount_4", bookSettings.getBookPageCount4());
			temp.put("book_pagecount_5", bookSettings.getBookPageCount5());
			
			// The _1 keys form a second set of five page counts. The matching setters in
			// jsonToBookSettings read them back.
			temp.put("book_pagecount_1_1", bookSettings.getBookPageCount1_1());
			temp.put("book_pagecount_2_1", bookSettings.getBookPageCount2_1());
			temp.put("book_pagecount_3_1", bookSettings.getBookPageCount3_1());
			temp.put("book_pagecount_4_1", bookSettings.getBookPageCount4_1());
			temp.put("book_pagecount_5_1", bookSettings.getBookPageCount5_1());
			temp.put("bg_color", bookSettings.getBgColor());
			temp.put("bg_color", bookSettings.getBgColor());
			temp.put("book_mark", bookSettings.getBookMark());
			temp.put("book_mark_1", bookSettings.getBookMark_1());
			temp.put("font_size", bookSettings.getFontSize());
			temp.put("line_height", bookSettings.getLineHeight());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the keys written before it are still returned in the string.
		return temp.toString();
	}
	
	/**
	 * 
    * @param jsonString(string to be converted) 
	 * @return  the BookSettings represented by the string .
	 */
	public static BookSettings jsonToBookSettings(String jsonString) {
		// When parsing fails, temp stays null and this new BookSettings is returned untouched,
		// carrying only whatever its constructor sets.
		BookSettings bookSettings = new BookSettings();
		JSONObject temp = null;
		try {
			temp = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (temp != null) {
			// optString gives an empty string for a missing key, so these identity fields become
			// empty strings, not null, unlike the page counts below.
			bookSettings.setUserId(temp.optString("user_id"));
			bookSettings.setTextBookId(temp.optString("textbook_id"));
			bookSettings.setBookPageUri(temp.optString("book_page_uri"));
			
			// An absent or empty page count is stored as null rather than as an empty string. For
			// example, a missing book_pagecount_1 key and a value of "" both lead to
			// setBookPageCount1(null).
			if(temp.optString("book_pagecount_1").equals("")){
				bookSettings.setBookPageCount1(null);
			}else bookSettings.setBookPageCount1(temp.optString("book_pagecount_1"));
			if(temp.optString("book_pagecount_2").equals("")){
				bookSettings.setBookPageCount2(null);
			}else bookSettings.setBookPageCount2(temp.optString("book_pagecount_2"));
			if(temp.optString("book_pagecount_3").equals("")){
				bookSettings.setBookPageCount3(null);
			}else bookSettings.setBookPageCount3(temp.optString("book_pagecount_3"));
			if(temp.optString("book_pagecount_4").equals("")){
				bookSettings.setBookPageCount4(null);
			}else bookSettings.setBookPageCount4(temp.optString("book_pagecount_4"));
			if(temp.optString("book_pagecount_5").equals("")){
				bookSettings.setBookPageCount5(null);
			}else bookSettings.setBookPageCount5(temp.optString("book_pagecount_5"));
			
			if(temp.optString("book_pagecount_1_1").equals("")){
				bookSettings.setBookPageCount1_1(null);
			}else bookSettings.setBookPageCount1_1(temp.optString("book_pagecount_1_1"));
			if(temp.optString("book_pagecount_2_1").equals("")){
				bookSettings.setBookPageCount2_1(null);
			}else bookSettings.setBookPageCount2_1(temp.optString("book_pagecount_2_1"));
			if(temp.optString("book_pagecount_3_1").equals("")){
				bookSettings.setBookPageCount3_1(null);
			}else bookSettings.setBookPageCount3_1(temp.optString("book_pagecount_3_1"));
			if(temp.optString("book_pagecount_4_1").equals("")){
				bookSettings.setBookPageCount4_1(null);
			}else bookSettings.setBookPageCount4_1(temp.optString("book_pagecount_4_1"));
			if(temp.optString("book_pagecount_5_1").equals("")){
				bookSettings.setBookPageCount5_1(null);
			}else bookSettings.setBookPageCount5_1(temp.optString("book_pagecount_5_1"));		
			
			bookSettings.setBgColor(temp.optString("bg_color"));
			// optInt returns 0 for a missing or non-numeric value and optDouble returns NaN, so
			// absent numeric settings arrive as 0 and NaN.
			bookSettings.setBookMark(temp.optInt("book_mark"));
			bookSettings.setBookMark_1(temp.optInt("book_mark_1"));
			bookSettings.setFontSize(temp.optInt("font_size"));
			bookSettings.setLineHeight(temp.optDouble("line_height"));
		}
		return bookSettings;
	}

}
