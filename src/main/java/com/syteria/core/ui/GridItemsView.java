package com.syteria.core.ui;

/** GridItemsView */
public class GridItemsView extends ItemsView {
}
