package com.syteria.reader.ui.general;

/** GlTransform2dAnimation */
public class GlTransform2dAnimation extends GlAnimation {
}
