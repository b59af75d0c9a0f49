/*
 * Carries the prop-exchange reply as a Parcelable. writeToParcel writes result, msg and the nested
 * IntegralExchangeEntity key, and CREATOR reads them back in that order.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * ClassName: ExchangePropsRs <br/>
 * Function: 兑换道具接口. <br/>
 *
 * @param result
 * 0000：成功
 * 2004：道具价格或者id 是错误
 * 2006：用户道具数量变动，请刷新后再试
 * 1002：无此用户
 * 9999：未知错误
 * 7777: 商品价格变化,兑换终止，请刷新后重新兑换
 * 7778: 兑换确认，有key返回，key为此次兑换用于校验结果
 */
public class ExchangePropsRs implements Parcelable {
	public String result;
	public String msg;
	/**
	 * Per the class Javadoc, result 7778 comes with this key, which holds the value used to check
	 * the exchange. writeValue and readValue also carry a null key through as null.
	 */
	public IntegralExchangeEntity key;

	
	public static final Parcelable.Creator<ExchangePropsRs> CREATOR = new Parcelable.Creator<ExchangePropsRs>() {  
		  
		@Override  
		public ExchangePropsRs[] newArray(int size) {  
		    return new ExchangePropsRs[size];  
		}  
		  
		@Override  
		public ExchangePropsRs createFromParcel(Parcel source) {  
			// Read order mirrors writeToParcel.
			ExchangePropsRs p = new ExchangePropsRs();  
			p.result=source.readString();
			p.msg=source.readString();
			p.key=(IntegralExchangeEntity) source.readValue(IntegralExchangeEntity.class.getClassLoader());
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
