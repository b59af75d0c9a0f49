package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: GetAgDailyRewardInfoRs <br/>
 * Function: 获取家族的领地当日薪资信息. <br/>
 * @param result 代码
 * 		0000：成功
 * 		9998：没有网络
 * 		9999：未知错误
 * 		1002：无此用户
 * 		1003：登录信息已过期, 请重新登录 
 * 		1005：系统错误
 * @param msg 返回信息
 */
public class GetAgDailyRewardInfoRs implements Parcelable {
	/**
	 * "0000" means success, and every other code in the list above reports a failure.
	 */
	public String result;
	public String msg;
	public GetAgDailyRewardInfoRsEntity key;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeValue(key);
	}

	public static final Creator<GetAgDailyRewardInfoRs> CREATOR = new Creator<GetAgDailyRewardInfoRs>() {
		  
		@Override  
		public GetAgDailyRewardInfoRs[] newArray(int size) {
		    return new GetAgDailyRewardInfoRs[size];  
		}  
		  
		@Override  
		public GetAgDailyRewardInfoRs createFromParcel(Parcel source) {
			// Reads must keep the write order.
			GetAgDailyRewardInfoRs p = new GetAgDailyRewardInfoRs();
			p.result=source.readString();
			p.msg=source.readString();
			p.key=(GetAgDailyRewardInfoRsEntity) source.readValue(GetAgDailyRewardInfoRsEntity.class.getClassLoader());

		    return p;  
		}  
	}; 
}
