/*
 * Holds one vote option as a single text value.
 */
package com.galvovex.cebx.internal.domain.plugin.voting;

public class VoteContent {
	private String voteItem;

	public String getVoteItem() { return voteItem; }
	public void setVoteItem(String voteItem) { this.voteItem = voteItem; }
}
