/*
 * Builds the XML-defined cache context under different system properties. It checks that cleans
 * published as Spring events take effect at once. It checks that cleans put on the
 * CleanCacheEngine queue are carried out by worker threads. It checks that threads named
 * disruptor-thread- exist only when the properties ask for them and stop when the context closes.
 */
package com.lc.ibps.components.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.components.cache.disruptor.engine.CleanCacheEngine;
import com.lc.ibps.components.cache.disruptor.vo.CleanCacheVo;
import com.lc.ibps.components.cache.event.CleanCacheEvent;
import com.lc.ibps.components.cache.event.CleanCacheModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CleanCacheContextTest {
	private ClassPathXmlApplicationContext context;
	private ICache<Object> cache;

	@Before
	public void setUp() throws Exception {
		// The property is set before start() builds the context. setUp then waits for workers left
		// by an earlier test to stop, so thread counts start at zero.
		System.setProperty("disruptor.threadSize", "2");
		waitForDisruptorThreads(0);
	}

	@After
	public void tearDown() {
		// All three properties are cleared so that one test's setting does not carry into the
		// next.
		System.clearProperty("disruptor.threadSize");
		System.clearProperty("disruptor.bufferSize");
		System.clearProperty("cache.clean.util");
		if (context != null) {
			context.close();
		}
	}

	@SuppressWarnings("unchecked")
	private void start() {
		context = new ClassPathXmlApplicationContext("cache-context.xml");
		cache = context.getBean(ICache.class);
	}

	private static int disruptorThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Counts live threads in the whole JVM by the name prefix that the queue's workers
			// use.
			if (thread.isAlive() && thread.getName().startsWith("disruptor-thread-")) {
				count++;
			}
		}
		return count;
	}

	private static void waitForDisruptorThreads(int expected) throws InterruptedException {
		// Polls up to 100 times at 50 ms, then asserts, so a timeout fails and reports the real
		// count.
		for (int i = 0; i < 100 && disruptorThreads() != expected; i++) {
			Thread.sleep(50);
		}
		assertEquals(expected, disruptorThreads());
	}

	@Test
	public void springEventCleansKey() {
		start();
		cache.add("key", "value", 0);
		// A like clean of the exact key is expected to leave the entry, while the exact clean
		// below removes it; both are checked straight after publishing.
		context.publishEvent(new CleanCacheEvent(new CleanCacheModel("key", true)));
		assertTrue(cache.containKey("key"));
		context.publishEvent(new CleanCacheEvent(new CleanCacheModel("key", false)));
		assertFalse(cache.containKey("key"));
	}

	@Test
	public void queueCleansKeyAndStopsOnClose() throws Exception {
		start();
		cache.add("key", "value", 0);
		context.getBean(CleanCacheEngine.class).publishEvent(new CleanCacheVo("key", false));
		for (int i = 0; i < 100 && cache.containKey("key"); i++) {
			Thread.sleep(50);
		}
		assertFalse(cache.containKey("key"));
		context.close();
		waitForDisruptorThreads(0);
	}

	@Test
	public void queueCleansEveryKeyWhenTheRingWraps() throws Exception {
		// With a two-slot ring, 500 requests wrap it 250 times, so every slot is reused and every
		// key must still be removed.
		System.setProperty("disruptor.bufferSize", "2");
		start();
		for (int i = 0; i < 500; i++) {
			cache.add("key" + i, "value", 0);
		}
		CleanCacheEngine engine = context.getBean(CleanCacheEngine.class);
		for (int i = 0; i < 500; i++) {
			engine.publishEvent(new CleanCacheVo("key" + i, false));
		}
		int left = 500;
		// Recounts the remaining keys after each 50 ms pause, for at most 100 rounds.
		for (int i = 0; i < 100 && left > 0; i++) {
			Thread.sleep(50);
			left = 0;
			for (int j = 0; j < 500; j++) {
				left += cache.containKey("key" + j) ? 1 : 0;
			}
		}
		assertEquals(0, left);
	}

	@Test
	public void startsQueueOnlyForDisruptor() throws Exception {
		start();
		// With the default properties no workers start; once cache.clean.util is disruptor, two
		// start, matching the threadSize set in setUp.
		assertEquals(0, disruptorThreads());
		context.close();

		System.setProperty("cache.clean.util", "disruptor");
		start();
		assertEquals(2, disruptorThreads());
		context.close();
		waitForDisruptorThreads(0);

		// cache.clean.util is still disruptor here, yet with a buffer size of 1000 the test
		// expects no worker threads.
		System.setProperty("disruptor.bufferSize", "1000");
		start();
		assertEquals(0, disruptorThreads());
	}
}
