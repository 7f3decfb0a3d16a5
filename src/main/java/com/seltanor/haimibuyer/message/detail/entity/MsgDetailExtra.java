/*
 * Extra block of a message detail response, carrying an OrderData, an OppositeData and a
 * ProductsItem in package-private fields with plain accessors. The getTotal and getPageSize calls
 * that MsgDetailListPage makes on it are not declared here, so they come from BaseExtra or above.
 */
package com.seltanor.haimibuyer.message.detail.entity;

import com.seltanor.haimibuyer.base.entity.BaseExtra;
import com.seltanor.haimibuyer.order.list.entity.OrderData;

/**
 * 消息详情的extra项
 * 
 * 
 */
public class MsgDetailExtra extends BaseExtra {

    OrderData escrow;
    

    OppositeData opposite;

    ProductsItem product;//对应消息详情中的商品信息

    public OppositeData getOpposite() {
        return opposite;
    }

    public void setOpposite(OppositeData opposite) {
        this.opposite = opposite;
    }

    public ProductsItem getProduct() {
        return product;
    }

    public void setProduct(ProductsItem product) {
        this.product = product;
    }

    public OrderData getEscrow() {
        return escrow;
    }

    public void setEscrow(OrderData escrow) {
        this.escrow = escrow;
    }

    @Override
    public String toString() {
        return "MsgDetailExtra [product=" + product + ", escrow=" + escrow + ", opposite=" + opposite + "]"
                + super.toString();
    }

}
