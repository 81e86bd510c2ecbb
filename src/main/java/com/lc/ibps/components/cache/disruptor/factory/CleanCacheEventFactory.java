/*
 * Supplies the empty CleanCacheEvent objects that the Disruptor ring preallocates, one per slot.
 */
package com.lc.ibps.components.cache.disruptor.factory;

import com.lc.ibps.components.cache.disruptor.event.CleanCacheEvent;
import com.lmax.disruptor.EventFactory;

/**
 * 清除缓存事件工厂
 */
public class CleanCacheEventFactory implements EventFactory<CleanCacheEvent> {
	@Override
	public CleanCacheEvent newInstance() {
		return new CleanCacheEvent();
	}
}
