/*
 * Deletes cache entries synchronously when a Spring CleanCacheEvent is published. The event source
 * is cast to CleanCacheModel, and its key is turned into a CacheKey by the generator. The def key
 * is then removed by pattern when isLike is true, or exactly when it is false.
 */
package com.lc.ibps.components.cache.event;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;

import javax.annotation.Resource;

import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.stereotype.Service;

/**
 * 清除缓存事件监听
 */
@Service
public class CleanCacheListener implements ApplicationListener<CleanCacheEvent>, Ordered {
	@Resource
	private ICache<Object> cache;
	@Resource
	private ICacheKeyGenerator cacheKeyGenerator;

	@Override
	public int getOrder() {
		// Under Spring's Ordered, this listener runs before listeners with a higher order value.
		return 5;
	}

	@Override
	public void onApplicationEvent(CleanCacheEvent event) {
		// Throws ClassCastException if the event source is not a CleanCacheModel.
		CleanCacheModel model = (CleanCacheModel)event.getSource();
		CacheKey cacheKeyVo = cacheKeyGenerator.generate(model.getKey());
		if(model.isLike()){
			cache.delKeysLike(cacheKeyVo.getDefKey());
		} else {
			cache.delByKey(cacheKeyVo.getDefKey());
		}
	}
}
