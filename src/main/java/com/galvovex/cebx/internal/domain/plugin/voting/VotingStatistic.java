/*
 * Holds the settings of a voting plugin: the font color and size, a multiple-choice flag, the list
 * of options, a result style, and a deadline. It passes 14 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.voting;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import java.util.ArrayList;
import java.util.Date;

public class VotingStatistic extends AbsPlugin {
	private int fontColor;
	private int fontSize;
	/**
	 * multiCheck is only stored. This class never limits how many options can be chosen.
	 */
	private boolean multiCheck;
	private ArrayList<VoteContent> voteContents;
	private String voteResultStyle;
	/**
	 * Date is mutable and is stored and returned by reference, so a caller that changes it also
	 * changes this plugin's deadline. It is null until it is set.
	 */
	private Date votingDeadLine;

	public VotingStatistic() {
		super(14);
	}

	public int getFontColor() { return fontColor; }
	public void setFontColor(int fontColor) { this.fontColor = fontColor; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public boolean isMultiCheck() { return multiCheck; }
	public void setMultiCheck(boolean multiCheck) { this.multiCheck = multiCheck; }
	public ArrayList<VoteContent> getVoteContents() { return voteContents; }
	public void setVoteContents(ArrayList<VoteContent> voteContents) { this.voteContents = voteContents; }
	public String getVoteResultStyle() { return voteResultStyle; }
	public void setVoteResultStyle(String voteResultStyle) { this.voteResultStyle = voteResultStyle; }
	public Date getVotingDeadLine() { return votingDeadLine; }
	public void setVotingDeadLine(Date votingDeadLine) { this.votingDeadLine = votingDeadLine; }
}
