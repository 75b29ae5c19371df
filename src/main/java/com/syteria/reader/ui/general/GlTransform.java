package com.syteria.reader.ui.general;

/** GlTransform */
public class GlTransform {
}
