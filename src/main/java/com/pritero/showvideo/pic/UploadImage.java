package com.pritero.showvideo.pic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择/拍摄并裁剪头像
 * 
 * The screen that owns this object receives the results in onActivityResult: request code 1 is
 * a gallery pick (the screen copies the picked stream into mFileTemp), 2 a photo taken straight
 * into mFileTemp, 3 the crop result (extra "image-path"; the cropped picture is written back to
 * mFileTemp). Both 1 and 2 are followed by startCropImage.
 */
public class UploadImage {

	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	public static final int REQUEST_CODE_CROP_IMAGE = 3;

	private static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	private Activity mActivity;

	/**
	 * 临时图片文件：拍照、相册复制与裁剪结果都存放在这里
	 */
	public File mFileTemp;

	public UploadImage(Activity at) {
		mActivity = at;
		mFileTemp = new File(at.getFilesDir(), TEMP_PHOTO_FILE_NAME);
	}

	/**
	 * 弹出选择：相册 / 拍照
	 */
	public void clickUploadImage() {
		new AlertDialog.Builder(mActivity).setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					openGallery();
				} else {
					takePicture();
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		try {
			mActivity.startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The camera writes into mFileTemp through this app's FileProvider (authority
	 * package + ".ent.fileprovider", paths in res/xml/ent_file_paths.xml).
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".ent.fileprovider", mFileTemp);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra("return-data", true);
			mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception e) {
			Toast.makeText(mActivity, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 裁剪 mFileTemp；结果以请求码3返回
	 */
	public void startCropImage() {
		Intent intent = new Intent(mActivity, CropImageActivity.class);
		intent.putExtra(CropImageActivity.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImageActivity.SCALE, true);
		intent.putExtra(CropImageActivity.ASPECT_X, 1);
		intent.putExtra(CropImageActivity.ASPECT_Y, 1);
		mActivity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
