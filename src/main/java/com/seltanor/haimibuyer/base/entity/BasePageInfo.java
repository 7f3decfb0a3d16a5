/*
 * Tracks paging state. The total record count and page size give the page count, and the current
 * page starts at 1 and moves forward through nextPage until it reaches that count.
 */
package com.seltanor.haimibuyer.base.entity;

public class BasePageInfo
{
	private int mTotalRecord;
	private int mSizePerPage;
	private int mTotalPages;
	private int mCurrentPage = 1;
	
	public BasePageInfo() {
	}
	
	public BasePageInfo(int totalRecord,int sizePerPage) {
		this.mTotalRecord = totalRecord;
		this.mSizePerPage = sizePerPage;
		calculatePages();
	}
	
	public int getTotalRecord()
	{
		return mTotalRecord;
	}
	
	public void setTotalRecord(int totalRecord)
	{
		this.mTotalRecord = totalRecord;
		calculatePages();
	}
	
	public int getSizePerPage()
	{
		return mSizePerPage;
	}
	
	public void setSizePerPage(int sizePerPage)
	{
		this.mSizePerPage = sizePerPage;
		calculatePages();
	}
	
	public int getTotalPages()
	{
		return mTotalPages;
	}
	
	public void setTotalPages(int totalPages)
	{
		this.mTotalPages = totalPages;
	}
	
	public int getCurrentPage()
	{
		return mCurrentPage;
	}
	
	public int nextPage() {
		// Returns -1 when already on or past the last page, so with 0 total pages the first call
		// returns -1; otherwise it increments the page and returns the new value.
		return  (mCurrentPage >= mTotalPages) ? -1 : ++mCurrentPage;
	}
	
	public void setCurrentPage(int currentPage)
	{
		this.mCurrentPage = currentPage;
	}
	
	private void calculatePages() {
		// Zero or negative inputs leave mTotalPages unchanged. Otherwise the count rounds up: 25
		// records at 10 per page gives 2 with remainder 5, so 3 pages.
		if( mTotalRecord <= 0 || mSizePerPage <= 0) return ;
		if( mTotalRecord % mSizePerPage != 0) {
			mTotalPages = (mTotalRecord / mSizePerPage) + 1;
		} else {
			mTotalPages = mTotalRecord / mSizePerPage;
		}
	}
	
	public boolean isLastPage() {
		return mCurrentPage == mTotalPages;
	}
	
	public void clear() {
		mTotalRecord = 0;
		mSizePerPage = 0;
		mTotalPages	 = 0;
		mCurrentPage = 1;
	}
}
