/*
 * Pairs one ticket's TicketsItem with its replies, held as a TickesDetailDatas. Both are set and
 * read through plain accessors with no checks.
 */
package com.daldalia.entity;

public class TickesDetailData {
    private TicketsItem ticketInfo;
    private TickesDetailDatas repliesInfo;
    
	public TicketsItem getTicketInfo() {
		return ticketInfo;
	}
	public void setTicketInfo(TicketsItem ticketInfo) {
		this.ticketInfo = ticketInfo;
	}
	public TickesDetailDatas getRepliesInfo() {
		return repliesInfo;
	}
	public void setRepliesInfo(TickesDetailDatas repliesInfo) {
		this.repliesInfo = repliesInfo;
	}
    
}
