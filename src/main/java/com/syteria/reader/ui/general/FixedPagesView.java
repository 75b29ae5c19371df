package com.syteria.reader.ui.general;

/** FixedPagesView */
public class FixedPagesView extends PagesView {
}
