/*
 * Clean request for the Disruptor queue, carrying the same key and like flag as CleanCacheModel.
 */
package com.lc.ibps.components.cache.disruptor.vo;

import com.lc.ibps.components.cache.event.CleanCacheModel;

/**
 * 发布到清除缓存队列的对象
 */
public class CleanCacheVo extends CleanCacheModel {
	public CleanCacheVo(String key, boolean like) {
		super(key, like);
	}
}
