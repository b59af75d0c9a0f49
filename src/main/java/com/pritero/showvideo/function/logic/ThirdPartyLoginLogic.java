/*
 * Drives third-party sign-in from the login screen. handlerThirdPartyLogin stores the activity and
 * callback and wires the QQ and WeChat buttons. The QQ path calls tencent.login and gets its
 * result through onActivityResult, while the WeChat path asks UMShareAPI for platform info. Both
 * paths reduce the result to an openid plus optional nickname, avatar URL and gender, keep the
 * openid in mQQUserInfoRs, and send request 10059. mHandler takes the reply, passes userid and
 * userpass to the callback and may queue a retention record. All state sits in one shared
 * instance, so the last values set serve every later reply.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.ThirdPartyLoginCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.QQUserInfoRs;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRq;
import com.pritero.showvideo.http.entity.ThirdPartyLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方登录：登录页上的QQ登录按钮（R.id.qq_login_btn，QQ 授权）或微信登录按钮（R.id.wechat_login_btn，
 * 友盟授权取微信用户信息）→ openid → 10059 thirdpartylogin（按 openid 查找或注册账号）→
 * callback.thirdPartyLogin(userid, userpass, 第三方用户信息)
 */
public class ThirdPartyLoginLogic {

	/** ThirdPartyLoginRq.type：QQ */
	public static final String TYPE_QQ = "3";
	/** ThirdPartyLoginRq.type：微信（LoginEntity.logintype "1"） */
	public static final String TYPE_WEIXIN = "1";

	private static ThirdPartyLoginLogic mInstance;

	private Activity mActivity;
	private ThirdPartyLoginCallBack mCallBack;
	private MyDialog mMyDialog;
	/**
	 * Sent as roomid in request 10059; when empty, "-1" is sent instead.
	 */
	private String mRoomId;
	/**
	 * Copied into the retention record's tlevel; when empty, "-1" is used.
	 */
	private String mAuthorTalentlevel = "";// 主播的等级
	/**
	 * Carries only the openid of the login in progress; it is replaced on each successful
	 * authorization and handed to the callback with the account credentials.
	 */
	private QQUserInfoRs mQQUserInfoRs;

	/**
	 * 单例：最后一次 handlerThirdPartyLogin 注册的页面接收结果
	 */
	public static synchronized ThirdPartyLoginLogic getInstance() {
		if (mInstance == null) {
			mInstance = new ThirdPartyLoginLogic();
		}
		return mInstance;
	}

	public void setAuthorTalentlevel(String authorTalentlevel) {
		mAuthorTalentlevel = authorTalentlevel;
	}

	public void setRoomId(String roomId) {
		mRoomId = roomId;
	}

	/**
	 * 绑定登录页上的第三方登录按钮
	 */
	public void handlerThirdPartyLogin(Activity activity, View rootView, ThirdPartyLoginCallBack callback) {
		// These assignments happen before the null check, so a call with no root view still
		// redirects later results to this activity and callback.
		mActivity = activity;
		mCallBack = callback;
		mMyDialog = MyDialog.getInstance();
		if (rootView == null) {
			return;
		}
		View qqLoginView = rootView.findViewById(R.id.qq_login_btn);
		if (qqLoginView != null) {
			qqLoginView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginByQQ();
				}
			});
		}
		View wechatLoginView = rootView.findViewById(R.id.wechat_login_btn);
		if (wechatLoginView != null) {
			wechatLoginView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result arrives in mWeixinAuthListener; onActivityResult below also
					// forwards results to UMShareAPI so this flow can finish.
					UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, mWeixinAuthListener);
				}
			});
		}
	}

	/**
	 * QQ 授权页的结果（由宿主 Activity/Fragment 的 onActivityResult 转交）
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is offered to both SDKs, because this method does not track which login
		// started it.
		if (mActivity != null) {
			UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
		}
		Tencent tencent = getTencent();
		if (tencent != null) {
			tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
		}
	}

	private Tencent getTencent() {
		// Returns null when no activity is set yet or when the application is not MyApplication,
		// which supplies the shared Tencent instance.
		if (mActivity == null || !(mActivity.getApplication() instanceof MyApplication)) {
			return null;
		}
		return ((MyApplication) mActivity.getApplication()).getTecent();
	}

	private void loginByQQ() {
		Tencent tencent = getTencent();
		if (tencent == null) {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_qq_fail));
			return;
		}
		// The outcome reaches mQQLoginListener once the host forwards onActivityResult here.
		tencent.login(mActivity, "all", mQQLoginListener);
	}

	private IUiListener mQQLoginListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {
			// These stay null when the response is not a JSONObject, and optString with a null
			// fallback keeps missing keys null rather than empty.
			String openid = null;
			String nickname = null;
			String headiconurl = null;
			String sex = null;
			if (response instanceof JSONObject) {
				JSONObject json = (JSONObject) response;
				openid = json.optString("openid", null);
				nickname = json.optString("nickname", null);
				headiconurl = json.optString("figureurl_qq_2", null);
				sex = json.optString("gender", null);
			}
			Tencent tencent = getTencent();
			// Falls back to the openid stored in the Tencent instance when the response carries
			// none; with no openid at all, the user sees the failure toast and nothing is sent.
			if (TextUtils.isEmpty(openid) && tencent != null) {
				openid = tencent.getOpenId();
			}
			if (TextUtils.isEmpty(openid)) {
				mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_qq_fail));
				return;
			}
			mQQUserInfoRs = new QQUserInfoRs();
			mQQUserInfoRs.openid = openid;
			requestThirdPartyLogin(openid, TYPE_QQ, nickname, headiconurl, sex);
		}

		@Override
		public void onError(UiError error) {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_qq_fail));
		}

		@Override
		public void onCancel() {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_qq_cancel));
		}
	};

	private UMAuthListener mWeixinAuthListener = new UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Only openid is required; name, iconurl and gender come from the same map and may be
			// null.
			String openid = data != null ? data.get("openid") : null;
			if (TextUtils.isEmpty(openid)) {
				mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_wechat_fail));
				return;
			}
			mQQUserInfoRs = new QQUserInfoRs();
			mQQUserInfoRs.openid = openid;
			requestThirdPartyLogin(openid, TYPE_WEIXIN, data.get("name"), data.get("iconurl"), data.get("gender"));
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_wechat_fail));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.login_res_wechat_cancel));
		}
	};

	/**
	 * 10059 第三方登录
	 */
	private void requestThirdPartyLogin(String openid, String type, String username, String headiconurl, String sex) {
		// The progress dialog stays up until mHandler receives reply 10059 and closes it.
		mMyDialog.getProgressDialog(mActivity);
		PhoneInformationUtil utils = PhoneInformationUtil.getInstance(mActivity);
		ThirdPartyLoginRq rq = new ThirdPartyLoginRq();
		rq.openid = openid;
		rq.type = type;
		rq.username = username;
		rq.headiconurl = headiconurl;
		rq.sex = sex;
		rq.imsi = utils.getIMSI();
		rq.imei = utils.getIMEI();
		rq.pbrand = utils.getPhoneBaseInfo();
		rq.deviceid = LocalInformation.getUdid(mActivity);
		// For example, an empty or null room id sends roomid "-1", and room "123" sends "123".
		rq.roomid = !TextUtils.isEmpty(mRoomId) ? mRoomId : "-1";
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(mActivity);
		// The reply comes back to mHandler as message 10059, with the response parcelled under
		// "result".
		new HttpMessage(mHandler, 10059, rq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only 10059 is handled; returning false lets any other message pass on.
			if (msg.what != 10059) {
				return false;
			}
			mMyDialog.closeProgressDialog(null);
			ThirdPartyLoginRs rs = (ThirdPartyLoginRs) msg.getData().getParcelable("result");
			if (rs == null) {
				mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
			} else if ("1".equals(rs.result) && rs.key != null) {
				if (mCallBack != null) {
					mCallBack.thirdPartyLogin(rs.key.userid, rs.key.userpass, mQQUserInfoRs);
				}
				// 与手机登录相同：账号带房间 id 时记录留存（type "4"）
				if (!TextUtils.isEmpty(rs.key.roomid)) {
					// uid falls back to "-1" when no userid is returned, rlevel is fixed at "-1",
					// and isreg is copied from the reply.
					RetentionEntity retentionEntity = new RetentionEntity();
					retentionEntity.uid = !TextUtils.isEmpty(rs.key.userid) ? rs.key.userid : "-1";
					retentionEntity.rlevel = "-1";
					retentionEntity.rid = rs.key.roomid;
					retentionEntity.tlevel = !TextUtils.isEmpty(mAuthorTalentlevel) ? mAuthorTalentlevel : "-1";
					retentionEntity.type = "4";
					retentionEntity.isreg = rs.key.isreg;
					RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
				}
			} else {
				mMyDialog.getToast(mActivity, rs.msg);
			}
			return false;
		}
	});

}
