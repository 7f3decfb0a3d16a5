/*
 * Uploads files as a multipart POST and parses the JSON reply into a caller-chosen
 * BaseHaitaoEntity subclass with Gson. It follows the same steps as BaseManage.uploadFiles, with
 * three differences: the timeouts are 10000 ms, no progress dialog is opened, and
 * CommDialog.stopProgressDialog is called only on the failure paths.
 */
package com.lanvarex.manage;

import com.google.gson.Gson;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.lanvarex.comm.AppConst;
import com.lanvarex.entity.FileNameValuePair;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpManage
{
    private static final MultiThreadedHttpConnectionManager manager = new MultiThreadedHttpConnectionManager();
    
    static
    {
        manager.getParams().setConnectionTimeout(10000);
        manager.getParams().setSoTimeout(10000);
        manager.getParams().setMaxTotalConnections(10000);
    }
    
    /**
     * 
     * @MethodName:uploadFiles
     * @Description:上传文件
     * @param httpUrl
     * @param files
     * @param clazz
     * @return
     *
     */
    public BaseHaitaoEntity uploadFiles(String httpUrl, ArrayList<FileNameValuePair> files, Class clazz)
    {
        Gson gson = new Gson();
        BaseHaitaoEntity entity = new BaseHaitaoEntity();
        HttpClient httpclient = new DefaultHttpClient();
        // 10000 ms applies both to connecting and to each read, so a slower server makes execute
        // throw into the catch below.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 10000);
        HttpPost httppost = new HttpPost(httpUrl);
        MultipartEntity mpEntity = new MultipartEntity();
        // Each pair becomes one part named by getName. An existing path is attached as an
        // application/octet-stream file; any other path is sent as the text "empty" under the same
        // name, so the field is still present.
        for (FileNameValuePair param : files)
        {
            String path = param.getPath();
            if (FileUtil.isExists(path))
            {
                File file = new File(path);
                FileBody fileBody = new FileBody(file, "application/octet-stream");
                FormBodyPart fbp = new FormBodyPart(param.getName(), fileBody);
                mpEntity.addPart(fbp);
                continue;
            }
            try
            {
                mpEntity.addPart(param.getName(), new StringBody("empty", Charset.forName("UTF-8")));
            }
            catch (UnsupportedEncodingException e)
            {
                CommDialog.stopProgressDialog();
                e.printStackTrace();
            }
        }
        httppost.setEntity(mpEntity);
        System.out.println("executing request " + httppost.getRequestLine());
        HttpResponse response;
        try
        {
            response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
           
            String result = EntityUtils.toString(resEntity, "utf-8");
            // The status code is not checked: the reply body is decoded as UTF-8 and handed to
            // Gson as clazz, which must extend BaseHaitaoEntity for the cast to succeed.
            entity = (BaseHaitaoEntity)gson.fromJson(result, clazz);
        }
        catch (Exception e)
        {
            CommDialog.stopProgressDialog();
            try
            {
                // On failure, a new instance of clazz, built with its no-argument constructor,
                // receives AppConst.UnKnow_ERROR and the exception message through execute(int,
                // String). If that reflection also fails, the default entity is returned.
                Class _class = Class.forName(clazz.getName());
                Object c = _class.newInstance();
                Method mt = _class.getMethod("execute", int.class, String.class);
                mt.invoke(c, AppConst.UnKnow_ERROR, e.getLocalizedMessage());
                // There is no finally block, so the client is shut down here before the early
                // return, and at the end on the normal path.
                httpclient.getConnectionManager().shutdown();
                return (BaseHaitaoEntity)c;
            }
            catch (Exception e1)
            {
                CommDialog.stopProgressDialog();
                e1.printStackTrace();
            }
        }
        httpclient.getConnectionManager().shutdown();
        return entity;
    }
}
