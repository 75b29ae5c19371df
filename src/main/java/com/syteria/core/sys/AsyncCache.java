/*
 * Keeps variable-size data objects in memory under a byte budget and fills them on one background
 * thread. Callers add, acquire, release and discard data by key, and each call wakes the record
 * thread through a semaphore that holds one permit per pending request. On each pass the thread
 * takes the newest unhandled record and gets memory for it: it reuses a discarded or older entry,
 * recycles entries, or allocates new memory, then fills or cancels it. Records sit in per-hash
 * buckets whose order in the map serves as recency. The instance's monitor guards the shared
 * record, task and byte state. A non-empty archive URI also opens a SQLite index database.
 */
package com.syteria.core.sys;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.Semaphore;

/**
 * Asynchronous memory caching mechanism
 */
public class AsyncCache {
    // constants
    private static final String DB_INDEX_FILE = "index.db";
    /**
     * Values returned by Key.matchDegree; findRecord stops scanning as soon as a record reaches
     * DATA_MATCH_FULL.
     */
    public static final int DATA_MATCH_NONE = 0;
    public static final int DATA_MATCH_FULL = Integer.MAX_VALUE;
    /**
     * The constructor creates the index table when the stored version is below DB_VERSION_1, then
     * stamps DB_VERSION_LATEST.
     */
    private static final int DB_VERSION_FIRST = 1;
    private static final int DB_VERSION_1 = DB_VERSION_FIRST;
    private static final int DB_VERSION_LATEST = DB_VERSION_1;

    /**
     * NULL until memory is allocated, UNFILLED after alloc or reuse, FILLED after fillData, and
     * EMPTY after recycle, fillCancel or having its memory taken by reuse; the record thread drops
     * records whose data is EMPTY.
     */
    public static enum DataState {
        NULL, UNFILLED, FILLED, EMPTY
    }

    public static abstract class Key {
        private final String mOwner;
        private final String mTag;
        private final int mHashCode;

        public Key(String strTag) {
            this("", strTag); // no owner
        }

        public Key(String strOwner, String strTag) {
            // The hash comes from the owner only, so every key of one owner lands in one bucket; a
            // null or empty owner gives 0, which all ownerless keys share.
            this(strOwner, strTag, TextUtils.isEmpty(strOwner) ? 0
                    : strOwner.hashCode());
        }

        public Key(String strOwner, String strTag, int nHashCode) {
            super();
            mOwner = strOwner;
            mTag = strTag;
            mHashCode = nHashCode;
        }

        /**
         * A higher value is a better match; findRecord ignores records below the requested degree
         * and keeps the highest.
         */
        public abstract int matchDegree(Key aKey);

        public String getOwner() {
            return mOwner;
        }

        public String getTag() {
            return mTag;
        }

        @Override
        public int hashCode() {
            return mHashCode;
        }
    }

    /**
     * The private final methods run the subclass hooks and then set the state. An Error from a
     * hook, such as OutOfMemoryError, is printed and swallowed, while RuntimeExceptions propagate.
     */
    public static abstract class Data {
        private DataState mState = DataState.NULL;
        private boolean mDiscarded = false;
        /**
         * The thread that holds this data, or null; held data is skipped by acquireData, clear and
         * eviction.
         */
        private Thread mHoldThread = null;

        public final boolean isDiscarded() {
            return mDiscarded;
        }

        public final boolean isNull() {
            return mState == DataState.NULL;
        }

        public final boolean isEmpty() {
            return mState == DataState.EMPTY;
        }

        public final boolean isAcquired() {
            return mHoldThread != null;
        }

        public final boolean isFilled() {
            return mState == DataState.FILLED;
        }

        public final void discard() {
            mDiscarded = true;
        }

        /**
         * Lets a subclass check that the caller is the thread that acquired the data.
         */
        protected final boolean checkAccess() {
            return Thread.currentThread() == mHoldThread;
        }

        /**
         * Added to mMemBytes after alloc and subtracted before recycle, so the counter stays
         * balanced only if both reads return the same value.
         */
        public abstract int usedBytes();

        /**
         * Checked against the budget before alloc; a donor must use at least this many bytes to be
         * reused.
         */
        public abstract int minBytes();

        /**
         * If onAlloc fails or throws an Error, the state stays NULL, and the record thread then
         * cancels the fill.
         */
        private final boolean alloc() {
            boolean blnDone = false;
            try {
                blnDone = onAlloc();
            } catch (Error e) {
                e.printStackTrace();
            }

            if (blnDone) {
                mState = DataState.UNFILLED;
            }

            return blnDone;
        }

        /**
         * The donor becomes EMPTY, so its record is removed on the next pass; the record thread
         * leaves mMemBytes unchanged here.
         */
        private final boolean reuse(Data aData) {
            boolean blnDone = false;
            try {
                blnDone = onReuse(aData);
            } catch (Error e) {
                e.printStackTrace();
            }

            if (blnDone) {
                mState = DataState.UNFILLED;
                aData.mState = DataState.EMPTY;
            }

            return blnDone;
        }

        /**
         * The state becomes EMPTY even when onRecycle throws an Error.
         */
        private final void recycle() {
            try {
                onRecycle();
            } catch (Error e) {
                e.printStackTrace();
            }
            mState = DataState.EMPTY;
        }

        private final void acquire() {
            mHoldThread = Thread.currentThread();
        }

        private final void release() {
            mHoldThread = null;
        }

        /**
         * The state becomes FILLED even when onFillData throws an Error.
         */
        private final void fillData() {
            try {
                onFillData();
            } catch (Error e) {
                e.printStackTrace();
            }
            mState = DataState.FILLED;
        }

        private final void fillCancel() {
            try {
                onFillCancel();
            } catch (Error e) {
                e.printStackTrace();
            }
            mState = DataState.EMPTY;
        }

        protected abstract boolean onAlloc();

        protected abstract boolean onReuse(Data aData);

        protected abstract void onRecycle();

        protected abstract void onFillData();

        protected abstract void onFillCancel();
    }

    /**
     * Table and column names for the schema the constructor creates: an integer primary key, an
     * integer hash and a blob key.
     */
    public static class IndexTable {
        public static final String TABLE_NAME = "indices";

        public static class Columns {
            public static final String INDEX_ID = "index_id";
            public static final String HASH_CODE = "hash_code";
            public static final String KEY = "key";
        }

    }

    /**
     * Pairs a key with its data; hashCode picks the bucket. mHandled becomes true once the record
     * thread has filled or cancelled it, so each record is processed once.
     */
    protected static class Record {
        public final Key mKey;
        public Data mData = null;

        public boolean mHandled = false;

        public Record(Key aKey, Data aData) {
            super();
            mKey = aKey;
            mData = aData;
        }

        @Override
        public int hashCode() {
            return mKey.hashCode();
        }
    }

    /**
     * One bucket per key hash, with the oldest record first and the most recently added or touched
     * record last.
     */
    protected static class RecordList extends LinkedList<Record> {
    }

    protected static interface RecordFilter {
        public boolean chooseRecord(Record aRecord);
    }

    private final String mArchiveUri;
    /**
     * Null when no archive URI was given or when opening failed.
     */
    private final SQLiteDatabase mIndexDb;

    /**
     * Insertion-ordered, so walking forward reaches the least recently touched bucket first.
     * bringRecordTop reinserts a bucket to move it to the end.
     */
    private final LinkedHashMap<Integer, RecordList> mRecordListMap = new LinkedHashMap<Integer, RecordList>();
    private final Thread mRecordThread;
    /**
     * Gets one permit per addData, runOnIdle and close; the record thread takes one permit per
     * pass.
     */
    private final Semaphore mDoFill = new Semaphore(0);
    /**
     * push inserts at the head, so idle tasks run newest first.
     */
    private LinkedList<Runnable> mIdleRunList = new LinkedList<Runnable>();
    private boolean mClosed = false;
    private int mMemBytes = 0;
    /**
     * The default is 3 MiB, or 3,145,728 bytes.
     */
    private int mMaxMemBytes = 3 * 1024 * 1024;

    public AsyncCache() {
        this(null);
    }

    public AsyncCache(String strArchiveUri) {
        super();

        mArchiveUri = strArchiveUri;

        if (!TextUtils.isEmpty(mArchiveUri)) {
            SQLiteDatabase lcDb = null;

            try {
                lcDb = SQLiteDatabase.openOrCreateDatabase(new File(Uri
                        .parse(mArchiveUri).getPath(), DB_INDEX_FILE), null);

                // Table creation and the version stamp commit together; any exception leaves
                // mIndexDb null.
                lcDb.beginTransaction();
                try {
                    // create tables
                    if (lcDb.getVersion() < DB_VERSION_1) {
                        // A freshly created SQLite database reports version 0, so only then is the
                        // table created.
                        lcDb.execSQL(String
                                .format("CREATE TABLE %1$s(%2$s INTEGER PRIMARY KEY, %3$s INTEGER, %4$s BLOB)",
                                        IndexTable.TABLE_NAME,
                                        IndexTable.Columns.INDEX_ID,
                                        IndexTable.Columns.HASH_CODE,
                                        IndexTable.Columns.KEY));
                    }

                    lcDb.setVersion(DB_VERSION_LATEST);
                    lcDb.setTransactionSuccessful();
                } finally {
                    lcDb.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();

                lcDb = null;
            }

            mIndexDb = lcDb;
        } else {
            mIndexDb = null;
        }

        // create record thread
        mRecordThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The thread starts inside the constructor and runs until close sets mClosed.
                recordThreadCore();
            }

        });

        // run record thread
        mRecordThread.start();
    }

    /**
     * The record thread reads this without locking, so the new limit takes effect on a later pass,
     * and entries already over the limit are not trimmed at once.
     */
    public void setMemLimit(int nMaxMemBytes) {
        mMaxMemBytes = nMaxMemBytes;
    }

    /**
     * Append the specified cache data
     */
    public final Data addData(Key aKey, Data aData) {
        // The data is held by the calling thread straight away, so other threads can't acquire it
        // until it is released. It is returned before the record thread fills it.
        synchronized (getLock()) {
            Record lcRecord = new Record(aKey, aData);

            lcRecord.mData.acquire();

            addRecord(lcRecord);

            mDoFill.release();

            return lcRecord.mData;
        }
    }

    /**
     * Acquire the maximum matching cache
     */
    public final Data acquireData(Key aKey) {
        // Only records that match fully are returned.
        return acquireData(aKey, DATA_MATCH_FULL);
    }

    /**
     * Acquire the maximum matching cache
     */
    public final Data acquireData(Key aKey, int nDegree) {
        // The filter skips held, discarded and EMPTY data, so the result may still be NULL or
        // UNFILLED if its fill is pending.
        synchronized (getLock()) {
        	Record lcRecord = findRecord(aKey, nDegree,
                    new RecordFilter() {

                        @Override
                        public boolean chooseRecord(Record aRecord) {
                            return !(aRecord.mData.isAcquired()
                                    || aRecord.mData.isDiscarded() || aRecord.mData
                                        .isEmpty());
                        }

                    });

            if (lcRecord != null) {
            	// Moves the record to the end of its bucket and the bucket to the end of the map,
            	// so the forward eviction loops reach it last.
            	bringRecordTop(lcRecord);

            	lcRecord.mData.acquire();

                return lcRecord.mData;
            } else {
                return null;
            }
        }
    }

    /**
     * Release the acquired cache
     */
    public final void releaseData(Data aData) {
        synchronized (getLock()) {
            // Clears the holder without checking which thread calls.
            aData.release();
        }
    }

    /**
     * Discard the acquired cache data
     */
    public final void discardData(Data aData) {
        // After this the data is never returned by acquireData and is the first choice for reuse
        // and recycling.
        synchronized (getLock()) {
            // release the cache data
            aData.release();

            // discard the cache data
            aData.discard();
        }
    }

    /**
     * Is it idle?
     */
    public final boolean isIdle() {
        // Zero permits means no request is queued, but the record thread may still be filling the
        // record it just took.
        return mDoFill.availablePermits() == 0;
    }

    /**
     * Clear cache without blocking
     */
    public final void clear() {
        clear(false);
    }

    /**
     * Clear cache
     * 
     * @param isBlocking
     *            whether to wait until the cache has been cleared
     */
    public final void clear(boolean isBlocking) {
        // The recycling runs on the record thread; with isBlocking the caller waits for
        // lcWaitIdle.
        final Semaphore lcWaitIdle = new Semaphore(0);

        runOnIdle(new Runnable() {

            @Override
            public void run() {
                synchronized (getLock()) {
                    ListIterator<Record> lcItor = listRecords(false);

                    while (lcItor.hasNext()) {
                        Record lcRecord = lcItor.next();

                        // Held data keeps its memory, and the recycled records are removed on the
                        // next pass because they are EMPTY.
                        if (lcRecord.mData.usedBytes() > 0
                                && !lcRecord.mData.isAcquired()) {
                            mMemBytes -= lcRecord.mData.usedBytes();

                            lcRecord.mData.recycle();
                        }
                    }
                }

                lcWaitIdle.release();
            }

        });

        if (isBlocking) {
            lcWaitIdle.acquireUninterruptibly();
        }
    }

    /**
     * To perform an operation in an idle thread
     */
    public final boolean runOnIdle(Runnable aRun) {
        if (mClosed || aRun == null) {
            return false;
        }

        synchronized (getLock()) {
            mIdleRunList.push(aRun);
        }

        // The permit wakes the record thread, but the task runs only on a pass that begins with
        // zero permits.
        mDoFill.release();

        return true;
    }

    /**
     * Close the cache mechanism
     */
    public final void close() {
        // The permit unblocks the record thread; join then waits until every record has been
        // cancelled or recycled and removed.
        mClosed = true;

        try {
            mDoFill.release();

            mRecordThread.join();
        } catch (Exception e) {

        }
    }

    /**
     * Recording cycle for cached data
     */
    private void recordThreadCore() {
        while (!mClosed) {
            // consume all Runnable tasks in the idle thread
            if (mDoFill.availablePermits() < 1 && !mIdleRunList.isEmpty()) {
                LinkedList<Runnable> lcIdleRun;

                synchronized (getLock()) {
                    // The list is swapped under the lock so tasks run without holding it; tasks
                    // posted meanwhile go to the new list.
                    lcIdleRun = mIdleRunList;
                    mIdleRunList = new LinkedList<Runnable>();
                }

                while (!lcIdleRun.isEmpty()) {
                	lcIdleRun.getFirst().run();
                	lcIdleRun.removeFirst();
                }
            }

            // wait for cache operation
            mDoFill.acquireUninterruptibly();

            // cache operation
            Record lcRecord = null;
            synchronized (getLock()) {
            	// This reverse walk over all buckets removes every EMPTY record and picks the
            	// first unhandled record it meets, from the most recently touched bucket.
            	ListIterator<Record> lcItor = listRecords(true); // find the newest record not yet handled

                while (lcItor.hasPrevious()) {
                	Record lcRec = lcItor.previous();

                    if (lcRec.mData.isEmpty()) {
                        // remove recycled Record
                    	lcItor.remove();
                    } else if (lcRecord == null) {
                    	if (!lcRec.mHandled) {
                    		lcRecord = lcRec;
                    	}
                    }
                }

                // A pass started by a runOnIdle or close permit finds nothing to handle here.
                if (lcRecord == null) {
                    continue;
                }

                // Discarded targets skip the four memory steps but can still be allocated below if
                // the budget allows.
                if (!lcRecord.mData.isDiscarded()) {
                	// Step one takes memory from the first discarded, filled donor that is large
                	// enough.
                	lcItor = listRecords(false); // reuse discarded cache data
                    while (lcItor.hasNext()) {
                    	Record lcRec = lcItor.next();

                        if (lcRec.mData.isDiscarded()
                                && lcRec.mData.isFilled()
                                && lcRec.mData.usedBytes() >= lcRecord.mData
                                        .minBytes()) {
                            if (lcRecord.mData.reuse(lcRec.mData)) {
                                break;
                            }
                        }
                    }

                    // Step two runs only when still over budget and may take memory from any
                    // unheld filled entry, least recently touched bucket first.
                    if (lcRecord.mData.isNull()
                            && mMemBytes + lcRecord.mData.minBytes() > mMaxMemBytes) {
                    	lcItor = listRecords(false); // reuse cache data
                        while (lcItor.hasNext()) {
                        	Record lcRec = lcItor.next();

                            if (!lcRec.mData.isAcquired()
                                    && lcRec.mData.isFilled()
                                    && lcRec.mData.usedBytes() >= lcRecord.mData
                                            .minBytes()) {
                                if (lcRecord.mData.reuse(lcRec.mData)) {
                                    break;
                                }
                            }
                        }
                    }

                    // Step three recycles discarded filled data until usage is at most 60% of the
                    // limit; with 3,145,728 bytes the loop stops at 1,887,436 or below.
                    if (lcRecord.mData.isNull()) {
                    	lcItor = listRecords(false); // recycle cache data
                        while (lcItor.hasNext()) {
                        	Record lcRec = lcItor.next();

                            if (mMemBytes <= (mMaxMemBytes * 0.6)) {
                                break;
                            }

                            if (lcRec.mData.isDiscarded()
                                    && lcRec.mData.isFilled()) {
                                mMemBytes -= lcRec.mData.usedBytes();

                                lcRec.mData.recycle();
                            }
                        }
                    }

                    // Step four recycles any unheld filled data until minBytes fits; at 2,900,000
                    // used, a limit of 3,145,728 and minBytes of 300,000, it must free at least
                    // 54,272 bytes.
                    if (lcRecord.mData.isNull()) {
                    	lcItor = listRecords(false); // recycle cache data
                        while (lcItor.hasNext()) {
                        	Record lcRec = lcItor.next();

                            if (mMemBytes + lcRecord.mData.minBytes() <= mMaxMemBytes) {
                                break;
                            }

                            if (!lcRec.mData.isAcquired()
                                    && lcRec.mData.isFilled()) {
                                mMemBytes -= lcRec.mData.usedBytes();

                                lcRec.mData.recycle();
                            }
                        }
                    }
                }

                // Allocates only if no earlier step supplied memory and the request fits; the
                // usedBytes after alloc is what gets counted.
                if (lcRecord.mData.isNull()
                        && mMemBytes + lcRecord.mData.minBytes() <= mMaxMemBytes
                        && lcRecord.mData.alloc()) {
                    // allocate memory
                    mMemBytes += lcRecord.mData.usedBytes();
                }
            }

            // fill cache data
            if (!lcRecord.mData.isNull()) {
            	// Filling runs outside the lock so a slow fill doesn't block other callers; data
            	// still NULL got no memory and is cancelled, which leaves it EMPTY.
            	lcRecord.mData.fillData();
            } else {
            	lcRecord.mData.fillCancel();
            }

            lcRecord.mHandled = true;
        }

        // delete all records
        synchronized (getLock()) {
        	// On shutdown, unhandled records are cancelled, every non-empty data is recycled and
        	// every record is removed; the empty buckets stay in the map.
        	ListIterator<Record> lcItor = listRecords(false);

            while (lcItor.hasNext()) {
            	Record lcRec = lcItor.next();

                if (!lcRec.mHandled) {
                	lcRec.mData.fillCancel();
                }

                if (!lcRec.mData.isEmpty()) {
                    mMemBytes -= lcRec.mData.usedBytes();

                    lcRec.mData.recycle();
                }

                lcItor.remove();
            }
        }
    }

    /**
     * Iterator of all cached data
     * 
     * @param isReversed
     *            whether opt to sort from newest to earliest
     */
    private ListIterator<Record> listRecords(final boolean isReversed) {
    	// Flattens all buckets into one iterator in map order; the count is taken once, so callers
    	// hold the lock while iterating.
    	final int nCount = countRecords();

        ArrayList<ListIterator<Record>> lcRecordItorList = new ArrayList<ListIterator<Record>>(
        		mRecordListMap.size());
        for (RecordList lcRecordList : mRecordListMap.values()) {
            if (lcRecordList == null) {
                continue;
            }

            lcRecordItorList
                    .add(lcRecordList.listIterator(isReversed ? lcRecordList
                            .size() : 0));
        }

        return new ListIterator<Record>() {
            private final ArrayList<ListIterator<Record>> recordListIters = lcRecordItorList;
            private int mRecordCount = nCount;
            // A global index across all buckets: -1 before the first record when forward, or the
            // count when reversed so previous() can start.
            private int mRecordCursor = isReversed ? mRecordCount : -1;
            private int mRecordListCursor = isReversed ? recordListIters.size() - 1
                    : 0;
            // Records the direction of the last move; only after next() does remove shift the
            // cursor back.
            private boolean mMovedForward = !isReversed;

            @Override
            public void add(Record object) {
                recordListIters.get(mRecordListCursor).add(object);
                mRecordCount++;
                mRecordCursor++;
            }

            @Override
            public boolean hasNext() {
                return mRecordCursor + 1 < mRecordCount;
            }

            @Override
            public boolean hasPrevious() {
                return mRecordCursor - 1 >= 0;
            }

            @Override
            public Record next() {
                mRecordCursor++;
                mMovedForward = true;

                // Skips exhausted or empty buckets; the global count stops the walk before it
                // passes the last bucket.
                while (!recordListIters.get(mRecordListCursor).hasNext()) {
                    ++mRecordListCursor;
                }

                return recordListIters.get(mRecordListCursor).next();
            }

            @Override
            public int nextIndex() {
                return mRecordCursor + 1;
            }

            @Override
            public Record previous() {
                mRecordCursor--;
                mMovedForward = false;

                // The same skipping, toward earlier buckets.
                while (!recordListIters.get(mRecordListCursor).hasPrevious()) {
                    --mRecordListCursor;
                }

                return recordListIters.get(mRecordListCursor).previous();
            }

            @Override
            public int previousIndex() {
                return mRecordCursor - 1;
            }

            @Override
            public void remove() {
                // A removal outside the current range is ignored. Otherwise the underlying list
                // drops the record, the count shifts back, and the cursor shifts back after next.
                if (mRecordCursor < 0 || mRecordCursor >= mRecordCount) {
                    return;
                }

                // Example: after next() returns index 2 of 5, remove leaves count 4 and cursor 1,
                // so the following next() yields the former index 3.
                recordListIters.get(mRecordListCursor).remove();
                mRecordCount--;
                if (mMovedForward) {
                    mRecordCursor--;
                }
            }

            @Override
            public void set(Record object) {
                recordListIters.get(mRecordListCursor).set(object);
            }

        };
    }

    /**
     * Count the number of cached data
     */
    private int countRecords() {
        int nCount = 0;

        for (RecordList recordList : mRecordListMap.values()) {
            nCount += recordList.size();
        }

        return nCount;
    }

    /**
     * Find the matching cached data
     */
    private Record findRecord(Key aKey, int nDegree, RecordFilter aFilter) {
        // Walks newest first and replaces the best only on a strictly higher degree, so ties go to
        // the more recent record; for degrees 5, 7, 7 the first 7 wins.
        Record lcMaxRecord = null;
        int nMaxDegree = 0;

        ListIterator<Record> lcItor = listRecords(true);

        while (lcItor.hasPrevious()) {
        	Record lcRecord = lcItor.previous();

            int nCurDegree = lcRecord.mKey.matchDegree(aKey);

            if (nCurDegree < nDegree || aFilter != null
                    && !aFilter.chooseRecord(lcRecord)) {
                continue;
            }

            if (lcMaxRecord == null || nMaxDegree < nCurDegree) {
                lcMaxRecord = lcRecord;
                nMaxDegree = nCurDegree;
            }

            if (nMaxDegree == DATA_MATCH_FULL) {
                break;
            }
        }

        return lcMaxRecord;
    }

    /**
     * Move the record to the top
     */
    private void bringRecordTop(Record aRecord) {
        // Assumes the bucket exists, since the record came from findRecord; LinkedList.remove
        // finds it by identity because Record keeps Object.equals.
        RecordList destRecordList = findRecordList(aRecord.hashCode());

        destRecordList.remove(aRecord);
        destRecordList.addLast(aRecord);

        // Remove then put is needed because put on an existing key keeps its old place in an
        // insertion-ordered LinkedHashMap.
        mRecordListMap.remove(aRecord.hashCode());
        mRecordListMap.put(aRecord.hashCode(), destRecordList);
    }

    /**
     * Add cache data
     */
    private void addRecord(Record aRecord) {
        // Appends to the bucket but leaves the bucket's place in the map unchanged; a new bucket
        // goes to the end.
        RecordList destRecordList = getRecordList(aRecord.hashCode());

        destRecordList.add(aRecord);
    }

    /**
     * Remove cache data
     */
    private void removeRecord(Record aRecord) {
        RecordList destRecordList = findRecordList(aRecord.hashCode());

        if (destRecordList == null) {
            return;
        }

        destRecordList.remove(aRecord);
    }

    /**
     * Creates the bucket on demand for a hash that hasn't been seen.
     */
    private RecordList getRecordList(int nHashCode) {
        RecordList lcRecordList = findRecordList(nHashCode);

        if (lcRecordList == null) {
            lcRecordList = new RecordList();

            mRecordListMap.put(nHashCode, lcRecordList);
        }

        return lcRecordList;
    }

    private RecordList findRecordList(int nHashCode) {
        return mRecordListMap.get(nHashCode);
    }

    private Object getLock() {
        // The cache instance itself is the monitor, so outside code that synchronizes on it
        // contends with the record thread.
        return this;
    }
}
