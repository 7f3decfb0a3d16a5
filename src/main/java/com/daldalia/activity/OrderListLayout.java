/*
 * Shows a seller's orders in six status tabs, each a pull-to-refresh list held in a ViewPager
 * under an HScrollActionBar, with an order-number search box above them. Tab changes, searches,
 * pulls, row buttons and two broadcasts set the shared paging state (pageIndex, selectIndex,
 * isPullToRefresh) and then submit a task through ToolBox with this layout as callback. OnMsg
 * reads that state when it runs, calls OrderControl, and sends the result to updateHandler.
 * handleHandlerMsg then fills the shared datas list, refreshes the adapters and sets the selected
 * list's pull mode. Because of this, the state must be set before each task is submitted.
 */
package com.daldalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.common.RoundedImageView;
import com.daldalia.control.OrderControl;
import com.daldalia.entity.OrderData;
import com.daldalia.entity.OrderEntity;
import com.daldalia.entity.OrderProductsInfo;
import com.daldalia.util.CommUtil;
import com.daldalia.util.CoreMsgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.component.HScrollActionBar;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.image.ImageUtil;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.DateUtil;
import com.lanvarex.tool.DensityUtil;
import com.lanvarex.tool.NumberUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the task callback (IMsgCallBack) and the price-change callback passed to
 * ModifyPriceDialog.
 */
public class OrderListLayout extends LinearLayout implements IMsgCallBack, ModifyPriceDialog.modifyPrice {

    /**
     * Taken from the constructor's Context through a cast, so the layout can only be built with an
     * Activity.
     */
    private Activity mainActivity = null;
    /**
     * Milliseconds of the last successful list load; -1 means no load yet, which leaves the pull
     * label blank.
     */
    private long lastRefreshTime = -1;
    /**
     * 1-based page that the next ORDERLIST request asks for; reset to 1 on every fresh load and
     * raised only by pull-up.
     */
    private int pageIndex = 1;

    private LayoutInflater inflater = null;

    private HScrollActionBar hscrollbar = null;

    private ViewPager viewpager = null;

    TextView no_data_tv;

    EditText search_et = null;
    Button bt_cancl = null;

    /**
     * One list per tab, in the same order as tabs; the pager pages and selectIndex index into it.
     */
    private ArrayList<PullToRefreshListView> arrayLists = new ArrayList<PullToRefreshListView>();

    ArrayList<MyListAdapter> adapters = new ArrayList<MyListAdapter>();

    private int currentIndex = 0;

    private ArrayList<String> tabs = null;


    private OrderEntity entity = null;
    /**
     * True only for pull-up loads, where results are appended to datas; false means the next
     * result replaces datas.
     */
    boolean isPullToRefresh = false;
    private int totalNum;

    /**
     * Page count worked out from the server's total and page size; pull-up stops once pageIndex
     * reaches it.
     */
    private int pageNum = 0;
    private int pageSize = 0;

    /**
     * The single list of orders that every tab's adapter reads; it holds whatever the last request
     * for the selected tab returned.
     */
    private ArrayList<OrderData> datas = new ArrayList<OrderData>();

    /**
     * Receives every task result from OnMsg, so list and dialog updates run on the thread that
     * created this layout.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleHandlerMsg(msg);
        }
    };
    /**
     * Used only to post decoded bitmaps onto image views; it shares handleHandlerMsg with
     * updateHandler.
     */
    private Handler handler;

    private ModifyPriceDialog dialog = null;

    public OrderListLayout(Context context) {
        super(context);
        mainActivity = (Activity) context;

        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                handleHandlerMsg(msg);
            }
        };


        // The layout must be inflated into this view first, because initView looks its children up
        // by id.
        inflater = mainActivity.getLayoutInflater();
        inflater.inflate(R.layout.activity_order_list, this);

        initView();
        setData();
        // setData must run before this call so the pager sees all six lists the first time it asks
        // for its count.
        setAdapter();
        setLisinter();

        // Registered for the lifetime of the activity; both receivers reset paging and reload the
        // list.
        registerBoradcastReceiver();
    }

    private void getData(int pages) {
    }

    private void initView() {
        bt_cancl = (Button) findViewById(R.id.bt_cancl);
        hscrollbar = (HScrollActionBar) findViewById(R.id.hscrollbar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        search_et = (EditText) findViewById(R.id.search_et);


        // The IME search action hides the keyboard, jumps to the first tab and reloads page 1
        // filtered by the typed order number. An empty query submits nothing.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    // Setting the pager to tab 0 from another tab also fires onPageSelected, which
                    // submits its own request.
                    selectIndex = 0;
                    viewpager.setCurrentItem(selectIndex);
                    pageIndex = 1;
                    isPullToRefresh = false;
                    String str = search_et.getText().toString().trim();
                    if (!str.equals("")) {
                        ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);
                    }
                    return true;
                }
                return false;
            }
        });
        // Clears a non-empty query and reloads page 1 of the current tab with an empty search
        // string, so OnMsg still sends an OrderNo key but with no value.
        bt_cancl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!search_et.getText().toString().equals("")) {
                    search_et.setText("");
                    pageIndex = 1;
                    isPullToRefresh = false;
                    String str = search_et.getText().toString().trim();
                    ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);
                }
            }
        });

    }

    private void setData() {

        // The index of each label matches the status that OnMsg sends for that selectIndex, so the
        // two must be changed together.
        tabs = new ArrayList<String>();
        tabs.add("全部");
        tabs.add("待付款");
        tabs.add("待接单");
        tabs.add("待发货");
        tabs.add("待收货");
        tabs.add("退款");


        hscrollbar.setMaginTopAndBottom(8, 12);
        hscrollbar.setColorSizeAndPadding(0xFF999999, 0xFFFF5657,
                12, DensityUtil.dip2px(mainActivity, 14));


        hscrollbar.setBottomLine(true, 80, 4, 0xFFFF5657);


        hscrollbar.setDatas(tabs);


        // Builds one pull-to-refresh list per tab label. Each list gets its own adapter, but all
        // of them share the pull and refresh listeners.
        for (int i = 0; i < tabs.size(); i++) {

            final PullToRefreshListView listView = (PullToRefreshListView) inflater
                    .inflate(R.layout.layout_push_listview, null);
            MyListAdapter adapter = new MyListAdapter();
            listView.setClickable(true);
            // Opens the order detail screen with no extras; row views set their own click
            // listener, which passes the EscrowID.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(mainActivity,
                            OrderDetialActivity.class);
                    mainActivity.startActivity(intent);
                }
            });
            listView.setAdapter(adapter);
            listView.setOnPullEventListener(onPullEventListener);
            listView.setOnRefreshListener(onRefreshListener);

            adapters.add(adapter);

            arrayLists.add(listView);

        }

    }

    /**
     * When a pull starts, the list's label shows the time since lastRefreshTime, or an empty label
     * before the first load.
     */
    private OnPullEventListener<ListView> onPullEventListener = new OnPullEventListener<ListView>() {

        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                State state, Mode direction) {
            if (state == State.PULL_TO_REFRESH) {
                if (lastRefreshTime != -1) {
                    refreshView
                            .getLoadingLayoutProxy()
                            .setLastUpdatedLabel(
                                    mainActivity
                                            .getString(R.string.last_refresh_time)
                                            + DateUtil.FromNowString(
                                            lastRefreshTime, mainActivity));
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                }
            }
        }

    };

    /**
     * Pull-down reloads page 1 and replaces the data. Pull-up appends the next page while pages
     * remain.
     */
    private OnRefreshListener2<ListView> onRefreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            pageIndex = 1;

            isPullToRefresh = false;
            String str = search_et.getText().toString().trim();
            ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Setting this before any request makes the result append to datas instead of
            // replacing it.
            isPullToRefresh = true;
            if (pageIndex < pageNum) {
                pageIndex++;

                // On the last page, pull-up is turned off for the selected list. For example, with
                // pageNum 3, going from page 2 to page 3 leaves only pull-down.
                if (pageIndex == pageNum) {
                    arrayLists.get(selectIndex).setMode(Mode.PULL_FROM_START);
                }

                String str = search_et.getText().toString().trim();
                ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);

            } else {

                // If no page is left, a message is shown and a 1001 message is sent so
                // handleHandlerMsg ends the pending pull animation.
                CommDialog.ShowMessage(mainActivity,
                        mainActivity.getString(R.string.no_more_data));

                Message msgReturn = new Message();
                msgReturn.what = 1001;
                updateHandler.sendMessage(msgReturn);

            }
        }

    };


    /**
     * Pager adapter over a fixed list of views: each page is the PullToRefreshListView itself,
     * added when shown and removed when destroyed.
     */
    public static class MyViewPagerAdapter extends PagerAdapter {

        ArrayList<PullToRefreshListView> lists;

        public MyViewPagerAdapter(ArrayList<PullToRefreshListView> lists) {
            this.lists = lists;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is also returned as the page key, which isViewFromObject matches by
            // identity.
            if (lists != null && position < lists.size()) {
                container.addView(lists.get(position), 0);
                return lists.get(position);
            }
            return lists.get(0);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            if (lists != null && position < lists.size()) {
                container.removeView(lists.get(position));
            }
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Choosing a tab by swipe or by tab click syncs the tab bar, makes it the selected list
         * and reloads page 1 with that tab's status filter and the current search text.
         */
        @Override
        public void onPageSelected(int position) {
            hscrollbar.setSelectedIndex(position);
            getData(position);
            currentIndex = position;
            selectIndex = position;
            pageIndex = 1;
            isPullToRefresh = false;
            String str = search_et.getText().toString().trim();
            ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);

        }

    }


    private void setAdapter() {
        viewpager.setAdapter(new OrderListLayout.MyViewPagerAdapter(arrayLists));
    }


    private void setLisinter() {
        hscrollbar.setItemClickListener(new HScrollActionBar.ItemClickListener() {

            @Override
            public void onItemClick(int position, ViewGroup groupView, View view) {
                viewpager.setCurrentItem(position);
            }
        });

        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Row adapter that reads the shared datas list; getItem and getItemId are not used by this
     * code.
     */
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row for every call and ignores convertView. Each call therefore also
         * starts its own image-load task.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final int index = position;
            // Null is passed as the parent, so the row's root layout parameters from XML are not
            // applied against the list.
            View view = inflater.inflate(R.layout.item_order_list, null);
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mainActivity, OrderDetialActivity.class);
                    intent.putExtra("EscrowID", datas.get(index).getEscrowID());
                    mainActivity.startActivity(intent);
                }
            });

            TextView order_id_tv = (TextView) view.findViewById(R.id.order_id_tv);
            TextView order_time_tv = (TextView) view.findViewById(R.id.order_time_tv);
            TextView order_status_tv = (TextView) view.findViewById(R.id.order_status_tv);
            TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
            TextView price_tv = (TextView) view.findViewById(R.id.price_tv);
            TextView parfor_tv = (TextView) view.findViewById(R.id.parfor_tv);
            TextView number_tv = (TextView) view.findViewById(R.id.number_tv);
            TextView tvLastStatus = (TextView) view.findViewById(R.id.tvLastStatus);
            Button deliver_goods_bt = (Button) view.findViewById(R.id.deliver_goods_bt);
            Button edit_price_bt = (Button) view.findViewById(R.id.edit_price_bt);
            Button get_orders_bt = (Button) view.findViewById(R.id.get_orders_bt);
            Button no_get_orders_bt = (Button) view.findViewById(R.id.no_get_orders_bt);
            Button chakan_tuikuan_bt = (Button) view.findViewById(R.id.chakan_tuikuan_bt);
            TextView earnest_tv = (TextView) view.findViewById(R.id.earnest_tv);

            //商品头像
            RoundedImageView pic_iv = (RoundedImageView) view.findViewById(R.id.pic_tv);
            pic_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic_iv.setCornerRadius(8);
            pic_iv.setBorderWidth(1);
            pic_iv.setBorderColor(getResources().getColor(R.color.gray2));
            pic_iv.setMutateBackground(true);
            // Loads the first product's picture in the background; OnMsg decodes it and posts it
            // onto pic_iv. Each order must have at least one product, or get(0) throws.
            ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.GETIMAGE,
                    OrderListLayout.this,
                    pic_iv, datas.get(position).getProducts().get(0).getPicture()),
                    false);


            order_id_tv.setText(datas.get(position).getOrderNO());//订单ID
            // CreateTimeStamp must be a numeric string; Long.parseLong throws on anything else,
            // including null.
            order_time_tv.setText(NumberUtil.getTimrZoneDate(Long.parseLong(datas.get(position).getCreateTimeStamp())));//创建订单时间
            // Money strings are parsed as doubles and cut to whole units by the long cast, so
            // "12.9" shows as "12".
            earnest_tv.setText((long) Double.parseDouble(datas.get(position).getDownpayAmount()) + "");//保证金


            // Each known status shows only the actions valid for it. TRANSACTION_COMPLETE and
            // TRANSACTION_CANCEL leave the refund button as it is, and an unknown status keeps the
            // layout's defaults.
            if ("WAIT_BUYER_DOWNPAY".equals(datas.get(position).getStatus())) {//等待买家支付保证金
                edit_price_bt.setVisibility(View.GONE);//修改费用
                deliver_goods_bt.setVisibility(View.GONE);//商品发货
                get_orders_bt.setVisibility(View.GONE);//接单
                no_get_orders_bt.setVisibility(View.GONE);//拒绝接单
                chakan_tuikuan_bt.setVisibility(View.GONE);//查看退款
            } else if ("WAIT_SELLER_ACCEPT".equals(datas.get(position).getStatus())) {//等待卖家确认订单
                edit_price_bt.setVisibility(View.GONE);//修改费用
                deliver_goods_bt.setVisibility(View.GONE);//商品发货
                get_orders_bt.setVisibility(View.VISIBLE);//接单
                no_get_orders_bt.setVisibility(View.VISIBLE);//拒绝接单
                chakan_tuikuan_bt.setVisibility(View.GONE);//查看退款
            } else if ("WAIT_BUYER_PAYALL".equals(datas.get(position).getStatus())) {//等待买家付款
                edit_price_bt.setVisibility(View.VISIBLE);//修改费用
                deliver_goods_bt.setVisibility(View.GONE);//商品发货
                get_orders_bt.setVisibility(View.GONE);//接单
                chakan_tuikuan_bt.setVisibility(View.GONE);//查看退款
                no_get_orders_bt.setVisibility(View.GONE);//拒绝接单
            } else if ("WAIT_SELLER_SHIP".equals(datas.get(position).getStatus())) {//等待卖家发货
                edit_price_bt.setVisibility(View.GONE);//修改费用
                deliver_goods_bt.setVisibility(View.VISIBLE);//商品发货
                get_orders_bt.setVisibility(View.GONE);//接单
                chakan_tuikuan_bt.setVisibility(View.GONE);//查看退款
                no_get_orders_bt.setVisibility(View.GONE);//拒绝接单
            } else if ("TRANSACTION_COMPLETE".equals(datas.get(position).getStatus())) {//交易成功
                edit_price_bt.setVisibility(View.GONE);//修改费用
                deliver_goods_bt.setVisibility(View.GONE);//商品发货
                get_orders_bt.setVisibility(View.GONE);//接单
                no_get_orders_bt.setVisibility(View.GONE);//拒绝接单
            } else if ("TRANSACTION_CANCEL".equals(datas.get(position).getStatus())) {//交易取消
                edit_price_bt.setVisibility(View.GONE);//修改费用
                deliver_goods_bt.setVisibility(View.GONE);//商品发货
                get_orders_bt.setVisibility(View.GONE);//接单
                no_get_orders_bt.setVisibility(View.GONE);//拒绝接单
            } else if ("TAKEOVER_ARGUE".equals(datas.get(position).getStatus())) {//异议中
                edit_price_bt.setVisibility(View.GONE);//修改费用
                deliver_goods_bt.setVisibility(View.GONE);//商品发货
                get_orders_bt.setVisibility(View.GONE);//接单
                no_get_orders_bt.setVisibility(View.GONE);//拒绝接单
                chakan_tuikuan_bt.setVisibility(View.VISIBLE);//查看退款
            }

            // Any order with an ArgueID other than null or "0" shows the refund button, whatever
            // its status branch set.
            if (datas.get(position).getArgueID() != null && !"0".equals(datas.get(position).getArgueID())) {
                chakan_tuikuan_bt.setVisibility(View.VISIBLE);//查看退款
            }
            tvLastStatus.setText(datas.get(position).getBuyer().getNickName());//买家昵称
            order_status_tv.setText(CommUtil.getStatus(datas.get(position).getStatus()));//订单状态
            title_tv.setText(datas.get(position).getProducts().get(0).getSubject());//商品标题
            price_tv.setText((long) Double.parseDouble(datas.get(position).getProducts().get(0).getPrice()) + "");//单价
            parfor_tv.setText((long) Double.parseDouble(datas.get(position).getFinalAmount()) + "");//总价
            number_tv.setText(datas.get(position).getProducts().get(0).getQuantity());//笔数
            // The OrderData is stored on the view, so the chat click reads the order from the tag
            // rather than from the captured position.
            tvLastStatus.setTag(datas.get(position));
            tvLastStatus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chat screen opens only if the order has products; it receives buyer,
                    // order and first-product details as extras.
                    OrderData data = (OrderData) v.getTag();
                    if (data.getProducts() != null && data.getProducts().size() > 0) {
                        OrderProductsInfo product = data.getProducts().get(0);
                        //聊天
                        Intent intent = new Intent(mainActivity, AskUserActivity.class);
                        intent.putExtra("title", data.getBuyer().getNickName());
                        intent.putExtra("ReceiveUID", data.getBuyer().getMemberID());
                        intent.putExtra("OrderNO", data.getOrderNO());
                        intent.putExtra("CreateTime", NumberUtil.getTimrZoneDate(Long.parseLong(data.getCreateTimeStamp())));
                        intent.putExtra("EscrowID", data.getEscrowID());
                        intent.putExtra("Status", CommUtil.getStatus(data.getStatus()));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("product", product);
                        intent.putExtras(bundle);
                        mainActivity.startActivity(intent);
                    }
                }
            });

            chakan_tuikuan_bt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //查看退款
                    Intent intent = new Intent(mainActivity, RefundActivity.class);
                    intent.putExtra("ArgueID", datas.get(index).getArgueID());
                    mainActivity.startActivity(intent);

                }
            });
            // Accept sends "Y" as the message id and the EscrowID as its content. OnMsg maps these
            // to Accept and EscrowID.
            get_orders_bt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //接单
                    ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.HANDLEACCEPT, OrderListLayout.this, "Y", datas.get(index).getEscrowID()), false);
                }
            });

            // Rejecting asks for confirmation first; only the positive button sends "N" for this
            // EscrowID.
            no_get_orders_bt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //拒绝接单
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(mainActivity.getResources().getString(R.string.info_sys_tip));
                    builder.setPositiveButton(mainActivity.getResources().getString(R.string.info_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.HANDLEACCEPT, OrderListLayout.this, "N", datas.get(index).getEscrowID()), false);

                        }
                    });

                    builder.setNegativeButton(mainActivity.getResources().getString(R.string.info_cancel), null);

                    builder.setIcon(android.R.drawable.ic_dialog_info);

                    builder.setMessage(mainActivity.getResources().getString(R.string.info_delorder));
                    builder.show();
                }
            });

            deliver_goods_bt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //商品发货
                    Intent intent = new Intent(mainActivity, DeliveryGoodsActivity.class);
                    intent.putExtra("EscrowID", datas.get(index).getEscrowID());
                    mainActivity.startActivity(intent);
                }
            });

            // The dialog starts from the order's FinalAmount and reports back through editAmount
            // with the EscrowID.
            edit_price_bt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //修改费用
                    dialog = new ModifyPriceDialog(mainActivity, OrderListLayout.this, datas.get(index).getFinalAmount(), datas.get(index).getEscrowID());
                    dialog.show();

                }
            });
            return view;
        }
    }


    /**
     * msg.what carries the server flag (1 for success, -1 for a request error, anything else for
     * other flags). arg1 tells which task produced the result: 1 for list, 2 for accept or reject,
     * 3 for price change.
     */
    public void handleHandlerMsg(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 == 1) {
                    entity = (OrderEntity) msg.obj;
                    totalNum = Integer.parseInt(entity.getExtra().getTotal());
                    pageSize = Integer.parseInt(entity.getExtra().getPageSize());
                    if (entity == null || entity.getData() == null || entity.getData().size() == 0) {

                        isNoData(true);

                    } else {

                        isNoData(false);
                    }
                    // Rounds totalNum / pageSize up. For example, 45 orders at 20 per page gives 2
                    // remainder 5, so 3 pages; 40 orders gives exactly 2.
                    if (totalNum % pageSize != 0) {
                        pageNum = (totalNum / pageSize) + 1;
                    } else {
                        pageNum = totalNum / pageSize;
                    }


                    // Pull-up appends the new page. Any other load clears the old list and then
                    // takes the returned list object as datas.
                    if (isPullToRefresh) {
                        datas.addAll(entity.getData());
                    } else {
                        if (datas != null) {
                            datas.clear();
                        }
                        datas = entity.getData();
                    }
                    // Every tab's adapter reads the same datas list, so all of them are notified.
                    // Another tab is reloaded through onPageSelected when its page is shown.
                    for (MyListAdapter adapter : adapters) {
                        adapter.notifyDataSetChanged();
                    }
                    // Recorded only after a successful list load; the next pull label measures
                    // from this time.
                    lastRefreshTime = System.currentTimeMillis();
                    // With no orders, pageNum is 0 and pageIndex 1 is at least that, so the list
                    // allows only pull-down.
                    if (pageIndex >= pageNum) {
                        arrayLists.get(selectIndex).setMode(Mode.PULL_FROM_START);
                    } else {
                        arrayLists.get(selectIndex).setMode(Mode.BOTH);
                    }
                    arrayLists.get(selectIndex).onRefreshComplete();
                } else if (msg.arg1 == 2) {
                    //接单
                    pageIndex = 1;
                    // After accept or reject, page 1 of the current tab is reloaded so the order
                    // shows its new status, and then the server's message is shown.
                    isPullToRefresh = false;
                    String str = search_et.getText().toString().trim();
                    ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);

                    BaseHaitaoEntity returnEntity = (BaseHaitaoEntity) msg.obj;
                    CommDialog.ShowMessage(mainActivity, returnEntity.msg);
                } else if (msg.arg1 == 3) {
                    pageIndex = 1;
                    isPullToRefresh = false;
                    String str = search_et.getText().toString().trim();
                    //修改费用
                    ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);

                }
                break;
            // Pull-up with no further page only ends the refresh.
            case 1001:
                arrayLists.get(selectIndex).onRefreshComplete();
                break;
            // On a request error, the server's message is shown and a list refresh ends.
            case -1:// 请求错误
                BaseHaitaoEntity entity = (BaseHaitaoEntity) msg.obj;
                CommDialog.ShowMessage(mainActivity, entity.msg);
                if (msg.arg1 == 1) {
                    arrayLists.get(selectIndex).onRefreshComplete();
                }
                break;

            // Any other flag. A list refresh ends; -100 clears the session, opens LoginActivity and
            // finishes this activity; other flags only show the message.
            default:
                BaseHaitaoEntity returnEntity = (BaseHaitaoEntity) msg.obj;
                if (msg.arg1 == 1) {
                    arrayLists.get(selectIndex).onRefreshComplete();
                }
                if (returnEntity.flag == -100) {

                    ToolBox.clearSession(mainActivity);
                    CommDialog.ShowMessage(mainActivity, returnEntity.msg);
                    Intent intent = new Intent();
                    intent.setClass(mainActivity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainActivity.startActivity(intent);
                    mainActivity.finish();

                } else {
                    CommDialog
                            .ShowMessage(mainActivity, returnEntity.msg);
                }
                break;
        }

    }

    /**
     * Toggles only the selected tab's list against the shared empty-state text; the other lists
     * keep their visibility.
     */
    private void isNoData(boolean isNoData) {
        if (isNoData) {
            no_data_tv.setVisibility(View.VISIBLE);
            arrayLists.get(selectIndex).setVisibility(View.GONE);
        } else {
            no_data_tv.setVisibility(View.GONE);
            arrayLists.get(selectIndex).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Callback from ModifyPriceDialog; the amount is passed as the message id and the EscrowID as
     * its content.
     */
    @Override
    public void editAmount(String amount, String EscrowID) {
        ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.CHANGEAMOUNT, this, amount, EscrowID), true);

    }


    /**
     * Dispatches on the task type: each branch builds the request, calls OrderControl and sends
     * the result to updateHandler with arg1 marking the task. GETIMAGE instead posts the bitmap
     * straight onto its view.
     */
    @Override
    public void OnMsg(Msg msg) {
        CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
        switch (returnMsg) {
            // A null bitmap leaves the view's current image unchanged.
            case GETIMAGE:
                final ImageView imageView = (ImageView) msg.getObject();
                final Bitmap bitmap = ImageUtil.getImage(msg.getmParamStr());
                if (bitmap != null) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
                break;
            // Reads pageIndex and selectIndex as they are when the task runs, so the caller must
            // set them before submitting.
            case ORDERLIST:
                OrderControl orderList = new OrderControl();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("page", pageIndex);
                    // The request always asks for 20 rows, while the page count uses the pageSize
                    // the server returns.
                    jsonObj.put("pageSize", 20);
                    // Maps the tab index to the server's Status filter; tab 0 sends an empty
                    // status to get all orders.
                    if (selectIndex == 0) {
                        jsonObj.put("Status", "");
                    } else if (selectIndex == 1) {
                        //待付款
                        jsonObj.put("Status", "WAIT_PAY");
                    } else if (selectIndex == 2) {
                        //待接单
                        jsonObj.put("Status", "WAIT_SELLER_ACCEPT");

                    } else if (selectIndex == 3) {
                        //待发货
                        jsonObj.put("Status", "WAIT_SELLER_SHIP");
                    } else if (selectIndex == 4) {
                        //待收货
                        jsonObj.put("Status", "WAIT_BUYER_TAKEOVER");
                    } else if (selectIndex == 5) {
                        //退款
                        jsonObj.put("Status", "TAKEOVER_ARGUE");
                    }

                    // Every caller in this layout uses the id "search", so the search text, even
                    // an empty one, is sent as OrderNo.
                    if (msg.getMsgContent() != null && msg.getId().equals("search")) {
                        jsonObj.put("OrderNo", msg.getMsgContent());
                    }

                } catch (JSONException e) {

                }
                OrderEntity entity = orderList.getOrderList(jsonObj);
                Message msgReturn = new Message();
                msgReturn.what = entity.flag;
                msgReturn.obj = entity;
                msgReturn.arg1 = 1;
                updateHandler.sendMessage(msgReturn);
                break;
            // The message id carries "Y" or "N" and the content carries the EscrowID; the result
            // comes back with arg1 2.
            case HANDLEACCEPT:
                OrderControl handleAccept = new OrderControl();
                JSONObject jsonObjhandle = new JSONObject();
                try {
                    jsonObjhandle.put("EscrowID", msg.getMsgContent());
                    jsonObjhandle.put("Accept", msg.getId());
                } catch (JSONException e) {

                }
                BaseHaitaoEntity handleEntity;
                handleEntity = handleAccept.handleAccept(jsonObjhandle);
                Message msgReturn1 = new Message();
                msgReturn1.what = handleEntity.flag;
                msgReturn1.obj = handleEntity;
                msgReturn1.arg1 = 2;
                updateHandler.sendMessage(msgReturn1);
                break;
            // NewAmount comes from the message id and EscrowID from its content, matching the
            // order used in editAmount. The Note is always empty.
            case CHANGEAMOUNT:
                //修改费用
                OrderControl rder = new OrderControl();
                JSONObject handleObj = new JSONObject();
                try {
                    handleObj.put("EscrowID", msg.getMsgContent());
                    handleObj.put("NewAmount", msg.getId());
                    handleObj.put("Note", "");
                } catch (JSONException e) {

                }
                BaseHaitaoEntity handleEntities;
                handleEntities = rder.changeAmount(handleObj);
                Message msgReturns = new Message();
                msgReturns.what = handleEntities.flag;
                msgReturns.obj = handleEntities;
                msgReturns.arg1 = 3;
                updateHandler.sendMessage(msgReturns);
                break;
            default:
                break;
        }

    }

    /**
     * Handles "toRefreshSellerOrder": the int extra "index" chooses the tab (0 if missing), and
     * values outside the list range are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("index", 0);
            if (index < 0 || index >= arrayLists.size()) {
                return;
            }
            selectIndex = index;
            viewpager.setCurrentItem(selectIndex);
            pageIndex = 1;
            isPullToRefresh = false;
            String str = search_et.getText().toString().trim();
            ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);
        }
    };

    /**
     * Index of the selected tab; it picks both the status filter in OnMsg and the list whose mode
     * and refresh state are updated.
     */
    int selectIndex = 0;
    /**
     * 回来刷新页面
     */
    private BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
        // Handles "toRefreshOrder1" by reloading page 1 of the current tab with the current search
        // text.
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            isPullToRefresh = false;
            String str = search_et.getText().toString().trim();
            ToolBox.submitNewTaskToCoreProcessor(mainActivity, new Msg(CoreMsgUtil.ORDERLIST, OrderListLayout.this, "search", str), true);
        }
    };

    /**
     * Each action gets its own filter and receiver, registered on the hosting activity.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("toRefreshSellerOrder");
        //注册广播
        mainActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
        IntentFilter myIntentFilterrefresh = new IntentFilter();
        myIntentFilterrefresh.addAction("toRefreshOrder1");
        //注册广播
        mainActivity.registerReceiver(mBroadcastReceiver1, myIntentFilterrefresh);
    }

    /**
     * Pairs with registerBoradcastReceiver in the constructor; MainActivity calls it from onDestroy.
     */
    public void unregisterBoradcastReceiver() {
        mainActivity.unregisterReceiver(mBroadcastReceiver);
        mainActivity.unregisterReceiver(mBroadcastReceiver1);
    }

}
