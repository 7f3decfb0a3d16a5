package com.daldalia.util;

/**
 * 核心交互处理返回信息
 * 
 */

public  enum CoreMsgUtil {
	/**
	 * Declaration order defines ordinal(), so add new constants at the end to keep the existing
	 * ordinals unchanged.
	 */
	LOGIN, 
	UPDATEVERSION, //更新的时候用到
	CREATELIVE, //创建广播的时候
	LIVELIST, //广播列表
	RELEASEGOODS, //发布产品
	GETCATEGORY,  //分类列出三级
	GETADDRESS,
	SENDPWDEMAIL,
	GOODSLIST,
	GETIMAGE,
	UPLOADIMAGE,
	DELIST,
	LISTING,//在售中显示不同城市的不同商品
	EDITGOODS,
	GETPROFILE,
	UPDATAPWD,
	GETMSGLIST, //消息列表
	GETMSGDETAIL, //得到单个消息详情
	ORDERLIST, //得到订单列表
	REPLYMSG, //回复消息
	HANDLEACCEPT, //处理接受
	GETORDERDETIAL,//得到订单详情
	ARGUEDETIAL,//退款详情
	HANDLEARGUE,//处理退款
	CHANGEAMOUNT,//处理协商
	SHIP,//订单发货
	MONEYAPPLY,//提现申请
	LOGINOUT,//退出登陆
	UPDATEHEAD,//更换头像
	CLOSE,//关闭广播
	LIVEDETAIL,//广播详情
	UPDATELIVE,//更新广播
	GETDELIVERY
}
