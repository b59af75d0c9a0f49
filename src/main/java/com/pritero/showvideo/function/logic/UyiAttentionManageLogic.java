/*
 * Sends follow (1010) or unfollow (1011) requests and turns each reply into one callback.
 * httpRequest stores the callback and friend id and posts the request. mHandler parses the reply;
 * on success it sends the other user an XMPP notice through RqLogic, then reports success and the
 * two levels. Each instance holds a single callback and friend id, so calling httpRequest again on
 * the same instance replaces them before the first reply comes back.
 */
package com.pritero.showvideo.function.logic;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.util.CommonData;

import org.jivesoftware.smack.XMPPException;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pritero.showvideo.http.entity.AddFriendRq;
import com.pritero.showvideo.http.entity.AddFriendRs;
import com.pritero.showvideo.http.entity.CancelFriendRq;
import com.pritero.showvideo.http.entity.CancelFriendRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 关注（1010 addFriend）/ 取消关注（1011 cancleFriend）请求，结果（成功与否、主播等级 d_clevel / d_blevel）经 UyiAttentionCallback 返回
 */
public class UyiAttentionManageLogic {

	private Activity mActivity;
	private UyiAttentionCallback mCallback;
	/**
	 * Kept so that the notice sent after a successful reply goes to the user this request
	 * targeted.
	 */
	private String mFriendId;

	/**
	 * 关注结果回调
	 */
	public interface UyiAttentionCallback {
		public void addAttentionResult(boolean isSuccess, String d_clevel, String d_blevel);
	}

	/**
	 * 每次返回新的实例，各请求的回调互不影响
	 */
	public static UyiAttentionManageLogic getIntance(Activity activity) {
		return new UyiAttentionManageLogic(activity);
	}

	public UyiAttentionManageLogic(Activity activity) {
		mActivity = activity;
	}

	/**
	 * @param callback
	 * @param requestCode 1010 关注，1011 取消关注
	 * @param userid 自己的id
	 * @param friendid 被关注者的id
	 * @param roomid 所在房间id
	 */
	public void httpRequest(UyiAttentionCallback callback, int requestCode, String userid, String friendid, String roomid) {
		mCallback = callback;
		mFriendId = friendid;
		// Any other code sends nothing, so the callback is not called.
		switch (requestCode) {
		case 1010:
			AddFriendRq addFriendRq = new AddFriendRq();
			addFriendRq.userid = userid;
			addFriendRq.friendid = friendid;
			addFriendRq.roomid = roomid;
			addFriendRq.version = UpdataVersionLogic.mCurrentVersion;
			addFriendRq.channelID = LocalInformation.getChannelId(mActivity);
			new HttpMessage(mHandler, 1010, addFriendRq);
			break;
		case 1011:
			CancelFriendRq cancelFriendRq = new CancelFriendRq();
			cancelFriendRq.userid = userid;
			cancelFriendRq.friendid = friendid;
			cancelFriendRq.roomid = roomid;
			cancelFriendRq.version = UpdataVersionLogic.mCurrentVersion;
			cancelFriendRq.channelID = LocalInformation.getChannelId(mActivity);
			new HttpMessage(mHandler, 1011, cancelFriendRq);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean isSuccess = false;
			// The levels stay null on failure or when the reply has no key; any result other than
			// "1" counts as failure.
			String d_clevel = null;
			String d_blevel = null;
			switch (msg.what) {
			case 1010:
				AddFriendRs addFriendRs = msg.getData().getParcelable("result");
				if (addFriendRs != null && "1".equals(addFriendRs.result)) {
					isSuccess = true;
					if (addFriendRs.key != null) {
						d_clevel = addFriendRs.key.d_clevel;
						d_blevel = addFriendRs.key.d_blevel;
					}
				}
				break;
			case 1011:
				CancelFriendRs cancelFriendRs = msg.getData().getParcelable("result");
				if (cancelFriendRs != null && "1".equals(cancelFriendRs.result)) {
					isSuccess = true;
					if (cancelFriendRs.key != null) {
						d_clevel = cancelFriendRs.key.d_clevel;
						d_blevel = cancelFriendRs.key.d_blevel;
					}
				}
				break;
			default:
				// Messages with other codes are ignored and no callback is made.
				return false;
			}
			if (isSuccess) {
				// The notice goes out before the callback and only on success; msg.what picks the
				// follow or unfollow text.
				sendNotice(msg.what == 1010);
			}
			if (mCallback != null) {
				mCallback.addAttentionResult(isSuccess, d_clevel, d_blevel);
			}
			return false;
		}
	});

	/**
	 * 告诉对方：关注了他 / 取消了关注（XMPP消息）
	 */
	private void sendNotice(boolean isAdd) {
		LoginEntity login = DB_CommonData.getLoginInfo(mActivity);
		// Without a stored login there is no username for the notice text, so nothing is sent.
		if (login == null) {
			return;
		}
		String time = CommonData.getInstance().getMsgTime(System.currentTimeMillis());
		try {
			if (isAdd) {
				RqLogic.getInstance().sendAddCare(mFriendId, mActivity.getString(R.string.social_addfriend_notice, login.username), time, "2", mActivity);
			} else {
				RqLogic.getInstance().sendCancelCare(mFriendId, mActivity.getString(R.string.social_cancelfriend_notice, login.username), time, "2", mActivity);
			}
		} catch (XMPPException e) {
			// An XMPP failure is only logged, and the callback still runs after this returns.
			e.printStackTrace();
		}
	}
}
