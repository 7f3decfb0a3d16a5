/*
 * Builds the formatted order summary for the order detail screen: order number, creation time,
 * buyer note and, for cancelled orders, the cancel reason. The parts are joined with <br> and
 * turned into styled text by Html.fromHtml.
 */
package com.seltanor.haimibuyer.order.detail;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.seltanor.common.tools.NumberUtil;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailData;

public class DetailHtmlHelper {
	/**
	 * Separator between summary lines. Html.fromHtml renders it as a line break, whereas plain
	 * newlines in the markup would be collapsed into spaces.
	 */
	private static final String CHANGE_LINE = "<br>";

	public static Spanned getOrderDetailHtml(OrderDetailData orderDetailData) {
		StringBuilder builder = new StringBuilder();
		builder.append("下单编号:  ");
		builder.append(orderDetailData.getOrderNO()).append(CHANGE_LINE);

		builder.append("下单时间:  ");
		// The timestamp arrives as a string and is parsed to a long before
		// NumberUtil.getTimrZoneDate formats it.
		String createTime = NumberUtil.getTimrZoneDate(Long.parseLong(orderDetailData.getCreateTimeStamp()));
		builder.append(createTime).append(CHANGE_LINE);
		builder.append("买家留言:  ");
		String buyerNote = "--";
		// An empty or null note shows as "--". A real note is HTML-escaped so that characters like
		// < or & show as text instead of being read as markup.
		if (!TextUtils.isEmpty(orderDetailData.getBuyerNote())) {
			buyerNote = TextUtils.htmlEncode(orderDetailData.getBuyerNote());
		}
		builder.append(buyerNote);

		// Only cancelled orders get an extra line with the cancel reason; the break is added here
		// so other orders end without a trailing one.
		if ("TRANSACTION_CANCEL".equals(orderDetailData.getStatus())) {
			builder.append(CHANGE_LINE);
			builder.append("订单关闭原因:  ");
			builder.append(orderDetailData.getCancelNote());
		}

		return Html.fromHtml(builder.toString());
	}
}
