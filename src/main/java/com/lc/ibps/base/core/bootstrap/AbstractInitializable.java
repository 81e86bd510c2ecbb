package com.lc.ibps.base.core.bootstrap;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.Ordered;

/**
 * 应用容器启动时的初始化，initialize() runs once the context has been refreshed, in getOrder()
 * order. A delay of -1 means at once.
 */
public abstract class AbstractInitializable implements ApplicationListener<ContextRefreshedEvent>, Ordered {
	public abstract String getType();

	public abstract long getDelay();

	public abstract void initialize();

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		initialize();
	}
}
