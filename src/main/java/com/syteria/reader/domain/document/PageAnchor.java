package com.syteria.reader.domain.document;

/** 一页的区间 */
public abstract class PageAnchor extends RangeAnchor {
}
