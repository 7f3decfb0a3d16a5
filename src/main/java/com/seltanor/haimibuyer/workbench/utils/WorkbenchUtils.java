/*
 * Maps a country name, written in Chinese, to a flag drawable and sets it as the background of an
 * ImageView. WorkbenchTopView calls it with the profile's country, but only after checking that
 * the name is not empty.
 */
package com.seltanor.haimibuyer.workbench.utils;

import android.widget.ImageView;

import com.daldalia.activity.R;

/**
 * Stateless holder for the flag lookup, with no fields and a single static method.
 */
public class WorkbenchUtils {
	
	
	/**
	 * Compares country with each listed name in turn using exact, case-sensitive String.equals, so
	 * extra spaces or a different spelling match nothing. The first match sets exactly one
	 * background. A null country throws NullPointerException at the first equals call, which is
	 * why callers check it first. When no name matches, the method returns without touching the
	 * view. An ImageView that showed a flag from an earlier call then keeps that old flag; for
	 * example, updating with a listed name and then an unlisted one leaves the first flag visible.
	 */
	public static void setCountryBgImg(String country, ImageView ivCountry) {
		if (country.equals("美国")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_usa_default);
		} else if (country.equals("德国")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_germany_default);
		} else if (country.equals("英国")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_britain_default);
		} else if (country.equals("法国")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_francea_default);
		} else if (country.equals("意大利")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_italy_default);
		} else if (country.equals("荷兰")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_holland_default);
		} else if (country.equals("丹麦")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_denmark_default);
		} else if (country.equals("瑞士")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_switzerland_default);
		} else if (country.equals("西班牙")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_spain_default);
		} else if (country.equals("日本")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_japan_default);
		} else if (country.equals("韩国")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_kor_default);
		} else if (country.equals("澳大利亚")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_australia_default);
		} else if (country.equals("新西兰")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_newzealand_default);
		} else if (country.equals("台湾")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_china_default);
		} else if (country.equals("香港")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_hongkong_default);
		} else if (country.equals("捷克")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_jieke_default);
		} else if (country.equals("奥地利")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_aodili_default);
		} else if (country.equals("比利时")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_bilishi_default);
		} else if (country.equals("芬兰")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_fenlan_default);
		} else if (country.equals("希腊")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_xina_default);
		} else if (country.equals("挪威")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_luowei_default);
		} else if (country.equals("波兰")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_bolan_default);
		} else if (country.equals("葡萄牙")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_putaoya_default);
		} else if (country.equals("俄罗斯")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_eluosi_default);
		} else if (country.equals("瑞典")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_ruidian_default);
		} else if (country.equals("加拿大")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_jianada_default);
		} else if (country.equals("新加坡")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_xijiapo_default);
		} else if (country.equals("阿拉伯")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_alabo_default);
		} else if (country.equals("泰国")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_taiguo_default);
		} else if (country.equals("匈牙利")) {
			ivCountry
					.setBackgroundResource(R.drawable.com_xiongyali_default);
		} else if (country.equals("乌克兰")) {
			// This is the last listed name. Adding a country means adding another else-if branch
			// with its drawable, since there is no lookup table and no default branch.
			ivCountry
					.setBackgroundResource(R.drawable.com_wukelan_default);
		}
		
	}
}
