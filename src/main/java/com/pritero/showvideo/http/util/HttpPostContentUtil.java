package com.pritero.showvideo.http.util;

import com.google.gson.Gson;
import com.pritero.showvideo.http.entity.ServerResponseRs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求内容的封装与响应的解析
 * 
 * 请求格式（后台按此解析）：每个请求类的 getMap() 返回一个表单字段 "method"，其值是
 * sendJSONData 生成的 JSON 文本：
 * 
 * <pre>
 * {"code":"&lt;协议号，如 04&gt;","content":{&lt;请求类的字段，含 version、channelID、platform、key&gt;}}
 * </pre>
 * 
 * HttpConnectionUtil 以 POST、application/x-www-form-urlencoded（UTF-8）发送到
 * VideoJNIUtil.httpAddress + "xxx.action"，所以请求体是 method=&lt;上面的 JSON 经 URL 编码&gt;。
 * 协议号并不唯一对应一个接口，接口由路径区分。值为 null 的字段不会出现在 content 中。
 * 
 * 响应：正文是 JSON，字段名与响应类的 Java 字段名相同（如 {"result":"1","msg":"..."}）。
 */
public class HttpPostContentUtil {

	public static final String KEY_CODE = "code";
	public static final String KEY_CONTENT = "content";

	private static HttpPostContentUtil mInstance;

	private HttpPostContentUtil() {
	}

	public static synchronized HttpPostContentUtil getInstance() {
		if (mInstance == null) {
			mInstance = new HttpPostContentUtil();
		}
		return mInstance;
	}

	/**
	 * 生成表单字段 "method" 的值
	 * 
	 * @param protocolCode
	 *            协议号
	 * @param content
	 *            请求内容
	 * @return {"code":protocolCode,"content":content} 的 JSON 文本
	 */
	public String sendJSONData(String protocolCode, JSONObject content) {
		JSONObject envelope = new JSONObject();
		try {
			envelope.put(KEY_CODE, protocolCode);
			envelope.put(KEY_CONTENT, content != null ? content : new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return envelope.toString();
	}

	/**
	 * 解析通用响应
	 * 
	 * @param body
	 *            响应正文
	 * @return 解析结果，正文为空或不是 JSON 时返回 null
	 */
	public ServerResponseRs getJSONData(String body) {
		if (KOStringUtil.isNull(body)) {
			return null;
		}
		try {
			return new Gson().fromJson(body, ServerResponseRs.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
