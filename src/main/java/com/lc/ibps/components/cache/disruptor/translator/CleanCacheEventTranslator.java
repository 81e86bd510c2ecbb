/*
 * Copies a published CleanCacheVo's key and like flag into a claimed ring slot, overwriting both
 * fields; the sequence number is not used.
 */
package com.lc.ibps.components.cache.disruptor.translator;

import com.lc.ibps.components.cache.disruptor.event.CleanCacheEvent;
import com.lc.ibps.components.cache.disruptor.vo.CleanCacheVo;
import com.lmax.disruptor.EventTranslatorOneArg;

/**
 * 清除缓存事件转换，copies the vo into the slot.
 */
public class CleanCacheEventTranslator implements EventTranslatorOneArg<CleanCacheEvent, CleanCacheVo> {
	@Override
	public void translateTo(CleanCacheEvent event, long sequence, CleanCacheVo vo) {
		event.setKey(vo.getKey());
		event.setLike(vo.isLike());
	}
}
