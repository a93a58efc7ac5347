/*
 * Process-wide key-value store backed by one ConcurrentHashMap and reached through getInstance.
 * Null values are dropped on put, and get and remove return null for missing keys.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {

    /**
     * 内存cache
     */
    private Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so every caller
         * shares one instance.
         */
        private final static MemoryCache instance = new MemoryCache();
    }

    public static MemoryCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 清空内存
     */
    public void clear() {
        cache.clear();
    }

    /**
     * 根据key获取对象
     */
    public Object get(String key) {
        if (!cache.containsKey(key)) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * 是否包含该key
     */
    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    /**
     * 写入内存
     */
    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so a null put returns early and keeps any
        // existing entry.
        if (value == null) {
            return;
        }
        cache.put(key, value);
    }

    /**
     * 删除此key
     */
    public Object remove(String key) {
        if (!cache.containsKey(key)) {
            return null;
        }
        return cache.remove(key);

    }
}
