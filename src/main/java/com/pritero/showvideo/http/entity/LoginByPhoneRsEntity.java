/*
 * Holds one logged-in user's details from the login reply, all as strings: id, p, name, levels,
 * avatar, target room and registration flag. LoginByPhoneRs writes it as a typed list element and
 * rebuilds it through CREATOR.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginByPhoneRsEntity implements Parcelable {//手机登录接口回复具体
	public String userid;//用户ID
	public String p;
	public String username;//用户用户名
	public String richeslevel;//用户财富等级
	public String talentlevel;//用户魅力等级
	public String headiconurl;//用户头像地址
	public String roomid;//用户待登录房间
	public String isreg;//手机号码是否注册过0否1是
	
	public static final Creator<LoginByPhoneRsEntity> CREATOR = new Creator<LoginByPhoneRsEntity>() {
		@Override
		public LoginByPhoneRsEntity createFromParcel(Parcel source) {
			LoginByPhoneRsEntity vo = new LoginByPhoneRsEntity();
			// Reads the eight strings in the order writeToParcel writes them. A parcel has no
			// field names, so a mismatch silently shifts values between members.
			vo.userid = source.readString();
			vo.p = source.readString();
			vo.username = source.readString();
			vo.richeslevel = source.readString();
			vo.talentlevel = source.readString();
			vo.headiconurl = source.readString();
			vo.roomid  = source.readString();
			// isreg stays the server's string, so test it against "0" or "1"; Boolean.parseBoolean
			// would give false for both.
			vo.isreg  = source.readString();
			return vo;
		}
		
		@Override
		public LoginByPhoneRsEntity[] newArray(int size) {
			return new LoginByPhoneRsEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userid);
		dest.writeString(this.p);
		dest.writeString(this.username);
		dest.writeString(this.richeslevel);
		dest.writeString(this.talentlevel);
		dest.writeString(this.headiconurl);
		dest.writeString(this.roomid);
		dest.writeString(this.isreg);
		
	}
}
