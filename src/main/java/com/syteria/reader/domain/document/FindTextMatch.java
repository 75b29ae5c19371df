/*
 * One search hit: its text range plus a snippet with the hit's start and end offsets in it.
 */
package com.syteria.reader.domain.document;

public class FindTextMatch {
       
  public int mStartPosInSnippet;
  public int mEndPosInSnippet;
  public TextAnchor mTextAnchor;
  public String mSnippetText;

}
