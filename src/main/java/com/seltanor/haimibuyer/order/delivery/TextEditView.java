/*
 * Compound view that pairs a title label with a single text field, inflated from text_edit_view
 * into itself. It listens to its own field and caps the input at 20 characters, warning the user
 * and trimming anything longer.
 */
package com.seltanor.haimibuyer.order.delivery;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.view.BtmLineLinearLayout;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TextEditView extends LinearLayout implements TextWatcher{
    
    @ViewInject(R.id.tvTitleTip)
    public TextView mTitleTips;
    
    @ViewInject(R.id.etContentInput)
    public EditText mContentInput;
    
    @ViewInject(R.id.llRootView)
    public BtmLineLinearLayout mRoot;

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.text_edit_view, this);
        ViewUtils.inject(this,view);
        // Registering itself as the watcher is what enforces the length cap for every instance,
        // including ones built in code with the one-argument constructor.
        mContentInput.addTextChangedListener(this);
    }
    
    public TextEditView(Context context) {
        this(context, null);
    }
    
    
    private int mMaxTextNum = 20;
    
    public void setTitleTips(String text){
        // Four spaces are appended to separate the title from the input field.
        mTitleTips.setText(text+"    ");
    }
    
    public void setTitleTips(int resId){
        mTitleTips.setText(getContext().getString(resId)+"    ");
    }
    
    public void setContentInput(String text){
        mContentInput.setText(text);
    }
    
    public void setContetnInput(int resId){
        mContentInput.setText(resId);
    }
    
    public void setContentHint(String hint){
        mContentInput.setHint(hint);
    }
    
    public void showOrHideLine(boolean showOrHideLine){
        mRoot.setShowOrHideLine(showOrHideLine);
    }
    
    public String getContent(){
        // Returns the current text as a String, or null only if the field reports no text.
        return mContentInput.getText() == null ? null:mContentInput.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!TextUtils.isEmpty(text)){
            // For example, pasting 25 characters shows the warning, keeps the first 20 and puts
            // the cursor at the end. The setText call fires this method again with 20 characters,
            // which passes the check, so it does not loop.
            if (text.length() > mMaxTextNum){
                CommDialog.showMessage(R.string.textExtendTips);
                mContentInput.setText(text.substring(0, mMaxTextNum));
                mContentInput.setSelection(mMaxTextNum);
            }
        }
    }

}
