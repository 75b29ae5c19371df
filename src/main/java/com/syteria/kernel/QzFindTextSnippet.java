/*
 * Carries the text around a search hit, which is empty by default.
 */
package com.syteria.kernel;

/** 查找结果周边的文字 */
public class QzFindTextSnippet {
    public String mSnippetText = "";
}
