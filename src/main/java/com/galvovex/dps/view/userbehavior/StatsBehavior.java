/*
 * Holds one voting interaction and serialises it as the JSON body for the "stats" type. Its
 * constructor sets type "stats", which in HttpManager selects the voting endpoint and the cast to
 * this class.
 */
package com.galvovex.dps.view.userbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsBehavior extends UserBehavior {

	public static final String VOTEUID = "VoteUID";
	public static final String VOTINGID = "VotingID";
	public static final String MAGGUID = "MagGUID";
	public static final String VOTING = "Voting";

	private String voteUid;
	private int votingId;
	private String magGuid;
	private String voting;

	public StatsBehavior() {
		super();
		setType("stats");
	}

	public String getVoteUid() {
		return voteUid;
	}

	public void setVoteUid(String voteUid) {
		this.voteUid = voteUid;
	}

	public int getVotingId() {
		return votingId;
	}

	public void setVotingId(int votingId) {
		this.votingId = votingId;
	}

	public String getMagGuid() {
		return magGuid;
	}

	public void setMagGuid(String magGuid) {
		this.magGuid = magGuid;
	}

	public String getVoting() {
		return voting;
	}

	public void setVoting(String voting) {
		this.voting = voting;
	}

	/**
	 * Builds a fresh object from the current fields. votingId is sent as 0 when unset, and null
	 * string fields are left out because put removes null values.
	 */
	public JSONObject getJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("UserID", getUserId());
		jsonObject.put("Type", getType());
		jsonObject.put(VOTEUID, voteUid);
		jsonObject.put(VOTINGID, votingId);
		jsonObject.put(MAGGUID, magGuid);
		jsonObject.put(VOTING, voting);
		return jsonObject;
	}
}
