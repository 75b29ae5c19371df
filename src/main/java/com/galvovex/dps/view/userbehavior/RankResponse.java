/*
 * Parses the server's reply to a ranking post into typed fields. The string constructor reads each
 * key with getString, converts ID and backstatus to int via TypeConverter, and fills the inherited
 * userId and type from the reply itself. The no-argument constructor instead builds an empty
 * object tagged "rank" to be filled through setters.
 */
package com.galvovex.dps.view.userbehavior;

import com.galvovex.cebx.internal.utils.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

public class RankResponse extends UserBehavior {

	/**
	 * Keys read from the reply; backstatus and errormsg are lowercase, unlike the others.
	 */
	private static final String RESULT = "Result";
	private static final String RATIO = "Ratio";
	private static final String DATA = "Data";
	private static final String ID = "ID";
	private static final String BACKSTATUS = "backstatus";
	private static final String ERRROMESSAGE = "errormsg";

	private String result;
	private String ratio;
	private String data;
	private int id;
	private int backStatus;
	private String errorMsg;

	public RankResponse() {
		super();
		setType("rank");
	}

	/**
	 * getString throws JSONException when any of the eight keys is missing, so a reply lacking
	 * even one field fails the whole parse. Text that is not a JSON object is also rejected with
	 * JSONException. This constructor does not call setType; the type comes only from the reply.
	 */
	public RankResponse(String responseData) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseData);
		result = jsonObject.getString(RESULT);
		ratio = jsonObject.getString(RATIO);
		data = jsonObject.getString(DATA);
		backStatus = TypeConverter.parseInt(jsonObject.getString(BACKSTATUS));
		errorMsg = jsonObject.getString(ERRROMESSAGE);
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

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBackStatus() {
		return backStatus;
	}

	public void setBackStatus(int backStatus) {
		this.backStatus = backStatus;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}



}
