/*
 * Shows one message conversation, identified by a session id passed in the launching intent.
 * initView gives that id to the list page, loads page "1" and registers this activity as the
 * listener for the page's results and the send view. Each loaded result updates the header in one
 * of three ways. It shows an order card when the extras carry an escrow order number, otherwise a
 * product card, otherwise neither, and it sets the title from the other party's nickname. Sending
 * a reply posts it with the session id, clears the input, reloads page "1" and sets a changed flag
 * that finish returns to the caller.
 */
package com.seltanor.haimibuyer.message.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.NumberUtil;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.message.detail.entity.MsgDetailEntity;
import com.seltanor.haimibuyer.message.detail.entity.MsgDetailExtra;
import com.seltanor.haimibuyer.message.detail.entity.ProductsItem;
import com.seltanor.haimibuyer.message.detail.view.MsgDetailListPage;
import com.seltanor.haimibuyer.message.detail.view.MsgProductInfoView;
import com.seltanor.haimibuyer.message.detail.view.OrderInfoView;
import com.seltanor.haimibuyer.message.detail.view.SendMsgView;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.seltanor.haimibuyer.order.list.entity.OrderData;
import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.message_detail_layout)
public class MessageDetailActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener,
            MsgDetailListPage.OnMsgRequestListener, SendMsgView.OnSendMsgListener {
    
    private final static String TAG = MessageDetailActivity.class.getSimpleName();
    
    @ViewInject(R.id.msg_detail_title)
    public CommonTitle mCommonTitle;
    
    @ViewInject(R.id.msg_detail_list_page)
    public MsgDetailListPage mListPage;
    
    @ViewInject(R.id.message_product_info)
    public MsgProductInfoView mMsgProductInfo;
    
    @ViewInject(R.id.message_order_info)
    public OrderInfoView mOrderInfoView;
    
    @ViewInject(R.id.sendmsg_view)
    public SendMsgView mSendMsgView;
    
    /**
     * Read from the intent extra msg_session and used both to load messages and as SessionID when
     * replying; null if the launching intent has no such extra.
     */
    private String mSessionId;
    
    /**
     * Becomes true after a successful reply and is never reset; finish hands it back so the caller
     * can refresh its list.
     */
    private boolean mNeedRefreshMsgList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields that initView uses, so it must run first.
        ViewUtils.inject(this);
        
        initView();
    }
    
    private void initView() {
        mCommonTitle.enableLeftIcon();
        mCommonTitle.setOnTitleIconClickListener(this);

        mSessionId = getIntent().getStringExtra("msg_session");
        mListPage.setSessionId(mSessionId);
        // The first load passes true, while the reload after a reply passes false.
        mListPage.startMsgRequest("1", true);
        
        mSendMsgView.setSendMsgListener(this);
        mListPage.setMsgRequestListener(this);
    }
    
    @Override
    public String getPageName() {
        return MessageDetailActivity.class.getSimpleName();
    }

    @Override
    public void onLeftIconClick(View view) {
        finish();
    }

    @Override
    public void onRightIconClick(View view) {
        
    }

    @Override
    public void onMsgResult(MsgDetailEntity mMsgDetailEntity) {
        updateProductInfo(mMsgDetailEntity);
    }
    
    private void updateProductInfo(MsgDetailEntity msgDetailEntity) {
        // A result without extras changes nothing, not even the title.
        if (msgDetailEntity.getExtra() != null) {
            MsgDetailExtra msgExtra = msgDetailEntity.getExtra();
            
            ProductsItem productsItem = msgExtra.getProduct();
            OrderData orderData = msgExtra.getEscrow();
            // An escrow order with a non-empty order number takes priority over a product, and
            // both cards are made visible.
            if (orderData != null && !TextUtils.isEmpty(orderData.getOrderNO())) {
                mOrderInfoView.setVisibility(View.VISIBLE);
                mMsgProductInfo.setVisibility(View.VISIBLE);
                // If the order has no product list, both cards stay visible with their earlier
                // content. Otherwise only the first product fills the product card, together with
                // the order's final amount.
                if (orderData.getProducts() != null && orderData.getProducts().size() > 0) {
                    OrderProductsInfo orderProductsInfo = orderData.getProducts().get(0);
                    if (orderProductsInfo != null) {
                        mMsgProductInfo.updateOrder(orderProductsInfo.getPicture(), orderProductsInfo.getSubject(),
                                orderProductsInfo.getPrice(), orderData.getFinalAmount(), orderProductsInfo.getQuantity());
                    }
                    // The creation timestamp string is parsed as a long. If the parse or any of
                    // these calls throws, the exception is logged and the order card keeps its
                    // earlier content.
                    try {
                        mOrderInfoView.update(
                                msgExtra.getEscrow().getOrderNO(),
                                NumberUtil.getTimrZoneDate(Long.parseLong(msgExtra.getEscrow().getCreateTimeStamp())),
                                OrderUtils.getStatus(this, msgExtra.getEscrow().getStatus()));
                    }catch (Exception e) {
                        DebugLog.w(TAG, "", e);
                    }
                }
            } else if (productsItem != null && !TextUtils.isEmpty(productsItem.getProductID())) {
                mOrderInfoView.setVisibility(View.GONE);
                mMsgProductInfo.setVisibility(View.VISIBLE);
                String[] pics = null;
                if (!TextUtils.isEmpty(productsItem.getPictures())) {
                    pics = productsItem.getPictures().split(",");
                }
                String pick = null;
                if (pics != null && pics.length > 0) {
                    pick = pics[0];
                }
                mMsgProductInfo.update(pick, productsItem.getSubject(), productsItem.getFinalPrice(),
                        productsItem.getStock());
            } else {
                // Neither an order number nor a product id is present, so both cards are hidden.
                mOrderInfoView.setVisibility(View.GONE);
                mMsgProductInfo.setVisibility(View.GONE);
            }
            
            // The title falls back to the system-info string when the other party is missing or
            // has an empty nickname.
            if (msgExtra.getOpposite() != null && !TextUtils.isEmpty(msgExtra.getOpposite().getNickName())) {
                mCommonTitle.setTitle(msgExtra.getOpposite().getNickName());
            }
            else {
                mCommonTitle.setTitle(getString(R.string.system_info));
            }
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, the title's back icon included, returns RESULT_OK with the
        // flag. The caller should therefore test the boolean, not the result code.
        Intent data = new Intent();
        data.putExtra("com.daldalia.activity.flag_refresh_list_page", mNeedRefreshMsgList);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onSendMsg(String msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Message", msg);
        // mSessionId comes from the intent and is sent unchecked alongside the reply text.
        params.put("SessionID", mSessionId);
        
        RequestFactory.getRequest(this).startRequest(
                BliUrlConstant.getReplyMsgUrl(),
                params,
                new BaseRequestResultListener(this, BaseHaitaoEntity.class, true) {
                    
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        BaseHaitaoEntity baseHaitaoEntity = (BaseHaitaoEntity) requestResult;
                        DebugLog.w(TAG, "baseHaitaoEntity = " + baseHaitaoEntity);
                        // A null result skips the server message, but the input is still cleared,
                        // the list reloaded and the flag set.
                        if (baseHaitaoEntity != null) {
                            CommDialog.showMessage(baseHaitaoEntity.msg);
                        }
                        mSendMsgView.clearSendText();
                        //重新拉取最新消息
                        mListPage.startMsgRequest("1", false);
                        mNeedRefreshMsgList = true;
                        return false;
                    }
                });
    }
}
