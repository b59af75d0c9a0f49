/*
 * Carries a user id, a version and a Bitmap for an image upload.
 */
package com.pritero.showvideo.http.entity;

import android.graphics.Bitmap;

//uploadImg
public class UploadImgRq extends BaseRequest {
	public String userid; //string(必填)用户Id
	public String version;
	public Bitmap bitmap;
}
