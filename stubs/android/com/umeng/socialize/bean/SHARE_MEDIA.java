/*
 * Stand-in for the UMeng social SDK's SHARE_MEDIA (not on the package registries). Own code: only
 * the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
