/*
 * Lists the shipments of one order, deletes one through a long-press context menu, and opens
 * AddDeliveryActivity to add one. init builds the list once from two "|"-separated intent extras
 * and keeps the escrow id. That same mDeliveryEntities list object is handed to the adapter, so
 * changes made here appear after notifyDataSetChanged. After a server-confirmed delete or a
 * returned addition, it sets RESULT_OK with a "back_detail" extra and fires OrderRefreshObservable
 * so order screens reload.
 */
package com.seltanor.haimibuyer.order.detail.deliverymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.BaseActivity;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.order.detail.adddelivery.AddDeliveryActivity;
import com.seltanor.haimibuyer.order.list.OrderRefreshObservable;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.delivery_mamager_activity)
public class DeliveryManagerActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener, View.OnCreateContextMenuListener {
    
    private static final String TAG = DeliveryManagerActivity.class.getSimpleName();
    
    /**
     * Serves as the request code for the add screen and as group, id and order of the single
     * Delete menu item; onContextItemSelected matches on the order value.
     */
    private static final int ORDER_DELETE = 0;
    
    @ViewInject(R.id.deliveryManagerTitle)
    public CommonTitle mCommonTitle;
    
    @ViewInject(R.id.deliveryManagerList)
    public ListView mListView;
    
    private List<DeliveryEntity> mDeliveryEntities;
    
    private DeliveryManagerAdapter mDeliveryManagerAdapter;
    
    /**
     * Escrow id from the launching intent; sent with every delete request and passed on to the add
     * screen.
     */
    private String mEscrowId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the @ContentView layout and binds the @ViewInject fields; init must run after this,
        // since it uses mCommonTitle and mListView.
        ViewUtils.inject(this);
        
        init();
    }
    
    private void init() {
        mCommonTitle.setTitle(R.string.titleDeliveryManager);
        mCommonTitle.enableLeftIcon();
        mCommonTitle.enableRightIcon();
        mCommonTitle.setOnTitleIconClickListener(this);
        
        Intent intent = getIntent();
        // Both extras are split with no null check, so the caller must supply ship_name and
        // ship_num.
        String shipCompanys = intent.getStringExtra("ship_name");
        String shipNums = intent.getStringExtra("ship_num");
        mEscrowId = intent.getStringExtra("EscrowID");
        
        // Companies and numbers arrive as "|"-separated lists
        String[] companyArray = shipCompanys.split("\\|");
        String[] numArray = shipNums.split("\\|");
        
        // One entity per company, and a company with no matching number gets "". Example: "A|B"
        // with "1" gives (A,1) and (B,""). Numbers beyond the company count are dropped.
        mDeliveryEntities = new ArrayList<DeliveryEntity>();
        for (int i = 0; i < companyArray.length; i++) {
            
            String num = "";
            if (i < numArray.length) {
                num = numArray[i];
            }
            DeliveryEntity deliveryEntity = new DeliveryEntity(companyArray[i], num);
            mDeliveryEntities.add(deliveryEntity);
        }
        
        mDeliveryManagerAdapter = new DeliveryManagerAdapter(this, mEscrowId, mDeliveryEntities);
        mListView.setAdapter(mDeliveryManagerAdapter);
        // Long-presses on rows now build this activity's menu, and the menu info then carries the
        // row position.
        mListView.setOnCreateContextMenuListener(this);
    }

    @Override
    public String getPageName() {
        return DeliveryManagerActivity.class.getSimpleName();
    }

    @Override
    public void onLeftIconClick(View leftIconView) {
        finish();
    }

    @Override
    public void onRightIconClick(View rightIconView) {
        Intent addDeliveryIntent = new Intent(this, AddDeliveryActivity.class);
        addDeliveryIntent.putExtra("EscrowID", mEscrowId);
        // The result comes back to onActivityResult, which does not check the request code.
        startActivityForResult(addDeliveryIntent, DeliveryManagerActivity.ORDER_DELETE);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(getString(R.string.acitonList));
        menu.add(DeliveryManagerActivity.ORDER_DELETE // 组名不需要， 静态常量即可
                , DeliveryManagerActivity.ORDER_DELETE // menuId， 静态常量即可
                , DeliveryManagerActivity.ORDER_DELETE // order必须指定， 静态常量即可
                , getString(R.string.delete));
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Matched by order value; ORDER_DELETE is the only item added.
        if (item.getOrder() == DeliveryManagerActivity.ORDER_DELETE) {
            AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            // The adapter reads the same list object as mDeliveryEntities, so this position is the
            // row that was pressed.
            DeliveryEntity deliveryEntity = (DeliveryEntity) mDeliveryManagerAdapter.getItem(itemInfo.position);
            DebugLog.w(TAG, "DeliveryEntity = " + deliveryEntity);
            requestForDeleteDelivery(deliveryEntity);
        }
        
        return super.onContextItemSelected(item);
    }
    
    /**
     * Posts EscrowID, ShipName and ShipNo to the delete-ship URL. The local list changes only in
     * the success callback, so a failed request leaves the row shown.
     */
    private void requestForDeleteDelivery(final DeliveryEntity deliveryEntity) {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("EscrowID", mEscrowId);
        paramValues.put("ShipName", deliveryEntity.getShipName());
        paramValues.put("ShipNo", deliveryEntity.getShipNum());
        
        String url = BliUrlConstant.getDeleteShipUrl();
        RequestFactory.getRequest(this).startRequest(url, paramValues, new BaseRequestResultListener(this, BaseHaitaoEntity.class, true) {
            
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                BaseHaitaoEntity deleteShipEntity = (BaseHaitaoEntity) requestResult;
                
                // DeliveryEntity does not override equals, so this removes exactly the object
                // taken from the pressed row, even if another entry has the same name and number.
                mDeliveryEntities.remove(deliveryEntity);
                // Hands the adapter the list it already holds; notifyDataSetChanged then redraws
                // the rows.
                mDeliveryManagerAdapter.setData(mDeliveryEntities);
                mDeliveryManagerAdapter.notifyDataSetChanged();
                
                Intent data = new Intent();
                data.putExtra("back_detail", "from_delievery_mamager");
                setResult(Activity.RESULT_OK, data);
                
                DebugLog.w(TAG, "deleteShipEntity = " + deleteShipEntity);
                OrderRefreshObservable.getInstance().orderNotifyUpdate();
                return false;
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The add screen returns the new entity under "back_from_add". It is appended to the
            // shared list, so no setData call is needed before notifying.
            DeliveryEntity deliveryEntity = (DeliveryEntity) data.getSerializableExtra("back_from_add");
            mDeliveryEntities.add(deliveryEntity);
            mDeliveryManagerAdapter.notifyDataSetChanged();
            
            Intent backIntent = new Intent();
            backIntent.putExtra("back_detail", "from_delievery_mamager");
            // Same result as after a delete, so the caller refreshes whether a shipment was added
            // or removed.
            setResult(Activity.RESULT_OK, backIntent);
            OrderRefreshObservable.getInstance().orderNotifyUpdate();
        }
    }
}
