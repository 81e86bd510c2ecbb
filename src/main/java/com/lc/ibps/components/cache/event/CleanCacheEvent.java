/*
 * Spring application event whose source is a CleanCacheModel, sent through a context's
 * publishEvent.
 */
package com.lc.ibps.components.cache.event;

import org.springframework.context.ApplicationEvent;

/**
 * 清除缓存事件，whose source is a CleanCacheModel.
 */
public class CleanCacheEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	public CleanCacheEvent(CleanCacheModel source) {
		super(source);
	}
}
