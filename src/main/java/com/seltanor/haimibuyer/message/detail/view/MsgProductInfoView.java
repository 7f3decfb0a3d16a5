/*
 * Header view showing a product or an order with a rounded image, a title and an HTML-styled price
 * line. update shows an estimated price and stock. updateOrder shows a whole-number price and
 * count on one line and a whole-number order amount on the next. Both do nothing at all when the
 * picture link is empty.
 */
package com.seltanor.haimibuyer.message.detail.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.base.view.RoundedImageView;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MsgProductInfoView extends LinearLayout {
    
    private static final String CHANGE_LINE = "<br>";
    
    @ViewInject(R.id.msg_product_image)
    public RoundedImageView mProductImage;
    @ViewInject(R.id.msg_product_title)
    public TextView mProductTitle;
    @ViewInject(R.id.msg_product_price)
    public TextView mProductPrice;
    @ViewInject(R.id.line_second)
    public View mDivideLine;

    public MsgProductInfoView(Context context) {
        this(context, null);
    }

    public MsgProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_detail_product_info, this);

        ViewUtils.inject(this, view);
        setCircleImageProperty();
    }

    /**
     * Styles the product image once at construction: centre-cropped, corner radius 8, border width
     * 1 in gray2, with setMutateBackground enabled.
     */
    private void setCircleImageProperty() {
        mProductImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mProductImage.setCornerRadius(8.0f);
        mProductImage.setBorderWidth(1.0f);
        mProductImage.setBorderColor(getResources().getColor(R.color.gray2));
        mProductImage.setMutateBackground(true);
    }

    public void updateOrder( String picUrl,String title ,String price,String finalPrice,String stock) {
        // The title and price are set only inside this check, so an empty link leaves the previous
        // image, title and price showing.
        if (!TextUtils.isEmpty(picUrl)) {
            RequestFactory.getImageRequest(getContext()).startImageRequest(
                    picUrl, mProductImage, BaseRequest.getDefaultImageOption(getContext()));
            if (!TextUtils.isEmpty(title)) {
                mProductTitle.setText(title);
            }
                // The price is set even when the title is empty, so whatever title was shown
                // before stays.
                mProductPrice.setText(compileOrder( price,finalPrice, stock));
        }
    }
    
    public void update( String picUrl,String title ,String price,String stock) {
        if (!TextUtils.isEmpty(picUrl)) {
            RequestFactory.getImageRequest(getContext()).startImageRequest(
                    picUrl, mProductImage, BaseRequest.getDefaultImageOption(getContext()));
            if (!TextUtils.isEmpty(title)) {
                mProductTitle.setText(title);
            }
                mProductPrice.setText(compilePriceAndStock( price, stock));
        }
    }
    
    
    /**
     * 预估到手价
     * @param price 预估到手价
     * @param stock 库存件数
     * @return
     */
    private Spanned compilePriceAndStock( String price,String stock) {
        return Html.fromHtml("预估到手价￥ " +getRedContent(price)+"    库存(件) "+ getRedContent(stock));
    }
    
    public static String getRedContent( String content ){
        // Wraps the text, inserted as is, in a font tag that Html.fromHtml renders in red.
        return "<font color=red>"+content+"</font>";
    }
    
    /**
     * 订单的价格信息
     * @param price 原价
     * @param finalPrice 订单金额
     * @param stock 件数
     * @return
     */
    private Spanned compileOrder( String price,String finalPrice,String stock) {
        String s[] = null;
        if(!TextUtils.isEmpty(price)){
            // Splitting on a literal dot keeps only the integer part, so 128.50 shows as 128; the
            // dot is escaped because split takes a regex.
            s = price.split("\\.");
        }
        StringBuilder builder = new StringBuilder();
        builder.append("价格  " );
        builder.append(getResources().getString(R.string.rmb_mark));
        // An empty price leaves s null and is appended unchanged; a price of "." splits to an
        // empty array and also goes through unchanged.
        if( s!= null && s.length>0){
            builder.append(s[0]);
        }else{
            builder.append(price);
        }
        builder.append("    ");
        builder.append("件数  ");
        builder.append(stock);
        // CHANGE_LINE is an HTML line break, so the order amount renders on a second line.
        builder.append(CHANGE_LINE);
        String finalParts[] = null;
        if(!TextUtils.isEmpty(finalPrice)){
            finalParts = finalPrice.split("\\.");
        }
        builder.append("订单金额  "+getResources().getString(R.string.rmb_mark));
        if(finalParts!=null) {
            finalPrice.length();
        }
        
        // Same whole-number truncation as the price: 300.00 shows as 300.
        if(finalParts != null && finalParts.length > 0) {
            builder.append(finalParts[0]);
        }else{
            builder.append(finalPrice);
        }
        return Html.fromHtml(builder.toString());
    }

    /**
     * Takes a View visibility constant, VISIBLE, INVISIBLE or GONE, and applies it to the divider.
     */
    public void showOrHideLine( int showOrHide){
        mDivideLine.setVisibility(showOrHide);
    }
    
}
