/*
 * Validates domain names and converts them between Unicode and ASCII forms with java.net.IDN.
 * Below API GINGERBREAD_MR1 no conversion is done and the raw string is used.
 */
package com.lanvarex.tool;

import android.annotation.SuppressLint;
import android.os.Build;

import com.seltanor.common.tools.StringUtil;

import java.net.IDN;

@SuppressLint("NewApi")
public class IdnUtil {
	 /**
	  * Accepts two or more dot-separated labels of 1 to 63 letters, digits or hyphens, each
	  * starting with a letter or digit, plus an optional trailing dot; e.g. a.b matches but
	  * localhost does not.
	  */
	 static String REGEX =
	 "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?";

	/**
	 * Validate the domain
	 * 
	 * @param domain
	 * @return false Invalid
	 */
	public static boolean checkDomain(String domain)  {
		
		boolean result = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			String idn;
			try {
				// Malformed input makes toASCII throw IllegalArgumentException, which is reported
				// as invalid.
				idn = IDN.toASCII(domain);
			} catch (IllegalArgumentException e) {
				return false;
			}
			if (idn.equals(""))
			{
				result = false;
			}
			else
			{
			    if (idn.matches(REGEX))
			    {
			    	result = true;
			    }
			}
		}
		else 
		{
			// Without conversion, a non-ASCII domain cannot match the ASCII-only pattern.
			if (domain.equals(""))
			{
				result = false;
			}
			else
			{
			    if (domain.matches(REGEX))
			    {
			    	result = true;
			    }
			}
		}
		
		return result;
	}
	
	/**
	 * Transfer to unicode (internationalized)
	 * 
	 * @param domain
	 * @return Unicode
	 */
	public static String toUnicode(String domain) {
		String unicode = domain;
		try {
			if (!StringUtil.isEmpty(domain))
			{
				// Null or empty input yields an empty string, and input over 50 characters comes
				// back unchanged. If conversion throws, the original domain is returned.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && domain.length() <= 50) {
					domain = IDN.toUnicode(domain);
				}
			}
			else
			{
				domain = "";
			}
			unicode = domain;
		} catch (Exception e) {
		}
		return unicode;
	}

	/**
	 * Transfer to ASCII (internationalized)
	 * 
	 * @param domain
	 * @return ASCII
	 */
	public static String toASCII(String domain)
	{
		String ascii = domain;
		try {
			if (!StringUtil.isEmpty(domain))
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && domain.length() <= 50) {
					domain = IDN.toASCII(domain);
				}
			}
			else
			{
				domain = "";
			}
			ascii = domain;
		} catch (Exception e) {
		}
		
		return ascii;
	}
}
