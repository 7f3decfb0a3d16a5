/*
 * Groups the seller's order actions. The reads (order list, delivery companies, order detail,
 * dispute detail) cast the reply to their entity. The writes (accept or refuse, handle a dispute,
 * change the price, ship) return the BaseHaitaoEntity as is. Every method only pairs one
 * BliUrlConstant address with the caller's JSON parameters and hands both to
 * bManage.httpAccessHaiTaoServer, so the request content rests entirely on param.
 */
package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.delivery.entity.AddressEntity;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailEntity;
import com.seltanor.haimibuyer.order.list.entity.OrderEntity;
import com.seltanor.haimibuyer.order.refund.entity.OrderArgueDetailEntity;

import org.json.JSONObject;

/**
 * 
* @brief 订单管理（取消，同意退货等等）
* @see 无
*
 */

public class OrderControl extends BaseMediator {
	/**
	 * 获取订单列表
	 * 
	 * @param param
	 *            参数
	 * @return 订单实体
	 */
	public OrderEntity getOrderList(JSONObject param) {
		OrderEntity entity = (OrderEntity) bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getOrderListUrl(), param, OrderEntity.class);
		return entity;
	}

	/**
	 * Loads delivery companies; the reply type is AddressEntity.
	 */
	public AddressEntity getdelivery(JSONObject param) {
		AddressEntity entity = (AddressEntity) bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getDeliveryCompanyUrl(), param, AddressEntity.class);
		return entity;
	}
	
	/**
	 * 获取订单详情
	 * 
	 */

	public OrderDetailEntity getOrderDetail(JSONObject param) {
		// Order detail is read from the delivery-info address, not from a separate order-detail
		// address.
		OrderDetailEntity entity = (OrderDetailEntity) bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getDeliveryInfoUrl(), param, OrderDetailEntity.class);
		return entity;
	}
	/**
	 * 卖家同意或拒绝买家订单
	 */
	public BaseHaitaoEntity handleAccept(JSONObject param) {
		// One call serves both accepting and refusing; the choice must be carried in param.
		BaseHaitaoEntity entity = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getHandleAcceptUrl(), param, BaseHaitaoEntity.class);
		return entity;				
	}

	/**
	 * 获取订单争议详情
	 */
	public OrderArgueDetailEntity getArgueDetail(JSONObject param) {
		OrderArgueDetailEntity entity = (OrderArgueDetailEntity) bManage
				.httpAccessHaiTaoServer(BliUrlConstant.getRefundDetailUrl(), param,
						OrderArgueDetailEntity.class);
		return entity;
	}

	/**
	 * 卖家订单争议
	 */
	public BaseHaitaoEntity handleArgue(JSONObject param) {
		// Dispute handling goes to the refund-action address, while getArgueDetail reads from the
		// refund-detail address.
		BaseHaitaoEntity entity = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getRefundActionUrl(), param, BaseHaitaoEntity.class);
		return entity;
	}

	/**
	 * 卖家改变价格
	 */
	public BaseHaitaoEntity changeAmount(JSONObject param) {
		// Price change uses getEditPriceUrl; the new amount must be supplied in param.
		BaseHaitaoEntity entity = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getEditPriceUrl(), param,
				BaseHaitaoEntity.class);
		return entity;
	}
	
	/**
	 * 卖家发货
	 */
	public BaseHaitaoEntity ship(JSONObject param) {
		BaseHaitaoEntity entity = bManage.httpAccessHaiTaoServer(
				BliUrlConstant.getDeliveryUrl(), param, BaseHaitaoEntity.class);
		return entity;
	}
}
