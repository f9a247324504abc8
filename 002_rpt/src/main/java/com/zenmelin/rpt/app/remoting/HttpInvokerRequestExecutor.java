/*
 * Runs Spring HTTP invoker calls while keeping a cookie session per server authority.
 * doExecuteRequest runs the steps in a fixed order: open, prepare, write the body, validate, then
 * read. prepareConnection adds the stored cookie and a user token header. readResponseBody merges
 * any new Set-Cookie pairs into the store and unwraps the body as GZIP. Cookies live in the static
 * _cookies map unless _cookies2 has been assigned; in that case _cookies2 is both read and written
 * instead.
 */
package com.zenmelin.rpt.app.remoting;

import com.zenmelin.rpt.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerRequestExecutor;
import org.springframework.remoting.support.RemoteInvocationResult;

public class HttpInvokerRequestExecutor extends SimpleHttpInvokerRequestExecutor {

	//按照地址保存cookie
	private static Map<String,String> _cookies = new HashMap<String, String>();
	// 不为空时代替_cookies保存cookie
	public  static Map<String,String> _cookies2 ;

	private static String _user;
	private static String _password;
	private static String _basicAuth;
	private static final String REMOTE_EXPORTER = "RemoteExporter";
	private static final String HTTP_INVOKER_SERVICE_EXPORTER = "HttpInvokerServiceExporter";

	/**
	 * Synchronized on this instance only; the cookie maps are static, so calls made through other
	 * instances are not held back by this lock.
	 */
	@Override
	protected synchronized RemoteInvocationResult doExecuteRequest(
			HttpInvokerClientConfiguration config,
			ByteArrayOutputStream baos) throws IOException,
			ClassNotFoundException {
		HttpURLConnection con = openConnection(config);
		prepareConnection(con, baos.size());
		writeRequestBody(config, con, baos);
		validateResponse(config, con);
		InputStream responseBody = readResponseBody(config, con);
		return readRemoteInvocationResult(responseBody,
				config.getCodebaseUrl());
	}

	@Override
	protected InputStream readResponseBody(HttpInvokerClientConfiguration config,
			HttpURLConnection con) throws IOException {
		InputStream responseBody = super.readResponseBody(config, con);
		// Cookies are taken from the same connection whose body was just opened, so each response
		// updates the store before the caller sees its result.
		String cookieValue = getSetCookies(con);
		String oldCookie="";
		if (cookieValue != null) {
			String auth = con.getURL().getAuthority();
			// use the value of _cookies map as cookie
			String baseAddress = auth;
			if (_cookies2 == null ) {
				oldCookie=_cookies.get(baseAddress);
				cookieValue = mergeCookie(cookieValue, oldCookie);
				_cookies.put(baseAddress, cookieValue);
			} else {
				oldCookie=_cookies2.get(baseAddress);
				cookieValue = mergeCookie(cookieValue, oldCookie);
				_cookies2.put(baseAddress,cookieValue);
			}
		}
		// Every response body is read as GZIP; the GZIPInputStream constructor reads the header at
		// once and throws IOException if the body lacks one.
		return new GZIPInputStream(responseBody);
	}

	/**
	 * Walks header fields by index until getHeaderField returns null. Each Set-Cookie header adds
	 * only its part before the first ';'. Example: "JSESSIONID=abc; Path=/" and "lang=en;
	 * HttpOnly" give "JSESSIONID=abc; lang=en". Returns null when there are none.
	 */
	static String getSetCookies(HttpURLConnection con) {
		String cookieValue = null;
		for (int i = 0; con.getHeaderField(i) != null; i++) {
			if ("Set-Cookie".equalsIgnoreCase(con.getHeaderFieldKey(i))) {
				// 只取 name=value 部分, 忽略 Expires/Domain/Max-Age 等属性
				String pair = con.getHeaderField(i).split(";", 2)[0].trim();
				cookieValue = (cookieValue == null) ? pair : cookieValue + "; " + pair;
			}
		}
		return cookieValue;
	}

	/**
	 * Old names keep their order and take the new value when the name is sent again; names only in
	 * the new string are appended. Example: old "a=1; b=2", new "b=3; c=4" gives "a=1; b=3; c=4".
	 * A null old value yields just the new pairs.
	 */
	private String  mergeCookie(String  newCookie,String  oldCookie){
		Map<String, List<String>> oldCookeMap=this.getMapByString(oldCookie);
		Map<String, List<String>> newCookeMap=this.getMapByString(newCookie);
		StringBuilder sb=new StringBuilder();
		List<String> oldKeyList=oldCookeMap.get("keyList");
		List<String> newKeyList=newCookeMap.get("keyList");
		for (int i = 0; i < oldKeyList.size(); i++) {
			String key=oldKeyList.get(i);
			String value=null;
			//如果有与newCookieMap重复的值(key相等),则使用newCookieMap中的值作为cookie
			if(newKeyList.contains(key)){
				 // indexOf finds the first match, so if the new string repeats a name, its first
				 // value wins.
				 Integer index=newKeyList.indexOf(key);
				 value=newCookeMap.get("valueList").get(index);
			}else{//使用oldCookieMap中的值作为cookie
				value=oldCookeMap.get("valueList").get(i);
			}
			//形成cookie字符串
			if(sb.length()>0){
				sb.append("; ");
			}
			sb.append(key);
			sb.append("=").append(value);

		}
		//追加oldCookieMap中不存在的cookie key
		for (int i = 0; i < newKeyList.size(); i++) {
			String key=newKeyList.get(i);
			String value=null;
			if(!oldKeyList.contains(key)){
				//形成cookie字符串
				value=newCookeMap.get("valueList").get(i);
				if(sb.length()>0){
					sb.append("; ");
				}
				sb.append(key);
				sb.append("=").append(value);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns two parallel lists under "keyList" and "valueList"; index i of one matches index i
	 * of the other. Null input gives two empty lists.
	 */
	private  Map<String, List<String>> getMapByString(String input){
		Map<String, List<String>> cookeMap=new HashMap<String, List<String>>();
		List<String> keyList=new ArrayList<String>();
		List<String> valueList=new ArrayList<String>();
		cookeMap.put("keyList", keyList);
		cookeMap.put("valueList", valueList);
		if(null==input){
			return cookeMap;
		}
		String[] tmp=input.split(";");
		for (int i = 0; i < tmp.length; i++) {
			// Segments with no '=' or with '=' at position 0 are dropped; splitting with limit 2
			// keeps any later '=' inside the value.
			if(null!=tmp[i]&&tmp[i].indexOf("=")>0){
				String[] keyValue=tmp[i].split("=", 2);
				String key=keyValue[0].trim();
				// Path attributes are dropped in any letter case, so they never reach the merged
				// Cookie header.
				if("path".equalsIgnoreCase(key)){
					continue;
				}
				keyList.add(key);
				valueList.add(keyValue[1].trim());
			}
		}
		return cookeMap;
	}

	@Override
	protected void prepareConnection(HttpURLConnection connection,
			int contentLength) throws IOException {
		super.prepareConnection(connection, contentLength);
		connection.setInstanceFollowRedirects(true);
		connection
				.setRequestProperty(REMOTE_EXPORTER, HTTP_INVOKER_SERVICE_EXPORTER);
		// 用户标记: 服务端据此认定登录用户
		connection.setRequestProperty("userToken", Application.usercode);

		String auth = connection.getURL().getAuthority();
		// use the value of _cookies map as cookie
		String baseAddress = auth;
		String cookieValue=null;
		// The same map choice as in readResponseBody, so a cookie is read from the map it was
		// written to.
		if(_cookies2==null){
			 cookieValue= _cookies.get(baseAddress);
		}else{
			cookieValue= _cookies2.get(baseAddress);
		}
		// An empty string is skipped as well, so no blank Cookie header is sent.
		if (cookieValue != null && !cookieValue.isEmpty())
		{
			connection.setRequestProperty("Cookie", cookieValue);
		}
	}

	/**
	 * Empties only _cookies; a map assigned to _cookies2 keeps its entries.
	 */
	public static void clearCookie(){
		_cookies.clear();
		_basicAuth = null;
	}
}
