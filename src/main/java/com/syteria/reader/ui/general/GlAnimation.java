package com.syteria.reader.ui.general;

/** GlAnimation */
public abstract class GlAnimation {
}
