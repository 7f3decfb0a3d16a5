/*
 * Dialog that asks for a new price for one item, identified by eID, with the old price shown as
 * the hint. Confirm passes the trimmed, non-blank text and eID to the modifyPrice callback and
 * then dismisses; blank input or the back icon only dismiss. Only the four-argument constructor
 * sets the callback, the old price and eID.
 */
package com.daldalia.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.util.CommentUtil;

public class ModifyPriceDialog extends Dialog{
	Context context;
	TextView estimated_price_tv;
	TextView the_number_of_tv;
	TextView deposit_tv;
	EditText price_discount_et;
	TextView calculation_tv;
	TextView confirm_tv;
	ImageView back_iv;
	String oldPrice="",eID="";
	modifyPrice father;
	public ModifyPriceDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	
	/**
	 * The implementer gets the raw trimmed text, not a number, so parsing it is left to the
	 * implementer.
	 */
	public interface modifyPrice
	{
		void editAmount(String price, String eid);
	}
	
	public ModifyPriceDialog(Context context,modifyPrice father,String price,String eID) {
		super(context);
		this.context=context;
		this.oldPrice = price;
		this.eID = eID;
		this.father = father;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.dialog_modify_price);
		initView();
		setListeners();
	}
	private void initView() {
		estimated_price_tv=(TextView) findViewById(R.id.estimated_price_tv);
		price_discount_et=(EditText) findViewById(R.id.price_discount_et);
		// The hint is the old price run through CommentUtil.DoubleToLong, with a ¥ sign in front.
		price_discount_et.setHint("¥"+CommentUtil.DoubleToLong(oldPrice));
		confirm_tv=(TextView) findViewById(R.id.confirm_tv);
		back_iv=(ImageView) findViewById(R.id.back_iv);

		
	}
	private void setListeners() {
		confirm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price_discount_et.getText().toString().trim().equals("")) {
					ModifyPriceDialog.this.dismiss();
				}
				else {
					father.editAmount(price_discount_et.getText().toString().trim(),eID);
					dismiss();
				}
				
			}
		});
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ModifyPriceDialog.this.dismiss();
				
			}
		});
		
	}
	/*
	 * 计算公式
	 */
	private double calculate(){
		// Multiplies the estimated price by the count and subtracts the discount, and an empty
		// discount counts as 0. Example: 50.0 × 3 − 20 = 130.0. Text that is not a number throws
		// NumberFormatException.
		double estimated_price = Double.parseDouble(estimated_price_tv.getText().toString());
		int the_number_of = Integer.parseInt(the_number_of_tv.getText().toString());
		double price_discount = 0;
		if(!price_discount_et.getText().toString().equals(""))
			price_discount = Double.parseDouble(price_discount_et.getText().toString());
		return estimated_price*the_number_of-price_discount;
	}
	
}
