/*
 * Keeps a bounded set of values in numbered slots. Each slot's id is its key's hashCode, and when
 * a directory is given each slot is mirrored by a file holding the serialized key and value.
 * Callers take a slot through an acquire method and return it with releaseSlot, while a semaphore
 * of mCapacity permits limits how many slots are held at once. Held slots are skipped by eviction
 * and discarding. Slot files found on first use become placeholders that load lazily, and abstract
 * hooks let subclasses shrink, discard, recycle and measure values.
 */
package com.syteria.reader.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

public abstract class Cache<T> {

    /**
     * A null mKey marks a placeholder whose data is still on disk. mIsDiscarded marks a slot whose
     * value was dropped but which stays in the map, and mIsAcquired marks a slot held by a caller.
     */
    public static class CacheSlot<T> {

        protected CacheKey mKey;
        protected T mValue;
        protected boolean mIsDiscarded = false;
        protected boolean mIsAcquired = false;

        protected CacheSlot(CacheKey key, T value) {
            mKey = key;
            mValue = value;
        }

        public CacheKey getKey() {
            return mKey;
        }

        public T getValue() {
            return mValue;
        }
    }

    /**
     * Equal keys must give equal hashCodes, since the hashCode alone picks the slot and its file
     * name. isSuitable then confirms the match, so two keys sharing a hashCode compete for one
     * slot.
     */
    public static abstract class CacheKey {
        protected CacheKey() {
        }

        public boolean isSuitable(Object peer) {
            return this.equals(peer);
        }

        @Override
        public abstract boolean equals(Object obj);

        @Override
        public abstract int hashCode();
    }

    /**
     * newCacheValue fills a slot that has no value, and both methods receive the args passed to
     * the acquire call. If reuseCacheValue returns false, the cache recycles the leftover value
     * and builds a new one.
     */
    public static interface CacheValueFactory<T> {
        public T newCacheValue(Object[] args);

        public boolean reuseCacheValue(T value, Object[] args);
    }

    // key: CacheKey.hashCode. CacheSlot.mKey may be null
    private final LinkedHashMap<Integer, CacheSlot<T>> mSlotMap = new LinkedHashMap<Integer, CacheSlot<T>>(0, 0.75F, true);

    /**
     * Counts the slots in mSlotMap, placeholders included, and is adjusted with every put and
     * remove on the map.
     */
    private int mUsedSlotCount = 0;
    /**
     * Sums memUsage over values that were created or loaded and not yet recycled; a placeholder
     * adds nothing until it is loaded.
     */
    private int mMemUsage = 0;
    private int mMemLimit = Integer.MAX_VALUE;
    /**
     * A successful acquire keeps one permit until releaseSlot, so at most mCapacity slots are held
     * at a time.
     */
    private final Semaphore mSlotAcquireable;
    /**
     * Declared volatile so that the unlocked first check in ensureCacheInitialized sees the write
     * made inside the lock.
     */
    private volatile boolean mCacheInitialized = false;

    protected final File mSlotDir;
    protected final int mCapacity;
    protected final String mCacheName;
    protected final String mSlotPrefix;

    private static final String CACHE_SLOT_SUFFIX = ".slot";

    public Cache(String cacheName, int capacity, File slotDir) {
        mCacheName = cacheName;
        mCapacity = capacity;
        mSlotDir = slotDir;
        mSlotPrefix = cacheName + ".";
        mSlotAcquireable = new Semaphore(mCapacity);
    }

    /**
     * Scans the slot directory once, on first use by any method. The flag is set before the scan,
     * so a scan that fails is not retried.
     */
    private void ensureCacheInitialized() {
        if (mCacheInitialized)
            return;

        synchronized (this) {
            if (!mCacheInitialized) {
                mCacheInitialized = true;
                if (mSlotDir != null && !mSlotDir.exists()) {
                    mSlotDir.mkdirs();
                }
                // The do { } while (false) acts as a block that break can leave early.
                do {
                    if (mSlotDir == null) {
                        break;
                    }

                    try {
                        File[] slotFiles = mSlotDir.listFiles(new FilenameFilter() {

                            private final Pattern mSlotPattern = Pattern.compile(mCacheName + "\\..*\\" + CACHE_SLOT_SUFFIX);

                            @Override
                            public boolean accept(File dir, String filename) {
                                return mSlotPattern.matcher(filename).matches();
                            }
                        });

                        if (slotFiles == null) {
                            slotFiles = new File[0];
                        }

                        final HashMap<File, Long> lastModifiedMap = new HashMap<File, Long>();
                        for (File slotFile : slotFiles) {
                            lastModifiedMap.put(slotFile, slotFile.lastModified());
                        }

                        // Sorts oldest first, using modification times read once beforehand, so
                        // the comparator sees stable values and the map's LRU order starts with
                        // the oldest file.
                        Arrays.sort(slotFiles, new Comparator<File>() {

                            @Override
                            public int compare(File file0, File file1) {
                                final long lastModified0 = lastModifiedMap.get(file0);
                                final long lastModified1 = lastModifiedMap.get(file1);
                                if (lastModified0 == lastModified1) {
                                    return 0;
                                } else if (lastModified0 > lastModified1) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }

                        });

                        for (int i = 0; i < slotFiles.length; i++) {
                            final File slotFile = slotFiles[i];
                            // Deletes all but the newest mCapacity files: with 5 files and a
                            // capacity of 3, indices 0 and 1 are deleted.
                            if (i < slotFiles.length - mCapacity) {
                                slotFile.delete();
                            }
                            try {
                                String name = slotFile.getName();
                                // The slot id is the text between the prefix and the suffix, so
                                // "images.42.slot" gives 42 for a cache named "images". A name
                                // that doesn't parse is printed and skipped.
                                int slotId = Integer.valueOf(name.substring(mSlotPrefix.length(), name.length() - CACHE_SLOT_SUFFIX.length()));
                                // Adds a placeholder whose key and value stay null until
                                // deserializeCacheSlot reads the file.
                                mSlotMap.put(slotId, new CacheSlot<T>(null, null));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    mUsedSlotCount = mSlotMap.size();
                }
                while (false);
            }
        }
    }

    public synchronized int getUsedSlotCount() {
        return mUsedSlotCount;
    }

    public synchronized int getMemUsage() {
        return mMemUsage;
    }

    public synchronized int getMemLimit() {
        return mMemLimit;
    }

    public synchronized void setMemLimit(int memLimit) {
        mMemLimit = memLimit;
    }

    /**
     * The permit is taken before the lock, so a caller blocks while all mCapacity slots are held.
     * discardSlot leaves held slots alone, so a slot still found afterwards belongs to another
     * holder and null is returned. Every null return gives the permit back.
     */
    public CacheSlot<T> aquireNewSlot(CacheKey key, CacheValueFactory<T> factory, Object... args) {
        ensureCacheInitialized();
        mSlotAcquireable.acquireUninterruptibly();
        synchronized (this) {
            discardSlot(key);
            CacheSlot<T> cacheSlot = findCacheSlot(key, false);
            if (cacheSlot != null) {
                mSlotAcquireable.release();
                return null;
            }
            CacheSlot<T> slot = addCacheSlot(key, factory, args);
            if (slot == null) {
                mSlotAcquireable.release();
                return null;
            }
            else {
                slot.mIsAcquired = true;
                return slot;
            }
        }
    }

    /**
     * Returns the existing slot only when it loads, matches the key, isn't discarded and isn't
     * already held; in every other case it returns null and gives back the permit.
     */
    public CacheSlot<T> aquireCachedSlot(CacheKey key) {
        ensureCacheInitialized();
        mSlotAcquireable.acquireUninterruptibly();
        synchronized (this) {
            CacheSlot<T> cacheSlot = findCacheSlot(key, false);
            if (cacheSlot == null) {
                mSlotAcquireable.release();
                return null;
            }
            else {
                if (!cacheSlot.mIsAcquired) {
                    cacheSlot.mIsAcquired = true;
                    return cacheSlot;
                }
                else {
                    mSlotAcquireable.release();
                    return null;
                }
            }
        }
    }

    /**
     * Returns an existing free slot as it is, creates a slot when none exists, and returns null
     * when the slot is held or cannot be created.
     */
    public CacheSlot<T> aquireCachedOrNewSlot(CacheKey key, CacheValueFactory<T> factory, Object... args) {
        ensureCacheInitialized();
        mSlotAcquireable.acquireUninterruptibly();
        synchronized (this) {
            CacheSlot<T> cacheSlot = findCacheSlot(key, false);
            if (cacheSlot == null) {
                CacheSlot<T> slot = addCacheSlot(key, factory, args);
                if (slot == null) {
                    mSlotAcquireable.release();
                    return null;
                }
                else {
                    slot.mIsAcquired = true;
                    return slot;
                }
            }
            else if (!cacheSlot.mIsAcquired) {
                cacheSlot.mIsAcquired = true;
                return cacheSlot;
            }
            else {
                mSlotAcquireable.release();
                return null;
            }
        }
    }

    /**
     * Leaves held slots alone. The discarded slot keeps its id in the map and is the first
     * candidate that addCacheSlot reuses.
     */
    public synchronized void discardSlot(CacheKey key) {
        ensureCacheInitialized();
        CacheSlot<T> cacheSlot = findCacheSlot(key, false);
        if (cacheSlot != null && !cacheSlot.mIsAcquired) {
            discardCacheSlot(cacheSlot, false);
        }
    }

    /**
     * Each call hands back one permit, whatever state the slot is in, matching the permit kept by
     * the acquire call that returned it.
     */
    public synchronized void releaseSlot(CacheSlot<T> slot) {
        ensureCacheInitialized();
        slot.mIsAcquired = false;
        mSlotAcquireable.release();
    }

    public synchronized int shrinkSlot(int newCapacity) {
        ensureCacheInitialized();
        return shrinkSlot(newCapacity, mMemLimit);
    }

    /**
     * Walks the map from least to most recently used and removes free slots until both the count
     * and the memory usage are within the limits or no entries remain. Held slots are skipped, so
     * the result can stay above newCapacity.
     */
    public synchronized int shrinkSlot(int newCapacity, int newMemLimit) {
        ensureCacheInitialized();

        Iterator<Map.Entry<Integer, CacheSlot<T>>> it = mSlotMap.entrySet().iterator();
        while (mUsedSlotCount > newCapacity || mMemUsage > newMemLimit) {

            if (!it.hasNext())
                break;

            Map.Entry<Integer, CacheSlot<T>> entry = it.next();
            int slotId = entry.getKey();
            CacheSlot<T> slot = entry.getValue();
            if (!slot.mIsAcquired) {
                // Only loaded, undiscarded slots have a value and a file to release; placeholders
                // and discarded slots are just dropped from the map.
                if (slot.mKey != null && !slot.mIsDiscarded) {
                    shrinkCacheSlot(slot);
                }
                it.remove();
                --mUsedSlotCount;
            }
        }

        return mUsedSlotCount;
    }

    public synchronized boolean containsSlot(CacheKey key) {
        ensureCacheInitialized();
        return findCacheSlot(key, false) != null;
    }

    /**
     * Works like shrinkSlot with no limit, except that values go through discardCacheSlot with
     * forced recycling; held slots remain.
     */
    public synchronized void clear() {
        ensureCacheInitialized();

        Iterator<Map.Entry<Integer, CacheSlot<T>>> it = mSlotMap.entrySet().iterator();
        for (;;) {

            if (!it.hasNext())
                break;

            Map.Entry<Integer, CacheSlot<T>> entry = it.next();
            int slotId = entry.getKey();
            CacheSlot<T> slot = entry.getValue();
            if (!slot.mIsAcquired) {
                if (slot.mKey != null && !slot.mIsDiscarded) {
                    discardCacheSlot(slot, true);
                }
                it.remove();
                --mUsedSlotCount;
            }
        }
    }

    /**
     * Picks a slot for the key, fills it with a value and registers it. It returns null when no
     * slot can be freed or no value is produced, and the acquire methods call it while holding the
     * lock.
     */
    protected CacheSlot<T> addCacheSlot(CacheKey key, CacheValueFactory<T> factory, Object... args) {

        ensureCacheInitialized();

        // purge out-of-date
        CacheSlot<T> purgedSlot = null;
        // An existing slot under this id is taken over unless it is held, whether it belongs to
        // the same key or to another key with the same hashCode.
        int slotId = key.hashCode();
        {
            CacheSlot<T> cacheSlot = mSlotMap.get(slotId);
            if (cacheSlot != null) {
                if (!cacheSlot.mIsAcquired) {
                    deserializeCacheSlot(cacheSlot, slotId);
                    purgedSlot = cacheSlot;
                }
                else {
                    return null;
                }
            }
        }

        do {
            if (purgedSlot != null) {
                if (purgedSlot.mValue != null) {
                    // Recycling here is not forced, so a subclass may keep the value, and that
                    // value then goes through reuseCacheValue below.
                    discardCacheSlot(purgedSlot, false);
                }
                mSlotMap.remove(Integer.valueOf(slotId));
                --mUsedSlotCount;
                break;
            }

            // Below capacity, an empty slot is created; for example, with a capacity of 3 and 2
            // entries, nothing is evicted.
            if (purgedSlot == null && mSlotMap.size() < mCapacity) {
                purgedSlot = new CacheSlot<T>(null, null);
                break;
            }

            // find a discarded slot
            for (Map.Entry<Integer, CacheSlot<T>> entry : mSlotMap.entrySet()) {
                CacheSlot<T> slot = entry.getValue();
                if (slot.mIsDiscarded) {
                    purgedSlot = slot;
                    // Removing an entry inside the for-each works only because the loop breaks
                    // right afterwards.
                    mSlotMap.remove(entry.getKey());
                    --mUsedSlotCount;
                    break;
                }
            }

            if (purgedSlot != null)
                break;

            // use LRU slot
            for (Map.Entry<Integer, CacheSlot<T>> entry : mSlotMap.entrySet()) {
                int lruSlotId = entry.getKey();
                CacheSlot<T> slot = entry.getValue();
                if (!slot.mIsAcquired) {
                    // The first free entry is the least recently used one, since the map is kept
                    // in access order; it is loaded so that its value can be shrunk before the
                    // slot is reused.
                    deserializeCacheSlot(slot, lruSlotId);
                    if (slot.mValue != null) {
                        shrinkCacheSlot(slot);
                    }
                    mSlotMap.remove(lruSlotId);
                    --mUsedSlotCount;
                    purgedSlot = slot;
                    break;
                }
            }
        }
        while (false);

        if (purgedSlot == null)
            return null;

        // An empty slot gets a fresh value. A leftover value stays only if the factory accepts it
        // for the new args; otherwise it is recycled forcibly and replaced.
        if (purgedSlot.mValue == null) {
            purgedSlot.mKey = key;
            purgedSlot.mValue = newCacheValue(factory, args);
        }
        else {
            purgedSlot.mKey = key;
            if (!reuseCacheValue(factory, purgedSlot.mValue, args)) {
                recycleCacheValue(purgedSlot.mValue, true);
                purgedSlot.mValue = newCacheValue(factory, args);
            }
        }

        purgedSlot.mIsDiscarded = false; // old discarded status is purged with old value
        if (purgedSlot.mValue != null) {
            // Reserves room for the new value. With a limit of 100 and a value of 30, other slots
            // are evicted until usage is at most 70. The new value is already counted in
            // mMemUsage, so the limit itself is used.
            int memLimit = mMemLimit;
            if (memLimit < 0)
                memLimit = 0;
            // Runs before the slot is put back into the map, so it cannot evict the slot being
            // filled.
            shrinkSlot(mCapacity, memLimit);
        }

        if (purgedSlot.mValue != null) {
            mSlotMap.put(Integer.valueOf(slotId), purgedSlot);
            ++mUsedSlotCount;
            // The file name comes from the key's hashCode, which equals slotId.
            serializeCacheSlot(purgedSlot);
            return purgedSlot;
        }
        else {
            return null;
        }
    }

    /**
     * Writes the key and then the value with Java serialization, so both must be Serializable.
     * Errors are only printed, and the slot stays usable in memory.
     */
    private void serializeCacheSlot(CacheSlot<T> cacheSlot) {
        if (mSlotDir == null)
            return;

        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        try {
            out = new FileOutputStream(getCacheSlotFile(cacheSlot.mKey.hashCode()));
            oos = new ObjectOutputStream(out);
            oos.writeObject(cacheSlot.mKey);
            oos.writeObject(cacheSlot.mValue);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (oos != null) {
                try {
                    oos.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings({ "unchecked" })
    private boolean deserializeCacheSlot(CacheSlot<T> cacheSlot, int slotId) {
        if (cacheSlot.mKey != null)
            return true;

        if (mSlotDir == null)
            return false;

        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = new FileInputStream(getCacheSlotFile(slotId));
            ois = new ObjectInputStream(in);
            CacheKey key = (CacheKey) ois.readObject();
            T value = (T) ois.readObject();
            cacheSlot.mKey = key;
            cacheSlot.mValue = value;
            if (value != null) {
                // A value loaded from disk counts toward mMemUsage just as a newly created one
                // does.
                mMemUsage += memUsage(value);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (ois != null) {
                try {
                    ois.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private void removeCacheSlotFile(CacheSlot<T> cacheSlot) {
        if (mSlotDir == null)
            return;

        try {
            getCacheSlotFile(cacheSlot.mKey.hashCode()).delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getCacheSlotFile(int slot) {
        return new File(mSlotDir, mSlotPrefix + slot + CACHE_SLOT_SUFFIX);
    }

    /**
     * The get on the access-ordered map marks the entry as recently used, even when the key then
     * fails to match. Returns null when the file can't be read, when isSuitable rejects the key,
     * or when the slot is discarded and includeDiscarded is false.
     */
    protected CacheSlot<T> findCacheSlot(CacheKey key, boolean includeDiscarded) {
        ensureCacheInitialized();
        // check whether valid
        CacheSlot<T> cacheSlot = mSlotMap.get(key.hashCode());
        if (cacheSlot != null) {
            if (deserializeCacheSlot(cacheSlot, key.hashCode())) {
                if (cacheSlot.mKey.isSuitable(key)) {
                    if (includeDiscarded || !cacheSlot.mIsDiscarded) {
                        return cacheSlot;
                    }
                }
            }
            else {
                return null;
            }
        }

        return null;
    }

    /**
     * Handles eviction: it runs the subclass hook, deletes the slot file, forcibly recycles the
     * value and leaves the slot empty.
     */
    protected void shrinkCacheSlot(CacheSlot<T> cacheSlot) {
        ensureCacheInitialized();
        doShrinkCacheSlot(cacheSlot);
        removeCacheSlotFile(cacheSlot);
        recycleCacheValue(cacheSlot.mValue, true);
        cacheSlot.mValue = null;
    }

    protected abstract void doShrinkCacheSlot(CacheSlot<T> cacheSlot);

    /**
     * Deletes the file and marks the slot discarded. The value is cleared only if recycling
     * succeeds, so with forcelyRecycle false a value can survive for reuse.
     */
    protected void discardCacheSlot(CacheSlot<T> cacheSlot, boolean forcelyRecycle) {
        ensureCacheInitialized();
        doDiscardCacheSlot(cacheSlot);
        removeCacheSlotFile(cacheSlot);
        if (recycleCacheValue(cacheSlot.mValue, forcelyRecycle)) {
            cacheSlot.mValue = null;
        }
        cacheSlot.mIsDiscarded = true;
    }

    protected abstract void doDiscardCacheSlot(CacheSlot<T> cacheSlot);

    protected abstract int memUsage(T value);

    protected T newCacheValue(CacheValueFactory<T> factory, Object[] args) {
        ensureCacheInitialized();
        T value = factory.newCacheValue(args);
        if (value != null) {
            mMemUsage += memUsage(value);
        }
        return value;
    }

    protected boolean reuseCacheValue(CacheValueFactory<T> factory, T value, Object[] args) {
        ensureCacheInitialized();
        return factory.reuseCacheValue(value, args);
    }

    /**
     * The size is measured before recycling, and usage drops only when recycling succeeds.
     */
    protected boolean recycleCacheValue(T value, boolean forcelyRecycle) {
        ensureCacheInitialized();
        int memUsage = memUsage(value);
        boolean ret = doRecycleCacheValue(value, forcelyRecycle);
        if (ret) {
            mMemUsage -= memUsage;
        }
        return ret;
    }

    protected abstract boolean doRecycleCacheValue(T value, boolean forcelyRecycle);
}
