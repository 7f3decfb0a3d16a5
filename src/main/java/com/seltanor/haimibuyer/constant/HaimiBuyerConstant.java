/*
 * Shared constants: storage paths under the external storage directory, key names, flag values and
 * status strings. Every member is a static final value, and the class cannot be instantiated or
 * subclassed. The value of each constant is the contract, so code that reads a key must use the
 * constant rather than retype the text.
 */
package com.seltanor.haimibuyer.constant;

import android.os.Environment;

/**
 * Being final, together with the private constructor below, this class has no instances and no
 * subclasses and serves only as a namespace.
 */
public final class HaimiBuyerConstant {
	
	/** SD卡存储路径*/
	public static final String PATH_STORAGE_CARD = Environment.getExternalStorageDirectory() + "/haitao/";
	
	/** 拍照上传图片存储目录 */
	public static final String UPLOAD_IMAGE_CAMERA_TEMP_DIR = PATH_STORAGE_CARD + "upload/";
	
	/** 未捕获异常记录文件名 */
	public static final String UNCATCH_EXCEPTION_FILE_NAME = "uncatchexception.txt";

	/** 环信message中的数据格式 */
	public static final String SKU_INFO = "sku=";
	/**
	 * Ends with '=' like SKU_INFO, while the two names after it are plain words with no separator.
	 */
	public static final String SKU_ATTR_INFO = "attr=";
	public static final String SKU_ATTR_TYPE = "type";
	public static final String SKU_ATTR_TOTAL = "total";
	public static final String HAIMI_MSG_SESSION = "msg_session";
	/**
	 * A single newline character held as a String.
	 */
	public static final String HAIMI_EMPTY_LINE = "\n";

	/** 是否已经申请卖家身份认证 */
	public static final String DM_AUTH = "DM_Auth";
	/**
	 * The four authentication states are distinct case-sensitive strings, so an equals() check
	 * only matches this exact casing.
	 */
	public static final String USER_AUTH_PENDING = "Pending";
	public static final String USER_AUTH_VERIFIED = "Verified";
	public static final String USER_AUTH_PROCESSING = "Processing";
	public static final String USER_AUTH_FAILED = "Failed";
	
	/** ON Flag */
	public static final String FLAG_ON = "ON";
	/** OFF Flag */
	public static final String FLAG_OFF = "OFF";
	/** Yes Flag */
	public static final String FLAG_YES = "Y";
	/** No Flag */
	public static final String FLAG_NO = "N";
	/**
	 * A third value beside FLAG_YES and FLAG_NO, for when neither has been chosen.
	 */
	public static final String FLAG_UNSELECT = "UNSELECT";
	/** 接受反馈的客户uid */
	public static final String FEEDBACK_RECEIVE_UID = "146714";
	//测试环境:385
	public static final String FEEDBACK_RECEIVE_UID_FOR_TEST = "385";
	
	/**
	 * The first page number is kept as the text "1", not as an int.
	 */
	public static final String FIRST_PAGE = "1";

	/**
	 * PHPSESSID is the default name of PHP's session cookie.
	 */
	public static final String PHPSESSID = "PHPSESSID";

	public static final String HOME_TO_ORDERPAGE = "home_to_order";
	
	public static final String LIVE_ITEM = "live_item";
	/**
	 * The value is spelled "status_befor", so code that reads it must use this constant and not
	 * the name as written.
	 */
	public static final String STATUS_BEFORE = "status_befor";
	public static final String PRODUCT_ADD_OR_UPDATE_STATUS = "product_add_or_update_status";
	public static final String PRODUCT_EDIT_LIVE = "product_edit_live";
	public static final String UPDATE_ENTITY = "update_entity";
	public static final String MAX_SELECT_NUM_FLAG = "max_select_num_flag";
	
	public static final String EDIT_PUBLISHED_PRODUCT = "edit_published_product";
	
	/** 产品详情页面启动标志 */
	public static final String ADD_PRODUCT_PIC_FLAG = "add_product_pic_flag";
	
	/** 产品图片路径列表 */
	public static final String PRODUCT_SHOW_IMAGES = "product_show_images";
	
	public static final String PRODUCT_IMAGES_CURRENT_INDEX = "product_images_current_index";
	
	
	/**
	 * Unlike the other keys, this value carries a dotted package-style prefix.
	 */
	public static final String FLAG_REFRESH_LIST_PAGE = "com.daldalia.activity.flag_refresh_list_page";
	
	public static final String USER_INFO_DATA = "user_info_data";

	/**	Push消息类型(Msg or Order) */
	public static final String PUSH_MSG_TYPE = "PUSH_MSG_TYPE";
	
	/** 物流输入界面输入的物流公司，名称，编号 */
	public static final String DELIVERY_MAMAGER_SHIP_NAME = "ship_name";
	/**
	 * Pairs with DELIVERY_MAMAGER_SHIP_NAME above; the two key values are "ship_name" and
	 * "ship_num".
	 */
	public static final String DELIVERY_MAMAGER_SHIP_NUM = "ship_num";
	
	//发送退款消息的Value
	public static final String ORDER_MSG_DATA = "order_msg_data";
	/** Value所需的title */
	public static final String ORDER_MSG_TITLE = "title";
	/** Value所需的product */
	public static final String ORDER_MSG_PRODUCT = "product";
	/** Value所需的OrderNO */
	public static final String ORDER_MSG_NO = "OrderNO";
	/** Value所需的EscrowID(UID) */
	public static final String ORDER_MSG_ESCROW_ID = "EscrowID";
	/** Value所需的ReceiveUID */
	public static final String ORDER_MSG_RECEIVER_UID = "ReceiveUID";
	/** Value所需的CreateTime */
	public static final String ORDER_MSG_CREATE_TIME = "CreateTime";
	/** Value所需的Status */
	public static final String ORDER_MSG_STATUS = "Status";
	//退货界面的退货商品昵称
	public static final String ORDER_REFUND_NICK_NAME = "nick_name";
	/** 订单列表跳入的退货界面 关键字**/
	public static final String BACK_ORDER_TYPE = "back_order_type";
	/** 物流管理界面进入的退货界面 关键字*/
	public static final String BACK_DELIVERY_MANAGER_FROEM_ADD = "back_from_add";
	/** 退货界面退出的参数*/
	public static final String BACK_DETAIL = "back_detail";
	/**
	 * These three values do not follow their constant names, for example "from_delievery_mamager",
	 * so only the constants are reliable.
	 */
	public static final String BACK_DETAIL_FROM_DELIVERY = "back_from_delivery";
	public static final String BACK_DETAIL_FROM_DELIVERY_MANAGER = "from_delievery_mamager";
	public static final String BACK_ORDER_DELIVERY = "back_order_delivery";
	
	/**
	 * Capitalised like the ORDER_MSG_* values, unlike the lower-case keys around it.
	 */
	public static final String ARGUE_ID = "ArgueID";

	/** Live状态:CASTING--直播中 */
	public static final String LIVE_PRODUCT_STATUS_CASTING = "CASTING";
	/** Live状态:WAITING--未开播 */
	public static final String LIVE_PRODUCT_STATUS_WAITING = "WAITING";
	/** Live状态:ENDED--直播结束 */
	public static final String LIVE_PRODUCT_STATUS_ENDED = "ENDED";
	
	/**
	 * Title and URL keys form a pair.
	 */
	public static final String START_BROWSER_TITLE_PARAM = "start_browser_title_param";
	public static final String START_BROWSER_URL_PARAM = "start_browser_url_param";
	
	public static final String ORDER_DELIVERY_RESULT = "order_delivery_result";
	
	

	/**
	 * The private constructor blocks instantiation.
	 */
	private HaimiBuyerConstant() {
	}

}
