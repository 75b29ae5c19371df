package com.syteria.reader.ui.general;

/** GlTransform2d */
public class GlTransform2d extends GlTransform {
}
