/*
 * Wraps one HttpURLConnection for a form-encoded request and its JSON reply. The expected order
 * is: construct with a URL, write the parameters with request, check the status with
 * checkServiceReturnSuccess or checkServiceNotFoundError, read the body with one responseBy
 * method, then closeConnection. Each reader reads the reply line by line and stops with a null
 * result at a line equal to "not found". The responseByObject and responseByArray readers
 * Base64-decode every line, while the ForState variants parse the raw text. responseByArray also
 * treats a "kick off" line as a forced logout through App and the message thread set by
 * setChatGetMessageThread.
 */
package com.oa8000.android.chat.util;

import android.content.Context;

import com.oa8000.android.App;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP
 */
public class HttpConnect {

	/**
	 * 连接
	 */
	private HttpURLConnection connection;
	/**
	 * method
	 */
	private String method = "POST";
	/**
	 * charset
	 */
	private String charset = "UTF-8";
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 链接未找到
	 */
	private static final String STR_NOT_FOUND = "not found";
	/**
	 * 连接超时时间
	 */
	private final static int HTTP_CONNECT_TIMEOUT = 120000;
	/**
	 * 读取超时时间
	 */
	private final static int HTTP_READ_TIMEOUT = 120000;
	
	/**
	 * If openConnection or setRequestMethod throws IOException, the error is only printed, and
	 * connection may be left null or partly configured.
	 */
	public HttpConnect(URL urlobj, String method ,String charset) {
		this.method = method;
		this.charset = charset;
		try {
			connection = (HttpURLConnection) urlobj.openConnection();
			connection.setRequestMethod(this.method);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", this.charset);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Both timeouts are 120000 ms, which is two minutes each.
			connection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
			connection.setReadTimeout(HTTP_READ_TIMEOUT);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param params
	 */
	public void request(Map<String,Object> params){
		DataOutputStream wr = null;
		
		try {
			wr = new DataOutputStream(connection.getOutputStream());
			Set<String> keySet = params.keySet();
			Iterator<String> keyIterator = keySet.iterator();
			StringBuffer strParams = new StringBuffer();
			while(keyIterator.hasNext()){
				String key = keyIterator.next();
				// Values are URL-encoded in the charset; keys are written as given.
				strParams.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), charset)).append("&");
			}
			// Drops the trailing '&': {a=1, b=2} gives a=1&b=2. An empty map makes substring(0,
			// -1) throw, which is swallowed, so nothing is written.
			wr.write(strParams.toString().substring(0, strParams.length()-1).getBytes(charset));
			wr.flush();
		} catch (Exception e) { // 接口请求失败，断网，忽略
		}finally{
			if(wr!=null){
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}
	/**
	 * 对象转换
	 * @return
	 */
	public JSONObject responseByObject(){
		JSONObject json = null;
		InputStream is = null;
		try {
			is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line = "";
			StringBuffer out = new StringBuffer("");
			boolean notFoundFlg = false;
			// Every decoded line is followed by '\r'. For example, the lines decoding to "{" and
			// "}" give "{\r}\r", which JSON parsing accepts as whitespace. A line that isn't valid
			// Base64 throws IllegalArgumentException, which is caught, and the method returns
			// null.
			while((line = rd.readLine()) != null){
				if(line.equalsIgnoreCase(STR_NOT_FOUND)){
					notFoundFlg = true;
					break;
				}
				out.append(new String(Base64.decode(line, Base64.DEFAULT)));
				
				out.append('\r');
			}
			
			if(!notFoundFlg && out!=null){
				System.out.println(out.toString());
				// An empty body returns null without parsing.
				if(out.length()==0){
					//没有服务返回
				}else{
					json = new JSONObject(out.toString());
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}
	
	/**
	 * 对象转换
	 * @return
	 */
	public JSONObject responseByObjectForState(){
		JSONObject json = null;
		InputStream is = null;
		try {
			is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line = "";
			StringBuffer out = new StringBuffer("");
			boolean notFoundFlg = false;
			while((line = rd.readLine()) != null){
				if(line.equalsIgnoreCase(STR_NOT_FOUND)){
					notFoundFlg = true;
					break;
				}
				// Lines are appended undecoded, for replies that are sent as plain JSON.
				out.append(line);
				out.append('\r');
			}
			
			if(!notFoundFlg && out!=null){
				// No empty check here: an empty body makes JSONObject throw, and after the catch
				// the method returns null.
				json = new JSONObject(""+out.toString());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}
	
	/**
	 * 数组转换
	 * @return
	 */
	public JSONArray responseByArray(){
		JSONArray array = null;
		InputStream is = null;
		try {
			is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line = "";
			StringBuffer out = new StringBuffer("");
			boolean notFoundFlg = false;
			while((line = rd.readLine()) != null){
				if(line.equalsIgnoreCase(STR_NOT_FOUND)){
					notFoundFlg = true;
					break;
				}
				
				// 判断是否用户被踢，停止登录
				if(line.equalsIgnoreCase("kick off")){
					if(chatGetMessageThread!=null){
						// 停止获取消息的线程
						chatGetMessageThread.stop();
					}
					App.isKickOff = true;
					if(App.baseAct!=null){
						App.baseAct.alertTimeout();
					}
					// The finally block still closes the stream on this early return.
					return null;
				}
				
				out.append(new String(Base64.decode(line, Base64.DEFAULT)));
				out.append('\r');
			}
			
			if(!notFoundFlg && out!=null){
				if(out.length()!=0){
					System.out.println(out.toString());
					array = new JSONArray(out.toString());
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}
	
	/**
	 * 数组转换
	 * @return
	 */
	public JSONArray responseByArrayForState(){
		JSONArray array = null;
		InputStream is = null;
		try {
			is = connection.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line = "";
			StringBuffer out = new StringBuffer("");
			boolean notFoundFlg = false;
			while((line = rd.readLine()) != null){
				if(line.equalsIgnoreCase(STR_NOT_FOUND)){
					notFoundFlg = true;
					break;
				}
				
				out.append(line);
				
				out.append('\r');
			}
			
			if(!notFoundFlg && out!=null){
				if(out.length()!=0){
					System.out.println(out.toString());
					array = new JSONArray(out.toString());
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}

	/**
	 * 关闭链接
	 */
	public boolean closeConnection(){
		if(connection!=null){
			connection.disconnect();
		}
		// Returns false whether or not a connection existed.
		return false;
	}
	/**
	 * 页面调用接口返回成功
	 */
	public boolean checkServiceReturnSuccess(){
		try {
			// getResponseCode completes the request if it hasn't been sent yet. An IOException is
			// printed and counted as not successful.
			if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 页面调用接口没有找到
	 */
	public boolean checkServiceNotFoundError(){
		try {
			if(connection.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND){
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void setContext(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * This is null unless setChatGetMessageThread was called, in which case a kick-off doesn't
	 * stop any thread.
	 */
	private ChatGetMessageThread chatGetMessageThread;
	
	public void setChatGetMessageThread(ChatGetMessageThread chatGetMessageThread){
		this.chatGetMessageThread = chatGetMessageThread;
	}
}
