/*
 * Downloads a zip of animation resources off the UI thread and unpacks it into the app's external
 * files folder. doInBackground takes the URL as its first argument, streams it into a zip file
 * named after the URL's last path segment, unpacks it into a folder named by
 * CommonData.getFileName, and then deletes the zip. If unpacking fails, the partly filled folder
 * is removed as well. Errors are printed and swallowed, so the task returns null in every case.
 */
package com.pritero.showvideo.gift;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pritero.showvideo.http.util.KOGZipUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownBigAnimationRes extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... params) {
		// Only the first parameter is read; a null or empty URL skips all work.
		String url = params[0];
		if (!TextUtils.isEmpty(url)) {
			InputStream inputStream = null;
			try {
				// Example: for a URL ending in "/gift/rose.zip" the file is the external files dir
				// plus "rose.zip"; the parts are joined without a separator, so the directory
				// string is expected to end with one.
				String zipFilePath = CommonData.getExternalFilesDir() + url.substring(url.lastIndexOf('/') + 1);
				inputStream = getInputStreamFromUrl(url);
				// Returns null when copying failed, which skips unpacking.
				File zipfile = write2SDFromInput(inputStream, zipFilePath);
				if (zipfile != null && zipfile.exists()) {
					String unZipFolder = CommonData.getExternalFilesDir() + CommonData.getFileName(url);
					boolean isUnZipSuccess = KOGZipUtil.upZipFileDir(zipfile, unZipFolder);
					if (isUnZipSuccess) {
						//解压成功后删除zip文件
						if (zipfile.exists() && zipfile.isFile()) {
							zipfile.delete();
						}
					} else {
						// A failed unpack can leave some extracted files; removing the whole
						// folder keeps a half-extracted set from remaining on disk.
						File mFolderFle = new File(unZipFolder);
						if (mFolderFle.exists() && mFolderFle.isDirectory()) {
							deleteRecursively(mFolderFle);
						}
						if (zipfile.exists() && zipfile.isFile()) {
							zipfile.delete();
						}
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Opens a default HttpURLConnection and returns its stream; the caller is responsible for
	 * closing it.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
		URL url = new URL(urlStr);
		HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlCon.getInputStream();
		return inputStream;
	}
	
	/**
	 * Copies the stream into the file in 1024-byte chunks. On any error the partial file is
	 * deleted and null is returned; otherwise the file is returned. The input stream is left open
	 * for the caller.
	 */
	public File write2SDFromInput(InputStream input, String fileName) {
		File file = null;
		OutputStream output = null;
		try {
			file = new File(fileName);
			output = new FileOutputStream(file);
			byte buffer [] = new byte[1024];
			int ch = 0;
			while ((ch = input.read(buffer)) != -1) {
				output.write(buffer, 0, ch);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Children are deleted first, so each directory is already empty when its own delete runs;
	 * listFiles returns null for plain files, which ends the recursion.
	 */
	private static void deleteRecursively(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		f.delete();
	}

}
