/*
 * Turns a JSON array into a list of Section or Paper entities, or a JSON object into a User, by
 * passing each object to a new BeanBuilder. An empty array yields an empty list. A JSONException
 * from any element aborts the whole conversion, so no partial list is returned.
 */
package com.galvovex.mobile.study.data.net;

import android.util.Log;

import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.Section;
import com.galvovex.mobile.study.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public static ArrayList<Section> getCourses(JSONArray jsonArray)
			throws JSONException {
		Log.d("mobile study", "解析课程列表的JSON对象。");
		int len = jsonArray.length();
		Log.d("mobile study", "课程列表长度：" + len);
		ArrayList<Section> courses = new ArrayList<Section>();

		BeanBuilder builder = new BeanBuilder();
		JSONObject jsonObject;
		// Elements are read in index order, so the list keeps the array's order; an element that
		// is not an object makes getJSONObject throw.
		for (int i = 0; i < len; i++) {
			jsonObject = jsonArray.getJSONObject(i);
			courses.add(builder.build(jsonObject));
		}

		return courses;
	}
	
	public static ArrayList<Paper> getExercises(JSONArray jsonArray)
			throws JSONException {
		Log.d("mobile study", "解析练习列表的JSON对象。");
		int len = jsonArray.length();
		Log.d("mobile study", "练习列表长度：" + len);
		ArrayList<Paper> exercises = new ArrayList<Paper>();

		BeanBuilder builder = new BeanBuilder();
		JSONObject jsonObject;
		for (int i = 0; i < len; i++) {
			jsonObject = jsonArray.getJSONObject(i);
			// Each element needs the paper_id and paper_name keys that buildPaper reads, or the
			// whole call fails.
			exercises.add(builder.buildPaper(jsonObject));
		}
		return exercises;
	}
	
	public static User getUser(JSONObject jsonObject)
			throws JSONException {
		User user = null;
		BeanBuilder builder = new BeanBuilder();
		user = builder.buildUser(jsonObject);
		return user;
	}

}
