package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * ClassName: GetAGListByTypeRs <br/>
 * Function: 根据类型获取家族的领地列表. <br/>
 *
 * @param result
 * 0000：成功
 * 9998：没有网络
 * 9999：未知错误
 * 1002：无此用户
 * 1003：登录信息已过期, 请重新登录 
 * 1005：系统错误
 * 2001：此房间状态不正常，不允许操作
 * 2002: 此房间不存在
 * 2006: 此房间已经是正常房间,不需处理
 * 2101：领地名限制中,请重新输入
 * @param msg 返回信息
 * @param type 领地类型
 * @param list 领地列表
 */
public class GetAGListByTypeRs implements Parcelable {
	/**
	 * result is a code from the list above, and "0000" is success.
	 */
	public String result;
	public String msg;
	public String type;
	public ArrayList<GetAGListByTypeRsEntity> list;

	  
	public static final Parcelable.Creator<GetAGListByTypeRs> CREATOR = new Parcelable.Creator<GetAGListByTypeRs>() {  
		  
		@Override  
		public GetAGListByTypeRs[] newArray(int size) {  
		    return new GetAGListByTypeRs[size];  
		}  
		  
		@Override  
		public GetAGListByTypeRs createFromParcel(Parcel source) {  
			// Reads follow writeToParcel: result, msg, type, list.
			GetAGListByTypeRs p = new GetAGListByTypeRs();  
			p.result=source.readString();
			p.msg=source.readString();
			p.type=source.readString();
			p.list=source.readArrayList(GetAGListByTypeRsEntity.class.getClassLoader());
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
		dest.writeString(type);
		dest.writeList(list);
	}
}
