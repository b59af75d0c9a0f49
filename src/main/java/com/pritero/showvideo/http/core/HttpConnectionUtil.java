package com.pritero.showvideo.http.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 同步请求（HttpURLConnection）
 * 
 * POST：参数以 application/x-www-form-urlencoded（UTF-8）放在请求体中；
 * GET：参数以同样的编码拼在 URL 的查询串后。
 * 返回 2xx 响应的正文（UTF-8），连接失败或其他状态码返回 null。
 */
public class HttpConnectionUtil {

	public enum HttpMethod {
		POST, GET
	}

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String CHARSET = "UTF-8";

	private static HttpConnectionUtil mInstance;

	private HttpConnectionUtil() {
	}

	public static synchronized HttpConnectionUtil getInstance() {
		if (mInstance == null) {
			mInstance = new HttpConnectionUtil();
		}
		return mInstance;
	}

	/**
	 * 同步请求（在子线程调用）
	 * 
	 * @param url
	 *            地址
	 * @param params
	 *            参数，可为null
	 * @param method
	 *            请求方式
	 * @return 响应正文，失败返回null
	 */
	public String syncConnect(String url, HashMap<String, String> params, HttpMethod method) {
		HttpURLConnection connection = null;
		try {
			String query = encodeParams(params);
			String requestUrl = url;
			if (method == HttpMethod.GET && query.length() > 0) {
				requestUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			connection = (HttpURLConnection) new URL(requestUrl).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept-Charset", CHARSET);
			if (method == HttpMethod.GET) {
				connection.setRequestMethod("GET");
			} else {
				byte[] body = query.getBytes(CHARSET);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
					out.flush();
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			return readBody(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String encodeParams(HashMap<String, String> params) throws Exception {
		StringBuilder builder = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() == null) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
				if (entry.getValue() != null) {
					builder.append(URLEncoder.encode(entry.getValue(), CHARSET));
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 读出全部正文（UTF-8）
	 */
	public static String readBody(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}
}
