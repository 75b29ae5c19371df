/*
 * Maps single JSON objects from the server or from storage onto Section, Paper and User entities
 * by copying fixed string keys into setters. Each getString call throws JSONException when its key
 * is missing, so a method fails rather than returning a half-filled entity.
 */
package com.galvovex.mobile.study.data.net;

import android.util.Log;

import com.galvovex.mobile.study.entity.Paper;
import com.galvovex.mobile.study.entity.Section;
import com.galvovex.mobile.study.entity.User;
import com.galvovex.mobile.study.util.ConvertUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BeanBuilder: 将从远程或本地存储的JSON转换为实体对象。
 */
public class BeanBuilder {

	public Section build(JSONObject jsonObject) throws JSONException {
		Log.d("mobile study", "将JSON转换为Course：" + jsonObject.toString());
		Section section = new Section();
		section.setId(jsonObject.getString("course_id"));
		section.setName(jsonObject.getString("course_name"));
		section.setVideoUrl(jsonObject.getString("course_url"));
		Log.d("mobile study", "将JSON转换为Course,转换完成。");
		return section;
	}

	public Paper buildPaper(JSONObject jsonObject) throws JSONException {
		Log.d("mobile study", "将JSON转换为Paper：" + jsonObject.toString());
		Paper paper = new Paper();
		// paper_id is read as text and then turned into the entity's long id by
		// ConvertUtils.getLong.
		paper.setPaperId(ConvertUtils.getLong(jsonObject.getString("paper_id")));
		paper.setTitle(jsonObject.getString("paper_name"));
		Log.d("mobile study", "将JSON转换为Paper,转换完成。");
		return paper;
	}

	public User buildUser(JSONObject jsonObject) throws JSONException {
		Log.d("mobile study", "将JSON转换为User：" + jsonObject.toString());
		User user = new User();
		// The auth_status and auth_token values are stored as received; nothing here checks the
		// status value.
		user.setStatus(jsonObject.getString("auth_status"));
		user.setAuthToken(jsonObject.getString("auth_token"));
		return user;
	}

}
