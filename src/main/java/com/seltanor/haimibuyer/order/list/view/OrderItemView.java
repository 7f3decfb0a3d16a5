/*
 * Binds one order into a list row and turns its buttons into order actions for that order. It
 * inflates item_order_list and fills the order number, time, status, products, totals and buyer
 * nickname from an OrderData. updateOrderItem stores that OrderData as a tag on the buttons, the
 * root container, the message text and the "other goods" text, and the click handlers read it back
 * from those tags. Which buttons show, and what they do, both depend on the same status strings.
 * Successful requests call OrderRefreshObservable.orderNotifyUpdate so the list can reload.
 */
package com.seltanor.haimibuyer.order.list.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.NumberUtil;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.NoScrollListView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.OrderUtils;
import com.seltanor.haimibuyer.order.delivery.DeliveryGoodsActivity;
import com.seltanor.haimibuyer.order.detail.OrderDetailActivity;
import com.seltanor.haimibuyer.order.detail.delay.DelayDeliveryDialog;
import com.seltanor.haimibuyer.order.detail.deliverymanager.DeliveryManagerActivity;
import com.seltanor.haimibuyer.order.list.OrderProductInfoAdapter;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.order.list.entity.OrderData;
import com.seltanor.haimibuyer.order.list.entity.OrderProductsInfo;
import com.seltanor.haimibuyer.order.modifyprice.ModifyPriceDialog;
import com.seltanor.haimibuyer.order.msg.OrderLeaveMsgActivity;
import com.seltanor.haimibuyer.order.msg.OrderMsgEntity;
import com.seltanor.haimibuyer.order.refund.RefundActivity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also listens for taps on product rows so they can be sent on to the whole-row click.
 */
public class OrderItemView extends LinearLayout implements AdapterView.OnItemClickListener {
    private static final String TAG = OrderItemView.class.getSimpleName();
    @ViewInject(R.id.order_id_tv)
    public TextView mOrderId;           //订单编号
    @ViewInject(R.id.order_status_tv)
    public TextView mOrderStatus;       //文言
    @ViewInject(R.id.order_time_tv)
    public TextView mOrderTime;          //订单时间
    @ViewInject(R.id.plvOrderGoods)
    public NoScrollListView mProductList;
    @ViewInject(R.id.tvAllGoodsCount)
    public TextView mAllGoodsCount;      //商品总数
    @ViewInject(R.id.tvTotalPrice)
    public TextView mTotalPrice;          //商品总金额
    @ViewInject(R.id.order_action_right)
    public Button mOrderActionRight;      //右边按钮
    @ViewInject(R.id.order_action_left)
    public Button mOrderActionLeft;       //左角按钮
    @ViewInject(R.id.tvOtherGoodsCount)
    public TextView mShowOtherProduct; //查看其他的商品
    @ViewInject(R.id.tvLeaveMsg)
    public TextView mLeaveMsg; //卖家留言
    @ViewInject(R.id.llOrderListItemContainer)
    public LinearLayout mRoot; //容器
    @ViewInject(R.id.tvAllGoodsCountLine)
    public View allGoodsCountLine;

    /**
     * Created once per view and given new data on each bind, so a reused row replaces its product
     * list instead of building a new adapter.
     */
    private OrderProductInfoAdapter mOrderProductInfoAdapter;

    public OrderItemView(Context context) {
        this(context, null);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout as children. ViewUtils.inject then fills the
        // @ViewInject fields and wires the @OnClick methods, so it must run after inflation and
        // before the fields are used below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_list, this);
        ViewUtils.inject(this, view);
        mOrderProductInfoAdapter = new OrderProductInfoAdapter(getContext());
        mProductList.setAdapter(mOrderProductInfoAdapter);
        mProductList.setOnItemClickListener(this);
    }

    public void updateOrderItem(OrderData data) {
        if (data != null) {
            mOrderId.setText(data.getOrderNO());
            // Has its own try block: a null or non-numeric timestamp only blanks the time and the
            // rest of the binding still runs.
            try {
                mOrderTime.setText(NumberUtil.getTimrZoneDate(Long.parseLong(data.getCreateTimeStamp())));
            } catch (Exception e) {
                mOrderTime.setText("");
                DebugLog.w(TAG, "", e);
            }
            try {
                // The remaining updates share one try block, so any parse failure skips all later
                // steps and those views keep whatever they showed before.
                mOrderStatus.setText(OrderUtils.getStatus(getContext(), data.getStatus()));
                updateBtnAction(data);
                // Sums quantity strings across all products, e.g. "2" and "3" give 5. A
                // non-numeric quantity throws and ends the block before the count and price text
                // are set.
                int allGoodsCount = 0;
                ArrayList<OrderProductsInfo> list = data.getProducts();
                if (list != null && list.size() > 0) {
                    for (OrderProductsInfo info : list) {
                        allGoodsCount += Integer.parseInt(info.getQuantity());
                    }
                    updateProductList(data);
                }
                // The nickname is set only when a buyer exists, but the tag below is always set so
                // the message click still finds the order.
                if (data.getBuyer() != null) {
                    mLeaveMsg.setText(data.getBuyer().getNickName());
                }
                mLeaveMsg.setTag(data);
                mRoot.setTag(data);
                String s = String.format(getContext().getResources().getString(R.string.allGoodsCount), allGoodsCount);
                mAllGoodsCount.setText(s);
                // Builds the totalPay text, two spaces, the currency mark, then the amount cast to
                // long, which truncates it: "128.90" shows as 128.
                mTotalPrice.setText(new StringBuilder(String.valueOf(getContext().getString(R.string.totalPay))).append(
                        "  ").append(getContext().getString(R.string.rmb_mark)).append(
                        (long) Double.parseDouble(data.getFinalAmount())).toString());
            } catch (Exception e) {
                DebugLog.w(TAG, "", e);
            }
        }
    }

    @OnClick(R.id.tvOtherGoodsCount)
    public void handleShowOtherProductClick(View v) {
        // The tag is set only in the collapsed branch of updateProductList, and the text is
        // visible only in that branch.
        OrderData data = (OrderData) v.getTag();
        ArrayList<OrderProductsInfo> list = data.getProducts();
        mOrderProductInfoAdapter.setData(list);
        mShowOtherProduct.setVisibility(GONE);
        allGoodsCountLine.setVisibility(GONE);
        // Stores the expanded state on the OrderData itself, so a later rebind of the same object
        // shows the full list.
        data.setShow(true);
        mOrderProductInfoAdapter.notifyDataSetChanged();
    }

    /**
     * With three products and isShow false, the list gets only the first product and the text
     * shows the showOtherGoods format with 2. With one product, or once expanded, the adapter
     * receives the order's own product list.
     */
    private void updateProductList(OrderData data) {
        ArrayList<OrderProductsInfo> list = new ArrayList<>();
        if (data.getProducts().size() > 1 && !data.isShow()) {
            //展现一个
            list.add(data.getProducts().get(0));
            //其他商品
            mShowOtherProduct.setVisibility(VISIBLE);
            String showOther = String.format(getContext().getString(R.string.showOtherGoods), data.getProducts().size() - 1);
            mShowOtherProduct.setTag(data);
            mShowOtherProduct.setText(showOther);
            allGoodsCountLine.setVisibility(VISIBLE);
        } else {
            list = data.getProducts();
            mShowOtherProduct.setVisibility(GONE);
            allGoodsCountLine.setVisibility(GONE);
        }
        mOrderProductInfoAdapter.setData(list);
        mOrderProductInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Tags are set before any branch so the click handlers always find this order, including when
     * both buttons end up hidden.
     */
    private void updateBtnAction(OrderData data) {
        String status = data.getStatus();
        mOrderActionRight.setTag(data);
        mOrderActionLeft.setTag(data);
        if ("WAIT_BUYER_DOWNPAY".equals(status)) {
            //等待买家付预款
            mOrderActionLeft.setVisibility(INVISIBLE);
            mOrderActionRight.setVisibility(INVISIBLE);
        } else if ("WAIT_SELLER_ACCEPT".equals(status)) {
            //等待卖家确认
            mOrderActionLeft.setText(R.string.dont_get_orders);
            mOrderActionRight.setText(R.string.get_orders);
            mOrderActionLeft.setVisibility(VISIBLE);
            mOrderActionRight.setVisibility(VISIBLE);
        } else if ("WAIT_BUYER_PAYALL".equals(status)) {
            //等待全款
            mOrderActionRight.setText(R.string.edit_price);
            mOrderActionLeft.setVisibility(INVISIBLE);
            mOrderActionRight.setVisibility(VISIBLE);
        } else if ("WAIT_BUYER_TAKEOVER".equals(status)) {
            //等待买家收货
            mOrderActionLeft.setText(R.string.btnAddDelivery);
            mOrderActionLeft.setVisibility(VISIBLE);
            int timer = 0;
            try {
                timer = Integer.valueOf(data.getDeplayTakeoverTimes()).intValue();
            } catch (Exception ex) {
                DebugLog.w(TAG, "", ex);
            }
            // The delay action is offered until the count exceeds 1: "1" shows it, "2" removes it.
            // A null or unparsable count stays 0 and shows it.
            if (timer > 1) {
                mOrderActionRight.setVisibility(GONE);
            } else {
                mOrderActionRight.setVisibility(VISIBLE);
                mOrderActionRight.setText(R.string.btnDelayDelivery);
            }
        } else if ("WAIT_SELLER_SHIP".equals(status)) {
            //等待卖家发货
            mOrderActionRight.setText(R.string.deliver_goods);
            mOrderActionLeft.setVisibility(INVISIBLE);
            mOrderActionRight.setVisibility(VISIBLE);
        } else if ("TRANSACTION_COMPLETE".equals(status) || "TRANSACTION_CANCEL"
                .equals(status) || "TAKEOVER_ARGUE".equals(status)) {
            //交易完成 OR 交易取消 OR 收货争议
            mOrderActionLeft.setVisibility(INVISIBLE);
            // An ArgueID that is null or "0" is treated as having no refund to review.
            if (data.getArgueID() == null || "0".equals(data.getArgueID())) {
                mOrderActionRight.setVisibility(INVISIBLE);
            } else {
                mOrderActionRight.setText(R.string.reviewRefund);
                mOrderActionRight.setVisibility(VISIBLE);
            }
        } else {
            mOrderActionLeft.setVisibility(INVISIBLE);
            mOrderActionRight.setVisibility(INVISIBLE);
        }
    }

    /**
     * Dispatches on the same statuses that updateBtnAction labels, so each label maps to its
     * action. Statuses that have no case here do nothing on click.
     */
    @OnClick(R.id.order_action_right)
    public void handleActionRightClick(View v) {
        OrderData data = (OrderData) mOrderActionRight.getTag();
        if (data != null) {
            String status = data.getStatus();
            if ("WAIT_SELLER_SHIP".equals(status)) {
                //等待卖家发货 发货
                deliveryGoods();
            } else if ("WAIT_BUYER_PAYALL".equals(status)) {
                //等待全款 修改价格
                editPrice();
            } else if ("TRANSACTION_COMPLETE".equals(status) || "TRANSACTION_CANCEL"
                    .equals(status) || "TAKEOVER_ARGUE".equals(status)) {
                //交易完成 OR 交易取消 OR 收货争议 审核退款
                gotoRefundActivity();
            } else if ("WAIT_BUYER_TAKEOVER".equals(status)) {
                //等待买家收货：延迟收货
                delayPickGoodsClick(data);
            } else if ("WAIT_SELLER_ACCEPT".equals(status)) {
                //等待卖家确认：接单
                handleAccept(data, "Y");
            }
        }
    }

    /**
     * The left button is visible only for these two statuses, so only they are handled.
     */
    @OnClick(R.id.order_action_left)
    public void handleActionLeftClick(View view) {
        OrderData data = (OrderData) mOrderActionLeft.getTag();
        if (data != null) {
            if ("WAIT_BUYER_TAKEOVER".equals(data.getStatus())) {
                //等待买家收货: 物流管理
                handleDeviveryManager(data);
            } else if ("WAIT_SELLER_ACCEPT".equals(data.getStatus())) {
                //等待卖家确认: 拒绝接单，先确认
                declineOrder(data);
            }
        }
    }

    @OnClick(R.id.tvLeaveMsg)
    public void onLeaveMsgClick(View v) {
        // The tag comes from updateOrderItem; until a bind has happened, it is null and the tap is
        // ignored.
        OrderData data = (OrderData) v.getTag();
        if (data != null) {
            Intent leaveMsgIntent = new Intent(getContext(), OrderLeaveMsgActivity.class);
            OrderMsgEntity entity = composeMsgEntity(data);
            leaveMsgIntent.putExtra("order_msg_data", entity);
            getContext().startActivity(leaveMsgIntent);
        }
    }

    /**
     * Missing parts fall back to defaults: an empty nickname and account id when there is no
     * buyer, a null product when the list is empty, and an empty time when the timestamp fails to
     * parse. Only the first product is passed on.
     */
    private OrderMsgEntity composeMsgEntity(OrderData data) {
        String nickName = "";
        String accountId = "";
        OrderProductsInfo productsInfo = null;
        String orderCreateTime = "";
        if (data.getBuyer() != null) {
            nickName = data.getBuyer().getNickName();
            accountId = data.getBuyer().getMemberID();
        }
        if (data.getProducts() != null && data.getProducts().size() > 0) {
            productsInfo = data.getProducts().get(0);
        }
        try {
            orderCreateTime = NumberUtil.getTimrZoneDate(Long.parseLong(data.getCreateTimeStamp()));
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
        }
        OrderMsgEntity entity = new OrderMsgEntity(nickName, accountId, data.getOrderNO(), data.getEscrowID(),
                OrderUtils.getStatus(getContext(), data.getStatus()), productsInfo, orderCreateTime, data
                .getStatusBefore(), data.getFinalAmount());
        return entity;
    }

    private void deliveryGoods() {
        // The intent is built first but started only when the button holds an order, and it
        // carries only the EscrowID.
        Intent intent = new Intent(getContext(), DeliveryGoodsActivity.class);
        OrderData orderData = (OrderData) mOrderActionRight.getTag();
        if (orderData != null) {
            intent.putExtra("EscrowID", orderData.getEscrowID());
            getContext().startActivity(intent);
        }
    }

    private void editPrice() {
        OrderData orderData = (OrderData) mOrderActionRight.getTag();
        if (orderData != null) {
            // The dialog gets the current final amount and EscrowID. Its callback returns the new
            // price, the escrow id and a note, which become the EscrowID, NewAmount and Note
            // request parameters.
            ModifyPriceDialog dialog = new ModifyPriceDialog(getContext(), new ModifyPriceDialog
                    .ModifyPriceListener() {
                @Override
                public void onEditPrice(String newPrice, String eId, String note) {
                    Map<String, String> param = new HashMap<>();
                    param.put("EscrowID", eId);
                    param.put("NewAmount", newPrice);
                    param.put("Note", note);
                    RequestFactory.getRequest(OrderItemView.this.getContext()).startRequest(
                            BliUrlConstant.getEditPriceUrl(), param, new BaseRequestResultListener
                            (OrderItemView.this.getContext(), BaseHaitaoEntity.class, true) {
                        @Override
                        public boolean onRequestSuccess(IRequestResult result) {
                            BaseHaitaoEntity editPriceResult = (BaseHaitaoEntity) result;
                            DebugLog.w(TAG, "editPriceResult = " + editPriceResult);
                            // On success the observable asks the order list to reload, so the row
                            // shows the new price after a fresh bind rather than being edited in
                            // place.
                            OrderRefreshObservable.getInstance().orderNotifyUpdate();
                            return false;
                        }
                    });
                }
            }, orderData.getFinalAmount(), orderData.getEscrowID());
            dialog.show();
        }
    }

    private void gotoRefundActivity() {
        OrderData orderData = (OrderData) mOrderActionRight.getTag();
        if (orderData != null) {
            Intent intent = new Intent(getContext(), RefundActivity.class);
            // The refund screen gets the ArgueID and the same message entity that the
            // leave-message screen uses.
            intent.putExtra("ArgueID", orderData.getArgueID());
            intent.putExtra("order_msg_data", composeMsgEntity(orderData));
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Sends taps on a product row on to the whole-row click, using mRoot so the root's tag is
        // read.
        onOrderItemClick(mRoot);
    }

    @OnClick(R.id.llOrderListItemContainer)
    public void onOrderItemClick(View v) {
        OrderData orderData = (OrderData) mRoot.getTag();
        // Orders in SYSTEM_HELD do not open the detail screen. With no tag, the detail screen
        // still opens, but without an EscrowID extra.
        if (orderData == null || !"SYSTEM_HELD".equals(orderData.getStatus())) {
            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
            if (orderData != null) {
                intent.putExtra("EscrowID", orderData.getEscrowID());
            }
            getContext().startActivity(intent);
        }
    }

    private void delayPickGoodsClick(final OrderData data) {
        // The request is sent only after the user confirms in the delay dialog. Its parameters
        // hold only the EscrowID.
        DelayDeliveryDialog dialog = new DelayDeliveryDialog(getContext(), new DelayDeliveryDialog
                .OnConfirmDelayListener() {
            @Override
            public void onConfirmDelay() {
                Map<String, String> param = new HashMap<>();
                param.put("EscrowID", data.getEscrowID());
                RequestFactory.getRequest(OrderItemView.this.getContext()).startRequest(BliUrlConstant.getDelayShipUrl(), param, new
                        BaseRequestResultListener(OrderItemView.this.getContext(), BaseHaitaoEntity.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult result) {
                        BaseHaitaoEntity delayResult = (BaseHaitaoEntity) result;
                        // When a result arrives, the server's msg is shown and the list is told to
                        // reload.
                        if (delayResult != null) {
                            CommDialog.showMessage(delayResult.msg);
                            OrderRefreshObservable.getInstance().orderNotifyUpdate();
                        }
                        return false;
                    }
                });

            }
        });
        dialog.show();
    }

    private void declineOrder(final OrderData data) {
        // Declining needs a confirmation first. The cancel button has no listener and only closes
        // the dialog, and confirming sends "N" through handleAccept.
        new AlertDialog.Builder(getContext()).setTitle(R.string.info_sys_tip).setMessage(R.string.info_delorder)
                .setNegativeButton(R.string.info_cancel, null)
                .setPositiveButton(R.string.info_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleAccept(data, "N");
                    }
                }).show();
    }

    /** Accept is "Y" to take the order, "N" to decline it. */
    private void handleAccept(OrderData data, String accept) {
        // Both accepting and declining go through here. On success it shows the server message and
        // signals the list to reload.
        Map<String, String> param = new HashMap<>();
        param.put("EscrowID", data.getEscrowID());
        param.put("Accept", accept);
        RequestFactory.getRequest(getContext()).startRequest(BliUrlConstant.getHandleAcceptUrl(), param, new
                BaseRequestResultListener(getContext(), BaseHaitaoEntity.class, true) {
            @Override
            public boolean onRequestSuccess(IRequestResult result) {
                CommDialog.showMessage(((BaseHaitaoEntity) result).msg);
                OrderRefreshObservable.getInstance().orderNotifyUpdate();
                return false;
            }
        });
    }

    private void handleDeviveryManager(final OrderData orderData) {
        // The logistics screen gets the shipping name and number for the order, plus the EscrowID.
        Intent intent = new Intent(getContext(), DeliveryManagerActivity.class);
        if (orderData != null) {
            intent.putExtra("ship_name", orderData.getShipName());
            intent.putExtra("ship_num", orderData.getShipNo());
        }
        intent.putExtra("EscrowID", orderData.getEscrowID());
        getContext().startActivity(intent);
    }

}
