/*
 * Gives adapters the observer half of ItemsAdapter: subclasses supply items and views and call the
 * notify methods after their data changes, which pass each event to every registered observer in
 * registration order. The empty view defaults to null.
 */
package com.syteria.core.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.CopyOnWriteArrayList;

/** 带观察者的条目适配器基类 */
public abstract class ItemsAdapterBase implements ItemsAdapter {
    /**
     * Copy-on-write so an observer may unregister during a notify loop, which walks a snapshot;
     * addIfAbsent keeps an observer registered once however often it is added.
     */
    private final CopyOnWriteArrayList<ItemsObserver> mObservers = new CopyOnWriteArrayList<ItemsObserver>();

    @Override
    public View getEmptyView(View reusableView, ViewGroup parent) {
        return null;
    }

    @Override
    public final void addObserver(ItemsObserver observer) {
        mObservers.addIfAbsent(observer);
    }

    @Override
    public final void removeObserver(ItemsObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyItemsChanged() {
        notifyItemsChanged(0);
    }

    public final void notifyItemsChanged(int start) {
        for (ItemsObserver o : mObservers)
            o.onItemsChanged(start);
    }

    public final void notifyItemsModified(int start, int count) {
        for (ItemsObserver o : mObservers)
            o.onItemsModified(start, count);
    }

    public final void notifyItemsMoved(int oldStart, int newStart, int count) {
        for (ItemsObserver o : mObservers)
            o.onItemsMoved(oldStart, newStart, count);
    }
}
