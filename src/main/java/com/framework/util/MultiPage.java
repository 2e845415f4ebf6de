/*
 * Computes paging figures for a record set split into pages, with pages grouped into versions of
 * multiPageSize pages each. All work happens once in setMultiPage, which each constructor calls:
 * it clamps the inputs, derives page and version counts, finds the version holding startIndex and
 * the first record of each version, then builds a Page from this object and those values. The
 * items list is stored as given and is not sliced by startIndex.
 */
package com.framework.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多版分页 封装分页后的版码信息对象，其中从版码开始
 */
public class MultiPage {

	/**
	 * 默认分页大小 页、页
	 */
	public static final int DEFAULT_PAGESIZE = 20, DEFAULT_MULTIPAGESIZE = 1;

	/**
	 * 分页大小 用于确定每页显示多少条记录
	 */
	private int pageSize = DEFAULT_PAGESIZE;

	/**
	 * 每版显示分页大小 用于确定每版显示多少分页
	 */
	private int multiPageSize = DEFAULT_MULTIPAGESIZE;

	/**
	 * 当前版码 从1开始
	 */
	private int correntMultiPage = 0;

	/**
	 * 记录总数
	 */
	private int totalCount;

	/**
	 * 总页数
	 */
	private int pageCount = 0;

	/**
	 * 总版数
	 */
	private int multiPageCount = 0;

	/**
	 * 是否有上一版
	 */
	private boolean hasPreviousMultiPage = false;

	/**
	 * 是否有下一版
	 */
	private boolean hasNextMultiPage = false;

	/**
	 * 上一版码 最小为 1
	 */
	private int previousMultiPage = 0;

	/**
	 * 下一版码
	 */
	private int nextMultiPage = 0;

	/**
	 * 上一版开始位置
	 */
	private int previousMultiPageStartIndex = 0;

	/**
	 * 下一版开始位置
	 */
	private int nextMultiPageStartIndex = 0;

	/**
	 * 封装数据的集合对象
	 */
	private List items;

	/**
	 * 数据集合的开始位置
	 */
	private int startIndex = 0;

	/**
	 * 数组，封装1，2，3，4，… 最后一个版码分页集合的开始位置
	 */
	private int[] multiPageStartIndexes;

	private Page page;

	/**
	 * 构造函数
	 * 
	 * @param items
	 *            数据集合
	 * @param totalCount
	 *            记录总数
	 */
	public MultiPage(List items, int totalCount) {
		this.setMultiPage(items, totalCount, 0, DEFAULT_PAGESIZE,
				DEFAULT_MULTIPAGESIZE);
	}

	/**
	 * 构造函数
	 * 
	 * @param items
	 *            数据集合
	 * @param totalCount
	 *            记录总数
	 * @param startIndex
	 *            数据集合的开始位置
	 */
	public MultiPage(List items, int totalCount, int startIndex) {
		this.setMultiPage(items, totalCount, startIndex, DEFAULT_PAGESIZE,
				DEFAULT_MULTIPAGESIZE);
	}

	/**
	 * 构造函数
	 * 
	 * @param items
	 *            数据集合
	 * @param totalCount
	 *            记录总数
	 * @param startIndex
	 *            数据集合的开始位置
	 * @param pageSize
	 *            分页大小 用于确定每页显示多少条记录
	 * @param multiPageSize
	 *            每版显示分页大小 用于确定每版显示多少分页
	 */
	public MultiPage(List items, int totalCount, int startIndex, int pageSize,
			int multiPageSize) {
		this.setMultiPage(items, totalCount, startIndex, pageSize, multiPageSize);
	}

	/**
	 * 参数初始化
	 * 
	 * @param items
	 *            数据集合
	 * @param totalCount
	 *            记录总数
	 * @param startIndex
	 *            数据集合的开始位置
	 * @param pageSize
	 *            分页大小 用于确定每页显示多少条记录
	 * @param multiPageSize
	 *            每版显示分页大小 用于确定每版显示多少分页
	 */
	private void setMultiPage(List items, int totalCount, int startIndex,
			int pageSize, int multiPageSize) {
		// Sizes of zero or less fall back to the defaults, and negative counts or starts to 0, so
		// the divisions below never divide by zero.
		pageSize = (pageSize <= 0) ? DEFAULT_PAGESIZE : pageSize;
		multiPageSize = (multiPageSize <= 0) ? DEFAULT_MULTIPAGESIZE
				: multiPageSize;
		totalCount = (totalCount < 0) ? 0 : totalCount;
		startIndex = (startIndex < 0) ? 0 : startIndex;

		this.pageSize = pageSize;
		this.multiPageSize = multiPageSize;
		this.totalCount = totalCount;
		this.startIndex = startIndex;
		this.items = items;

		// Ceiling division: 74 records at 20 per page give 3 remainder 14, so 4 pages; the same
		// rule turns 4 pages at 5 per version into 1 version.
		this.pageCount = (totalCount % pageSize == 0) ? totalCount / pageSize
				: (totalCount / pageSize + 1);
		this.multiPageCount = (pageCount % multiPageSize == 0) ? pageCount
				/ multiPageSize : (pageCount / multiPageSize + 1);

		// startIndex / pageSize is the zero-based page, dividing by multiPageSize gives the
		// zero-based version, and +1 makes it one-based; start 120 with 20 per page and 5 per
		// version is page 6, version 2.
		this.correntMultiPage = (startIndex / pageSize) / multiPageSize + 1;
		this.hasPreviousMultiPage = (correntMultiPage > 1) ? true : false;
		// Also false when startIndex lies past the records, since correntMultiPage then exceeds
		// multiPageCount.
		this.hasNextMultiPage = (correntMultiPage < multiPageCount) ? true
				: false;

		// Previous is held at 1 and next at multiPageCount; with no records multiPageCount is 0,
		// so nextMultiPage is 0 while correntMultiPage is 1.
		this.previousMultiPage = correntMultiPage > 1 ? correntMultiPage - 1
				: 1;
		this.nextMultiPage = correntMultiPage >= multiPageCount ? multiPageCount
				: (correntMultiPage + 1);

		this.multiPageStartIndexes = new int[multiPageCount];

		for (int i = 0; i < multiPageCount; i++) {
			// Each version starts multiPageSize * pageSize records after the one before; 3
			// versions of 5 pages of 20 give 0, 100 and 200.
			multiPageStartIndexes[i] = multiPageSize * pageSize * i;
		}

		// With no versions the array is empty and both neighbour start indexes keep their initial
		// 0.
		if (multiPageCount > 0) {
			// correntMultiPage - 2 is the zero-based index of the previous version. The first
			// version clamps to its own start, and a start past the last version to the last one.
			this.previousMultiPageStartIndex = multiPageStartIndexes[(correntMultiPage - 2 <= 0) ? 0
					: Math.min(correntMultiPage - 2, multiPageStartIndexes.length - 1)];
			// Being one-based, correntMultiPage is already the index of the next version, clamped
			// to the last one; 250 records, start 120, sizes 20 and 5 give 200 here and 0 for the
			// previous start.
			this.nextMultiPageStartIndex = multiPageStartIndexes[(correntMultiPage >= multiPageStartIndexes.length) ? multiPageStartIndexes.length - 1
					: correntMultiPage];
		}

		this.page = new Page(this, this.items, this.totalCount, this.pageSize,
				this.multiPageSize, this.correntMultiPage, this.pageCount,
				this.hasPreviousMultiPage, this.hasNextMultiPage,
				this.previousMultiPageStartIndex, this.nextMultiPageStartIndex,
				this.multiPageStartIndexes);
	}

	public int[] getMultiPageStartIndexes() {
		return multiPageStartIndexes;
	}

	public int getCorrentMultiPage() {
		return correntMultiPage;
	}

	public boolean isHasNextMultiPage() {
		return hasNextMultiPage;
	}

	public boolean isHasPreviousMultiPage() {
		return hasPreviousMultiPage;
	}

	public List getItems() {
		return items;
	}

	public int getMultiPageCount() {
		return multiPageCount;
	}

	public int getMultiPageSize() {
		return multiPageSize;
	}

	public int getNextMultiPage() {
		return nextMultiPage;
	}

	public Page getPage() {
		return page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPreviousMultiPage() {
		return previousMultiPage;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getNextMultiPageStartIndex() {
		return nextMultiPageStartIndex;
	}

	public int getPreviousMultiPageStartIndex() {
		return previousMultiPageStartIndex;
	}

	/**
	 * 测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		List itemsLst = new ArrayList();
		for (int i = 0; i < 74; i++) {
			itemsLst.add(String.valueOf(i));
		}
		int totalCount = 74;
		// With 74 records, sizes 20 and 5 and start 0 this prints version 1 as current, previous
		// and next, 4 pages, no previous or next version, start indexes [0] and all 74 items.
		MultiPage multi = new MultiPage(itemsLst, totalCount, 0, 20, 5);
		System.out
				.println("multi.getCorrentMultiPage()当前版码:"
						+ multi.getCorrentMultiPage());
		System.out
				.println("multi.getMultiPageCount():总版数量"
						+ multi.getMultiPageCount());
		System.out
				.println("multi.getMultiPageSize():每版页数"
						+ multi.getMultiPageSize());
		System.out
				.println("multi.getNextMultiPage():下一版码"
						+ multi.getNextMultiPage());
		System.out.println("multi.getPageCount():总页数量"
				+ multi.getPageCount());
		System.out.println("multi.getPageSize():每页记录数"
				+ multi.getPageSize());
		System.out
				.println("multi.getPreviousMultiPage():上一版码"
						+ multi.getPreviousMultiPage());
		System.out.println("multi.getStartIndex():开始位置"
				+ multi.getStartIndex());
		System.out.println("multi.getTotalCount():记录总数"
				+ multi.getTotalCount());
		System.out.println("multi.isHasPreviousMultiPage():是否有上一版"
				+ multi.isHasPreviousMultiPage());
		System.out.println("multi.isHasNextMultiPage():是否有下一版"
				+ multi.isHasNextMultiPage());
		System.out.println("multi.getPreviousMultiPageStartIndex():上一版开始位置"
				+ multi.getPreviousMultiPageStartIndex());
		System.out.println("multi.getNextMultiPageStartIndex():下一版开始位置"
				+ multi.getNextMultiPageStartIndex());
		System.out.println("multi.getMultiPageStartIndexes():版索引开始位置");
		for (int i = 0; i < multi.getMultiPageStartIndexes().length; i++) {
			System.out.println(multi.getMultiPageStartIndexes()[i]);
		}
		System.out.println("multi.getItems():得到整版数据");
		List dataLst = multi.getItems();
		for (Iterator it = dataLst.iterator(); it.hasNext();) {
			System.out.println(it.next());
		}
	}
}
