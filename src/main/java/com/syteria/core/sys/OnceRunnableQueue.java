/*
 * Holds runnables in a priority queue and runs each one once when runAllOnce drains it, highest
 * priority first. Every add goes through the private add(QueueItem). That method first uses
 * ExistingQueueItemFilter to drop entries holding the same runnable instance or the same non-empty
 * name, so a task is queued at most once per instance or name. The public overloads fill in an
 * empty name and priority -1, and addFirst uses Integer.MAX_VALUE.
 */
package com.syteria.core.sys;

import android.text.TextUtils;

import com.syteria.core.utils.Filter;
import com.syteria.core.utils.QzCollectionUtils;

import java.util.Comparator;
import java.util.PriorityQueue;

public class OnceRunnableQueue {
    /**
     * Matches an entry holding the same Runnable object, compared by reference, or one where both
     * names are non-empty and equal. An empty or null name never matches by name, so unnamed
     * entries only collide when they hold the same instance.
     */
    private class ExistingQueueItemFilter implements Filter<QueueItem> {
        private final QueueItem      mQueueItem;
        
        public ExistingQueueItemFilter(QueueItem queueItem) {
            mQueueItem = queueItem;
        }

        @Override
        public boolean filter(QueueItem c) {
            if (mQueueItem.mRunnable == c.mRunnable) {
                return true;
            }
            if (TextUtils.isEmpty(mQueueItem.mName) || TextUtils.isEmpty(c.mName)) {
                return false;
            }
            return mQueueItem.mName.equals(c.mName);
        }
    }
    
    private class QueueItem {
        public final String     mName;
        public final int        mPriority;
        public final Runnable   mRunnable;
        
        public QueueItem(String name, int priority, Runnable runnable) {
            mName = name;
            mPriority = priority;
            mRunnable = runnable;
        }
    }
    
    /**
     * Reverses natural int order so the head has the largest priority: comparing a -1 item with a
     * 5 item returns 1, so the 5 item comes out first. Entries with equal priority have no
     * guaranteed order.
     */
    private final PriorityQueue<QueueItem> mItems =
        new PriorityQueue<QueueItem>(1, new Comparator<QueueItem>() {
            @Override
            public int compare(QueueItem lhs, QueueItem rhs) {
                if (lhs.mPriority < rhs.mPriority) {
                    return 1;
                } else if (lhs.mPriority > rhs.mPriority) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    
    public void add(Runnable runnable) {
        add("", runnable);
    }
    
    public void add(String name, Runnable runnable) {
        add(name, -1, runnable);
    }
    
    public void add(String name, int priority, Runnable runnable) {
        // A null runnable is dropped here, so runAllOnce can call run() on every queued item
        // without a null check.
        if (runnable == null) {
            return;
        }
        QueueItem queueItem = new QueueItem(name, priority, runnable);
        add(queueItem);
    }
    
    public void addFirst(Runnable runnable) {
        add("", Integer.MAX_VALUE, runnable);
    }
    
    public void addFirst(String name, Runnable runnable) {
        add(name, Integer.MAX_VALUE, runnable);
    }
    
    public void addLast(Runnable runnable) {
        add("", -1, runnable);
    }
    
    public void addLast(String name, Runnable runnable) {
        add(name, -1, runnable);
    }
    
    /**
     * Matching entries are removed through QzCollectionUtils before the offer, so re-adding a
     * runnable or name replaces the earlier entry and takes the new priority.
     */
    private void add(QueueItem queueItem) {
        QzCollectionUtils.remove(mItems, new ExistingQueueItemFilter(queueItem));
        mItems.offer(queueItem);
    }

    public void remove(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        QzCollectionUtils.remove(mItems, new Filter<QueueItem>() {
            @Override
            public boolean filter(QueueItem c) {
                return !TextUtils.isEmpty(c.mName) && c.mName.equals(name);
            }
        });
    }
    
    public void remove(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        QzCollectionUtils.remove(mItems, new Filter<QueueItem>() {
            @Override
            public boolean filter(QueueItem c) {
                return c.mRunnable == runnable;
            }
        });
    }
    
    public void clear() {
        mItems.clear();
    }
    
    public void runAllOnce() {
        // Peeks rather than polls, so the item stays queued while it runs. Runnables added during
        // run() are ordered against the rest and can run in this same drain. If run() throws, the
        // item is still at the head.
        while (!mItems.isEmpty()) {
            QueueItem item = mItems.peek();
            item.mRunnable.run();
            // QueueItem does not override equals, so this removes exactly the item that just ran,
            // even if another item holds the same runnable.
            mItems.remove(item);
        }
    }

    public boolean contains(final Runnable runnable) {
        QueueItem target = QzCollectionUtils.search(mItems, new Filter<QueueItem>() {
            @Override
            public boolean filter(QueueItem c) {
                return c.mRunnable == runnable;
            }
        });
        return target != null;
    }
}
