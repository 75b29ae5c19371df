/*
 * Holds a vocabulary word and a definition URL as a plain mutable pair; neither setter checks its
 * value, and both fields stay null until set.
 */
package com.galvovex.cebx.internal.domain.journal.model;

public class VocWord {
	private String word;
	private String definitionUrl;

	public String getWord() { return word; }
	public void setWord(String word) { this.word = word; }
	public String getDefinitionUrl() { return definitionUrl; }
	public void setDefinitionUrl(String definitionUrl) { this.definitionUrl = definitionUrl; }
}
