package com.syteria.reader.domain.document;

/** 单点位置 */
public abstract class PointAnchor extends Anchor {
}
