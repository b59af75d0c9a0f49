/*
 * Stand-in for the SwiftPass SDK class com.switfpass.pay.bean.RequestMsg (not on Maven Central).
 * It is a stand-in: a plain holder of the payment request.
 */
package com.switfpass.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tokenId;
	private String tradeType;
	private String appId;

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
