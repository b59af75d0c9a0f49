/*
 * Unpacks every entry of a zip archive into a destination folder, creating that folder and any
 * missing parent folders as it goes. Each entry's target path is checked against the folder's
 * canonical path before anything is written. The method returns false at the first problem and
 * leaves entries already written in place.
 */
package com.pritero.showvideo.http.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩包工具
 */
public class KOGZipUtil {

	/**
	 * 把 zip 文件解压到目录（目录不存在时创建）
	 * 
	 * @param zipFile
	 *            压缩包
	 * @param folderPath
	 *            解压目录
	 * @return 全部解压成功返回 true
	 */
	public static boolean upZipFileDir(File zipFile, String folderPath) {
		ZipFile zf = null;
		try {
			File destDir = new File(folderPath);
			if (!destDir.exists() && !destDir.mkdirs()) {
				return false;
			}
			// The trailing separator stops a sibling folder such as "out2" from passing the prefix
			// check meant for "out".
			String destPath = destDir.getCanonicalPath() + File.separator;
			zf = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			// One buffer is reused for every entry because entries are copied one after another.
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				// 不允许解压到目录之外
				if (!target.getCanonicalPath().startsWith(destPath)) {
					return false;
				}
				if (entry.isDirectory()) {
					if (!target.exists() && !target.mkdirs()) {
						return false;
					}
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists() && !parent.mkdirs()) {
					return false;
				}
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					// Closing in finally releases the file handle even when a read fails, before
					// the exception reaches the outer catch.
					out.close();
					in.close();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
