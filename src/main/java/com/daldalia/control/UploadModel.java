/*
 * Uploads product images. fileUpload prepares the client through setCookie, builds request
 * parameters from the name and path pairs, and posts them to the file-upload address, with the
 * result going to the caller's callback.
 */
package com.daldalia.control;

import android.content.Context;

import com.lanvarex.entity.FileNameValuePair;
import com.lanvarex.tool.FileUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seltanor.haimibuyer.constant.BliUrlConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 
 * @brief  商品上传图片
 */
public class UploadModel extends BaseModel {
	private Context context;

	public UploadModel(Context contxt) {
		super(contxt);
		this.context = contxt;
	}

	public void fileUpload(ArrayList<FileNameValuePair> params,
			AsyncHttpResponseHandler callback) throws FileNotFoundException {
		// This must come first, because client stays null until setCookie builds it.
		this.setCookie();
		RequestParams param = new RequestParams();

		for (FileNameValuePair fileitem : params) {
			String s = fileitem.getPath();
			if (FileUtil.isExists(s)) {
				File file = new File(s);
				// A path that FileUtil reports as present, but whose file is missing or empty,
				// adds no field at all.
				if (file.exists() && file.length() > 0) {
					param.put(fileitem.getName(), file);
				}
			} else {
				// A path that does not exist still sends its name, with the literal text "empty"
				// in place of the file.
				param.put(fileitem.getName(), "empty");
			}
		}

		client.post(BliUrlConstant.getFileUploadUrl(), param, callback);
	}

}
