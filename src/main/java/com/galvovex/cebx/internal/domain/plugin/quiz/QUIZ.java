/*
 * Holds a single location string for a quiz plugin, and passes 18 to AbsPlugin.
 */
package com.galvovex.cebx.internal.domain.plugin.quiz;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class QUIZ extends AbsPlugin {
	private String index_Loc;

	public QUIZ() {
		super(18);
	}

	public String getIndex_Loc() { return index_Loc; }
	public void setIndex_Loc(String index_Loc) { this.index_Loc = index_Loc; }
}
