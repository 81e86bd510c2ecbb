package com.lc.ibps.components.cache.event;

/**
 * 清除缓存模型：the key, and whether it is a "like" (pattern) clean.
 */
public class CleanCacheModel {
	private String key;
	private boolean like;

	public CleanCacheModel(String key, boolean like) {
		this.key = key;
		this.like = like;
	}

	public String getKey() {
		return key;
	}

	public boolean isLike() {
		return like;
	}
}
