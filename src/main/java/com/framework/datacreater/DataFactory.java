package com.framework.datacreater;

import java.util.List;

import org.apache.commons.beanutils.LazyDynaBean;

/**
 * 数据处理接口
 * 
 */
public interface DataFactory {
	/**
	 * 读取数据文件
	 * 
	 * @param dataPathAndName
	 *            数据文件路径
	 * @return 数据文件对应的LIST
	 */
	public List<LazyDynaBean> readData(String dataPathAndName);
}
