/*
 * Hands the account credentials from third-party or phone login back to the caller, plus QQ
 * profile data for QQ login.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.QQUserInfoRs;

/**
 * 第三方/手机号登录得到账号后的回调：userid、password，QQ 登录时带 QQ 用户信息
 */
public interface ThirdPartyLoginCallBack {

	public void thirdPartyLogin(String userid, String password, QQUserInfoRs qqUserInfoRs);

}
