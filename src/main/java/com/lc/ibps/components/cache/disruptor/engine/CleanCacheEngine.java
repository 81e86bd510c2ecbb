/*
 * Deletes cache keys asynchronously. publishEvent writes a CleanCacheVo into a multi-producer
 * Disruptor ring through a translator. A worker pool of CleanCacheEventHandler instances takes
 * each event, and those handlers pass the deletion on to one shared fixed thread pool. start reads
 * buffer size, worker count and wait strategy from properties, then builds the ring and the pool
 * and stores them in the two fields. destroy shuts both down.
 */
package com.lc.ibps.components.cache.disruptor.engine;

import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.base.cache.ICacheKeyGenerator;
import com.lc.ibps.base.core.helper.DisruptorHelper;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.components.cache.disruptor.event.CleanCacheEvent;
import com.lc.ibps.components.cache.disruptor.factory.CleanCacheEventFactory;
import com.lc.ibps.components.cache.disruptor.handler.CleanCacheEventHandler;
import com.lc.ibps.components.cache.disruptor.translator.CleanCacheEventTranslator;
import com.lc.ibps.components.cache.disruptor.vo.CleanCacheVo;
import com.lmax.disruptor.IgnoreExceptionHandler;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.dsl.Disruptor;
import com.lmax.disruptor.dsl.ProducerType;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;

import org.springframework.beans.factory.DisposableBean;

/**
 * 用于清除缓存
 */
public class CleanCacheEngine implements DisposableBean {
	@Resource
	private ICache<Object> cache;
	@Resource
	private ICacheKeyGenerator cacheKeyGenerator;
	
	/**
	 * Stays null until a start method runs; publishEvent and destroy both check it.
	 */
	private Disruptor<CleanCacheEvent> disruptor;
	/**
	 * Set inside getExecutor while start builds the handlers, and kept so destroy can shut the
	 * pool down.
	 */
	private ThreadPoolExecutor threadPoolExecutor;
	
	/**
	 * 使用默认的线程数，默认的等待策略
	 */
	public void start(){
		this.start(false);
	}
	/**
	 * 使用默认的线程数，默认的等待策略
	 */
	public void start(boolean queueEnabled){
		// The Disruptor requires a power of two here; the default 1024 is 2^10. A non-numeric
		// value throws NumberFormatException.
		int bufferSize = Integer.valueOf(AppUtil.getProperty("disruptor.bufferSize", "1024"));
		// One value sizes both the handler array and the executor, so the default gives 1024
		// worker handlers and a pool of 1024 threads.
		int threadSize = Integer.valueOf(AppUtil.getProperty("disruptor.threadSize", "1024"));
		String waitStrategyStr = AppUtil.getProperty("disruptor.waitStrategy","blocking");
		// Read as seconds, per the unit on the next line; the default is 3.
		long waitStrategyTimeout = Long.valueOf(AppUtil.getProperty("disruptor.waitStrategy.timeout","3"));
		TimeUnit waitStrategyTimeUnit = TimeUnit.SECONDS;
		
		WaitStrategy waitStrategy = DisruptorHelper.createWaitStrategy(waitStrategyStr, waitStrategyTimeout, waitStrategyTimeUnit);
		
		this.start(queueEnabled, bufferSize, threadSize,waitStrategy);
	}
	
	public void start(boolean queueEnabled, int bufferSize, int threadSize, WaitStrategy waitStrategy){
		// ProducerType.MULTI lets publishEvent be called from many threads at once. The factory
		// names the consumer threads disruptor-thread-1, disruptor-thread-2 and so on.
		disruptor = new Disruptor<CleanCacheEvent>(
				new CleanCacheEventFactory(), 
				bufferSize,
				new ThreadFactory() {
					private final AtomicInteger index = new AtomicInteger(1);

					@Override
					public Thread newThread(Runnable r) {
						//threadName:disruptor-thread-1
						return new Thread(null, r, "disruptor-thread-" + index.getAndIncrement());
					}
				}, 
				ProducerType.MULTI, 
				waitStrategy
		);
		
		// In a worker pool, each event is handled by exactly one of the handlers, not by all of
		// them.
		disruptor.handleEventsWithWorkerPool(getDefaultConsumers(threadSize));
		
		// Exceptions thrown by a handler, such as the one raised when its executor is null, are
		// dropped so the consumer thread keeps running.
		disruptor.setDefaultExceptionHandler(new IgnoreExceptionHandler());
		
		// Must come after the handlers are registered, because start launches their consumer
		// threads.
		disruptor.start();
	}
	
	/**
	 * 默认的消息处理
	 * @return
	 */
	private CleanCacheEventHandler[] getDefaultConsumers(int threadSize){
		// All handlers share this single executor.
		Executor executor = getExecutor(threadSize);
		CleanCacheEventHandler[] consumers = new CleanCacheEventHandler[threadSize];
        for (int i = 0; i < threadSize; i++) {
        	consumers[i] = new CleanCacheEventHandler(executor, cache, cacheKeyGenerator); 
        }
        return consumers;
	}
	
	/**
	 * 获得线程池
	 * @return
	 */
	private Executor getExecutor(int threadSize){
		// The LinkedBlockingQueue is unbounded, so AbortPolicy only rejects tasks once the pool
		// has been shut down.
		this.threadPoolExecutor = new ThreadPoolExecutor(threadSize, threadSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
	            new ThreadFactory() {
	                private final AtomicLong threadNumber = new AtomicLong(1);

	                @Override
	                public Thread newThread(Runnable runnable) {
	                    // Each thread gets a fresh group named "log", so the threads are named
	                    // log-1, log-2 and so on. They are daemon threads and do not keep the JVM
	                    // alive.
	                    ThreadGroup threadGroup = new ThreadGroup("log");
	                    Thread thread = new Thread(threadGroup, runnable, threadGroup.getName() + "-" + threadNumber.getAndIncrement());
	                    thread.setDaemon(true);
	                    if (thread.getPriority() != Thread.NORM_PRIORITY) {
	                        thread.setPriority(Thread.NORM_PRIORITY);
	                    }
	                    return thread;
	                }
	            }, new ThreadPoolExecutor.AbortPolicy());
        return this.threadPoolExecutor;
	}
	
	/**
	 * 发布事件
	 * @param vo
	 */
	public void publishEvent(CleanCacheVo vo){
		// Starts lazily with property defaults, for example when the initializer skipped startup
		// because cache.clean.util is not "disruptor". The lock lets only the first publisher start it.
		synchronized (this) {
			if(null == this.disruptor) {
				this.start();
			}
		}
		
		//发布事件
		RingBuffer<CleanCacheEvent> ringBuffer = this.disruptor.getRingBuffer();
		// The translator copies vo into a preallocated slot. If all bufferSize slots are still
		// unconsumed, the publisher waits here for a free slot.
		ringBuffer.publishEvent(new CleanCacheEventTranslator(),vo);
	}
	
	@Override
	public void destroy() throws Exception {
		if(null != this.disruptor) {
			// Waits until every published event has been handed to a handler, then stops the
			// consumer threads. The deletions handed over may still be queued in the pool.
			this.disruptor.shutdown();
		}
		if(null != this.threadPoolExecutor) {
			// Runs the deletions already queued, then ends the pool threads.
			this.threadPoolExecutor.shutdown();
		}
	}
}
