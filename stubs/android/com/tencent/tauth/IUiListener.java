/*
 * Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (the SDK is not on Maven Central).
 * Own code: only the callbacks the app needs.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
