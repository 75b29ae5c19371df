/*
 * Holds an input-box plugin: its input mode, which defaults to "HANDWRITING", and the path of the
 * image that carries the strokes.
 */
package com.galvovex.cebx.internal.domain.plugin.textframe;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

/**
 * 输入框
 * 
 */
public class TextFrame extends AbsPlugin {
	
	private String inputMode;// 输入方式
	private String inputBgPath;// 用来承载笔触的图片

	/**
	 * Passes 20 to AbsPlugin. The parser replaces this input-mode default with whatever the
	 * one-argument parseString yields for Input_Mode.
	 */
	public TextFrame()
	{
		super(20);
		inputMode="HANDWRITING";
	}
	
	public String getInputMode() {
		return inputMode;
	}

	public void setInputMode(String inputMode) {
		this.inputMode = inputMode;
	}

	public String getInputBgPath() {
		return inputBgPath;
	}

	public void setInputBgPath(String inputBgPath) {
		this.inputBgPath = inputBgPath;
	}

}
