package com.syteria.reader.ui.general;

/** GlModel */
public abstract class GlModel {
}
