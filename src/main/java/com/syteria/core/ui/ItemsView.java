package com.syteria.core.ui;

import android.view.ViewGroup;

/** ItemsView */
public abstract class ItemsView extends ViewGroup {
}
