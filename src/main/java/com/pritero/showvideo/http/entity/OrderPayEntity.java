package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下订单返回的支付参数
 * 
 * The letters mean different things per pay way:
 * 支付宝(1020): a..h, see getOrderInfo.
 * 银联(10033): a = 交易流水号 (tn).
 * 神州付(1023): a version, b merId, c payMoney, d orderId, e returnUrl, f merUserName,
 * g merUserMail, h privateField, i verifyType, j cardTypeCombine, k md5String, l pay address,
 * m cardInfo.
 * 微信(10079): type 1: a appId, b partnerId, c prepayId, d package, e nonceStr, f timeStamp,
 * g sign; type 2: h token id.
 */
public class OrderPayEntity implements Parcelable {

	/**
	 * 微信支付 1原支付 2新支付
	 */
	public String type;
	public String a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;
	public String i;
	public String j;
	public String k;
	public String l;
	public String m;

	/**
	 * 支付宝订单信息
	 * 
	 * For an Alipay order (1020) the server fills a..h with the signed order values; this joins
	 * them into the order string the Alipay SDK takes: partner=a, seller_id=b, out_trade_no=c,
	 * subject=d, body=e, total_fee=f, notify_url=g, then the fixed service values, then sign=h
	 * (already URL-encoded by the server) with sign_type RSA.
	 */
	public String getOrderInfo() {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"").append(a).append("\"");
		orderInfo.append("&seller_id=\"").append(b).append("\"");
		orderInfo.append("&out_trade_no=\"").append(c).append("\"");
		orderInfo.append("&subject=\"").append(d).append("\"");
		orderInfo.append("&body=\"").append(e).append("\"");
		orderInfo.append("&total_fee=\"").append(f).append("\"");
		orderInfo.append("&notify_url=\"").append(g).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		orderInfo.append("&it_b_pay=\"30m\"");
		orderInfo.append("&sign=\"").append(h).append("\"");
		orderInfo.append("&sign_type=\"RSA\"");
		return orderInfo.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in declaration order; createFromParcel reads them back in the same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(a);
		dest.writeString(b);
		dest.writeString(c);
		dest.writeString(d);
		dest.writeString(e);
		dest.writeString(f);
		dest.writeString(g);
		dest.writeString(h);
		dest.writeString(i);
		dest.writeString(j);
		dest.writeString(k);
		dest.writeString(l);
		dest.writeString(m);
	}

	public static final Parcelable.Creator<OrderPayEntity> CREATOR = new Parcelable.Creator<OrderPayEntity>() {

		@Override
		public OrderPayEntity createFromParcel(Parcel source) {
			OrderPayEntity entity = new OrderPayEntity();
			entity.type = source.readString();
			entity.a = source.readString();
			entity.b = source.readString();
			entity.c = source.readString();
			entity.d = source.readString();
			entity.e = source.readString();
			entity.f = source.readString();
			entity.g = source.readString();
			entity.h = source.readString();
			entity.i = source.readString();
			entity.j = source.readString();
			entity.k = source.readString();
			entity.l = source.readString();
			entity.m = source.readString();
			return entity;
		}

		@Override
		public OrderPayEntity[] newArray(int size) {
			return new OrderPayEntity[size];
		}
	};
}
