/*
 * Displays one product (a GoodsListItem) as a list row: a horizontal strip of image thumbnails, a
 * shelf-status label and toggle button, an HTML description and SKU lines, the price and the
 * stock. update() stores the item as this view's tag, and the click handlers and the stock-edit
 * path read it back from there. The shelf button posts the ProductID to the on-shelf or off-shelf
 * URL. The edit-stock button opens SkuEditBrowserActivity with this view as its
 * IProductSkuEditCallback. onProductSkuEdited parses a URL into mStock, mSkuInfo and mAttrInfo,
 * and requestEditStock sends them together with the item's other fields. On success, both requests
 * cast mContext to ProductsListActivity and call reset(null), so this view must live inside that
 * activity.
 */
package com.seltanor.haimibuyer.live.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.UIUtil;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.CustomHorizontalScrollView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.live.ProductImageActivity;
import com.seltanor.haimibuyer.live.ProductsListActivity;
import com.seltanor.haimibuyer.live.SkuEditBrowserActivity;
import com.seltanor.haimibuyer.live.entity.GoodsListItem;
import com.seltanor.haimibuyer.live.interfaces.IProductSkuEditCallback;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * <p>
 * 商品/sku 显示的时候的Item Veiw
 * 
 */
public class ProductItemVeiw extends LinearLayout implements IProductSkuEditCallback{

    /**
     * Used as the log tag and as the request tag passed to RequestFactory.getRequest.
     */
    private static final String TAG = ProductItemVeiw.class.getSimpleName();
    
    /**
     * The gap in dip and the number of thumbnails that fit across the screen width;
     * getPictureLayoutParams uses both to size each thumbnail.
     */
    private final int DEFAULT_PICTURE_SPACE_DIP = 6;   //图片之间的距离
    private final int DEFAULT_PICTURE_NUM = 3;             // 一屏显示的图片个数
    
    private Context mContext;
    
    /**
     * Created lazily once and then shared by every thumbnail this row adds.
     */
    private LinearLayout.LayoutParams mPictrueLayoutParams;
    
    /**
     * Stock taken from the "total" query parameter in onProductSkuEdited and sent as "Stock"; it
     * stays -1 until such a parameter has been parsed.
     */
    private int mStock = -1;
    
    /**
     * Text after "attr=" in the edited URL, reset to empty when the URL lacks the sku/attr pair.
     */
    private String mAttrInfo = "";
    
    private String mSkuInfo = "";
    
    public ProductItemVeiw(Context context) {
        super(context);
        mContext = context;
        initVeiw();
    }

    public ProductItemVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initVeiw();
    }
    private void initVeiw() { 
        // Inflating with this as the root attaches the layout to this view; inject then fills the
        // @ViewInject fields and binds the @OnClick methods, so those fields are null until this
        // runs.
        View view = inflate(mContext, R.layout.product_list_item_layout, this);
        ViewUtils.inject(this, view);
    }

    @ViewInject(R.id.picScrollView)
    private CustomHorizontalScrollView mPicScrollView;
    @ViewInject(R.id.picContainer)
    private LinearLayout mPicContanier;
    @ViewInject(R.id.onOffshelfBtn)
    private Button mProductOnOffShelfBtn;
    @ViewInject(R.id.productIntroductTv)
    private TextView mProductIntroduct;
    @ViewInject(R.id.productSkuInfoTv)
    private TextView mProductSkuInfo;
    @ViewInject(R.id.productStatus)
    private TextView mProductStatus;
    @ViewInject(R.id.productPrice)
    private TextView mProductPrice;
    @ViewInject(R.id.inventoryNum)
    private TextView mProductInventory;
    
    @ViewInject(R.id.edit_stock)
    private Button mEditStock;
    
    /**
     * 设置显示的商品信息
     * 
     * @param goodsListItem
     */
    public void update(GoodsListItem goodsListItem) {
        // The tag is the item's only store: onEditStockClick, onOnOffShellClick and getParams all
        // read it back and cast it to GoodsListItem.
        setTag(goodsListItem);
        
        setProductImages(goodsListItem.getPictures());
        setOnOffShell(goodsListItem.getStatus());
        setDescription(goodsListItem);
        setSKU(goodsListItem.getAttrInfoStr());
        // The cast to long drops the fraction, so "128.9" shows as "¥128"; a null or non-numeric
        // price makes parseDouble throw.
        mProductPrice.setText("¥" + (long)Double.parseDouble(goodsListItem.getFinalPrice())); //显示"¥"+价格的整数部分
        // Stock is compared as a double so "0" and "0.0" both count as empty; only then is the
        // text turned grey.
        if (Double.parseDouble(goodsListItem.getStock()) <=0){//判断库存是否为0
            mProductInventory.setTextColor(0xFF999999);
        }
        mProductInventory.setText(goodsListItem.getStock());
    }
    
    /**
     * 设置商品图片，并监听点击事件
     * @param picUrls
     */
    private void setProductImages(final String picUrls) {
        if (!TextUtils.isEmpty(picUrls)) {
            // Empty entries such as the middle one in "a,,b" are skipped below, but they still
            // count in picArray's length and indices.
            final String[] picArray = picUrls.split(",");
            // Clears thumbnails left over from a previous item when this row is reused.
            mPicContanier.removeAllViews();
            for (int i = 0; i < picArray.length; i++) {
                final int currentIndex = i;
                final String picUrl = picArray[currentIndex];
                if (TextUtils.isEmpty(picUrl)) {
                    continue;
                }
                RoundImageWithCloserView imgView = new RoundImageWithCloserView(mContext);
                imgView.setLayoutParams(getPictureLayoutParams()); //设置自定义布局位置，
                imgView.setImageUrl(picUrl);
                imgView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProductImageActivity.class);
                        // The viewer gets the whole split array, so the index points into that
                        // array, including any empty entries.
                        intent.putExtra("product_show_images", picArray);
                        intent.putExtra("product_images_current_index", currentIndex);
                        mContext.startActivity(intent);
                    }
                });
                mPicContanier.addView(imgView);
            }
            
            // With at most three pictures everything fits on one screen, so horizontal scrolling
            // is turned off.
            if (picArray.length <= DEFAULT_PICTURE_NUM) {
                mPicScrollView.setScrollable(false);
            }
        } else {
            mPicScrollView.setScrollable(false);
        }
    }
    
    /**
     * 设置上下架
     * @param status
     */
    private void setOnOffShell(String status) {
        // OFF shows a put-on-shelf button, ON shows a take-off-shelf button, and SELLOUT shows a
        // greyed, unclickable button; any other value leaves the label and button as they were.
        if ("OFF".equals(status)) {
            mProductStatus.setText(R.string.product_be_on_the_shelf);
            mProductOnOffShelfBtn.setBackgroundResource(R.drawable.bt_bg_selector);      
            mProductOnOffShelfBtn.setText(R.string.product_on_the_shelf);
            mProductOnOffShelfBtn.setClickable(true);
        } else if ("ON".equals(status)) {

            mProductStatus.setText(R.string.product_on_the_shelfed);
            mProductOnOffShelfBtn.setBackgroundResource(R.drawable.bt_bg_selector);     
            mProductOnOffShelfBtn.setText(R.string.product_off_the_shelf);
            mProductOnOffShelfBtn.setClickable(true);
        } else if ("SELLOUT".equals(status)) {
            mProductStatus.setText(R.string.product_sell_over);
            mProductOnOffShelfBtn.setBackgroundResource(R.drawable.button_normal);      
            mProductOnOffShelfBtn.setText(R.string.product_on_the_shelf);
            mProductOnOffShelfBtn.setClickable(false);
        }
    }
    
    /**
     * 设置商品描述
     * @param goodsListItem
     */
    private void setDescription(GoodsListItem goodsListItem) {
        // Builds HTML: the shipping and tax flags go inside 【】 in red, followed by the subject in
        // dark grey. With both flags "Y" and subject "Bag", the result is the two flag strings in
        // red brackets followed by "Bag". If there are no flags and no subject, the text view is
        // hidden.
        String description = "";
        if ("Y".equals(goodsListItem.getFreeShipping())) { //包邮
            description += mContext.getString(R.string.product_exemption_postage_falg);
        }
        if ("Y".equals(goodsListItem.getFreeTax())) { //包税
            description += mContext.getString(R.string.product_exemption_tax_flag);
        }
        if (!TextUtils.isEmpty(description)) {
            description = "<font color='#ff5657'>【" + description + "】</font>";
        }
        if (!TextUtils.isEmpty(goodsListItem.getSubject())) {
            description += "<font color='#333333'>" + goodsListItem.getSubject() + "</font>";
        }
        if (!TextUtils.isEmpty(description)) {
            mProductIntroduct.setVisibility(View.VISIBLE);
            mProductIntroduct.setText(Html.fromHtml(description));
        } else {
            mProductIntroduct.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置商品sku信息
     * @param skuInformation
     */
    private void setSKU(String skuInformation) {
        if (!TextUtils.isEmpty(skuInformation)) {
            mProductSkuInfo.setVisibility(View.VISIBLE);
            // Commas become three spaces and semicolons become line breaks; for example,
            // "Color:Red,Size:M;Color:Blue" renders as "Color:Red   Size:M" and "Color:Blue" on
            // two lines.
            String[] strSkuInfoArray = skuInformation.replace(",", "   ").split(";");
            String strSkuInfo = "<font color='#666666'>" + strSkuInfoArray[0];
            for (int i=1; i<strSkuInfoArray.length; i++) {
                strSkuInfo += "<br>" + strSkuInfoArray[i];
            }
            strSkuInfo += "</font>";
            mProductSkuInfo.setText(Html.fromHtml(strSkuInfo));
        } else {
            mProductSkuInfo.setVisibility(View.GONE);
        }
    }
    
    @OnClick(R.id.edit_stock)
    private void onEditStockClick(View view) {
        // "/p/<ProductID>" is appended only when the tag holds an item; otherwise the base edit
        // URL is opened.
        String url = BliUrlConstant.getProductMeasurementEditUrl();
        Object tag = getTag();
        if (tag != null && tag instanceof GoodsListItem) {
            url += "/p/" + ((GoodsListItem)tag).getProductID();
        }
        // This view is handed over as the IProductSkuEditCallback whose onProductSkuEdited handles
        // the edited URL.
        SkuEditBrowserActivity.startAction(mContext, mContext.getString(R.string.edditProductBrowserTitle), url, this);
    }
    
    @OnClick(R.id.onOffshelfBtn)
    private void onOnOffShellClick(View view) {
        // Requires update() to have set the tag; the status read here picks both the request URL
        // and the failure message.
        final GoodsListItem item = (GoodsListItem)getTag();
        // A sold-out item sends nothing; setOnOffShell also makes its button unclickable.
        if (!"SELLOUT".equals(item.getStatus())) {
            // The off-shelf URL is the default and is replaced by the on-shelf URL when the item
            // is OFF, so the request flips the current status.
            String url = BliUrlConstant.getOffShelUrl();
            if ("OFF".equals(item.getStatus())) {
                url = BliUrlConstant.getOnShellUrl();
            }
            
            Map<String, String> params = new HashMap<String, String>();
            params.put("ProductID", item.getProductID());
            RequestFactory.getRequest(mContext, TAG).startRequest(url, params, new BaseRequestResultListener(mContext, BaseHaitaoEntity.class) {
                
                @Override
                public boolean onRequestSuccess(IRequestResult requestResult) {
                    // Success means a BaseHaitaoEntity with flag 1. The hosting
                    // ProductsListActivity is then reset so the list reloads; otherwise a
                    // status-dependent message is shown.
                    if (requestResult != null 
                            && requestResult instanceof BaseHaitaoEntity 
                            && 1 == ((BaseHaitaoEntity)requestResult).flag) { // flag 为 1 表示成功
                        ((ProductsListActivity)mContext).reset(null);
                    } else {
                        if ("OFF".equals(item.getStatus())) {
                            CommDialog.showMessage(R.string.off_shell_fail);
                        } else {
                            CommDialog.showMessage(R.string.on_shell_fail);
                        }
                    }
                    return false;
                }
            });
        }
    }
    
    /**
     * Computed once per view. For example, with a 1080 px screen and 6 dip = 18 px, the width is
     * (1080 - 18*4) / 3 = 336 px, giving square thumbnails. Four gaps are reserved for three
     * thumbnails, but only left, top and bottom margins are set.
     */
    private LinearLayout.LayoutParams getPictureLayoutParams() {
        if (mPictrueLayoutParams == null) {
            int screenWidth = Environment.getInstance(mContext).getScreenWidth(mContext);
            int pictureSpace = UIUtil.dip2px(mContext, DEFAULT_PICTURE_SPACE_DIP);
            int pictrueWidth = (screenWidth - pictureSpace * (DEFAULT_PICTURE_NUM + 1)) / DEFAULT_PICTURE_NUM;
            mPictrueLayoutParams = new LinearLayout.LayoutParams(pictrueWidth, pictrueWidth);
            mPictrueLayoutParams.leftMargin= pictureSpace;
            mPictrueLayoutParams.topMargin = pictureSpace;
            mPictrueLayoutParams.bottomMargin = pictureSpace;
        }
        return mPictrueLayoutParams;
    }

    /**
     * Expects a URL whose query carries "total", followed by "sku=…&attr=…", with sku before attr.
     * For "…?total=5&sku=S1&attr=A1" this yields mSkuInfo "S1", mAttrInfo "A1" and realUrl
     * "…?total=5". The -1 offsets drop the separator character before each marker.
     */
    @Override
    public void onProductSkuEdited(String url) {
        String dataString = "";
        try {
            dataString = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // A decoding failure leaves dataString empty, so the code only logs a warning and
            // sends no request.
            DebugLog.e(TAG, "onNewIntent", e);
        }
        if (!TextUtils.isEmpty(dataString)) {
            int indexSku = dataString.indexOf("sku=");
            int indexAttr = dataString.indexOf("attr=");
            String realUrl = "";
            if (indexSku >= 0 && indexAttr >= 0) {
                mSkuInfo = dataString.substring(indexSku+"sku=".length(), indexAttr-1);
                mAttrInfo = dataString.substring(indexAttr+"attr=".length(), dataString.length());
                realUrl = dataString.substring(0, indexSku-1);
            } else {
                mAttrInfo = "";
                mSkuInfo = "";
                realUrl = dataString;
            }
            
            // Only the "total" parameter is used, and a non-integer value makes Integer.valueOf
            // throw; if "total" is absent, mStock keeps its earlier value.
            List<NameValuePair> params = URLEncodedUtils.parse(URI.create(realUrl), "UTF-8");
            for (NameValuePair p : params) {
                String name = p.getName();
                String value = p.getValue();
                DebugLog.i(TAG, name + " : " + value);
                if ("total".equals(name)) {
                    mStock = Integer.valueOf(value);
                }
            }
            requestEditStock();
        } else {
            DebugLog.w(TAG, "onNewIntent dataString is empty");
        }
        
    }
    
    /**
     * Sends the full product record with the edited stock, attributes and SKU; success and failure
     * are handled the same way as the shelf toggle.
     */
    private void requestEditStock() {
        Map<String, String> requestParams = getParams();
        String editUrl = BliUrlConstant.getProductEditUrl(); 
        RequestFactory.getRequest(mContext, TAG).startRequest(editUrl, requestParams, new BaseRequestResultListener(mContext, BaseHaitaoEntity.class) {
            
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                if (requestResult != null 
                        && requestResult instanceof BaseHaitaoEntity 
                        && 1 == ((BaseHaitaoEntity)requestResult).flag) { // flag 为 1 表示成功
                    ((ProductsListActivity)mContext).reset(null);
                } else {
                    CommDialog.showMessage(R.string.edit_stock_fail);
                }
                return false;
            }
        });
    }
    
    /**
     * Copies every product field from the tagged item and overrides only Stock, AttrInfo and
     * SkuInfo with the values parsed by onProductSkuEdited.
     */
    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        GoodsListItem productItem = (GoodsListItem)getTag();
        params.put("ProductID", productItem.getProductID());
        params.put("Subject", productItem.getSubject());
        params.put("CastID", productItem.getCastID());
        params.put("Category", productItem.getCategory());
        params.put("Tags", productItem.getTags());
        params.put("FreeTax", productItem.getFreeTax());
        params.put("Postage", productItem.getPostage());
        params.put("FreeShipping", productItem.getFreeShipping());
        params.put("FinalPrice", productItem.getFinalPrice());
        params.put("LimitBuy", productItem.getLimitBuy());
        params.put("SelloutRisk", productItem.getSelloutRisk());
        params.put("Status", productItem.getStatus());
        params.put("Pictures", productItem.getPictures());

        params.put("Stock", String.valueOf(mStock));
        params.put("AttrInfo", mAttrInfo);
        params.put("SkuInfo", mSkuInfo);
        return params;
    }
}
