/*
 * Holds the reply to entering a game live room as a Parcelable so it can pass between Android
 * components. writeToParcel emits result, msg and the nested key in that order, and CREATOR
 * rebuilds a fresh instance by reading the same three values back.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ClassName: EnterGameChatroomRs <br/>
 * Function: 当用户进入游戏直播间时调用此接口. <br/>
 *
 * @param result
 * 0000：成功
 * 9999：失败
 * 9998：没有网络
 * 1002：无此用户
 * 1003：登录信息已过期, 请重新登录
 * 1005：系统错误
 * 2002: 此房间不存在
 * 2006: 此房间已经是正常房间,不需处理
 */
public class EnterGameChatroomRs implements Parcelable {
	public String result;
	public String msg;
	public EnterGameChatroomEntity key;

	
	public static final Parcelable.Creator<EnterGameChatroomRs> CREATOR = new Parcelable.Creator<EnterGameChatroomRs>() {  
		  
		@Override  
		public EnterGameChatroomRs[] newArray(int size) {  
		    return new EnterGameChatroomRs[size];  
		}  
		  
		@Override  
		public EnterGameChatroomRs createFromParcel(Parcel source) {  
			// Reads follow the order of writeToParcel.
			EnterGameChatroomRs p = new EnterGameChatroomRs();  
			p.result=source.readString();
			p.msg=source.readString();
			// readValue needs EnterGameChatroomEntity's class loader to locate that class's
			// CREATOR, and a null key written by writeValue comes back as null.
			p.key=(EnterGameChatroomEntity) source.readValue(EnterGameChatroomEntity.class.getClassLoader());
		    return p;  
		}  
	};  
	  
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
	  
	  
}
