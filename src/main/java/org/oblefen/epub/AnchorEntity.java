package org.oblefen.epub;

/** An anchor of a chapter and its page offset, as the page's script reports them (filled through String setters). */
public class AnchorEntity {

	private String anchor;
	private String pos;

	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}
}
