/*
 * Attaches a shipment, made up of a courier company and a tracking number, to the order whose
 * escrow ID comes in the launching intent. Tapping the company row fetches the company list and
 * caches it in mDeliveryArray, so later taps reuse it; the list is shown as a single-choice
 * dialog. Picking the "other" entry inserts a free-text company field. The add button checks that
 * a company and a number are filled in and posts them with the escrow ID. On success it returns
 * them to the caller as a DeliveryEntity under back_from_add with RESULT_OK, then finishes.
 */
package com.seltanor.haimibuyer.order.detail.adddelivery;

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
import com.seltanor.haimibuyer.order.delivery.TextEditView;
import com.seltanor.haimibuyer.order.delivery.entity.AddressData;
import com.seltanor.haimibuyer.order.delivery.entity.AddressEntity;
import com.seltanor.haimibuyer.order.detail.deliverymanager.DeliveryEntity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.add_delivery_activity)
public class AddDeliveryActivity extends BaseActivity implements CommonTitle.OnTitleIconClickListener {

	private static final String TAG = AddDeliveryActivity.class.getSimpleName();

	@ViewInject(R.id.addDeliveryTitle)
	public CommonTitle mCommonTitle;

	@ViewInject(R.id.addDeliveryRootView)
	public LinearLayout mRootView;

	@ViewInject(R.id.tvChooseDelivery)
	public TextView mChooseDelivery;

	@ViewInject(R.id.deliveryNumber)
	public TextEditView mDeliveryNum;
	
	/**
	 * Free-text company field, created the first time "other" is chosen and added to or removed
	 * from mRootView as the choice changes. It is reused afterwards, so typed text survives
	 * switching back and forth.
	 */
	private TextEditView mInputDeliveryCompany;

	/**
	 * Company names from the server. The field is null until a response carrying a list arrives,
	 * which is what lets later taps skip the network.
	 */
	private String[] mDeliveryArray;
	
	private String mEscrowId;

	/**
	 * Name picked in the dialog; null until a choice is made, which addDeliveryClick then reports
	 * as an empty company.
	 */
	private String mChooseCompanyName;

	/**
	 * Spacing between the fixed label and the hint or chosen name in the company row.
	 */
	private static final String mChooseCompanyHintGap = "    ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		mCommonTitle.setTitle(R.string.addDelivery);
		mCommonTitle.enableLeftIcon();
		mCommonTitle.setOnTitleIconClickListener(this);
		mEscrowId = getIntent().getStringExtra("EscrowID");

		String chooseDeliveryCompany = getString(R.string.chooseDeliveryNormal) + mChooseCompanyHintGap
				+ getString(R.string.chooseDeliveryHint);
		// Recolors only the span from index 0 to 4 at the start of the row, where the label sits.
		// The rest of the row keeps the TextView's own color.
		UIUtil.setSpanTextColor(mChooseDelivery, chooseDeliveryCompany, Color.parseColor("#666666"), 0, 4);

		mDeliveryNum.setTitleTips(R.string.deliveryInputTitle);
		mDeliveryNum.setContentHint(getString(R.string.deliveryInputHint));
	}

	@Override
	public String getPageName() {
		return AddDeliveryActivity.class.getSimpleName();
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
	}

	@OnClick(R.id.tvChooseDelivery)
	public void handleChooseDelivery(View view) {
		if (mDeliveryArray == null) {
			requestDeliveryCompany();
		} else {
			showDeliveryCompany(mDeliveryArray);
		}
	}

	private void requestDeliveryCompany() {
		RequestFactory.getRequest(this).startRequest(BliUrlConstant.getDeliveryCompanyUrl(),
				new BaseRequestResultListener(this, AddressEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						AddressEntity addressEntity = (AddressEntity) requestResult;
						// mDeliveryArray is replaced only when the response carries a list. Names
						// are copied in server order, which is the order shown in the dialog.
						if (addressEntity != null && addressEntity.getData() != null) {
							mDeliveryArray = new String[addressEntity.getData().size()];
							for (int i = 0; i < addressEntity.getData().size(); i++) {
								mDeliveryArray[i] = addressEntity.getData().get(i).getName();
							}
						}
						showDeliveryCompany(mDeliveryArray);
						return false;
					}
				});
	}

	// Choosing the "other" company adds an input field for typing the company name.
	private void showDeliveryCompany(final String[] data) {
		// The first entry is always preselected, whatever was chosen before.
		int mSelectIndex = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(data, mSelectIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On a tap, the chosen name is stored and the row is rewritten as label, gap and
				// name, with the same grey label span. The company input is then shown or hidden.
				mChooseCompanyName = data[which];
				String chooseDeliveryCompany = getString(R.string.chooseDeliveryNormal) + mChooseCompanyHintGap
						+ mChooseCompanyName;
				UIUtil.setSpanTextColor(mChooseDelivery, chooseDeliveryCompany, Color.parseColor("#666666"), 0, 4);
				if (getString(R.string.OtherDeliveryCompany).equals(mChooseCompanyName)) {
					if (mInputDeliveryCompany == null) {
						mInputDeliveryCompany = new TextEditView(AddDeliveryActivity.this);
						mInputDeliveryCompany.setTitleTips(getString(R.string.deliveryCompanyInputTitle));
						mInputDeliveryCompany.setContentHint(getString(R.string.deliveryCompanyInputHint));
					}
					// The parent check keeps the field from being added twice when "other" is
					// picked again. Index 2 places it third among mRootView's children.
					if (mInputDeliveryCompany.getParent() == null) {
						mRootView.addView(mInputDeliveryCompany, 2);
					}
				} else {
					if (mInputDeliveryCompany != null && mInputDeliveryCompany.getParent() != null) {
						mRootView.removeView(mInputDeliveryCompany);
					}
				}
				// Closes the dialog right after one tap, so the choice is applied without a
				// confirm button.
				dialog.dismiss();
			}
		});
		builder.setTitle(getString(R.string.chooseDeliveryListTitle));
		builder.create().show();
	}

	private void requestForAddDelivery(final String shipName, final String shipNum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("EscrowID", mEscrowId);
		params.put("ShipName", shipName);
		params.put("ShipNo", shipNum);
		RequestFactory.getRequest(this).startRequest(BliUrlConstant.getAddShipUrl(), params,
				new BaseRequestResultListener(this, BaseHaitaoEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						BaseHaitaoEntity addShipEntity = (BaseHaitaoEntity) requestResult;
						Intent intent = new Intent();
						// The name and number submitted here, not values from the server, are what
						// the caller receives.
						intent.putExtra("back_from_add", new DeliveryEntity(shipName, shipNum));
						setResult(RESULT_OK, intent);
						DebugLog.w(TAG, "deleteShipEntity = " + addShipEntity);
						finish();
						return false;
					}
				});
	}
	
	@OnClick(R.id.btnAddDelivery)
	public void addDeliveryClick(View view){
		String deliveryCompany;
		// When "other" is chosen, the typed company name is sent instead of the entry label
		// itself.
		if (getString(R.string.OtherDeliveryCompany).equals(mChooseCompanyName)) {
			deliveryCompany = mInputDeliveryCompany.getContent();
		}else{
			deliveryCompany = mChooseCompanyName;
		}
		// The company is checked before the tracking number, so only the first missing field is
		// reported. No request is sent until both are non-empty.
		if (TextUtils.isEmpty(deliveryCompany)) {
			CommDialog.showMessage(R.string.deliveryCompanyEmptyTips);
		}else if (TextUtils.isEmpty(mDeliveryNum.getContent())) {
			CommDialog.showMessage(R.string.deliveryNumberEmptyTips);
		}else{
			requestForAddDelivery(deliveryCompany,mDeliveryNum.getContent());
		}
	}
}
