package com.framework.datacreater;

import org.apache.commons.beanutils.DynaBean;

/**
 * 关键字处理接口
 * 
 */
public interface KeywordFactory {
	/**
	 * 初始化关键字
	 */
	public void clear();

	/**
	 * 清空单行关键字值
	 */
	public void singleClear();

	/**
	 * 获取关键字对应的值
	 * 
	 * @param keyword
	 *            关键字
	 * @param data
	 *            数据
	 * @return 关键字对应的值
	 */
	public String getData(String keyword, DynaBean data);

	/**
	 * 获取关键字分隔符
	 * 
	 * @return 分隔符
	 */
	public char getSplit();
}
