/*
 * Checks the figures MultiPage derives from a list, its total size, a start index, a page size and
 * a number of pages per group, and the Page it hands out for moving between pages of that list.
 */
package com.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PageTest {
	private static List<Integer> items(int count) {
		List<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			items.add(i);
		}
		return items;
	}

	@Test
	public void versionFiguresForAList() {
		// 260 items at 20 per page make 13 pages, and at 5 pages per group that is 3 groups of 100
		// items. Start 100 is page 6, the first of group 2, so groups 1 and 3 are the previous and
		// next groups.
		MultiPage multi = new MultiPage(items(260), 260, 100, 20, 5);
		assertEquals(13, multi.getPageCount());
		assertEquals(3, multi.getMultiPageCount());
		assertEquals(2, multi.getCorrentMultiPage());
		assertTrue(multi.isHasPreviousMultiPage());
		assertTrue(multi.isHasNextMultiPage());
		assertEquals(1, multi.getPreviousMultiPage());
		assertEquals(3, multi.getNextMultiPage());
		assertArrayEquals(new int[] { 0, 100, 200 }, multi.getMultiPageStartIndexes());
		assertEquals(0, multi.getPreviousMultiPageStartIndex());
		assertEquals(200, multi.getNextMultiPageStartIndex());

		Page page = multi.getPage();
		assertEquals(6, page.getCorrentPage());
		assertEquals(100, page.getStart());
		assertEquals(120, page.getEnd());
		// Page indexes are 1-based and cover the current group; start indexes are 0-based offsets
		// 20 apart.
		assertArrayEquals(new int[] { 6, 7, 8, 9, 10 }, page.getPageIndexs());
		assertArrayEquals(new int[] { 100, 120, 140, 160, 180 }, page.getPageStartIndexs());

		// In the last group, next stays at group 3 with start 200, and the group holds only pages
		// 11 to 13.
		MultiPage last = new MultiPage(items(260), 260, 200, 20, 5);
		assertFalse(last.isHasNextMultiPage());
		assertEquals(3, last.getNextMultiPage());
		assertEquals(200, last.getNextMultiPageStartIndex());
		assertArrayEquals(new int[] { 11, 12, 13 }, last.getPage().getPageIndexs());
		// 10 items at 2 per page and one page per group: a start of 1000 lies past the end, yet
		// the previous group's start is 8, the last page's start, and page 1 still gives items 0
		// and 1.
		MultiPage stale = new MultiPage(items(10), 10, 1000, 2, 1);
		assertEquals(8, stale.getPreviousMultiPageStartIndex());
		assertEquals(Arrays.asList(0, 1), stale.getPage().getPage(1));
	}

	@Test
	public void defaultsAndEmptyList() {
		// Zero sizes fall back to 20 per page and 1 page per group, a negative start becomes 0,
		// and an empty list has no pages.
		MultiPage multi = new MultiPage(new ArrayList(), 0, -5, 0, 0);
		assertEquals(20, multi.getPageSize());
		assertEquals(1, multi.getMultiPageSize());
		assertEquals(0, multi.getPageCount());
		assertEquals(0, multi.getMultiPageCount());
		assertEquals(0, multi.getStartIndex());
		assertEquals(0, multi.getNextMultiPage());
		assertFalse(multi.isHasNextMultiPage());
		assertEquals(0, multi.getPage().getPageIndexs().length);
		// The two-argument form uses 20 per page: 74 items make 4 pages, the last one partial.
		assertEquals(4, new MultiPage(items(74), 74).getPageCount());
	}

	@Test
	public void pagesAndStepsAtTheEdges() {
		// 45 items at 20 per page make pages of 20, 20 and 5.
		Page page = new MultiPage(items(45), 45, 0, 20, 5).getPage();
		assertEquals(Arrays.asList(20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39),
				page.getPage(2));
		assertTrue(page.isHasPreviousPage());
		assertTrue(page.isHasNextPage());
		// getNextPageData steps forward and returns that page; at the last page it stays there and
		// returns the same page again.
		assertEquals(Arrays.asList(40, 41, 42, 43, 44), page.getNextPageData());
		assertFalse(page.isHasNextPage());
		assertEquals(Arrays.asList(40, 41, 42, 43, 44), page.getNextPageData());
		assertEquals(3, page.getCorrentPage());
		// getPreviousPageData steps back one page at a time and stops at page 1.
		assertEquals(20, page.getPreviousPageData().get(0));
		assertEquals(0, page.getPreviousPageData().get(0));
		assertFalse(page.isHasPreviousPage());
		assertEquals(20, page.getPreviousPageData().size());
		assertEquals(1, page.getCorrentPage());
		// Out-of-range page numbers are clamped: below 1 gives page 1, and above the count gives
		// the last page and makes it current.
		assertEquals(0, page.getPage(-3).get(0));
		assertEquals(Arrays.asList(40, 41, 42, 43, 44), page.getPage(9));
		assertEquals(3, page.getCorrentPage());
		assertEquals(Arrays.asList(0, 1, 2), new MultiPage(items(3), 3).getPage().getPage(1));
	}
}
