/*
 * Splits a list of records into fixed-size pages and returns the records of one page at a time.
 * The constructor gets counts and block data from a MultiPage. From them it works out the first
 * page of the current block of pages, that page's record range, and the page numbers and start
 * offsets for the pages in the block. getPage, getPreviousPageData and getNextPageData all change
 * the same cursor fields (correntPage, start, end and the previous/next flags) and then call
 * getData. Each call therefore starts from the state the one before it left behind.
 */
package com.framework.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此类可以对一个list进行分页，可以获取指定页的数据
 * 实现对记录分页的类
 */

public class Page {

	private int pageSize = 0;
    private int multiPageSize = 0;
    /**
     * One-based page number. The constructor sets it to the first page of the current block, and
     * the navigation methods then move it.
     */
    private int correntPage = 0;
    private int totalCount = 0;
    private int totalPage = 0;
    private boolean hasPreviousMultiPage = false;
    private boolean hasNextMultiPage = false;
    private int previousMultiPageStartIndex = 0;
    private int nextMultiPageStartIndex = 0;
    private boolean hasPreviousPage = false;
    private boolean hasNextPage = false;
    /**
     * start and end are record offsets into items, with start inclusive and end exclusive. Every
     * navigation call recomputes them.
     */
    private int start = 0;
    private int end = 0;
    private MultiPage multi;
    private List items;
    /**
     * pageIndexs and pageStartIndexs are filled only in the constructor. They describe the block
     * of pages, not the page the cursor is on, so navigation leaves them unchanged.
     */
    private int pageIndexs[];
    private int pageStartIndexs[];
    private int multiPageStartIndexes[];

    /**
     * 构造函数
     * @param multi MultiPage    
     * @param items List    分页的数据列表
     * @param totalCount int
     * @param pageSize int
     * @param multiPageSize int
     * @param multiPageStartIndexes int[]
     */
    public Page(MultiPage multi, List items, int totalCount, int pageSize,
    		int multiPageSize, int correntMultiPage, int pageCount, 
						boolean hasPreviousMultiPage, boolean hasNextMultiPage,
						int previousMultiPageStartIndex, int nextMultiPageStartIndex,
						int[] multiPageStartIndexes) {
        this.multi = multi;
        this.items = items;
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.multiPageSize = multiPageSize;
        this.previousMultiPageStartIndex = previousMultiPageStartIndex;
        this.nextMultiPageStartIndex = nextMultiPageStartIndex;
        // Turns a one-based block number into its first page: block 3 with multiPageSize 5 gives
        // (3-1)*5+1 = page 11.
        this.correntPage = (correntMultiPage - 1) * multiPageSize + 1;
        this.totalPage = pageCount ;
        this.hasPreviousMultiPage = hasPreviousMultiPage;
        this.hasNextMultiPage = hasNextMultiPage;
        this.hasPreviousPage = this.correntPage > 1 ? true : false;
        this.hasNextPage = this.correntPage < this.totalPage ? true : false;
        this.multiPageStartIndexes = multiPageStartIndexes;
        this.start = (this.correntPage - 1) * this.pageSize;
        // Clips the last page to totalCount: with page 11, pageSize 20 and totalCount 260, start
        // is 200 and end is min(220, 260) = 220.
        this.end =this.start+this.pageSize >= this.totalCount? this.totalCount:this.start+this.pageSize;
        // Lists the pages left in the block, up to multiPageSize of them: with totalPage 13 and
        // correntPage 11, 13-11+1 = 3 is below 5, so only pages 11, 12 and 13 are listed. The
        // Math.max keeps the count from going negative.
        int currentTotalPage =(this.totalPage - this.correntPage + 1 >= this.multiPageSize) 
        ? this.multiPageSize : Math.max(0, this.totalPage - this.correntPage + 1) ; // none past the last page
        this.pageIndexs = new int[currentTotalPage];
        for(int i = 0 ; i < currentTotalPage ; i ++){
        	this.pageIndexs[i] = this.correntPage + i ;
        }
        this.pageStartIndexs = new int[currentTotalPage];
        for(int i = 0 ; i < currentTotalPage ; i ++){
        	// Each page's first record offset is start plus whole page widths: 200, 220 and 240 in
        	// the example above.
        	this.pageStartIndexs[i] = this.start + this.pageSize * i ;
        }
    }
    /**
     * 获得上一页的记录列表
     * @return
     */
    public List getPreviousPageData(){
    	 this.correntPage = this.correntPage - 1;
    	 this.hasNextPage = true;
    	 this.hasPreviousPage = this.correntPage > 1? true : false ;
    	 // Stepping back reuses the old start as the new end, so this relies on start and end
    	 // still holding the page the cursor was on.
    	 this.end = this.start;
    	 this.start = this.end -this.pageSize;
    	 // Stepping back from page 1 lands on page 0, so the cursor is pinned back to page 1 and
    	 // its range is rebuilt from offset 0. hasPreviousPage was already set to false for page
    	 // 0.
    	 if(this.correntPage < 1){
    		 this.correntPage = 1;
    		 this.start = 0;
    		 this.end = (this.totalCount < this.pageSize)?this.totalCount:this.pageSize ;
    	 }
    	 return getData();
    }
    /**
     * 获得下一页的记录列表
     * @return
     */
    public List getNextPageData(){
    	 this.correntPage = this.correntPage + 1;
    	 this.hasPreviousPage = true ;
    	 this.hasNextPage = this.correntPage < this.totalPage ? true : false ;
    	 // Stepping forward begins where the previous page ended.
    	 this.start = this.end;
    	 // While records remain past this page the range is one full page; otherwise it runs to
    	 // totalCount. With pageSize 20 and totalCount 260, page 13 gives 260-260 = 0, so end is
    	 // 260.
    	 this.end = (this.totalCount - this.correntPage * this.pageSize) > 0 ? (this.start + this.pageSize) : this.totalCount;
    	 // Stepping past the last page pins the cursor on totalPage and returns the last, possibly
    	 // short, page.
    	 if(this.correntPage > this.totalPage){
    		 this.correntPage =this.totalPage;
    		 this.start = (this.totalPage-1)*this.pageSize;
    		 this.end = this.totalCount ;
    	 }
    	 return getData();
    }
    /**
     * 获得指定页的记录列表
     * @return
     */
    public List getPage(int correntPage){
    	this.correntPage = correntPage;
    	// Any request at or below 1, including 0 or a negative number, is served as page 1.
    	if(this.correntPage <= 1){
    		this.hasPreviousPage = false ;
   		 	this.hasNextPage = this.totalPage > 1 ? true : false ;
   		 	this.correntPage =1;
   		 	this.start=0;
   		 	this.end = (this.totalCount < this.pageSize)?this.totalCount:this.pageSize ;
   	 	 }else if(this.correntPage >= this.totalPage){
    		// Any request at or beyond totalPage is served as the last page, and its range always
    		// ends at totalCount.
    		this.hasPreviousPage = this.totalPage > 1 ? true : false ;
    		this.hasNextPage = false ;
    		this.correntPage =this.totalPage;
    		this.start = (this.totalPage-1)*this.pageSize;
    		this.end = this.totalCount ;
    	}else{
    		 this.hasPreviousPage = true ;
    		 this.hasNextPage = true ;
    		 // Middle pages are computed directly from the number: getPage(2) with pageSize 20 and
    		 // totalCount 260 gives start 20 and end 40.
    		 this.start = (this.correntPage-1)*this.pageSize;
    		 this.end = (this.totalCount - this.correntPage * this.pageSize) > 0 ? (this.start + this.pageSize) : this.totalCount;
    	}
    	 return getData();
    }
    /**
     * 获得当前页的记录列表
     * @return List
     */
    private List getData(){
    	// Negative offsets are raised to 0 before slicing.
    	start   =   (start <= 0) ? 0 :  start;
    	end   =   (end <= 0) ? 0 :  end;
    	
        // The offsets index items directly, so items must hold at least end elements and start
        // must not exceed end. The result is a view backed by items, not a copy.
        return this.items.subList(start, end);
    }
    public int[] getMultiPageStartIndexes() {
        return multiPageStartIndexes;
    }

    public int getCorrentPage() {
    	
        return correntPage;
    }

    public int getEnd() {
        return end;
    }

    public boolean isHasNextMultiPage() {
        return hasNextMultiPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousMultiPage() {
        return hasPreviousMultiPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public List getItems() {
        return items;
    }

    public int getMultiPageSize() {
        return multiPageSize;
    }

    public int getNextMultiPageStartIndex() {
        return nextMultiPageStartIndex;
    }

    public int[] getPageIndexs() {
    	return this.pageIndexs ;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int[] getPageStartIndexs() {
    	 return this.pageStartIndexs ;
    }

    public int getPreviousMultiPageStartIndex() {
        return previousMultiPageStartIndex;
    }

    public int getStart() {
        return start;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
    	return totalPage;
    }
    public MultiPage getMulti(){
    	return this.multi ;
    }
    public static void main(String args[]){
   	 	List<String> itemsLst = new ArrayList();
   	 	Iterator it=null;
	 	for(int i = 0 ; i < 100 ; i ++){
	 		itemsLst.add(String.valueOf(i));
	 	}
	 	int totalCount = 260 ;
	 	// The demo list has 100 strings while 260 is passed as the total count.
	 	MultiPage multi = new MultiPage(itemsLst, totalCount, 200, 20, 5);
	 	Page page = multi.getPage();
	 	int correntPage = 2 ;
	 	System.out.println("page.getCorrentPage()"+"当前页:"+page.getCorrentPage());
	 	System.out.println("page.getStart()"+":起始位置"+page.getStart());
	 	System.out.println("page.getEnd()"+":结束位置"+page.getEnd());
	 	System.out.println("page.getTotalPage()"+":总页数量"+page.getTotalPage());
	 	System.out.println("page.getTotalCount()"+":记录总数"+page.getTotalCount());
	 	System.out.println("page.getPageSize()"+":每页记录数"+page.getPageSize());
	 	System.out.println("page.getMultiPageSize()"+":每版页数"+page.getMultiPageSize());
	 	System.out.println("page.isHasPreviousPage()"+":是否有上一页"+page.isHasPreviousPage());
	 	System.out.println("page.isHasNextPage()"+":是否有下一页"+page.isHasNextPage());
	 	System.out.println("page.isHasPreviousMultiPage()"+":是否有上一版"+page.isHasPreviousMultiPage());
	 	System.out.println("page.isHasNextMultiPage()"+":是否有下一版"+page.isHasNextMultiPage());
	 	System.out.println("page.getPreviousMultiPageStartIndex()"+":上一版开始位置"+page.getPreviousMultiPageStartIndex());
	 	System.out.println("page.getNextMultiPageStartIndex()"+":下一版开始位置"+page.getNextMultiPageStartIndex());
	 	
	 	System.out.println("page.getMultiPageStartIndexes()"+":版索引开始位置");
	 	for(int i = 0 ; i < page.getMultiPageStartIndexes().length ; i ++){
	 		 System.out.println(page.getMultiPageStartIndexes()[i]);
	 	}
	 	System.out.println("page.getPageStartIndexs()"+":页码开始位置");
	 	for(int i = 0 ; i < page.getPageStartIndexs().length ; i ++){
	 		System.out.println(page.getPageStartIndexs()[i]);
	 	}
	 	System.out.println("page.getPageIndexs()"+":页码索引列表");
	 	for(int i = 0 ; i < page.getPageIndexs().length ; i ++){
	 		System.out.println(page.getPageIndexs()[i]);
	 	}
	 	System.out.println("page.getPage("+correntPage+")"+":数据");
	 	List dataLst = page.getPage(correntPage);
    	it=dataLst.iterator();
    	while(it.hasNext()){
    		System.out.println(it.next());
    	}
    	
	 	System.out.println("page.getPreviousPageData()"+":上一页数据");
	 	// The cursor is reset to page 2 before stepping, because the previous call already moved
	 	// it.
	 	page.getPage(correntPage);
	 	List previousDataLst = page.getPreviousPageData();
    	it=previousDataLst.iterator();
    	while(it.hasNext()){
    		System.out.println(it.next());
    	}
    	
    	System.out.println("page.getNextPageData()"+":下一页数据");
    	page.getPage(correntPage);
    	List nextDataLst = page.getNextPageData();
    	it=nextDataLst.iterator();
    	while(it.hasNext()){
    		System.out.println(it.next());
    	}
    	
    }
}
