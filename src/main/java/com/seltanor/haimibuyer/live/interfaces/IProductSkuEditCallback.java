/*
 * Callback that receives a product's edited SKUs as one string.
 */
package com.seltanor.haimibuyer.live.interfaces;

public interface IProductSkuEditCallback {
	
	public void onProductSkuEdited(String skus);
	
}
