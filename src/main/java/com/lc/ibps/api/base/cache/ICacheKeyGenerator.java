/*
 * Turns a raw key string into a CacheKey for the cache.
 */
package com.lc.ibps.api.base.cache;

/**
 * 缓存key生成器
 */
public interface ICacheKeyGenerator {
	CacheKey generate(String key);
}
