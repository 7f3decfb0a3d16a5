/*
 * Shows the shipping form for one escrow order, whose EscrowID arrives in the launching Intent.
 * Each server call is submitted as a Msg task; OnMsg runs the matching OrderControl request and
 * posts the result to updateHandler. The posted message carries the response flag in what and a
 * request tag in arg1: 1 for the order detail, 2 for the ship call, 3 for the logistics company
 * list. handleHandlerMsg then fills the labels, closes the screen after shipping, or opens a
 * company picker. selectIndex and orderDetailEntity are fields shared between these steps.
 */
package com.daldalia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.control.OrderControl;
import com.daldalia.entity.AddressData;
import com.daldalia.entity.AddressEntity;
import com.daldalia.entity.OrderDetailEntity;
import com.daldalia.util.CoreMsgUtil;
import com.lanvarex.activity.BaseContentActivity;
import com.lanvarex.comm.IMsgCallBack;
import com.lanvarex.comm.Msg;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseHaitaoEntity;
import com.lanvarex.tool.CommDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryGoodsActivity extends BaseContentActivity implements
		IMsgCallBack {
	private TextView order_id_tv, recipient_address_tv, buyer_message_tv;

	private EditText choose_Logistics_company_tv, logistics_order_number_tv;

	private Button deliery_bt;
	private ImageView iv_addAddress;

	private String order_id, address, buyer_message;

	/**
	 * Read once in onCreate and used as the id of both the detail request and the ship request.
	 */
	private String EscrowID;

	/**
	 * Index of the last company picked in the dialog; it stays set between openings so the list
	 * preselects it, starting at 0.
	 */
	private int selectIndex = 0;
	OrderDetailEntity orderDetailEntity = null;

	/**
	 * Built during field initialisation, so it is bound to the thread that creates the activity;
	 * OnMsg results reach the UI through it.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleHandlerMsg(msg);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleHandlerMsg(msg);
		}
	};

	public void handleHandlerMsg(Message msg) {
		// what holds the server flag: 1 means success, -1 an error message, and any other value
		// falls to default.
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 1) {
				orderDetailEntity = (OrderDetailEntity) msg.obj;
				setData();
			} else if (msg.arg1 == 2) {
				// 发货
				BaseHaitaoEntity temp = (BaseHaitaoEntity) msg.obj;
				if (temp.msg != null && !temp.msg.equals("")) {
					CommDialog.ShowMessage(this, temp.msg);
				}
				// The 1001 result and the toRefreshOrder1 broadcast tell the caller and any
				// listeners to reload orders; finish() does not stop this method, so the broadcast
				// after it is still sent.
				setResult(1001);
				finish();
				Intent it = new Intent("toRefreshOrder1");
				sendBroadcast(it);
			} else if (msg.arg1 == 3){
				AddressEntity addressEntity = (AddressEntity) msg.obj;
				// Collects each entry's name into a plain array for the single-choice list; an
				// empty list opens a dialog with no choices.
				final String[] data = new String[addressEntity.getData().size()];
				for (int i = 0; i < addressEntity.getData().size(); i++) {
					data[i] = ((AddressData) addressEntity.getData().get(i)).getName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setSingleChoiceItems(data, selectIndex,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Stores the choice and copies its name into the company field,
								// which the ship request later reads as ShipName.
								selectIndex = which;
								choose_Logistics_company_tv
										.setText(data[selectIndex]);
								dialog.dismiss();
							}
						});
				builder.setTitle("选择物流公司");
				builder.create().show();
			}
			break;
		case -1:
			BaseHaitaoEntity baseEntity = (BaseHaitaoEntity) msg.obj;
			CommDialog.ShowMessage(this, baseEntity.msg);
			break;
		default:
			BaseHaitaoEntity baseofEntity = (BaseHaitaoEntity) msg.obj;
			// A -100 flag clears the session and sends the user to LoginActivity with CLEAR_TOP,
			// then closes this screen.
			if (baseofEntity.flag == -100) {
				ToolBox.clearSession(this);
				CommDialog.ShowMessage(this, baseofEntity.msg);
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				CommDialog.ShowMessage(this, baseofEntity.msg);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EscrowID = getIntent().getStringExtra("EscrowID");
		// initTitle adds the inflated layout before initView calls the activity's findViewById on
		// its ids.
		initTitle();
		// 页面控件声明
		initView();
		// Fetches the order detail straight away; the reply comes back with arg1 1 and fills the
		// three labels through setData.
		ToolBox.submitNewTaskToCoreProcessor(this,
				new Msg(CoreMsgUtil.GETORDERDETIAL, this, EscrowID, ""), true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}
	
	private void setData(){
		order_id_tv.setText(orderDetailEntity
				.getData().getOrderNO());
		recipient_address_tv.setText(orderDetailEntity
				.getData().getAddressInfo());
		buyer_message_tv.setText(orderDetailEntity.getData()
				.getBuyerNote());
	}

	private void initView() {
		iv_addAddress = (ImageView)findViewById(R.id.iv_addAddress);
		order_id_tv = (TextView) findViewById(R.id.order_id_tv);
		recipient_address_tv = (TextView) findViewById(R.id.recipient_address_tv);
		buyer_message_tv = (TextView) findViewById(R.id.buyer_message_tv);

		choose_Logistics_company_tv = (EditText) findViewById(R.id.choose_Logistics_company_tv1);
		logistics_order_number_tv = (EditText) findViewById(R.id.logistics_order_number_tv);

		deliery_bt = (Button) findViewById(R.id.deliery_bt);
		deliery_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例
				imm.hideSoftInputFromWindow(
						choose_Logistics_company_tv.getWindowToken(), 0);

				// Only exact empty strings are rejected, so a field holding just spaces passes;
				// the company is checked before the tracking number.
				if (choose_Logistics_company_tv.getText().toString()
						.equals("")) {
					CommDialog.ShowMessage(DeliveryGoodsActivity.this,
							getString(R.string.empty) + "物流公司");
				} else if(logistics_order_number_tv.getText().toString().equals("")){
					CommDialog.ShowMessage(DeliveryGoodsActivity.this,
							getString(R.string.empty) + "物流单号");
				}else {
					// Only the EscrowID goes in the Msg; the company and number are read from the
					// two fields when OnMsg builds the SHIP request.
					ToolBox.submitNewTaskToCoreProcessor(
							DeliveryGoodsActivity.this, new Msg(
									CoreMsgUtil.SHIP,
									DeliveryGoodsActivity.this, EscrowID, ""), true);

				}
			}
		});
		
		
		iv_addAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requests the logistics company list; its reply with arg1 3 opens the picker
				// dialog.
				ToolBox.submitNewTaskToCoreProcessor(
						DeliveryGoodsActivity.this, new Msg(
								CoreMsgUtil.GETDELIVERY, DeliveryGoodsActivity.this), true);
			}
		});
		
		ToolBox.closeKeyboard(this,choose_Logistics_company_tv);
		ToolBox.closeKeyboard(this,logistics_order_number_tv);
	}

	private void initTitle() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_delivery_goods, null);
		top_view.setVisibility(View.VISIBLE);
		top_view.setTitleTextview(getResources().getString(
				R.string.deliver_goods));
		top_view.setTopViewBackColor(getResources().getColor(
				R.color.haitao_red));
		top_view.setBackIconEnable(true);
		top_view.setTitleTextviewEnable(true);
		AddContentView(view);
	}

	// 需异步完成任务的分支
	@Override
	public void OnMsg(Msg msg) {
		CoreMsgUtil returnMsg = (CoreMsgUtil) msg.getCoreMsg();
		switch (returnMsg) {
		case GETORDERDETIAL:
			OrderControl orderControl = new OrderControl();
			JSONObject jsonObj = new JSONObject();
			try {
				// A failed put is caught and ignored, so the request is still sent without that
				// key.
				jsonObj.put("EscrowID", msg.getId());
			} catch (JSONException e) {

			}
			OrderDetailEntity orderDetailEntity = orderControl
					.getOrderDetail(jsonObj);
			Message msgReturn1 = new Message();
			// The flag becomes what so handleHandlerMsg can route on it, while arg1 tells it which
			// request answered.
			msgReturn1.what = orderDetailEntity.flag;
			msgReturn1.obj = orderDetailEntity;
			msgReturn1.arg1 = 1;
			updateHandler.sendMessage(msgReturn1);
			break;
		case SHIP:
			OrderControl orderControl2 = new OrderControl();
			JSONObject jsonObj2 = new JSONObject();
			try {
				jsonObj2.put("EscrowID", msg.getId());
				jsonObj2.put("ShipName", choose_Logistics_company_tv.getText()
						.toString());
				jsonObj2.put("ShipNo", logistics_order_number_tv.getText()
						.toString());
			} catch (JSONException e) {

			}
			BaseHaitaoEntity baseHaitaoEntity = orderControl2.ship(jsonObj2);
			Message msgReturn2 = new Message();
			msgReturn2.what = baseHaitaoEntity.flag;
			msgReturn2.obj = baseHaitaoEntity;
			msgReturn2.arg1 = 2;
			updateHandler.sendMessage(msgReturn2);
			break;
		case GETDELIVERY:
			OrderControl orderControl3 = new OrderControl();
			JSONObject jsonObj3 = new JSONObject();
			// The company list request is sent with an empty JSON body.
			AddressEntity getdelivery = orderControl3.getdelivery(jsonObj3);
			Message msgReturn3 = new Message();
			msgReturn3.what = getdelivery.flag;
			msgReturn3.obj = getdelivery;
			msgReturn3.arg1 = 3;
			updateHandler.sendMessage(msgReturn3);
			break;
		}
	}

}
