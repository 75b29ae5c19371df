/*
 * Parses a reply to a voting post into typed fields, following the same pattern as RankResponse
 * but without Ratio or Data. The string constructor reads Result, Voting, backstatus, errormsg,
 * ID, UserID and Type. It converts ID and backstatus to int through TypeConverter. The no-argument
 * constructor gives an empty object tagged "stats".
 */
package com.galvovex.dps.view.userbehavior;

import com.galvovex.cebx.internal.utils.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsResponse extends UserBehavior {

	private static final String RESULT = "Result";
	private static final String ID = "ID";
	private static final String VOTING = "Voting";
	private static final String BACKSTATUS = "backstatus";
	private static final String ERRORMSG = "errormsg";

	private String result;
	private int id;
	private String voting;
	private int backstatus;
	private String errorMesage;

	public StatsResponse() {
		super();
		this.setType("stats");
	}

	/**
	 * Every key is read with getString, so one missing key throws JSONException and no partial
	 * object is returned. The inherited userId and type are taken from the reply rather than set
	 * by setType.
	 */
	public StatsResponse(String data) throws JSONException {
		JSONObject jsonObject = new JSONObject(data);
		result = jsonObject.getString(RESULT);
		voting = jsonObject.getString(VOTING);
		backstatus = TypeConverter.parseInt(jsonObject.getString(BACKSTATUS));
		errorMesage = jsonObject.getString(ERRORMSG);
		id = TypeConverter.parseInt(jsonObject.getString(ID));
		userId = jsonObject.getString("UserID");
		type = jsonObject.getString("Type");
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVoting() {
		return voting;
	}

	public void setVoting(String voting) {
		this.voting = voting;
	}

	public int getBackstatus() {
		return backstatus;
	}

	public void setBackstatus(int backstatus) {
		this.backstatus = backstatus;
	}

	public String getErrorMesage() {
		return errorMesage;
	}

	public void setErrorMesage(String errorMesage) {
		this.errorMesage = errorMesage;
	}

}
