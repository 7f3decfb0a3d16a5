package com.seltanor.haimibuyer.order.msg;

import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;

import java.io.Serializable;

/**
 * Passed between screens as a Serializable intent extra under "order_msg_data". Every field,
 * OrderProductsInfo included, must therefore be serializable, or putExtra fails when the intent is
 * parcelled.
 */
public class OrderMsgEntity implements Serializable {

	/**
	 * Fixed so that adding fields does not change the serialized class id.
	 */
	private static final long serialVersionUID = -1073073352160545573L;
	
	private String mTitle;
	private String mMemberId;
	private String mOrderNum;
	private String mEscrowId;
	private String mStatus;
	private OrderProductsInfo mProductInfo;
	private String mCreateTime;
	/**
	 * Order status before the refund. RefundActivity opens the delivery screen after a refusal
	 * when this is "WAIT_SELLER_SHIP".
	 */
	private String mStatusBefore;
	/**
	 * Has no setter and can only be set through the full constructor.
	 */
	private String mFinalAmount;
	
	/**
	 * Leaves every field null. Callers of getTitle or getEscrowId must set those fields first.
	 */
	public OrderMsgEntity() {
		
	}
	
	public OrderMsgEntity (String title, String memberId, String orderNum, String escrowId, String status, OrderProductsInfo product, String createTime, String statusBefore, String finalAmount) {
		super ();
		mTitle = title;
		mMemberId = memberId;
		mOrderNum = orderNum;
		mEscrowId = escrowId;
		mStatus = status;
		mProductInfo = product;
		mCreateTime = createTime;
		mStatusBefore = statusBefore;
		mFinalAmount = finalAmount;
	}


	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}


	/**
	 * @param title the title to set
	 */
	public void setTitle ( String title) {
		mTitle = title;
	}


	/**
	 * @return the memberId
	 */
	public String getMemberId() {
		return mMemberId;
	}

	/**
	 * @param memberId the memberId to set
	 */
	public void setMemberId(String memberId) {
		mMemberId = memberId;
	}


	/**
	 * @return the orderNum
	 */
	public String getOrderNum() {
		return mOrderNum;
	}


	/**
	 * @param orderNum the orderNum to set
	 */
	public void setOrderNum ( String orderNum) {
		mOrderNum = orderNum;
	}


	/**
	 * @return the escrowId
	 */
	public String getEscrowId() {
		return mEscrowId;
	}

	/**
	 * @param escrowId the escrowId to set
	 */
	public void setEscrowId(String escrowId) {
		mEscrowId = escrowId;
	}
	
	/**
	 * @return the status
	 */
	public String getStatus() {
		return mStatus;
	}


	/**
	 * @param status the status to set
	 */
	public void setStatus ( String status) {
		mStatus = status;
	}


	/**
	 * @return the productInfo
	 */
	public OrderProductsInfo getProductInfo() {
		return mProductInfo;
	}


	/**
	 * @param productInfo the productInfo to set
	 */
	public void setProductInfo ( OrderProductsInfo productInfo) {
		mProductInfo = productInfo;
	}


	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return mCreateTime;
	}


	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime ( String createTime) {
		mCreateTime = createTime;
	}

	/**
	 * @param statusBefore the statusBefore to set
	 */
	public void setStatusBefore(String statusBefore) {
		mStatusBefore = statusBefore;
	}

	/**
	 * @return the statusBefore
	 */
	public String getStatusBefore() {
		return mStatusBefore;
	}

	/**
	 * @return finalAmount
	 */
	public String getFinalAmount() {
		return mFinalAmount;
	}

	@Override
	public String toString () {
		// Used in debug logs. It prints the member id and the product info too.
		return "OrderMsgEntity [mTitle=" + mTitle + ", mMemberId=" + mMemberId + ", mOrderNum=" + mOrderNum + ", mEscrowId=" + mEscrowId + ", mStatus=" + mStatus + ", mProductInfo=" + mProductInfo + ", mCreateTime=" + mCreateTime + ", mStatusBefore=" + mStatusBefore + ", mFinalAmount=" + mFinalAmount + "]" ;
	}
	
}
