/*
 * Builds every server address by appending a fixed path to one host string, so pointing the app at
 * another server needs only that string changed. Paths under api/ are request endpoints, and paths
 * under wap/ are web pages. Each getter returns a new concatenation, but the host it uses is fixed
 * once the class loads.
 */
package com.seltanor.haimibuyer.constant;

/**
 * Addresses of the server's requests and pages. All follow one setting, the server address,
 * which the system property "seller.server" may point elsewhere (the tests and the start command
 * point it at this machine).
 */
public final class BliUrlConstant {

	/**
	 * Read once, when the class initialises, so setting the property later changes nothing. The
	 * value must end in a slash, since every path is appended without one.
	 */
	public static final String SERVER_HOST = System.getProperty("seller.server", "http://release-server.example/");

	/** Reverse-geocoding answer in XML; the template takes latitude, then longitude. */
	public static String getGoogleLocationUrl() {
		// Two %f slots for String.format, each written with six decimals by default, so 31.5 and
		// 121.25 give latlng=31.500000,121.250000; sensor=true passes through unchanged.
		return SERVER_HOST + "maps/api/geocode/xml?latlng=%f,%f&sensor=true";
	}

	public static String getLoginUrl() {
		return SERVER_HOST + "api/member/login";
	}

	public static String getFindPswUrl() {
		return SERVER_HOST + "api/member/send-reset-password-mail";
	}

	public static String getUserLoginOutUrl() {
		return SERVER_HOST + "api/member/logout";
	}

	public static String getChangePasswordUrl() {
		return SERVER_HOST + "api/member/reset-password";
	}

	public static String getUpdateUserInfoUrl() {
		return SERVER_HOST + "api/member/set-seller-profile";
	}

	public static String getUpdateUrl() {
		return SERVER_HOST + "api/system/app-update";
	}

	public static String getWorkbenchUrl() {
		return SERVER_HOST + "api/me/seller-status";
	}

	public static String getFansUrl() {
		return SERVER_HOST + "api/me/fans";
	}

	public static String getFinanceWithdrawUrl() {
		return SERVER_HOST + "api/finance/withdraw";
	}

	public static String getFeedbackUrl() {
		return SERVER_HOST + "api/consult/escrow";
	}

	/**
	 * A page address whose whole path is fixed; nothing is added to it here.
	 */
	public static String getQAUrl() {
		return SERVER_HOST + "wap/common/faq/c/19";
	}

	public static String getContactUsUrl() {
		return SERVER_HOST + "wap/contactus";
	}

	public static String getCreateLiveUrl() {
		return SERVER_HOST + "api/cast/add";
	}

	public static String getEditLiveUrl() {
		return SERVER_HOST + "api/cast/edit";
	}

	public static String getCloseLiveUrl() {
		return SERVER_HOST + "api/cast/close";
	}

	public static String getLiveListUrl() {
		return SERVER_HOST + "api/cast/list";
	}

	/** Used by the older version's CreateLiveControl only. */
	public static String getLiveDetailUrl() {
		return SERVER_HOST + "api/cast/detail";
	}

	public static String getProductListUrl() {
		return SERVER_HOST + "api/product/list";
	}

	public static String getProductCategoryTagUrl() {
		return SERVER_HOST + "api/product/get-category";
	}

	public static String getProductAddUrl() {
		return SERVER_HOST + "api/product/add";
	}

	public static String getProductEditUrl() {
		return SERVER_HOST + "api/product/edit";
	}

	public static String getOnShellUrl() {
		return SERVER_HOST + "api/product/listing";
	}

	public static String getOffShelUrl() {
		return SERVER_HOST + "api/product/delist";
	}

	/**
	 * A web page, not an API endpoint, even though it sits among the product requests.
	 */
	public static String getProductMeasurementEditUrl() {
		return SERVER_HOST + "wap/product/sku";
	}

	public static String getMsgListUrl() {
		return SERVER_HOST + "api/consult/session-list";
	}

	public static String getMsgDetailUrl() {
		return SERVER_HOST + "api/consult/session-detail";
	}

	public static String getReplyMsgUrl() {
		return SERVER_HOST + "api/consult/reply";
	}

	public static String getUnreadMsgUrl() {
		return SERVER_HOST + "api/consult/unread";
	}

	public static String getOrderListUrl() {
		// Orders live under api/escrow paths, and this list is the seller-side one.
		return SERVER_HOST + "api/escrow/seller-list";
	}

	public static String getDeliveryInfoUrl() {
		return SERVER_HOST + "api/escrow/detail";
	}

	public static String getEditPriceUrl() {
		return SERVER_HOST + "api/escrow/change-amount";
	}

	public static String getHandleAcceptUrl() {
		return SERVER_HOST + "api/escrow/handle-accept";
	}

	public static String getDelayShipUrl() {
		return SERVER_HOST + "api/escrow/delay-takeover";
	}

	public static String getDeliveryCompanyUrl() {
		// Delivery companies come from api/system, not from api/escrow like the other shipping
		// calls.
		return SERVER_HOST + "api/system/getdelivery";
	}

	public static String getDeliveryUrl() {
		return SERVER_HOST + "api/escrow/ship";
	}

	public static String getAddShipUrl() {
		return SERVER_HOST + "api/escrow/add-ship";
	}

	public static String getDeleteShipUrl() {
		return SERVER_HOST + "api/escrow/delete-ship";
	}

	public static String getReviewDeliveryInfoUrl() {
		// Ends in id/ so that an id can be appended directly, with no slash added in between.
		return SERVER_HOST + "wap/escrow/logistics/id/";
	}

	public static String getRefundDetailUrl() {
		return SERVER_HOST + "api/escrow/argue-detail";
	}

	public static String getRefundActionUrl() {
		return SERVER_HOST + "api/escrow/handle-argue";
	}

	public static String getAroadLocateUrl() {
		return SERVER_HOST + "api/system/curl";
	}

	/** Multipart upload; used by the older version's UploadModel only. */
	public static String getFileUploadUrl() {
		return SERVER_HOST + "api/system/upload";
	}

	public static String getDebugGoogleLocationUrl() {
		// Fixed coordinates with no %f slots, so unlike getGoogleLocationUrl the string is used as
		// is, with no String.format step.
		return SERVER_HOST + "maps/api/geocode/xml?latlng=31.2304,121.4737";
	}
}
