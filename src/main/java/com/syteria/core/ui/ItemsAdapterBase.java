package com.syteria.core.ui;

/** ItemsAdapterBase */
public abstract class ItemsAdapterBase implements ItemsAdapter {
}
