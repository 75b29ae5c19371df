/*
 * Holds the state that every parsed page plugin shares: its placement box, border and logo
 * settings, page index and size, pixel ratio, a first-visible flag, and its animations keyed by
 * animation id. Concrete plugins extend it, and the public setters fill it in.
 * PluginParser.setAnimations reads getId, the bound box and the page size, then writes the
 * animation map and the first-visible flag, so those values must be set before it runs. The string
 * constants hold the Function_Type values that ParsePluginUriHandler.parseMap dispatches on, plus
 * the allowed border and logo-position values.
 */
package com.galvovex.cebx.internal.domain.plugin;

import com.galvovex.cebx.internal.domain.journal.model.PluginAnimation;

import java.util.HashMap;

public abstract class AbsPlugin {
	/**
	 * Mutable id set through setId, separate from the final ID passed to the constructor;
	 * setAnimations stamps this one, not ID, onto each animation.
	 */
	private int id;
	private Box boundBox;
	/**
	 * Starts as BODER_NONE; BODER_SOLID is the only other border value defined here.
	 */
	private String border = BODER_NONE;
	private int borderWidth;
	private String borderColor;
	private String logoLoc;
	/**
	 * Defaults to LOGO_POS_CENTER; the other LOGO_POS_ constants name the corner positions.
	 */
	private String logoPos = LOGO_POS_CENTER;
	private float logoScal = 1f;
	/**
	 * Filled by setAnimations with one entry per animation, keyed by its animation id; null until
	 * then.
	 */
	private HashMap<Integer, PluginAnimation> animationArray;
	private int pageIndex;
	/**
	 * Stays true unless setAnimations finds that the first animation is an IN with an event, in
	 * which case the plugin starts hidden.
	 */
	private boolean isFirstVisible = true;
	private int mPageWidth;
	private int mPageHeight;
	private float mPixelValue;
	
	/**
	 * Fixed at construction and has no setter, unlike id.
	 */
	public final int ID;

	public AbsPlugin(int pluginId) {
		this.ID = pluginId;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Box getBoundBox() {
		return boundBox;
	}

	public void setBoundBox(Box boundBox) {
		this.boundBox = boundBox;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public String getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public String getLogoLoc() {
		return logoLoc;
	}

	public void setLogoLoc(String logoLoc) {
		this.logoLoc = logoLoc;
	}

	public String getLogoPos() {
		return logoPos;
	}

	public void setLogoPos(String logoPos) {
		this.logoPos = logoPos;
	}

	public float getLogoScal() {
		return logoScal;
	}

	public void setLogoScal(float logoScal) {
		this.logoScal = logoScal;
	}

	public HashMap<Integer, PluginAnimation> getPluginAnimations() {
		return animationArray;
	}

	public void setPluginAnimations(
			HashMap<Integer, PluginAnimation> pluginAnimations) {
		this.animationArray = pluginAnimations;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageWidth() {
		return mPageWidth;
	}

	public void setPageWidth(int mPageWidth) {
		this.mPageWidth = mPageWidth;
	}

	public int getPageHeight() {
		return mPageHeight;
	}

	public void setPageHeight(int mPageHeight) {
		this.mPageHeight = mPageHeight;
	}

	public float getmPixelValue() {
		return mPixelValue;
	}
	
	public void setmPixelValue(float pixel) {
		this.mPixelValue = pixel;
	}
	
	public boolean isFirstVisible() {
		return isFirstVisible;
	}
	
	public void setFirstVisible(boolean isFirstVisible) {
		this.isFirstVisible = isFirstVisible;
	}
	
	/**
	 * Function_Type values that parseMap compares against to choose a parser; the field name and
	 * its string value do not always match, e.g. CLICLPLAY holds CLICKPLAY, OBJ3D holds 3D and
	 * ELFIN holds ELF.
	 */
	public static final String CLICLPLAY = "CLICKPLAY";
	public static final String ELFIN = "ELF";
	public static final String FRAMESEQ = "FRAMESEQ";
	public static final String IMCMP = "IMCMP";
	public static final String LABEL = "LABEL";
	public static final String HYLNK = "HYLNK";
	public static final String POPUP = "POPUP";
	public static final String OBJ3D = "3D";
	public static final String PANIM = "PANIM";
	public static final String PANOR = "PANOR";
	public static final String PICTURE = "PICTURE";
	public static final String SLIDE = "SLIDE";
	public static final String SLIDELINE = "SLIDELINE";
	public static final String AUDIO = "AUDIO";
	public static final String VIDEO = "VIDEO";
	public static final String PPT = "PPT";
	public static final String REPEATER = "REPEATER";
	public static final String MAP = "MAP";
	public static final String MAGICPIC = "MAGICPIC";
	public static final String RECORDER = "RECORDER";
	public static final String QUIZ = "QUIZ";
	/**
	 * ICOAN has no branch in parseMap, so a plugin of this type is logged as unknown and yields
	 * null.
	 */
	public static final String ICOAN = "ICOAN";
	public static final String STATS = "STATS";
	public static final String VOTING = "VOTING";
	public static final String PUZZLE = "PUZZLE";
	public static final String TEXTFRAME = "TEXTFRAME";
	/**
	 * Allowed values for border; the field defaults to BODER_NONE.
	 */
	public static final String BODER_NONE = "NONE";
	public static final String BODER_SOLID = "SOLID";
	public static final String LOGO_POS_CENTER = "CENTER";
	public static final String LOGO_POS_LEFT_DOWN = "LEFT_DOWN";
	public static final String LOGO_POS_RIGHT_UPPER = "RIGHT_UPPER";
	public static final String LOGO_POS_RIGHT_DOWN = "RIGHT_DOWN";
	public static final String LOGO_POS_LEFT_UPPER = "LEFT_UPPER";
}
