package com.lc.ibps.api.base.cache;

/**
 * 缓存key，defKey is the key that the cache stores under.
 */
public class CacheKey {
	private String defKey;

	public CacheKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDefKey() {
		return defKey;
	}
}
