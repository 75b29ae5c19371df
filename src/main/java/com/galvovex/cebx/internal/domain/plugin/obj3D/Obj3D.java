/*
 * Holds the settings of a 3D-object plugin: a model file path, a rotate style, a scale flag, and a
 * starting angle and scale. It passes 25 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.obj3D;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class Obj3D extends AbsPlugin {
	private String obj3DFilePath;
	private String rotateStyle;
	private boolean allowScale;
	/**
	 * The angle and the scale are stored as text and not as numbers, so a malformed value is kept
	 * until a reader tries to parse it.
	 */
	private String initAngleDegree;
	private String initScale;

	public Obj3D() {
		super(25);
	}

	public String getObj3DFilePath() { return obj3DFilePath; }
	public void setObj3DFilePath(String obj3DFilePath) { this.obj3DFilePath = obj3DFilePath; }
	public String getRotateStyle() { return rotateStyle; }
	public void setRotateStyle(String rotateStyle) { this.rotateStyle = rotateStyle; }
	/**
	 * This boolean getter uses a get- prefix instead of is-, so code that looks up accessors by
	 * naming convention must allow for that.
	 */
	public boolean getAllowScale() { return allowScale; }
	public void setAllowScale(boolean allowScale) { this.allowScale = allowScale; }
	public String getInitAngleDegree() { return initAngleDegree; }
	public void setInitAngleDegree(String initAngleDegree) { this.initAngleDegree = initAngleDegree; }
	public String getInitScale() { return initScale; }
	public void setInitScale(String initScale) { this.initScale = initScale; }
}
