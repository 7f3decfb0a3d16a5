package com.lanvarex.entity;

/**
 * One file of a multipart upload: the form field name and the local path of the file.
 */
public class FileNameValuePair {

	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
