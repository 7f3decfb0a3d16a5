/*
 * Builds the styled text shown at each step of an order refund. Each public method appends Chinese
 * labels and values into an HTML string, colours values through getBlackContent, getRedContent or
 * getYellowContent, and joins lines with CHANGE_LINE. It then returns the result of Html.fromHtml
 * as a Spanned. The three countdown methods read day, hour and minute entries from a map, and
 * getHaimiArbitrationHtml picks its wording by comparing against RefundStatus codes. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.seltanor.haimibuyer.order.refund;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.seltanor.haimibuyer.order.OrderUtils;

import java.util.Map;

/**
 * 订单退款信息显示拼接
 *
 */
public class RefundHtmlHelper {
    /**
     * Line breaks must be written as <br> tags, because Html.fromHtml treats plain newlines as
     * spaces.
     */
    private static final String CHANGE_LINE = "<br>";

    /**
     * 申请退款
     */
    public static Spanned getRefundApplyHtml(String applyTime, String productStatus, String applyAmount, String reason, String des) {
        StringBuilder sb = new StringBuilder();
        sb.append("申请退款:  ").append(getBlackContent(applyTime)).append(CHANGE_LINE);
        sb.append("货物状态:  ").append(getBlackContent(productStatus)).append(CHANGE_LINE);
        // The amount is passed through OrderUtils.getIntFee and then given a yen sign before being
        // coloured red.
        sb.append("需要退款:  ").append(getRedContent("¥" + OrderUtils.getIntFee(applyAmount))).append(CHANGE_LINE);
        sb.append("退款原因:  ").append(getBlackContent(reason)).append(CHANGE_LINE);
        // Only the buyer's free-text description is escaped with htmlEncode, so a < or & typed in
        // it shows as text instead of being read as markup. A null des skips encoding and reaches
        // getBlackContent as null, which prints as the word null.
        sb.append("退款说明:  ").append(getBlackContent(des == null ? null : TextUtils.htmlEncode(des)));
        return Html.fromHtml(sb.toString());
    }

    /**
     * 等待卖家处理
     */
    public static Spanned getWaitingSellerHandleHtml(Map<String, String> timeMap) {
        StringBuilder sb = new StringBuilder();
        // Map.get returns null for a missing key, so day, hour and minute must all be present or
        // the word null is shown. Example: day=1, hour=2, minute=30 gives 您可以在1天2小时30分钟内… with 1,
        // 2 and 30 in orange.
        sb.append("您可以在").append(getYellowContent(timeMap.get("day"))).append("天")
                .append(getYellowContent(timeMap.get("hour"))).append("小时")
                .append(getYellowContent(timeMap.get("minute")))
                .append("分钟内处理，逾期未处理，退款申请将成立，系统自动退款给买家");
        return Html.fromHtml(sb.toString());
    }

    /**
     * 卖家拒绝
     */
    public static Spanned getSellerHandleHtml(String sellerHandleTime, String refuseCause) {
        StringBuilder builder = new StringBuilder();
        builder.append("申请退款:  ").append(getRedContent("已拒绝")).append(CHANGE_LINE);
        // The time and reason are appended without a colour tag, so they take the view's default
        // text colour.
        builder.append("处理时间:  ").append(sellerHandleTime).append(CHANGE_LINE);
        builder.append("拒绝理由:  ").append(refuseCause);
        return Html.fromHtml(builder.toString());
    }

    /**
     * 等待买家修改协商
     *
     * @param timeMap
     */
    public static Spanned getWaitBuyerEditApplyHtml(Map<String, String> timeMap) {
        StringBuilder sb = new StringBuilder();
        // Same countdown layout and map keys as getWaitingSellerHandleHtml, but the unit after the
        // minutes is 分 rather than 分钟.
        sb.append("买家在").append(getYellowContent(timeMap.get("day"))).append("天")
                .append(getYellowContent(timeMap.get("hour"))).append("小时")
                .append(getYellowContent(timeMap.get("minute")))
                .append("分内修改退款申请，您需要重新处理，买家逾期未修改，退款申请将自动关闭");
        return Html.fromHtml(sb.toString());
    }

    /**
     * 申请仲裁
     */
    public static Spanned getApplyArbitrationHtml(String arbitationTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("退款状态:  ").append(getRedContent("仲裁中")).append(CHANGE_LINE);
        sb.append("仲裁申请时间:  ").append(arbitationTime);
        return Html.fromHtml(sb.toString());
    }

    /**
     * 等待卖家处理
     */
    public static Spanned getWaitSellerHandleAfterArbitrationHtml(Map<String, String> timeMap) {
        StringBuilder sb = new StringBuilder();
        sb.append("您可以在").append(getYellowContent(timeMap.get("day"))).append("天")
                .append(getYellowContent(timeMap.get("hour"))).append("小时")
                .append(getYellowContent(timeMap.get("minute")))
                .append("分内联系买家协商处理，或者登陆shop.example上传仲裁凭证");
        return Html.fromHtml(sb.toString());
    }

    /**
     * 海蜜小二处理
     */
    public static Spanned getHaimiArbitrationHtml(String Arbitration, String applyArbitrationTime, String Amount, String ArbitratorNote) {
        StringBuilder sb = new StringBuilder();
        sb.append("退款状态:  ");
        String text = "";
        // Calling equals on the constant keeps a null Arbitration from throwing. Any value other
        // than ACCEPTED or REJECTED, null included, leaves text empty, so an empty red span
        // follows the label.
        if (RefundStatus.ACCEPTED.equals(Arbitration)) {
            text = "成立";
        } else if (RefundStatus.REJECTED.equals(Arbitration)) {
            text = "不成立";
        }
        sb.append(getRedContent(text)).append(CHANGE_LINE);
        sb.append("处理时间:  ").append(applyArbitrationTime).append(CHANGE_LINE);
        sb.append("仲裁理由:  ").append(ArbitratorNote);
        // The amount line is added only for ACCEPTED. For example, REJECTED yields three lines and
        // ACCEPTED yields four.
        if (RefundStatus.ACCEPTED.equals(Arbitration)) {
            sb.append(CHANGE_LINE).append("退款金额:  ").append(Amount);
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * 取消退款
     */
    public static Spanned getCancelRefundHtml(String cancelRefundTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("退款状态:  ").append(getRedContent("已取消")).append(CHANGE_LINE);
        sb.append("取消申请时间:  ").append(cancelRefundTime);
        return Html.fromHtml(sb.toString());
    }

    /**
     * 商家同意退款后
     *
     * @param Amount
     */
    public static Spanned getAcceptRefundHtml(String applyArbitrationTime, String Amount) {
        StringBuilder sb = new StringBuilder();
        sb.append("退款状态:  ").append(getRedContent("已同意")).append(CHANGE_LINE);
        sb.append("处理时间:  ").append(applyArbitrationTime).append(CHANGE_LINE);
        // Formats Amount through OrderUtils.getIntFee with a yen sign, the same way
        // getRefundApplyHtml formats applyAmount.
        sb.append("退款金额:  ").append("¥" + OrderUtils.getIntFee(Amount));
        return Html.fromHtml(sb.toString());
    }


    /**
     * Wraps str in a font tag that Html.fromHtml turns into a colour span. #333333 is a dark grey,
     * and a null str becomes the text null.
     */
    public static String getBlackContent(String str) {
        return "<font color=#333333>" + str + "</font>";
    }

    public static String getRedContent(String str) {
        return "<font color=red>" + str + "</font>";

    }

    /**
     * Orange #ff9900 is used for the day, hour and minute numbers in the countdown messages.
     */
    public static String getYellowContent(String str) {
        return "<font color=#ff9900>" + str + "</font>";

    }

}
