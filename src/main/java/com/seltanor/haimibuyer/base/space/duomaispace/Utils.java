/*
 * A singleton that reads the default display's width and height the first time each is asked for
 * and caches them; zero counts as not yet read, so after a non-zero read the value is never
 * fetched again.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

import android.content.Context;
import android.view.WindowManager;

public class Utils {
		private int mScreenHeight;
	    private int mScreenWidth;
	    private static Utils mInstance;

	   
	    private Utils(){}
	    
	    public static Utils getInstance() {
	        // Locking on the class ensures that concurrent first calls create a single instance.
	        synchronized (Utils.class) {
	            if (mInstance == null) {
	            	mInstance = new Utils();
	            }
	        }
	        return mInstance;
	    }
	    
	    public int getScreenWidth(Context ctx) {
	        // The Context is used only while the cached width is still 0; later calls return the
	        // stored value even if the display changes.
	        if (mScreenWidth == 0) {
	        	WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
	        	mScreenWidth = windowManager.getDefaultDisplay().getWidth();
	        }
	        return mScreenWidth;
	    }

	    public int getScreenHeight(Context ctx) {
	        if (mScreenHeight == 0) {
	        	WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
	        	mScreenHeight = windowManager.getDefaultDisplay().getHeight();
	        }
	        return mScreenHeight;
	    }
	 
}
