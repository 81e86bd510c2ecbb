/*
 * Starts the Disruptor-based cache cleaning engine at application bootstrap, but only when the
 * property cache.clean.util equals "disruptor", ignoring case. With the default "direct", or any
 * other value, nothing is started here.
 */
package com.lc.ibps.components.cache.bootstrap;

import com.lc.ibps.base.core.bootstrap.AbstractInitializable;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.components.cache.disruptor.engine.CleanCacheEngine;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;

/**
 * 内部消息队列，用于清除缓存
 */
@Lazy(false)
public class CacheCleanInitialzation extends AbstractInitializable {
	private static final Logger logger = LoggerFactory.getLogger(CacheCleanInitialzation.class);

	public CacheCleanInitialzation() {
		logger.debug("CacheCleanInitialzation init...");
	}

	@Override
	public int getOrder() {
		return 10;
	}

	@Override
	public String getType() {
		return "cacheClean";
	}
	
	@Override
	public long getDelay() {
		return -1;
	}
	
	/**
	 * 初始化应用容器启动时自动调用的方法。
	 */
	@Override
	public void initialize() {
		try {
			logger.debug("开始初始化缓存清除内部队列disruptor------------------>");
			// A missing property yields "direct", so the startup branch below is skipped.
			String cacheCleanUtil = AppUtil.getProperty("cache.clean.util", "direct");
			if("disruptor".equalsIgnoreCase(cacheCleanUtil)){
				CleanCacheEngine cleanCacheEngine = AppUtil.getBean(CleanCacheEngine.class);
				cleanCacheEngine.start();
			}
		} catch (Exception e) {
			// Errors from the bean lookup or from start are logged and not rethrown, so they never
			// leave initialize.
			logger.error("初始化缓存清除内部队列disruptor失败，详细请查看:", e);
		}finally{
			logger.debug("结束初始化缓存清除内部队列disruptor<------------------");
		}
	}
}
