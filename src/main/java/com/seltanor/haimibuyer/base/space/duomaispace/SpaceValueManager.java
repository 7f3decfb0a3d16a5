/*
 * A lazily created singleton that maps the public field names of SpaceCommonValues to their string
 * values by reflection and looks up values by key after dropping a fixed six-character prefix.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class SpaceValueManager
{
	private static final String TAG = "SpaceValueManager";
	private HashMap<String, String> mHashMap;
	private static SpaceValueManager mInstance;

	/**
	 * 调用这个方法没有返回值，可以在初始化的地方使用 这样就可以为这个类创建对象
	 */
	public static void createSpaceManager() {
		// Uses the same lazy check as getInstance but returns nothing, so a caller can create the
		// instance early.
		if (mInstance == null) {
			mInstance = new SpaceValueManager();
		}
	}
	
	private SpaceValueManager() {
		mHashMap = new HashMap<String, String>();
		initHashMap(new SpaceCommonValues());
	}
	
	public static SpaceValueManager getInstance(){
		if (mInstance == null)
			mInstance = new SpaceValueManager();
		return mInstance;
	}

	/**
	 * 使用反射机制来取键和值
	 * @param spaceInitValues
	 */
	public void initHashMap(SpaceCommonValues spaceInitValues) {
		try {
			// getFields returns the public fields; they are static, so item.get ignores the
			// instance argument, and toString stores each value as text under the field's name.
			Field[] keys = SpaceCommonValues.class.getFields();
			for (Field item : keys)
				mHashMap.put(item.getName() , item.get(spaceInitValues).toString());
			 
		} catch (Exception e) {
			Log.d(TAG, "initHashMap()", e);
		}
	}

	/**
	 * 取变量值，键的前6个字符会被去掉
	 */
	public String getValue(String key) {
		// A key shorter than 6 characters gives ""; "xxxxxxvalue_left" looks up "value_left"; a
		// key that is not in the map gives null.
		return (key == null || key.length() < 6) ? "" : mHashMap.get(key.substring(6));
	}
}
