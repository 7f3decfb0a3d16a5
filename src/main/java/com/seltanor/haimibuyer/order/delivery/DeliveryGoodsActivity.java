/*
 * Screen for shipping one order. It loads the order's number, address and buyer note by the escrow
 * ID passed in the launching Intent, then lets the seller pick a carrier, enter a tracking number
 * and submit both. The carrier list is fetched from the server on the first tap and cached in
 * mDeliveryArray for later taps. Choosing the carrier named by the OtherDeliveryCompany string
 * inserts an extra input for a free-text carrier name, and choosing any other carrier removes it
 * again. A successful submit returns RESULT_OK to the caller and notifies the shared order-refresh
 * observable.
 */
package com.seltanor.haimibuyer.order.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.delivery.entity.AddressData;
import com.seltanor.haimibuyer.order.delivery.entity.AddressEntity;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailData;
import com.seltanor.haimibuyer.order.delivery.entity.OrderDetailEntity;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.delivery_goods)
public class DeliveryGoodsActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener{
    private static final String TAG = DeliveryGoodsActivity.class.getSimpleName();

    /**
     * Four spaces placed between the fixed label and either the hint or the chosen carrier name in
     * the carrier row.
     */
    private static final String mChooseCompanyHintGap = "    ";
    
    @ViewInject(R.id.llDeliveryRootView)
    public LinearLayout mRootView;
    
    @ViewInject(R.id.deliveryTitle)
    public CommonTitle mCommonTitle;
    
    @ViewInject(R.id.tvOrderNumber)
    public TextView mOrderNumber;
    
    @ViewInject(R.id.tvRemindContent)
    public TextView mRemindContent;
    
    @ViewInject(R.id.tvDeliveryInfo)
    public TextView mDeliveryInfo;
    
    @ViewInject(R.id.tvUserLeaveMsg)
    public TextView mUserLeaveMsg;
    
    @ViewInject(R.id.tvChooseDelivery)
    public TextView mChooseDelivery;
    
    @ViewInject(R.id.deliveryNumber)
    public TextEditView mDeliveryNum;
    
    /**
     * Free-text carrier name input, created lazily the first time the other-carrier entry is
     * chosen and then reused; it is attached to or detached from mRootView rather than recreated.
     */
    private TextEditView mInputDeliveryCompany; 
    
    /**
     * Carrier names from the server, in response order; it is null until the first successful
     * fetch, and that null check decides whether a tap fetches or shows the dialog.
     */
    private String[] mDeliveryArray;
    
    private String mEscrowId;
    
    /**
     * Set only when the user taps an item in the carrier dialog; it stays null until then, which
     * the submit check reports as an empty carrier.
     */
    private String mChooseCompanyName;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        
        initView();
        // The escrow ID is read once here and reused both for loading the details and as the
        // EscrowID parameter of the final submit.
        mEscrowId = getIntent().getStringExtra("EscrowID");
        DebugLog.w(TAG, "escrowId = "+mEscrowId);
        requestDeliveryInfo(mEscrowId);
    }
    
    @Override
    public String getPageName() {
        return DeliveryGoodsActivity.class.getSimpleName();
    }
    
    private void initView(){
        mCommonTitle.setTitle(R.string.titleDelivery);
        mCommonTitle.enableLeftIcon();
        mCommonTitle.setOnTitleIconClickListener(this);
        
        //设置发货公司的文字
        String chooseNormal = getString(R.string.chooseDeliveryNormal);
        String chooseHint = getString(R.string.chooseDeliveryHint);
        String chooseText = chooseNormal+mChooseCompanyHintGap+chooseHint;
        UIUtil.setSpanTextColor(mChooseDelivery, chooseText, Color.parseColor("#666666"), 0, 4);
        
        //填写运单号的标题和hint
        mDeliveryNum.setTitleTips(R.string.deliveryInputTitle);
        mDeliveryNum.setContentHint(getString(R.string.deliveryInputHint));
        
        String remindText = getString(R.string.delivery_remind_content);
        UIUtil.setSpanTextColor(mRemindContent, remindText, Color.RED, 36, 69);
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }
    
    @OnClick({R.id.btnDelivery,})
    public void handleDeliveryClick(View v){
        requestDelivery();
    }
    
    @OnClick({R.id.tvChooseDelivery,})
    public void handleChooseDelivery(View v){
        // The first tap starts a network fetch that opens the dialog when it returns; later taps
        // show the cached list at once.
        if (mDeliveryArray == null){
            requestDeliveryCompany();
        }else{
            showDeliveryCompany(mDeliveryArray);
        }
    }
    
    @Override
    public void onRightIconClick(View v) {

    }
    
    
    /**
     * 代发货请求
     */
    private void requestDeliveryInfo(String escrowID){
        Map<String,String> reqPara = new HashMap<String,String>();
        reqPara.put("EscrowID", escrowID);
        
        RequestFactory.getRequest(this).startRequest(BliUrlConstant.getDeliveryInfoUrl(),
                reqPara,
                new BaseRequestResultListener(this,OrderDetailEntity.class, true){
            @Override
            public boolean onRequestSuccess(IRequestResult result) {
                OrderDetailEntity orderDetailEntity = (OrderDetailEntity) result;
                if (orderDetailEntity != null){
                    OrderDetailData orderDetailData = orderDetailEntity.getData();
                    if (orderDetailData != null){
                        mOrderNumber.setText(getString(R.string.deliveryGoodsNumber)+orderDetailEntity.getData().getOrderNO());
                        mDeliveryInfo.setText(orderDetailEntity.getData().getAddressInfo());
                        // An empty or missing buyer note is shown as "--" after the label.
                        String leaveMsg = "--";
                        if (!TextUtils.isEmpty(orderDetailEntity.getData().getBuyerNote())){
                            leaveMsg = orderDetailEntity.getData().getBuyerNote();
                        }
                        mUserLeaveMsg.setText(getString(R.string.buyerLeaveMsg)+leaveMsg);
                    }
                }
                return false;
            }
            
        });
          
    }
    
    /**
     * 获取各种发货公司列表
     */
    private void requestDeliveryCompany(){
        RequestFactory.getRequest(this).startRequest(BliUrlConstant.getDeliveryCompanyUrl(),
                new BaseRequestResultListener(this,AddressEntity.class,true){
            @Override
            public boolean onRequestSuccess(IRequestResult result) {
                AddressEntity addressEntity = (AddressEntity) result;
                if (addressEntity !=  null && addressEntity.getData() != null){
                    // The array is sized to the response list and filled by index, so dialog
                    // positions map one to one onto the server's order; if the data is missing,
                    // the array keeps its previous value.
                    mDeliveryArray = new String[addressEntity.getData().size()];
                    for(int index = 0; index < addressEntity.getData().size(); index++){
                        mDeliveryArray[index] = addressEntity.getData().get(index).getName();
                    }
                }
                showDeliveryCompany(mDeliveryArray);
                return false;
            }
        });
    }
    
    /**
     * 选择发货公司
     */
    private void showDeliveryCompany(final String[] data){
        // The first entry is shown as checked when the dialog opens, but nothing is stored until
        // the user taps an item.
        int mSelectIndex = 0;
        
        AlertDialog.Builder  mBuilder = new AlertDialog.Builder(this);
        mBuilder.setSingleChoiceItems(data, mSelectIndex, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mChooseCompanyName = data[which];
                
                //设置发货公司的文字
                String chooseNormal = getString(R.string.chooseDeliveryNormal);
                String chooseText = chooseNormal+mChooseCompanyHintGap+mChooseCompanyName;
                UIUtil.setSpanTextColor(mChooseDelivery, chooseText, Color.parseColor("#666666"), 0, 4);
                
                //如果是公司里的其他快递则需要添加一个输入框
                if (getString(R.string.OtherDeliveryCompany).equals(mChooseCompanyName)){
                    // Reaching here means the chosen name equals the localized
                    // OtherDeliveryCompany string, so this branch depends on the server list using
                    // exactly that text.
                    if (mInputDeliveryCompany == null){
                        mInputDeliveryCompany = new TextEditView(DeliveryGoodsActivity.this);
                        mInputDeliveryCompany.setTitleTips(getString(R.string.deliveryCompanyInputTitle));
                        mInputDeliveryCompany.setContentHint(getString(R.string.deliveryCompanyInputHint));
                    }
                    // Checking the parent first keeps the input from being added twice when the
                    // other carrier is chosen again; it goes in at child position 6 of the root
                    // layout.
                    if (mInputDeliveryCompany.getParent() == null){
                        mRootView.addView(mInputDeliveryCompany, 6);
                    }
                }else{//如果是公司里的其他快递输入框已经被添加在view中，将其删除掉
                    // Once the input is removed its typed text is no longer used, since
                    // requestDelivery reads it only for the other carrier.
                    if (mInputDeliveryCompany != null && mInputDeliveryCompany.getParent() != null){
                        mRootView.removeView(mInputDeliveryCompany);
                    }
                }
                dialog.dismiss();
            }
        });
        mBuilder.setTitle(getString(R.string.chooseDeliveryListTitle));
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }
    
    /**
     * 提交运货信息
     */
    private void requestDelivery(){
        String companyName  = null;
        
        //如果是公司里的其他快递需要输入快递公司的名称
        if (getString(R.string.OtherDeliveryCompany).equals(mChooseCompanyName)){
            // For the other carrier, the name typed in the extra input is sent instead of the list
            // label; the input exists here because choosing that entry created it.
            companyName = mInputDeliveryCompany.getContent();
        } else{
            companyName = mChooseCompanyName;
        }
        
        //检查是否为空？
        if (TextUtils.isEmpty(companyName)){
            // The carrier name is checked before the tracking number, so at most one message shows
            // per attempt.
            CommDialog.showMessage(R.string.deliveryCompanyEmptyTips);
        } else if(TextUtils.isEmpty(mDeliveryNum.getContent())){
            CommDialog.showMessage(R.string.deliveryNumberEmptyTips);
        } else {
            Map<String,String> paras = new HashMap<String,String>();
            paras.put("EscrowID", mEscrowId);
            paras.put("ShipName", companyName);
            paras.put("ShipNo", mDeliveryNum.getContent());
            RequestFactory.getRequest(this).startRequest(BliUrlConstant.getDeliveryUrl(),
                    paras, new BaseRequestResultListener(this,BaseHaitaoEntity.class,true){
                @Override
                public boolean onRequestSuccess(IRequestResult result) {
                    BaseHaitaoEntity baseHaitaoEntity = (BaseHaitaoEntity) result;
                    DebugLog.w(TAG, "BaseHaitaoEntity = "+baseHaitaoEntity);
                    // Only a non-null response shows the server message and closes the screen,
                    // with back_detail set to back_from_delivery so the caller can tell where it
                    // returned from.
                    if (baseHaitaoEntity != null){
                        CommDialog.showMessage(baseHaitaoEntity.msg);
                        //发货成功，返回列表页面
                        Intent intent = new Intent();
                        intent.putExtra("back_detail", "back_from_delivery");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    // The refresh notice is sent on every success callback, even when the parsed
                    // result is null and the screen stays open.
                    OrderRefreshObservable.getInstance().orderNotifyUpdate();
                    return false;
                }
            });
        }
        
    }

}
