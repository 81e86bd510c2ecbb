package com.lc.ibps.base.core.util.string;

/**
 * 字符串工具类
 */
public class StringUtil {
	/**
	 * True for null, empty or white space only.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}
}
