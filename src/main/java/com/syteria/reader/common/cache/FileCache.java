/*
 * Caches files, each value being a file on disk. New slots get an empty temporary file named with
 * the cache prefix, recycling deletes the file, and a key made from a tag picks the slot. Every
 * file counts as 0 memory, so only the slot count limits how many files are kept.
 */
package com.syteria.reader.common.cache;

import java.io.File;
import java.io.Serializable;

public class FileCache extends Cache<File> {

    private static final String CACHE_FILE_SUFFIX = ".file";

    /**
     * The factory ignores its args, so the File passed to the overloads below doesn't become the
     * slot's value, and it accepts every reuse.
     */
    private final CacheValueFactory<File> mDefaultFileFactory = new CacheValueFactory<File>() {
        @Override
        public File newCacheValue(Object[] args) {
            try {
                // With a null mSlotDir, createTempFile uses the default temporary directory. A
                // failure is printed and yields null, which makes the acquire call return null.
                return File.createTempFile(mSlotPrefix, CACHE_FILE_SUFFIX, mSlotDir);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public boolean reuseCacheValue(File value, Object[] args) {
            return true;
        }
    };

    /**
     * The tag's hashCode becomes the slot id and file name, and equality compares tags.
     * Serializing the key writes the tag too, so the slot file is written only when the tag is
     * serializable.
     */
    public static class CacheKey extends Cache.CacheKey implements Serializable {

        private static final long serialVersionUID = 1L;
        public final Object mFileTag;

        public CacheKey(Object fileTag) {
            mFileTag = fileTag;
        }

        @Override
        public int hashCode() {
            // A null tag makes this throw NullPointerException.
            return mFileTag.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof CacheKey) {
                CacheKey peer = (CacheKey) other;
                return mFileTag.equals(peer.mFileTag);
            }
            return false;
        }
    }

    public FileCache(String cacheName, int capacity, File slotDir) {
        super(cacheName, capacity, slotDir);
    }

    public CacheSlot<File> aquireNewSlot(CacheKey key) {
        return super.aquireNewSlot(key, mDefaultFileFactory);
    }

    public CacheSlot<File> aquireNewSlot(CacheKey key, File file) {
        return super.aquireNewSlot(key, mDefaultFileFactory, file);
    }

    public CacheSlot<File> aquireCachedSlot(CacheKey key) {
        return super.aquireCachedSlot(key);
    }

    public CacheSlot<File> aquireCachedOrNewSlot(CacheKey key, File file) {
        return super.aquireCachedOrNewSlot(key, mDefaultFileFactory, file);
    }

    @Override
    protected boolean doRecycleCacheValue(File value, boolean forcelyRecycle) {
        value.delete();
        return true;
    }

    @Override
    protected void doDiscardCacheSlot(CacheSlot<File> cacheSlot) {
    }

    @Override
    protected void doShrinkCacheSlot(CacheSlot<File> cacheSlot) {
    }

    @Override
    protected int memUsage(File value) {
        return 0;
    }

}
