/*
 * Contract for a string-keyed cache of T values, with calls to add, read, test and remove entries.
 */
package com.lc.ibps.api.base.cache;

/**
 * 缓存接口
 */
public interface ICache<T> {
	void add(String key, T obj, int second);

	void delByKey(String key);

	void delKeysLike(String key);

	void clearAll();

	T getByKey(String key);

	boolean containKey(String key);
}
