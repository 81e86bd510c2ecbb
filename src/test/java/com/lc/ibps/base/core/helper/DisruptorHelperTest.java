/*
 * Checks how names map to strategies by comparing the runtime class that each name yields; the
 * three-second timeout matters only for the timed blocking strategy.
 */
package com.lc.ibps.base.core.helper;

import static org.junit.Assert.assertEquals;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.BusySpinWaitStrategy;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.TimeoutBlockingWaitStrategy;
import com.lmax.disruptor.YieldingWaitStrategy;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DisruptorHelperTest {
	private Class<?> strategy(String name) {
		return DisruptorHelper.createWaitStrategy(name, 3, TimeUnit.SECONDS).getClass();
	}

	@Test
	public void waitStrategyNames() {
		// No branch tests for "Blocking", so this name reaches the fallback, as "unknown" does.
		assertEquals(BlockingWaitStrategy.class, strategy("Blocking"));
		assertEquals(SleepingWaitStrategy.class, strategy("sleeping"));
		assertEquals(YieldingWaitStrategy.class, strategy("YIELDING"));
		assertEquals(BusySpinWaitStrategy.class, strategy("busyspin"));
		assertEquals(TimeoutBlockingWaitStrategy.class, strategy("timeoutBlocking"));
		assertEquals(BlockingWaitStrategy.class, strategy("unknown"));
		// A null name throws nothing and also falls back to blocking.
		assertEquals(BlockingWaitStrategy.class, strategy(null));
	}
}
