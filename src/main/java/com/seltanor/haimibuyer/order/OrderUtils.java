/*
 * Static helpers that turn order data from the server into display text. They map status codes to
 * localized labels, turn a Y/N refund flag into a received-goods label, cut a fee string down to
 * its whole-number part and build an OrderMsgEntity from an order detail. composeMsgEntity reuses
 * getStatus for its status text, so both see the same mapping.
 */
package com.seltanor.haimibuyer.order;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.NumberUtil;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailData;
import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;
import com.seltanor.haimibuyer.order.msg.OrderMsgEntity;
import com.daldalia.activity.R;

/**
 * 商品显示的公共util
 * 
 */
public class OrderUtils {
    private static final String TAG = OrderUtils.class.getSimpleName();
    
    /**
     * 订单状态
     * 
     * 其中 已下单待买家支付定金WAIT_BUYER_DOWNPAY；
     * 已支付定金待供应商接单WAIT_SELLER_ACCEPT；
     * 供应商已接单，待买家支付余款WAIT_BUYER_PAYALL；
     * 买家已支付全款,待卖家发货WAIT_SELLER_SHIP；
     * 供应商已安排发货/买家确认收货WAIT_BUYER_TAKEOVER；
     * 异常处理中TAKEOVER_ARGUE；
     * 交易结束TRANSACTION_COMPLETE；
     * 交易撤销TRANSACTION_CANCEL；
     * 卖家超时休眠 SYSTEM_HELD
     */
    public static String getStatus(Context context,String status){
        // Any status not in the list below, null included, leaves this empty; equals is called on
        // the literal, so a null status cannot throw.
        String statusString ="";
        
        Resources resources = context.getResources();
        
        if ("WAIT_BUYER_DOWNPAY".equals(status)){
            statusString = resources.getString(R.string.waitBuyerDownPay);
        } else if ("WAIT_SELLER_ACCEPT".equals(status)){
            statusString =  resources.getString(R.string.waitSellerAccept);
        } else if ("WAIT_BUYER_PAYALL".equals(status)){
            statusString =  resources.getString(R.string.waitBuyerPayAll);
        } else if ("WAIT_SELLER_SHIP".equals(status)){
            statusString = resources.getString(R.string.waitSellerShip);
        } else if ("WAIT_BUYER_TAKEOVER".equals(status)){
            statusString = resources.getString(R.string.waitBuyerTakeOver);
        } else if ("TAKEOVER_ARGUE".equals(status)){
            statusString = resources.getString(R.string.takeOverArgue);
        } else if ("TRANSACTION_COMPLETE".equals(status)){
            statusString = resources.getString(R.string.transactionComplete);
        } else if ("TRANSACTION_CANCEL".equals(status)){
            statusString = resources.getString(R.string.transactionCancle);
        } else if ("SYSTEM_HELD".equals(status)){
            statusString = resources.getString(R.string.systemHold);
        } 
        return statusString;
    }
    
    
    /**
     * 退款状态
     */
    public static String gerReFundStatus(Context context, String refund){
        String status ="" ;
        // Only the exact strings Y and N are mapped; anything else, null included, gets the
        // unknown label.
        if("Y".equals(refund)){
            status = context.getString(R.string.hasReceivedGoods);
        }else if("N".equals(refund)){
            status = context.getString(R.string.hasNotReceivedGoods);
        }else{
            status = context.getString(R.string.unKnown);
        }
        return status;
    }
    
    /**
     * 封装信息
     */
    public static OrderMsgEntity composeMsgEntity(Context context,OrderDetailData orderDetailData){
        // These defaults stay empty or null when the buyer, the product list or the timestamp is
        // missing, so a missing part does not stop the entity from being built.
        String nickName = "";
        String memberID = "";
        OrderProductsInfo orderProductInfo = null;
        String createTimeStamp = "";
        
        if (orderDetailData.getBuyer() != null){
            nickName = orderDetailData.getBuyer().getNickName();
            memberID = orderDetailData.getBuyer().getMemberID();
        }
        
        if (orderDetailData.getProducts()!=null && orderDetailData.getProducts().size()>0){
            // Only the first product is carried into the message entity; any further products are
            // left out.
            orderProductInfo = orderDetailData.getProducts().get(0);
        }
        
        try{
            // The create time arrives as the string form of a long; if it is null or not a number
            // the parse throws, a warning is logged and the time stays empty.
            createTimeStamp = NumberUtil.getTimrZoneDate(Long.parseLong(orderDetailData.getCreateTimeStamp()));
        }catch(Exception e){
            DebugLog.w(TAG, "",e);
        }
        
        OrderMsgEntity orderMsgEntity = new OrderMsgEntity(nickName,
               memberID,
               orderDetailData.getOrderNO(),
               orderDetailData.getEscrowID(),
               getStatus(context,orderDetailData.getStatus()),
               orderProductInfo,
               createTimeStamp,
               orderDetailData.getStatusBefore(),
               orderDetailData.getFinalAmount());
        return orderMsgEntity;
        
        
        
    }
    
    public static String getIntFee(String fee){
        try{
            
            if (!TextUtils.isEmpty(fee)){
                // Splits on a literal dot, escaped because split takes a regex, and keeps the part
                // before it; for example "128.50" gives "128", and "128" stays "128".
                String[] feeArray = fee.split("\\.");
                // A lone "." splits into an empty array because trailing empty strings are
                // dropped, which is why the length is checked; ".5" yields an empty first part.
                if (feeArray!=null && feeArray.length>0){
                    return feeArray[0];
                }
            }
            
        }catch(Exception e){
            DebugLog.w(TAG, "", e);
        }
        
        // An empty or null fee, or any failure, returns an empty string rather than null.
        return "";
        
        
    }

}
