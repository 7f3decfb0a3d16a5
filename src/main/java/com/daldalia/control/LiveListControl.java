package com.daldalia.control;

import com.lanvarex.mediator.BaseMediator;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.entity.LiveListEntity;

import org.json.JSONObject;

/**
 * 
 * @brief 直播列表
 * @see 无
 * 
 */

public class LiveListControl extends BaseMediator {
    /**
     * 获取直播列表信息
     * 
     * @param JSONObject 参数
     * @return 直播列表实体类
     */
    public LiveListEntity getLiveList(JSONObject registFields) {
      
        // A returned type other than LiveListEntity makes the cast throw ClassCastException.
        LiveListEntity result = (LiveListEntity) bManage
                .httpAccessHaiTaoServer(BliUrlConstant.getLiveListUrl(),
                        registFields, LiveListEntity.class);
        return result;
    }
    
    /**
     * 关闭直播
     * 
     * @param JSONObject 参数
     * @return 基本实体类
     */
    public BaseHaitaoEntity closeLive(JSONObject registFields) {
      
        // Closing reuses the same call with the close address and expects only the base entity back.
        BaseHaitaoEntity result = bManage
                .httpAccessHaiTaoServer(BliUrlConstant.getCloseLiveUrl(),
                        registFields, BaseHaitaoEntity.class);
        return result;
    }
}
