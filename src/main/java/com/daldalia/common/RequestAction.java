/*
 * Collects as string constants every server address the app requests. Every constant except the
 * first two is built by appending a relative API path to SERVER_HOST from
 * com.lanvarex.comm.AppConst, so one host setting moves them all together. The paths fall into
 * groups by their first segment, such as member, system, cast, product, me, consult, escrow and
 * finance. The host class is written with its full name because this package has its own AppConst,
 * which the simple name would resolve to, and that class has no SERVER_HOST.
 */
package com.daldalia.common;

/**
 * As interface fields, all of these are implicitly public, static and final, so a class can read
 * them as RequestAction.name or inherit them by implementing the interface; the written modifiers
 * change nothing. Each value is fixed once, when the interface is initialized, so SERVER_HOST must
 * already hold its final value by then, and later changes to it never reach these strings.
 */
public interface RequestAction {

	/**
	 * 接口列表参照
	 */
	
	//联系我们
	public static final String contactUrl = "http://www.app.example/wap/contactus";
	/**
	 * Unlike the API constants below, contactUrl and qaUrl are complete page addresses that do not
	 * use SERVER_HOST, so they must be edited here by hand if the site moves. The numbers in the
	 * comments that follow, including the 25-02 entry, are only labels and are not used by any
	 * code.
	 */
	public static final String qaUrl = "http://www.app.example/wap/common/faq/c/19";
	
	/**
	 * 1、API:登录
	 */
	public static final String loginAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/member/login";

	/**
	 * 3、API:版本更新
	 */
	public static final String updateVersionAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/system/app-update";

	/**
	 * 4、API: 通过邮箱方式找回密码
	 */
	public static final String findPwdByEmailAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/member/send-reset-password-mail";

	/**
	 * 5、API：修改密码
	 */
	public static final String updatePwdAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/member/reset-password";

	/**
	 * 6、API：文件上传（单张）
	 */
	public static final String fileUpload=com.lanvarex.comm.AppConst.SERVER_HOST+"api/system/upload";

	/**
	 * 7、API：创建直播
	 */
	public static final String createLiveAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/cast/add";

	/**
	 * 8、API：编辑直播
	 */
	public static final String editLiveAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/cast/edit";
	/**
	 * 9、API：关闭直播
	 */
	public static final String closeLiveAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/cast/close";
	
	 /**
	 * 10、API：直播列表
	 */
	public static final String liveListAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/cast/list";
	
	 /**
	 * 11、API：直播详情
	 */
	public static final String liveDetailAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/cast/detail";
	
	/**
	 * 12、API：发布商品
	 */
	public static final String releaseGoodsAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/product/add";
	
	/**
	 * 13、API：返回所有商品分类，用于商品添加时的分类选取
	 */
	public static final String getCategoryAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/product/get-category";
	
	/**
	 * 14、API：商品列表
	 */
	public static final String getGoodsListAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/product/list";
	
	/**
	 * 15、API：下架商品
	 */
	public static final String delistAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/product/delist";
	
	/**
	 * 16、API：上架(重新发布)
	 */
	public static final String listingAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/product/listing";
	
	/**
	 * 17、API: 个人资料---获取、设置
	 */
	public static final String getProfile=com.lanvarex.comm.AppConst.SERVER_HOST+"api/me/seller-status";

	/**
	 * 18、API：编辑商品
	 */
	public static final String editGoodsAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/product/edit";
	/**
	 * 19、API:消息回话列表
	 */
	public static final String getMsgAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/consult/session-list";
	
	/**
	 * 20、API:消息回话详情
	 */
	public static final String getMsgDetailAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/consult/session-detail";
	/**
	 * 21、API:订单列表
	 */
	public static final String getOrderListAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/seller-list";
	/**
	 * 22、API:回复消息详情
	 */
	public static final String replyMsgAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/consult/reply";
	
	/**
	 * 23、API:同意退款
	 */
	public static final String handleAcceptAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/handle-accept";
	/**
	 * 24、API:拒绝退款
	 */
	public static final String handleArgueAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/handle-argue";
	/**
	 * 25、API:订单详情
	 */
	public static final String getOrderDetialAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/detail";
	/**
	 * 25-02、API:物流列表
	 */
	public static final String getdelivery=com.lanvarex.comm.AppConst.SERVER_HOST+"api/system/getdelivery";
	/**
	 * 26、API:协议详情
	 */
	public static final String argueDetailAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/argue-detail";
	/**
	 * 27、API:金额变更
	 */
	public static final String changeAmountAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/change-amount";
	/**
	 * 28、API:提现申请
	 */
	public static final String getMoneyApplyAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/finance/withdraw";
	
	/**
	 * 29、API:订单发货
	 */
	public static final String shipAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/escrow/ship";
	/**
	 * 30、API:退出登录
	 */
	public static final String LgoinOutAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/member/logout";
	
	/**
	 * 31、API:设置卖家资料
	 */
	public static final String setSellerProfile=com.lanvarex.comm.AppConst.SERVER_HOST+"api/member/set-seller-profile";
	
	/**
	 * 32、API:退款(客服)
	 */
	public static final String contactAction=com.lanvarex.comm.AppConst.SERVER_HOST+"api/consult/escrow";
}
