package com.seltanor.haimibuyer.request;

import android.content.Context;

import com.daldalia.activity.R;
import com.seltanor.common.http.image.ImageRequestOption;

/**
 * 请求的公用设置
 */
public class BaseRequest {

	/**
	 * 头像等图片的默认选项：加载中和出错时显示默认头像，不限大小
	 */
	public static ImageRequestOption getDefaultImageOption(Context context) {
		return new ImageRequestOption(R.drawable.com_morentx_default, R.drawable.com_morentx_default, 0, 0);
	}
}
