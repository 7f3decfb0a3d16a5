/*
 * Shows an order's number, time and status from Intent extras, plus a product card when a
 * "product" extra is present, and lets the user type a message to send. Tapping the send button
 * submits a REPLYMSG task to ToolBox.submitNewTaskToCoreProcessor, which calls back into OnMsg.
 * OnMsg builds the JSON request, calls MsgControl.contactUser and posts the result to the handler.
 * handleHandlerMsg then reacts on the handler's thread by the result flag: close on success, stay
 * on error, or return to login when the session has expired. initTitle must run before findView,
 * because the views only exist once the inflated layout is added.
 */
package com.daldalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.R;
import com.daldalia.common.RoundedImageView;
import com.daldalia.control.MsgControl;
import com.daldalia.entity.OrderProductsInfo;
import com.daldalia.util.CoreMsgUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AskUserActivity extends BaseContentActivity implements View.OnClickListener,IMsgCallBack {

    TextView tv_orderno, tv_order_time, tv_orderstatus, tv_price, tv_stock, tv_producttitle;
    EditText et_msg;
    private Button bt_contact;
    View line;
    RoundedImageView iv_product;
    RelativeLayout rl_product;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread that runs onCreate, the main thread; messages posted from OnMsg are therefore handled
     * where the views may be touched.
     */
    private Handler handler;

    String createTime;
    String orderNo;
    String escrowID;
    String receiveUID;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: findView looks up ids inside the layout that initTitle inflates and adds,
        // so swapping these calls would make every lookup miss.
        initTitle();
        findView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The product extra is optional; without it both the product row and its separator line
        // are hidden, so the screen shows only the order fields.
        if(intent.getSerializableExtra("product")!=null){
            OrderProductsInfo productsInfo =(OrderProductsInfo)intent.getSerializableExtra("product");
            rl_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(productsInfo.getPicture(),iv_product, HaitaoSellerApplication.options);
            tv_producttitle.setText(productsInfo.getSubject());
            tv_price.setText(productsInfo.getPrice());
            tv_stock.setText(productsInfo.getQuantity());
            line.setVisibility(View.VISIBLE);
        }else{
            rl_product.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Only escrowID and receiveUID are later sent to the server; any extra absent from the
        // Intent reads as null here.
        orderNo = intent.getStringExtra("OrderNO");
        receiveUID = intent.getStringExtra("ReceiveUID");
        top_view.setTitleTextview(intent.getStringExtra("title"));

        tv_orderno.setText(intent.getStringExtra("OrderNO"));
        tv_order_time.setText(intent.getStringExtra("CreateTime"));
        tv_orderstatus.setText(intent.getStringExtra("Status"));

        escrowID = intent.getStringExtra("EscrowID");

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AskUserActivity.this.handleHandlerMsg(msg);
            }
        };

    }

    /** 设置主view */
    private void initTitle(){
        // Inflated without a parent, then placed into the base activity's content area by
        // AddContentView below.
        View view = getLayoutInflater().inflate(R.layout.activity_askuser, null);
        top_view.setVisibility(View.VISIBLE);
        top_view.setBackIconEnable(true);
        top_view.setTitleTextviewEnable(true);
        top_view.setTopViewBackColor(getResources().getColor(R.color.haitao_red));
        SetContentViewBgColor(getResources().getColor(R.color.activity_bg));
        // Clearing the content area first ensures this layout replaces rather than joins whatever
        // view the base class had there.
        RemoveContentView();
        AddContentView(view);
    }

    /** 寻找控件 */
    private void findView(){

        tv_orderno = (TextView) findViewById(R.id.tv_orderno);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_orderstatus = (TextView) findViewById(R.id.tv_orderstatus);

        rl_product = (RelativeLayout) findViewById(R.id.rl_product);
        iv_product = (RoundedImageView) findViewById(R.id.iv_product);
        iv_product.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_product.setCornerRadius(8.0F);
        iv_product.setBorderWidth(1.0F);
        iv_product.setBorderColor(getResources().getColor(R.color.gray2));
        iv_product.setMutateBackground(true);
        tv_producttitle = (TextView) findViewById(R.id.tv_producttitle);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        line = (View) findViewById(R.id.line);

        bt_contact = (Button) findViewById(R.id.bt_contact);
        et_msg = (EditText) findViewById(R.id.et_msg);

        // The send button is only enabled while the message is not blank
        et_msg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Trimming means whitespace-only input counts as empty, e.g. "   " trims to "" and
                // keeps the button disabled.
                if(!et_msg.getText().toString().trim().equals("")){
                    bt_contact.setEnabled(true);
                }else{
                    bt_contact.setEnabled(false);
                }

            }
        });

        // The field starts empty and afterTextChanged has not fired yet, so the button must be
        // disabled explicitly to match the blank-text rule.
        bt_contact.setEnabled(false);

        bt_contact.setOnClickListener(this);
    }


    public void handleHandlerMsg(Message msg){
        // what carries the flag returned by contactUser: 1 shows the message and closes the
        // screen, -1 shows it and stays, and any other flag is checked for an expired session.
        switch (msg.what) {
            case 1:{
                BaseHaitaoEntity baseEntity = (BaseHaitaoEntity)msg.obj;
                CommDialog.ShowMessage(this, baseEntity.msg);
                finish();
                break;
            }
            case -1:{
                BaseHaitaoEntity baseEntity = (BaseHaitaoEntity)msg.obj;
                CommDialog.ShowMessage(this, baseEntity.msg);
                break;
            }
            default:{
                BaseHaitaoEntity ReturnEntity = (BaseHaitaoEntity)msg.obj;
                // -100: session expired, return to login
                if(ReturnEntity.flag == -100){
                    ToolBox.clearSession(AskUserActivity.this);
                    CommDialog.ShowMessage(AskUserActivity.this,ReturnEntity.msg);
                    Intent intent = new Intent();
                    intent.setClass(AskUserActivity.this, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity
                    // in the task, and finishing here keeps this screen from staying behind the
                    // login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AskUserActivity.this.finish();
                }else{
                    CommDialog.ShowMessage(this, ReturnEntity.msg);
                }
            }
            break;
        }
    }

    @Override
    public void OnMsg(Msg msg) {
        // The task was submitted with CoreMsgUtil.REPLYMSG in onClick, and that is the only case
        // handled; other codes do nothing.
        CoreMsgUtil msgutil = (CoreMsgUtil)msg.getCoreMsg();
        switch (msgutil) {
            case REPLYMSG:{
                MsgControl control = new MsgControl();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("EscrowID", escrowID);
                    jsonObj.put("ReceiveUID", receiveUID);
                    // The raw text is sent untrimmed, so leading and trailing spaces reach the
                    // server even though the enable check trims them.
                    jsonObj.put("Message", et_msg.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The returned entity's flag becomes the handler message's what, which is how
                // handleHandlerMsg picks its branch.
                BaseHaitaoEntity baseEntity = control.contactUser(jsonObj);
                Message msgReturn = new Message();
                msgReturn.what = baseEntity.flag;
                msgReturn.arg1 = 2;
                msgReturn.obj = baseEntity;
                handler.sendMessage(msgReturn);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_contact:{
                // Sends no data with the task; OnMsg reads the current text of et_msg when it
                // runs.
                ToolBox.submitNewTaskToCoreProcessor(AskUserActivity.this, new Msg(CoreMsgUtil.REPLYMSG, AskUserActivity.this), true);
            }
            break;
            // The top bar's back icon is handled here because this activity is also its click
            // listener; the content view is removed before finishing.
            case R.id.view_topbar_left_icon:{
                RemoveContentView();
                finish();
            }
            break;
            default:
                break;
        }
    }
}
