package com.seltanor.haimibuyer.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One product category with the tags a product of that category may carry. Serializable because
 * the publish screen keeps the whole list in its saved state.
 */
public class CategoryTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CategoryID;

	private String Name;

	private List<CategoryTagItem> Tags;

	public String getCategoryID() {
		return CategoryID;
	}

	public String getName() {
		return Name;
	}

	/**
	 * Null when the server sent no Tags for this category.
	 */
	public List<CategoryTagItem> getTags() {
		return Tags;
	}

	@Override
	public String toString() {
		return "CategoryTag [CategoryID=" + CategoryID + ", Name=" + Name + ", Tags=" + Tags + "]";
	}
}
