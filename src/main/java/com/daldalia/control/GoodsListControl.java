/*
 * Requests the product list: getGoodsList hands its JSON fields to bManage.httpAccessHaiTaoServer
 * with the product-list address and the expected GoodsListEntity type, and returns the reply cast
 * to that type.
 */
package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.entity.GoodsListEntity;

import org.json.JSONObject;

/**
 * 
 * @brief 商品一览获取url
 * @see 无
 * 
 */
public class GoodsListControl extends BaseMediator {

    /**
     * 获取商品列表信息
     * 
     * @param JSONObject
     *            参数
     * @return 商品实体类
     */
    public GoodsListEntity getGoodsList(JSONObject registFields) {
        
        GoodsListEntity result = (GoodsListEntity) bManage
                .httpAccessHaiTaoServer(BliUrlConstant.getProductListUrl(),
                        registFields, GoodsListEntity.class);
        return result;
    }
}
