package com.syteria.reader.ui.general;

/** GlBitmapModel */
public class GlBitmapModel extends GlModel {
}
