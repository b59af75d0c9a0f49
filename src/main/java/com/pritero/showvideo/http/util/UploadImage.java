/*
 * Sends one bitmap to a server as a multipart/form-data POST built by hand. The bitmap is
 * compressed to JPEG in memory, then a text part and a file part are written between random
 * boundaries. The response body is read only on a 2xx status.
 */
package com.pritero.showvideo.http.util;

import android.graphics.Bitmap;

import com.pritero.showvideo.http.core.HttpConnectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 图片上传：multipart/form-data POST，字段 "userid"（文本）和 "file"（JPEG，文件名 &lt;userid&gt;.jpg）
 */
public class UploadImage {

	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	/**
	 * 上传图片（在子线程调用）
	 * 
	 * @param actionUrl
	 *            上传地址
	 * @param userid
	 *            用户id（或家族id）
	 * @param bitmap
	 *            图片
	 * @return 响应正文，失败返回 null
	 */
	public String uploadFile(String actionUrl, String userid, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
			// The boundary is a UUID with its hyphens removed, which leaves 32 hex characters.
			String boundary = UUID.randomUUID().toString().replace("-", "");
			// A null userid becomes an empty string, so the file part is then named ".jpg".
			String name = userid == null ? "" : userid;

			connection = (HttpURLConnection) new URL(actionUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(60000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			try {
				out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
				out.writeBytes("Content-Disposition: form-data; name=\"userid\"" + LINE_END + LINE_END);
				// Text is written as UTF-8 bytes because writeBytes keeps only the low byte of
				// each char and would corrupt non-ASCII ids.
				out.write(name.getBytes("UTF-8"));
				out.writeBytes(LINE_END);

				out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
				out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"");
				out.write((name + ".jpg").getBytes("UTF-8"));
				out.writeBytes("\"" + LINE_END);
				out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
				out.write(image.toByteArray());
				out.writeBytes(LINE_END);
				// The closing delimiter is the boundary followed by two extra hyphens, which marks
				// the end of the multipart body.
				out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
				out.flush();
			} finally {
				out.close();
			}

			// Any status outside 200–299 counts as failure and returns null without reading the
			// body.
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			return HttpConnectionUtil.readBody(connection.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
