/*
 * Builds a Spring context from XML and stores two entries in its ICache. It removes one entry with
 * a Spring application event and the other through the CleanCacheEngine queue. It prints both
 * values after each step.
 */
package com.lc.ibps.components.cache;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.components.cache.disruptor.engine.CleanCacheEngine;
import com.lc.ibps.components.cache.disruptor.vo.CleanCacheVo;
import com.lc.ibps.components.cache.event.CleanCacheEvent;
import com.lc.ibps.components.cache.event.CleanCacheModel;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 示例：loads cache-context.xml as a host application would, and cleans two entries.
 */
public class CacheExample {
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("cache-context.xml");
		ICache<Object> cache = context.getBean(ICache.class);
		cache.add("user", "Alice", 0);
		cache.add("role", "admin", 0);
		print("added", cache);

		// The print runs at once with no wait, as the context test also asserts removal straight
		// after publishing.
		context.publishEvent(new CleanCacheEvent(new CleanCacheModel("user", false)));
		print("Spring event cleaned user", cache);

		context.getBean(CleanCacheEngine.class).publishEvent(new CleanCacheVo("role", false));
		// The queue handles requests asynchronously, so this polls up to 100 times at 50 ms, about
		// five seconds, until role is gone.
		for (int i = 0; i < 100 && cache.containKey("role"); i++) {
			Thread.sleep(50);
		}
		print("disruptor queue cleaned role", cache);
		context.close();
	}

	private static void print(String step, ICache<Object> cache) {
		System.out.println(step + ": user=" + cache.getByKey("user") + ", role=" + cache.getByKey("role"));
	}
}
