/*
 * Keeps the results of recent requests under string keys and drops the oldest once more than
 * CACHE_LIMIT (10) insertions are held. Eviction follows the order of put calls, not of reads.
 */
package com.galvovex.mobile.study.data.net.util;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * <p>缓存请求结果:</p>
 */
public class RequestCache
{

    private final String LOGTAG = RequestCache.class.getSimpleName();
    /**
     * TODO:缓存上限
     */
    private static int CACHE_LIMIT = 10;
    /**
     * TODO:记录缓存的标识顺序,队头爲最遠的請求,將被最先被刪除
     */
    private LinkedList history = new LinkedList();
    /**
     * TODO:缓存数据
     */
    private Hashtable<String, Object> cache = new Hashtable<String, Object>();

    public void put(String key, Object value)
    {
        // Every put is recorded, even for a key already present. On the 11th put the first
        // recorded key is polled and removed from the cache.
        history.add(key);
        // 檢查緩存是否大於限定值
        if (history.size() > CACHE_LIMIT)
        {
            // 刪除隊頭的緩存
            String oldKey = (String) history.poll();
            cache.remove(oldKey);
        }
        cache.put(key, value);
    }

    public Object get(String key)
    {
        return cache.get(key);
    }

}
