/*
 * Maps a wait-strategy name to a new Disruptor WaitStrategy object on each call; the timeout and
 * unit are read only when the timed blocking strategy is chosen.
 */
package com.lc.ibps.base.core.helper;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.BusySpinWaitStrategy;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.TimeoutBlockingWaitStrategy;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.YieldingWaitStrategy;

import java.util.concurrent.TimeUnit;

/**
 * Disruptor工具类
 */
public class DisruptorHelper {
	/**
	 * 根据名称创建等待策略，names match ignoring case; an unknown name falls back to blocking.
	 */
	public static WaitStrategy createWaitStrategy(String name, long timeout, TimeUnit unit) {
		// Because equalsIgnoreCase is called on the literal, a null name does not throw; null
		// matches no branch and gets the blocking default.
		if("sleeping".equalsIgnoreCase(name)){
			return new SleepingWaitStrategy();
		}else if("yielding".equalsIgnoreCase(name)){
			return new YieldingWaitStrategy();
		}else if("busySpin".equalsIgnoreCase(name)){
			return new BusySpinWaitStrategy();
		}else if("timeoutBlocking".equalsIgnoreCase(name)){
			return new TimeoutBlockingWaitStrategy(timeout, unit);
		}
		return new BlockingWaitStrategy();
	}
}
