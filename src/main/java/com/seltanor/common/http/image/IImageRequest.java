package com.seltanor.common.http.image;

import android.widget.ImageView;

import com.seltanor.common.http.request.IBaseRequest;

/**
 * Overloads of one image load. Each takes the target ImageView plus some mix of size limits, a
 * listener and resource ids. From the javadocs, phrId is shown while loading and defaultId or
 * imgId is shown on failure.
 */
public interface IImageRequest extends IBaseRequest {

	/**
	 * 图片网络加载
	 * 
	 * @param url
	 *            图片路径
	 * @param imageView
	 *            图像展示(参数集)
	 * @param phrId
	 *            缺省和错误显示图片源
	 * @param listener
	 *            监控
	 * @return void
	 */
	public abstract void startImageRequest(String url, ImageView imageView,
			int phrId, int defaultId, OnImageLoadListener listener);

	/**
	 * 图片网络加载
	 * 
	 * @param url 图片路径
	 * @param imageView 图像展示(参数集)
	 * @param maxWidth   	allowed width of the image
	 * @param maxHeight		allowed height of the image
	 * @param phrId    	load start imgid
	 * @param defaultId 	load failed img
	 * 			
	 * @return void	 
	 */
	public abstract void startImageRequest(String url, ImageView imageView,
			int maxWidth, int maxHeight, int phrId, int defaultId);

	/**
	 * 图片网络加载
	 * 
	 * @param url  图片路径
	 * @param imageView 图像展示(参数集)
	 * @param maxWidth allowed width of the image
	 * @param maxHeight allowed height of the image
	 * @param phrId phrId    	load start imgid
	 * @param imgId imgId     load failed img
	 * @param listener 	监控
	 * @return void
	 */
	public abstract void startImageRequest(String url, ImageView imageView,
			int maxWidth, int maxHeight, int phrId, int imgId,
			OnImageLoadListener listener);

	/**
	 * Takes its settings from an ImageRequestOption rather than separate size and resource-id
	 * arguments.
	 */
	public abstract void startImageRequest(String url, ImageView imageView,
			ImageRequestOption option);

	/**
	 * Same as the option form, with a listener added for load callbacks.
	 */
	public abstract void startImageRequest(String url, ImageView imageView,
			ImageRequestOption option, OnImageLoadListener listener);

	/**
	 * 图片网络加载
	 * 
	 * @param url
	 *            图片路径
	 * @param imageView
	 *            图像展示(参数集)
	 * @param maxWidth
	 *            allowed width of the image
	 * @param maxHeight
	 *            allowed height of the image
	 * @return void
	 */
	public abstract void startImageRequest(String url, ImageView imageView,
			int maxWidth, int maxHeight);

}
