/*
 * Carries the login reply: result, msg and a list of LoginByPhoneRsEntity. It is parcelled as
 * result, msg and then a typed list.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoginByPhoneRs implements Parcelable {//手机登录接口回复
	public String result;//请求结果
	public String msg;//登录信息
	/**
	 * Starts as an empty list so that createFromParcel can fill it in place through readTypedList.
	 */
	public ArrayList<LoginByPhoneRsEntity> list=new ArrayList<LoginByPhoneRsEntity>();//包含LoginByPhoneRsEntity
	
	public static final Creator<LoginByPhoneRs> CREATOR = new Creator<LoginByPhoneRs>() {
		@Override
		public LoginByPhoneRs createFromParcel(Parcel source) {
			LoginByPhoneRs vo = new LoginByPhoneRs();
			vo.result = source.readString();
			vo.msg = source.readString();
			// writeTypedList stores no class names, so every element must be a
			// LoginByPhoneRsEntity. A null list is written as a count of -1 and reads back as this
			// empty list.
			source.readTypedList(vo.list,LoginByPhoneRsEntity.CREATOR);
			return vo;
		}
		
		@Override
		public LoginByPhoneRs[] newArray(int size) {
			return new LoginByPhoneRs[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {	
		dest.writeString(this.result);
		dest.writeString(this.msg);
		dest.writeTypedList(this.list);
	}
}
