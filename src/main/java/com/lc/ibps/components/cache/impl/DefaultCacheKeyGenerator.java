package com.lc.ibps.components.cache.impl;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;

/**
 * 默认缓存key生成器，the def key is the key as given.
 */
public class DefaultCacheKeyGenerator implements ICacheKeyGenerator {
	@Override
	public CacheKey generate(String key) {
		return new CacheKey(key);
	}
}
