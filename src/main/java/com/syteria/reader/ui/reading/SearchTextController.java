package com.syteria.reader.ui.reading;

/** 书内查找面板 */
public class SearchTextController extends SearchTextControllerBase {
}
