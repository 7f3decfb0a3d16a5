package com.seltanor.haimibuyer.push;

import android.content.Context;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.push.entity.BasePushMsgEntity;
import com.seltanor.haimibuyer.push.entity.UnreadMsgNumEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;

import java.util.Observable;

/**
 * 推送消息的分发者：新订单和未读消息数通知给观察者（主界面、消息列表）
 */
public class PushMsgHelper extends Observable {

    private static PushMsgHelper mInstance;

    public static synchronized PushMsgHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PushMsgHelper();
        }
        return mInstance;
    }

    /**
     * 有新订单
     */
    public void noticeOrderMsg() {
        setChanged();
        notifyObservers(new BasePushMsgEntity("order"));
    }

    /**
     * 向服务器请求未读消息数，得到后通知观察者
     */
    public void requestForUnreadMsg(Context context, final String requestType) {
        RequestFactory.getRequest(context).startRequest(BliUrlConstant.getUnreadMsgUrl(),
                new BaseRequestResultListener(context, UnreadMsgNumEntity.class) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        UnreadMsgNumEntity entity = (UnreadMsgNumEntity) requestResult;
                        entity.setRequestType(requestType);
                        setChanged();
                        notifyObservers(entity);
                        return true;
                    }
                });
    }
}
