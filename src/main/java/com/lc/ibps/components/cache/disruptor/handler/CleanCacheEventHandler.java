package com.lc.ibps.components.cache.disruptor.handler;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.components.cache.disruptor.event.CleanCacheEvent;
import com.lmax.disruptor.WorkHandler;

import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 清除缓存事件处理
 */
public class CleanCacheEventHandler implements WorkHandler<CleanCacheEvent> {
	private static Logger LOGGER = LoggerFactory.getLogger(CleanCacheEventHandler.class);
	private Executor executor;
	
	private ICache<Object> cache;
	private ICacheKeyGenerator cacheKeyGenerator;
	
	public CleanCacheEventHandler(Executor executor,ICache<Object> cache,ICacheKeyGenerator cacheKeyGenerator) {
		this.executor = executor;
		this.cache = cache;
		this.cacheKeyGenerator = cacheKeyGenerator;
	}
	
	/**
	 * Hands a copy of the event to the executor and returns at once, as the ring reuses the slot.
	 * Deletion runs later on a pool thread, and exceptions thrown there never reach the Disruptor
	 * exception handler.
	 */
	@Override
	public void onEvent(final CleanCacheEvent event) throws Exception {
		if (null != this.executor) {
			final CleanCacheEvent copy = new CleanCacheEvent();
			copy.setKey(event.getKey());
			copy.setLike(event.isLike());
			this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    execute(copy);
                }
            });  
        } else {
            // Under CleanCacheEngine this exception reaches IgnoreExceptionHandler and the event
            // is dropped.
            throw new BaseException("CleanCache event handler executor is null.");
        }
	}
	
	private void execute(CleanCacheEvent event){
		LOGGER.debug("clean cahce key is <{}>.", event.getKey());
		// The raw key is mapped through the key generator, and its def key is what gets deleted.
		// "like" selects pattern deletion instead of a single key.
		CacheKey cacheKeyVo = cacheKeyGenerator.generate(event.getKey());
		if(event.isLike()){
			cache.delKeysLike(cacheKeyVo.getDefKey());
		} else {
			cache.delByKey(cacheKeyVo.getDefKey());
		}
		//清理操作
		event.clear();
	}
}
