/*
 * Sends form-encoded or multipart POST requests with Apache HttpClient and turns the JSON replies
 * into objects of a caller-chosen entity class with Gson. Each request method builds its own
 * DefaultHttpClient with 20000 ms timeouts and shuts that client's connection manager down before
 * returning. The session-aware methods share two config keys, PHPSESSID and DM_Auth, read and
 * written through ToolBox. They send the pair as a Cookie header when both are set, and store it
 * from the reply cookies when either is missing. Errors are reported by creating an instance of
 * the requested class through reflection and calling its execute(int, String) with a code and a
 * message. CommDialog.stopProgressDialog is called on the way out of the request paths.
 */
package com.lanvarex.manage;

import android.content.Context;
import android.net.ConnectivityManager;

import com.commplatfram.R;
import com.google.gson.Gson;
import com.lanvarex.comm.AppConst;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.comm.ToolBox;
import com.lanvarex.entity.BaseEntity;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.lanvarex.entity.FileNameValuePair;
import com.lanvarex.tool.CommDialog;
import com.lanvarex.tool.FileUtil;
import com.lanvarex.tool.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 
 * @Description:访问网络接口基类
 * 
 */
public class BaseManage
{
    

    private static final MultiThreadedHttpConnectionManager manager = new MultiThreadedHttpConnectionManager();
	static {
		manager.getParams().setConnectionTimeout(10000);
		manager.getParams().setSoTimeout(10000);
		manager.getParams().setMaxTotalConnections(10000);
	}
	/**
	 * 
	 * @MethodName:httpAccessHaiTaoServer
	 * @Description:访问网络
	 * @param url
	 * @param params
	 * @param clazz
	 * @return
	 * 
	 */
	public BaseHaitaoEntity httpAccessHaiTaoServer(String url,JSONObject params,Class clazz)
	{
	    Gson gson = new Gson();
	    // Starts as an empty default entity, and stays that way when the server answers with any
	    // status other than 200, because only the 200 branch replaces it.
	    BaseHaitaoEntity baseEntity = new BaseHaitaoEntity();
	    // 判断是否有可用的网络
	    ConnectivityManager cwjManager = (ConnectivityManager)AppGloby.appContext
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A request is made only when there is an active network that also reports itself
	    // connected; otherwise the else branch reports the no-network message without contacting
	    // the server.
	    if (cwjManager.getActiveNetworkInfo() != null && cwjManager.getActiveNetworkInfo().isConnected())
	    {
	        // The params reference is replaced by whatever ToolBox.AppendJSONObject returns, so
	        // the form body is built from that result rather than from the caller's object.
	        params = ToolBox.AppendJSONObject(params);
	        // A new client is made for each call, so its cookie store starts empty and later holds
	        // only the cookies set by this one response.
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpPost post = null;
	        try
	        {
	            post = new HttpPost(url); // 此处获得url 配置的
	        }
	        catch (Exception e)
	        {
	            CommDialog.stopProgressDialog();
	        }
	        LogUtil.info("url", url);
	        HttpParams httpParameters = httpClient.getParams();
	        // Both the connect and the read timeout are 20000 ms, so a server that stays silent
	        // makes execute throw after about 20 seconds; that exception is reported through the
	        // catch below.
	        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
	        // Set the default socket timeout (SO_TIMEOUT)
	        // in milliseconds which is the timeout for waiting for data.
	        HttpConnectionParams.setSoTimeout(httpParameters, 20000); // 设置服务器超时时间 如果超过
	        List<NameValuePair> data = new ArrayList<NameValuePair>();
	        // Every top-level key becomes one form field with its value as a string, for example
	        // "page":"2" and "q":"red bag" are sent as page=2 and q=red+bag in UTF-8. A value that
	        // getString cannot supply raises JSONException, which ends in the catch.
	        Iterator<String> keys = params.keys();
	        try
	        {
	            while (keys.hasNext())
	            {
	                String key = keys.next();
	                String value = params.getString(key);
	                data.add(new BasicNameValuePair(key, value));
	            }
	            // 以下是对接接解析
	            post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
	            String PHPSESSID = ToolBox.getConfigKey(AppGloby.appContext, "PHPSESSID");
	            String DM_Auth = ToolBox.getConfigKey(AppGloby.appContext, "DM_Auth");
	            // The stored session is sent only when both values are non-empty; if either one is
	            // missing, the request goes out without a Cookie header.
	            if (PHPSESSID != null && !PHPSESSID.equals("") && DM_Auth != null && !DM_Auth.equals(""))
	            {
	                post.addHeader("Cookie", "PHPSESSID=" + PHPSESSID + ";DM_Auth=" + DM_Auth);
	            }
	            HttpResponse response = httpClient.execute(post);
	            // Any status other than 200 skips both cookie capture and parsing.
	            if (response.getStatusLine().getStatusCode() == 200)
	            {
	                // Cookies are captured only when the request went out without a stored
	                // session, so this method never overwrites an existing PHPSESSID and DM_Auth
	                // pair.
	                if (PHPSESSID == null || PHPSESSID.equals("") || DM_Auth == null || DM_Auth.equals(""))
	                {
	                    List<Cookie> cookies = httpClient.getCookieStore().getCookies();
	                    for (int i = 0; i < cookies.size(); i++)
	                    {
	                        if ("PHPSESSID".equals(cookies.get(i).getName()))
	                        {
	                            String currentPHPSESSID = cookies.get(i).getValue();
	                            ToolBox.setConfigKey(AppGloby.appContext, "PHPSESSID", currentPHPSESSID);
	                        }
	                        else if ("DM_Auth".equals(cookies.get(i).getName()))
	                        {
	                            String currentDM_Auth = cookies.get(i).getValue();
	                            ToolBox.setConfigKey(AppGloby.appContext, "DM_Auth", currentDM_Auth);
	                        }
	                    }
	                }
	                String invoke = EntityUtils.toString(response.getEntity());
	                // The body is parsed twice: first into the base type, only to read flag and
	                // msg, then, if flag is 1, again into the caller's class so that its extra
	                // fields are filled.
	                baseEntity = gson.fromJson(invoke, BaseHaitaoEntity.class);
	                if (baseEntity.flag == 1)
	                {
	                    baseEntity = (BaseHaitaoEntity)gson.fromJson(invoke, clazz);
	                }
	                else
	                {
	                    // For any flag other than 1, a fresh instance of clazz is built with its
	                    // public no-argument constructor, and its execute(int, String) receives
	                    // the server's flag and msg. clazz must extend BaseHaitaoEntity for the
	                    // cast to hold. If the reflection fails, the parsed base entity is
	                    // returned instead.
	                    CommDialog.stopProgressDialog();
	                    try
	                    {
	                        Class _class = Class.forName(clazz.getName());
	                        Object c = _class.newInstance();
	                        Method mt = _class.getMethod("execute", int.class, String.class);
	                        mt.invoke(c, baseEntity.flag, baseEntity.msg);
	                        // Returning here still runs the finally block, so the client is shut
	                        // down on this path as well.
	                        return (BaseHaitaoEntity)c;
	                    }
	                    catch (Exception e)
	                    {
	                        e.printStackTrace();
	                    }
	                }
	                // Only reached for flag 1, or when the reflective report failed, so replies
	                // that are turned into an error object are not logged here.
	                LogUtil.info("返回结果:", invoke);
	            }
	        }
	        catch (Exception e)
	        {
	            // Any exception from encoding the form, executing the request, reading the body or
	            // parsing it ends here, and it is reported to the caller's class as code -1 with
	            // the exception's localized message.
	            CommDialog.stopProgressDialog();
	            try
	            {
	                Class _class = Class.forName(clazz.getName());
	                Object c = _class.newInstance();
	                Method mt = _class.getMethod("execute", int.class, String.class);
	                mt.invoke(c, -1, e.getLocalizedMessage());
	                return (BaseHaitaoEntity)c;
	            }
	            catch (Exception e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	        finally
	        {
	            // Runs on every exit from the try, including the early returns, and releases the
	            // per-call client's connections.
	            httpClient.getConnectionManager().shutdown();
	        }
	        CommDialog.stopProgressDialog();
	    }
	    else
	    {
	        try
	        {
	            // With no connection, the caller's class gets -1 and the no-network string through
	            // execute. The plain entity is given AppConst.NETWORK_ERROR only if that
	            // reflective call fails.
	            Class _class = Class.forName(clazz.getName());
	            Object c = _class.newInstance();
	            Method mt = _class.getMethod("execute", int.class, String.class);
	            mt.invoke(c, -1, AppGloby.appContext.getString(R.string.net_error_nonet));
	            CommDialog.stopProgressDialog();
	            return (BaseHaitaoEntity)c;
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        CommDialog.stopProgressDialog();
	        baseEntity.flag = AppConst.NETWORK_ERROR;
	        baseEntity.msg = AppGloby.appContext.getString(R.string.net_error_nonet);
	    }
	    return baseEntity;
	}
	
	/**
	 * Same flow as the three-argument version, except that the given context is used for the
	 * connectivity check and for reading and storing the PHPSESSID and DM_Auth keys.
	 */
	public BaseHaitaoEntity httpAccessHaiTaoServer(String url,JSONObject params,Class clazz,Context context)
    {
        Gson gson = new Gson();
        BaseHaitaoEntity baseEntity = new BaseHaitaoEntity();
        // 判断是否有可用的网络
        ConnectivityManager cwjManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null && cwjManager.getActiveNetworkInfo().isConnected())
        {
            params = ToolBox.AppendJSONObject(params);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost post = null;
            try
            {
                post = new HttpPost(url); // 此处获得url 配置的
            }
            catch (Exception e)
            {
                CommDialog.stopProgressDialog();
            }
            LogUtil.info("url", url);
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, 20000); // 设置服务器超时时间 如果超过
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            Iterator<String> keys = params.keys();
            try
            {
                while (keys.hasNext())
                {
                    String key = keys.next();
                    String value = params.getString(key);
                    data.add(new BasicNameValuePair(key, value));
                }
                // 以下是对接接解析
                post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                // The session pair is read through the passed context here, not through
                // AppGloby.appContext.
                String PHPSESSID = ToolBox.getConfigKey(context, "PHPSESSID");
                String DM_Auth = ToolBox.getConfigKey(context, "DM_Auth");
                if (PHPSESSID != null && !PHPSESSID.equals("") && DM_Auth != null && !DM_Auth.equals(""))
                {
                    post.addHeader("Cookie", "PHPSESSID=" + PHPSESSID + ";DM_Auth=" + DM_Auth);
                }
                HttpResponse response = httpClient.execute(post);
                if (response.getStatusLine().getStatusCode() == 200)
                {
                    if (PHPSESSID == null || PHPSESSID.equals("") || DM_Auth == null || DM_Auth.equals(""))
                    {
                        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                        for (int i = 0; i < cookies.size(); i++)
                        {
                            if ("PHPSESSID".equals(cookies.get(i).getName()))
                            {
                                String currentPHPSESSID = cookies.get(i).getValue();
                                ToolBox.setConfigKey(context, "PHPSESSID", currentPHPSESSID);
                            }
                            else if ("DM_Auth".equals(cookies.get(i).getName()))
                            {
                                String currentDM_Auth = cookies.get(i).getValue();
                                ToolBox.setConfigKey(context, "DM_Auth", currentDM_Auth);
                            }
                        }
                    }
                    String invoke = EntityUtils.toString(response.getEntity());
                    // As in the other overload, this first parse reads only flag and msg; the
                    // second parse into clazz happens only when flag is 1.
                    baseEntity = gson.fromJson(invoke, BaseHaitaoEntity.class);
                    if (baseEntity.flag == 1)
                    {
                        baseEntity = (BaseHaitaoEntity)gson.fromJson(invoke, clazz);
                    }
                    else
                    {
                        CommDialog.stopProgressDialog();
                        try
                        {
                            Class _class = Class.forName(clazz.getName());
                            Object c = _class.newInstance();
                            Method mt = _class.getMethod("execute", int.class, String.class);
                            mt.invoke(c, baseEntity.flag, baseEntity.msg);
                            // The finally block still shuts the client down after this return.
                            return (BaseHaitaoEntity)c;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.info("返回结果:", invoke);
                }
            }
            catch (Exception e)
            {
                CommDialog.stopProgressDialog();
                try
                {
                    Class _class = Class.forName(clazz.getName());
                    Object c = _class.newInstance();
                    Method mt = _class.getMethod("execute", int.class, String.class);
                    mt.invoke(c, -1, e.getLocalizedMessage());
                    return (BaseHaitaoEntity)c;
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            finally
            {
                httpClient.getConnectionManager().shutdown();
            }
            CommDialog.stopProgressDialog();
        }
        else
        {
            try
            {
                Class _class = Class.forName(clazz.getName());
                Object c = _class.newInstance();
                Method mt = _class.getMethod("execute", int.class, String.class);
                // The no-network message still comes from AppGloby.appContext, even though the
                // connectivity check used the passed context.
                mt.invoke(c, -1, AppGloby.appContext.getString(R.string.net_error_nonet));
                CommDialog.stopProgressDialog();
                return (BaseHaitaoEntity)c;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            CommDialog.stopProgressDialog();
            baseEntity.flag = AppConst.NETWORK_ERROR;
            baseEntity.msg = AppGloby.appContext.getString(R.string.net_error_nonet);
        }
        return baseEntity;
    }
	
	/**
	 * Variant for BaseEntity replies. There is no flag check: a 200 body is parsed straight into
	 * clazz. Exceptions are reported with AppConst.UnKnow_ERROR, and a missing network with
	 * AppConst.NETWORK_ERROR.
	 */
	public BaseEntity httpAccessServer(String url,JSONObject params,Class clazz)
    {
        Gson gson = new Gson();
        BaseEntity baseEntity = new BaseEntity();
        // 判断是否有可用的网络
        ConnectivityManager cwjManager = (ConnectivityManager)AppGloby.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null && cwjManager.getActiveNetworkInfo().isConnected())
        {
            params = ToolBox.AppendJSONObject(params);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The HttpPost is built outside any try here, so a URL that HttpPost rejects makes the
            // exception leave this method before any request is sent.
            HttpPost post = new HttpPost(url); // 此处获得url 配置的
            LogUtil.info("访问URL:", url);
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            Iterator<String> keys = params.keys();
            try
            {
                while (keys.hasNext())
                {
                    String key = keys.next();
                    String value = params.getString(key);
                    data.add(new BasicNameValuePair(key, value));
                }
                // 以下是对接接解析
                post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                String PHPSESSID = ToolBox.getConfigKey(AppGloby.appContext, "PHPSESSID");
                String DM_Auth = ToolBox.getConfigKey(AppGloby.appContext, "DM_Auth");
                if (PHPSESSID != null && !PHPSESSID.equals("") && DM_Auth != null && !DM_Auth.equals(""))
                {
                    post.addHeader("Cookie", "PHPSESSID=" + PHPSESSID + ";DM_Auth=" + DM_Auth);
                }
                HttpResponse response = httpClient.execute(post);
                if (response.getStatusLine().getStatusCode() == 200)
                {
                    // Cookie capture follows the same rule as the HaiTao methods, so all three
                    // request methods share one stored session.
                    if (PHPSESSID == null || PHPSESSID.equals("") || DM_Auth == null || DM_Auth.equals(""))
                    {
                        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
                        for (int i = 0; i < cookies.size(); i++)
                        {
                            if ("PHPSESSID".equals(cookies.get(i).getName()))
                            {
                                String currentPHPSESSID = cookies.get(i).getValue();
                                ToolBox.setConfigKey(AppGloby.appContext, "PHPSESSID", currentPHPSESSID);
                            }
                            else if ("DM_Auth".equals(cookies.get(i).getName()))
                            {
                                String currentDM_Auth = cookies.get(i).getValue();
                                ToolBox.setConfigKey(AppGloby.appContext, "DM_Auth", currentDM_Auth);
                            }
                        }
                    }
                    String result = EntityUtils.toString(response.getEntity());
                    // The body is logged before parsing, so it appears in the log even when Gson
                    // fails on it and the catch takes over.
                    LogUtil.info("返回结果:", result);
                    baseEntity = (BaseEntity)gson.fromJson(result, clazz);
                }
            }
            catch (Exception e)
            {
                CommDialog.stopProgressDialog();
                try
                {
                    Class _class = Class.forName(clazz.getName());
                    Object c = _class.newInstance();
                    Method mt = _class.getMethod("execute", int.class, String.class);
                    // Unlike the HaiTao methods, which report -1, failures here use
                    // AppConst.UnKnow_ERROR.
                    mt.invoke(c, AppConst.UnKnow_ERROR, e.getLocalizedMessage());
                    return (BaseEntity)c;
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            finally
            {
                httpClient.getConnectionManager().shutdown();
            }
            CommDialog.stopProgressDialog();
        }
        else
        {
            try
            {
                Class _class = Class.forName(clazz.getName());
                Object c = _class.newInstance();
                Method mt = _class.getMethod("execute", int.class, String.class);
                mt.invoke(c, AppConst.NETWORK_ERROR, AppGloby.appContext.getString(R.string.net_error_nonet));
                CommDialog.stopProgressDialog();
                return (BaseEntity)c;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            CommDialog.stopProgressDialog();
            // Only reached when the reflective report fails; the code then goes into retcode, the
            // field BaseEntity carries instead of flag.
            baseEntity.retcode = AppConst.NETWORK_ERROR;
            baseEntity.msg = AppGloby.appContext.getString(R.string.net_error_nonet);
        }
        return baseEntity;
    }
    
    /**
     * Sends each FileNameValuePair as one multipart field: an existing file as an
     * application/octet-stream part, and a path that FileUtil.isExists rejects as the text
     * "empty". For example, a pair avatar with an existing image and a pair cover with a missing
     * path produce a file part avatar and a text part cover=empty.
     */
    public BaseHaitaoEntity uploadFiles(String httpUrl,ArrayList<FileNameValuePair> files,Class clazz)
    {
        Gson gson = new Gson();
        // This method opens the progress dialog itself, on AppGloby.appContext. It has no
        // connectivity check and sends no session cookie.
        CommDialog.startProgressDialog(AppGloby.appContext, true);
        BaseHaitaoEntity entity = new BaseHaitaoEntity();
        HttpClient httpclient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 20000);
        HttpPost httppost = new HttpPost(httpUrl);
        MultipartEntity mpEntity = new MultipartEntity();
        for (FileNameValuePair param : files)
        {
            String path = param.getPath();
            if (FileUtil.isExists(path))
            {
                File file = new File(path);
                FileBody fileBody = new FileBody(file, "application/octet-stream");
                FormBodyPart fbp = new FormBodyPart(param.getName(), fileBody);
                mpEntity.addPart(fbp);
                // continue skips the text fallback, so each pair adds exactly one part.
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
            // The reply is parsed into clazz whatever its status code, after being decoded as
            // UTF-8.
            response = httpclient.execute(httppost);
            HttpEntity resEntity = response.getEntity();
           
            String result = EntityUtils.toString(resEntity, "utf-8");
            entity = (BaseHaitaoEntity)gson.fromJson(result, clazz);
        }
        catch (Exception e)
        {
            CommDialog.stopProgressDialog();
            try
            {
                Class _class = Class.forName(clazz.getName());
                Object c = _class.newInstance();
                Method mt = _class.getMethod("execute", int.class, String.class);
                mt.invoke(c, AppConst.UnKnow_ERROR, e.getLocalizedMessage());
                // There is no finally block in this method, so the client is shut down here before
                // the early return, and otherwise at the end.
                httpclient.getConnectionManager().shutdown();
                return (BaseHaitaoEntity)c;
            }
            catch (Exception e1)
            {
                CommDialog.stopProgressDialog();
                e1.printStackTrace();
            }
        }
        CommDialog.stopProgressDialog();
        httpclient.getConnectionManager().shutdown();
        return entity;
    }
    
    
	/**
	 * Plain POST, with no session cookie and no ToolBox.AppendJSONObject. On a 200 reply the raw
	 * body is handed back unparsed in msg, with flag 1; clazz is used only when there is no
	 * network.
	 */
	public BaseHaitaoEntity GetGPS(String urlJson,JSONObject params,Class clazz)
	{
		LogUtil.info("访问ＵＲＬ", urlJson);
		Gson gson=new Gson();
		
		BaseHaitaoEntity entity=new BaseHaitaoEntity();
		ConnectivityManager cwjManager = (ConnectivityManager) AppGloby.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null&&cwjManager.getActiveNetworkInfo().isConnected())
		{
			DefaultHttpClient httpClient =new DefaultHttpClient();
			HttpPost post =null;
			try {
				post=new HttpPost(urlJson); //此处获得url 配置的
			} catch (Exception e) {
				CommDialog.stopProgressDialog();
			}
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);   //设置服务器超时时间 如果超过
			List<NameValuePair> data=new ArrayList<NameValuePair>();
			// Form fields are built the same way as in httpAccessHaiTaoServer, one field per
			// top-level key with its value as a string.
			Iterator<String> keys=params.keys();
			try {
				while(keys.hasNext())
				{
					String key=keys.next();
					String value=params.getString(key);
					data.add(new BasicNameValuePair(key, value));
				}
				//以下是对接接解析
				post.setEntity(new UrlEncodedFormEntity(data,"UTF-8"));
				HttpResponse response=httpClient.execute(post);
				if (response.getStatusLine().getStatusCode() == 200) {
					String invoke = EntityUtils.toString(response.getEntity());
					// flag 1 marks success here, as it does in the HaiTao replies, and msg carries
					// the whole response text for the caller to parse.
					entity.flag=1;
					entity.msg=invoke;
				}
			} catch (Exception e) {
				
			} finally {
				// An exception or a non-200 status leaves entity as the empty default it was
				// created as; the connection manager is shut down either way.
				httpClient.getConnectionManager().shutdown();
			}
			 CommDialog.stopProgressDialog();
			 LogUtil.info("返回结果：", entity.toString());
		   
		}
		else {
			try
        	{
	            Class _class = Class.forName(clazz.getName());
	            Object c = _class.newInstance();
	            Method mt = _class.getMethod("execute", int.class,String.class);
	            // The no-network case uses AppConst.NETWORK_ERROR, matching httpAccessServer
	            // rather than the -1 used by the HaiTao methods.
	            mt.invoke(c, AppConst.NETWORK_ERROR,AppGloby.appContext.getString(R.string.net_error_nonet));
	            CommDialog.stopProgressDialog();
	            return (BaseHaitaoEntity) c;
        	}catch (Exception e)
        	{
            e.printStackTrace();
            }
            CommDialog.stopProgressDialog();
           
            entity.flag = AppConst.NETWORK_ERROR;
            entity.msg = AppGloby.appContext.getString(R.string.net_error_nonet);
		}
		return entity;
	}
  
}
