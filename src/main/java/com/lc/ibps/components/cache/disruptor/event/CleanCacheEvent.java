/*
 * Mutable holder for one clean request in a reusable ring slot; clear sets key back to null and
 * like back to false.
 */
package com.lc.ibps.components.cache.disruptor.event;

/**
 * 清除缓存事件，the ring's reusable slot.
 */
public class CleanCacheEvent {
	private String key;
	private boolean like;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public void clear() {
		this.key = null;
		this.like = false;
	}
}
