package com.seltanor.haimibuyer.live.entity;

import java.io.Serializable;

/**
 * One tag of a category. A product sends the chosen tags' ids as TagIds and their names as Tags.
 */
public class CategoryTagItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String TagID;

	private String TagName;

	public String getTagID() {
		return TagID;
	}

	public String getTagName() {
		return TagName;
	}

	@Override
	public String toString() {
		return "CategoryTagItem [TagID=" + TagID + ", TagName=" + TagName + "]";
	}
}
