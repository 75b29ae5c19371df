/*
 * Holds one ranking interaction and turns it into the JSON body that HttpManager posts for the
 * "rank" type. The constructor tags the object with type "rank". HttpManager.postJsonObject uses
 * that tag to choose the ranking endpoint and to cast to this class. Callers fill the fields
 * through the setters before HttpManager calls getJsonObject.
 */
package com.galvovex.dps.view.userbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class RankBehavior extends UserBehavior{
	
	/**
	 * Key names used in the JSON body; UserID and Type are written with literal keys in
	 * getJsonObject.
	 */
	public static final String RANKING_ID="RankingID";
	public static final String RANK_ORDER="RankOrder";
	public static final String RANK_NUM="RankNum";
	public static final String RANNUID="RankUID";
	public static final String DATA="Data";
	public static final String MAGGUID="MagGUID";
	public static final String NICKNAME="NickName";
	
	/**
	 * Unset int fields stay 0 and are sent as 0.
	 */
	private int rankingId;
	private String rankOrder;
	private int rankNum;
	private String rankUid;
	private String data;
	private String magGuid;
	private String nickName;
	
	
	public RankBehavior(){
		super();
		setType("rank");
	}

	public int getRankingId() {
		return rankingId;
	}

	public void setRankingId(int rankingId) {
		this.rankingId = rankingId;
	}

	public String getRankOrder() {
		return rankOrder;
	}

	public void setRankOrder(String rankOrder) {
		this.rankOrder = rankOrder;
	}

	public int getRankNum() {
		return rankNum;
	}

	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}

	public String getRankUid() {
		return rankUid;
	}

	public void setRankUid(String rankUid) {
		this.rankUid = rankUid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public String getMagGuid() {
		return magGuid;
	}

	public void setMagGuid(String magGuid) {
		this.magGuid = magGuid;
	}
	
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}



	/**
	 * Builds a new object on each call from the current field values plus the inherited user id
	 * and type. org.json's put removes a key whose value is null, so an unset string field is
	 * absent from the body rather than sent as null.
	 */
	public JSONObject getJsonObject() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("UserID", getUserId());
		jsonObject.put(RANKING_ID, rankingId);
		jsonObject.put(RANK_ORDER, rankOrder);
		jsonObject.put(RANK_NUM,  rankNum);
		jsonObject.put("Type", getType());
		jsonObject.put(RANNUID, rankUid);
		jsonObject.put(DATA, data);
		jsonObject.put(MAGGUID, magGuid);
		jsonObject.put(NICKNAME, nickName);
		return jsonObject;
		
	}
	
	
}
