/*
 * Compound top bar that inflates its own layout, keeps references to the back area, titles,
 * refresh and more icons, loading spinner and money buttons, and forwards taps to listeners the
 * host sets. onClick maps each tapped view id to one optional listener and does nothing when that
 * listener is null. Each child is controlled separately: the Enable setters toggle visibility,
 * while the resource and text setters change content and hide the child for -1 or empty input but
 * never show it again. showLoading and showRefresh swap the spinner and the refresh icon in place.
 */
package com.lanvarex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commplatfram.R;
import com.lanvarex.activity.OnRefreshListener;
import com.seltanor.common.tools.StringUtil;

import java.util.ArrayList;

/**
 * 顶部栏
 * ( 1.左侧带返回键和文字，单击可以执行返回
 *   2.中间部分显示标题
 *   3.右侧带刷新、充值、提现等按钮)
 */

public class CenterTopbarView extends LinearLayout implements View.OnClickListener{
    //引用
    private Context mContext;
    private LinearLayout view_topbar_l_title;
    public ImageView view_topbar_left_icon;
    private ImageView view_topbar_left_image;
    public TextView view_topbar_subtitle;
    private TextView view_topbar_title;
    public TextView view_topbar_center_title;
    private TextView topupTextView;
    private TextView withdrawalTextView;
    private TextView right2Recharge;
    private LinearLayout view_topbar_left_image_layout;
    private ProgressBar loadingProgress;
    private ImageView view_topbar_refresh;
	private ImageView view_topbar_more;
    private OnbackInterface mOnbackInterface;
    private OnRefreshListener onRefreshListener;
    public RelativeLayout rl_topview;

    private OnRecharge onRecharge;
    /**
     * Fired by taps on the back area, view_topbar_l_title.
     */
    public interface OnbackInterface{
        public void OnBack();
    }

    /**
     * Used when the bar is declared in XML; both constructors store the context before init, which
     * inflates with it.
     */
    public CenterTopbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CenterTopbarView(Context context){
        super(context);
        mContext = context;
        init();
    }


    private void init(){
        // Inflating with a null root drops the layout root's own layout params, so addView below
        // supplies full width and wrap-content height.
        View v = LayoutInflater.from(mContext).inflate(R.layout.center_view_topbar, null);
        rl_topview = (RelativeLayout) v.findViewById(R.id.rl_topview);
        view_topbar_l_title = (LinearLayout) v.findViewById(R.id.view_topbar_l_title);
        view_topbar_left_icon = (ImageView) v.findViewById(R.id.view_topbar_left_icon);
        view_topbar_left_image = (ImageView) v.findViewById(R.id.view_topbar_left_image);
        view_topbar_title = (TextView) v.findViewById(R.id.view_topbar_title);
        view_topbar_center_title = (TextView) v.findViewById(R.id.view_topbar_center_title);
        view_topbar_refresh = (ImageView) v.findViewById(R.id.view_topbar_refresh);
        view_topbar_more = (ImageView) v.findViewById(R.id.view_topbar_more);
        view_topbar_left_image_layout = (LinearLayout) v.findViewById(R.id.view_topbar_left_image_layout);
        view_topbar_l_title.setOnClickListener(this);
        view_topbar_refresh.setOnClickListener(this);
        view_topbar_more.setOnClickListener(this);
        loadingProgress = (ProgressBar)v.findViewById(R.id.loading_progress);
        view_topbar_subtitle = (TextView) v.findViewById(R.id.view_topbar_subtitle);
        right2Recharge = (TextView)v.findViewById(R.id.right2_recharge);
        right2Recharge.setOnClickListener(this);
        topupTextView = (TextView) v.findViewById(R.id.top_up);
        withdrawalTextView = (TextView) v.findViewById(R.id.withdrawal);
        topupTextView.setOnClickListener(this);
        withdrawalTextView.setOnClickListener(this);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(v,p);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setRight2RechargeText(int resId){
        right2Recharge.setText(resId);
    }

    public void setTopViewBackColor(int colorId){
        // colorId goes to setBackgroundColor, so it must be a resolved ARGB value rather than a
        // color resource id.
        rl_topview.setBackgroundColor(colorId);
    }

    public void setSpinnerSelected(int index){
    }
    /**
     * Passes the selected position to the spinner listener when one is set; an empty selection
     * does nothing.
     */
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            if(mOnSpinnerSelectedListener != null){
                mOnSpinnerSelectedListener.onSelected(position);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * For example, a withdrawal tap with a money listener set yields onMoney(2), while a refresh
     * tap with no refresh listener is ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.view_topbar_l_title){
            if(mOnbackInterface != null){
                mOnbackInterface.OnBack();
            }
        }else if(v.getId() == R.id.view_topbar_refresh){
            if(onRefreshListener != null){
                onRefreshListener.OnRefresh();
            }
        }else if(v.getId() == R.id.top_up){
            if(mOnMoneyListener != null){
                mOnMoneyListener.onMoney(1);
            }
        }else if(v.getId() == R.id.right2_recharge){
            if(onRecharge != null){
                onRecharge.onRecharge();
            }
        }
        else if(v.getId() == R.id.withdrawal){
            if(mOnMoneyListener != null){
                mOnMoneyListener.onMoney(2);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space reserved while it is hidden.
     */
    public void setBackIconEnable(boolean flag){
        if(flag){
            view_topbar_left_icon.setVisibility(View.VISIBLE);
        }else{
            view_topbar_left_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * -1 hides the icon; any other id only swaps the image, so an icon hidden earlier stays hidden
     * until setBackIconEnable(true).
     */
    public void setBackIconResource(int iconResource){
        if(-1 != iconResource){
            view_topbar_left_icon.setImageResource(iconResource);
        }else{
            view_topbar_left_icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the back icon, this hides with GONE and frees the space.
     */
    public void setBackImageEnable(boolean flag){
        if(flag){
            view_topbar_left_image_layout.setVisibility(View.VISIBLE);
        }else{
            view_topbar_left_image_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other text setters, this always makes the subtitle visible, even for empty text.
     */
    public void setSubtitle(CharSequence title){
        view_topbar_subtitle.setText(title);
        view_topbar_subtitle.setVisibility(VISIBLE);
    }

    /**
     * -1 hides the image with GONE; another id sets the image without changing visibility.
     */
    public void setBackImageResource(int iconResource){
        if(-1 != iconResource){
            view_topbar_left_image.setImageResource(iconResource);
        }else{
            view_topbar_left_image.setVisibility(View.GONE);
        }
    }

    public void setBackTextviewEnable(boolean flag){
        if(flag){
            view_topbar_title.setVisibility(View.VISIBLE);
        }else{
            view_topbar_title.setVisibility(View.GONE);
        }
    }

    /**
     * For example, an empty string hides the text with GONE, and a later non-empty call sets the
     * text but leaves it hidden until setBackTextviewEnable(true).
     */
    public void setBackTextview(String textContent){
        if(!StringUtil.isEmpty(textContent)){
            view_topbar_title.setText(textContent);
        }else{
            view_topbar_title.setVisibility(View.GONE);
        }
    }

    public void setTitleTextviewEnable(boolean flag){
        if(flag){
            view_topbar_center_title.setVisibility(View.VISIBLE);
        }else{
            view_topbar_center_title.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the center title; setTitleTextviewEnable(true) shows it again.
     */
    public void setTitleTextview(String textContent){
        if(!StringUtil.isEmpty(textContent)){
            view_topbar_center_title.setText(textContent);
        }else{
            view_topbar_center_title.setVisibility(View.GONE);
        }
    }

    public void setSpinnerEnable(boolean flag){
    }

    public void setSpinnerData(ArrayList<String> list){
        ArrayList<String> da = new ArrayList<String>();
        for(int i=0;i<list.size();i++){
            da.add(list.get(i));
        }
    }

    public void setRefreshIconEnable(boolean flag){
        if(flag){
            view_topbar_refresh.setVisibility(View.VISIBLE);
        }else{
            view_topbar_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * -1 hides the refresh icon, but a later showRefresh makes it visible again regardless.
     */
    public void setRefreshIconResource(int iconResource){
        if(-1 != iconResource){
            view_topbar_refresh.setImageResource(iconResource);
        }else{
            view_topbar_refresh.setVisibility(View.GONE);
        }
    }

    public void setMoreIconEnable(boolean flag){
        if(flag){
            view_topbar_more.setVisibility(View.VISIBLE);
        }else{
            view_topbar_more.setVisibility(View.GONE);
        }
    }


    /**
     * -1 hides the more icon; other ids only change its image.
     */
    public void setMoreIconResource(int iconResource){
        if(-1 != iconResource){
            view_topbar_more.setImageResource(iconResource);
        }else{
            view_topbar_more.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the right2_recharge text, whose taps call onRecharge.
     */
    public void setRightRechargeEntable(boolean isEntable){
        if(isEntable){
            right2Recharge.setVisibility(View.VISIBLE);
        }else{
            right2Recharge.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the top_up text, whose taps report onMoney(1).
     */
    public void setTopUpEntable(boolean isEntable){
        if(isEntable){
            topupTextView.setVisibility(View.VISIBLE);
        }else{
            topupTextView.setVisibility(View.GONE);
        }
    }

    public void setTopUpText(String text){
        topupTextView.setText(text);
    }

    /**
     * Toggles the withdrawal text, whose taps report onMoney(2).
     */
    public void setDrawWidthEnable(boolean isEntable){
        if(isEntable){
            withdrawalTextView.setVisibility(View.VISIBLE);
        }else{
            withdrawalTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false stops clicks and focus on the back area, so OnBack cannot fire from it; true
     * restores both.
     */
    public void setLenable(boolean able){
        view_topbar_l_title.setClickable(able);
        view_topbar_l_title.setFocusable(able);
    }

    /**
     * Receives the position forwarded by mOnItemSelectedListener.
     */
    public  interface OnSpinnerSelectedListener{
        public void onSelected(int index);
    }


    public OnbackInterface getmOnbackInterface() {
        return mOnbackInterface;
    }

    /**
     * onClick reads the field on every tap, so replacing or clearing the listener takes effect on
     * the next tap.
     */
    public void setmOnbackInterface(OnbackInterface mOnbackInterface) {
        this.mOnbackInterface = mOnbackInterface;
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.onRefreshListener = refreshListener;
    }

    /**
     * The refresh icon is hidden while the spinner shows, so refresh cannot be tapped during
     * loading.
     */
    public void showLoading(){
        loadingProgress.setVisibility(View.VISIBLE);
        view_topbar_refresh.setVisibility(GONE);
    }

    /**
     * Shows the refresh icon unconditionally, overriding an earlier setRefreshIconEnable(false) or
     * a -1 resource.
     */
    public void showRefresh(){
        loadingProgress.setVisibility(View.GONE);
        view_topbar_refresh.setVisibility(VISIBLE);
    }

    private OnSpinnerSelectedListener mOnSpinnerSelectedListener;

    public OnSpinnerSelectedListener getmOnSpinnerSelectedListener() {
        return mOnSpinnerSelectedListener;
    }

    public void setmOnSpinnerSelectedListener(OnSpinnerSelectedListener mOnSpinnerSelectedListener) {
        this.mOnSpinnerSelectedListener = mOnSpinnerSelectedListener;
    }

    private  OnMoneyListener mOnMoneyListener;

    public OnMoneyListener getmOnMoneyListener() {
        return mOnMoneyListener;
    }

    public void setmOnMoneyListener(OnMoneyListener mOnMoneyListener) {
        this.mOnMoneyListener = mOnMoneyListener;
    }

    public OnRecharge getOnRecharge() {
        return onRecharge;
    }

    public void setOnRecharge( OnRecharge onRecharge){
        this.onRecharge = onRecharge;
    }


    /**
     * type is 1 for a top_up tap and 2 for a withdrawal tap, as sent by onClick.
     */
    public interface OnMoneyListener{
        public void onMoney(int type);
    }

    /**
     * Fired by taps on right2_recharge.
     */
    public interface OnRecharge{
        public void onRecharge();
    }

}
