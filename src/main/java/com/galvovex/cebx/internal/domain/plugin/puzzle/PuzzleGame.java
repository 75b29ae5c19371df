/*
 * Holds the settings of a puzzle plugin: a poster location, a list of PuzzleImageItem entries, and
 * one Rank value. It passes 13 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.puzzle;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import java.util.List;

public class PuzzleGame extends AbsPlugin {
	private String posterLoc;
	/**
	 * The field is typed as List, so a setter accepts any implementation and stores it by
	 * reference.
	 */
	private List<PuzzleImageItem> puzzleimage;
	private Rank rankParam;

	public PuzzleGame() {
		super(13);
	}

	public String getPosterLoc() { return posterLoc; }
	public void setPosterLoc(String posterLoc) { this.posterLoc = posterLoc; }
	public List<PuzzleImageItem> getPuzzleimage() { return puzzleimage; }
	public void setPuzzleimage(List<PuzzleImageItem> puzzleimage) { this.puzzleimage = puzzleimage; }
	public Rank getRankParam() { return rankParam; }
	public void setRankParam(Rank rankParam) { this.rankParam = rankParam; }
}
