/*
 * Shows a full-screen card for one user in a room, built from that user's room nickname string
 * split on "@userid". showPopupWindow keeps the room, the logged-in user, the callback and the
 * nickname in fields. onClick later dismisses the card and hands the nickname, or the real user id
 * for viewing details, to the matching callback method. Stealth users have their id and details
 * button hidden, and the room owner has the kick and mute buttons hidden.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

/**
 * 房间内用户名片：点房间里的用户名后弹出，可送礼、私聊、查看资料、踢出房间、禁言。
 * 用户信息为房间昵称格式：昵称@userid用户id@userid才华等级@userid财富等级@userid身份@userid头像
 */
public class UyiChatroomUserInfoPopLogic implements OnClickListener {

	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private ChatroomAudienceCallBack mCallBack;
	private ChatroomRsEntity mChatroomRs;
	private LoginEntity mLoginEntity;
	/** 对方的房间昵称 **/
	private String mUserInfo;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;

	public UyiChatroomUserInfoPopLogic(Activity activity) {
		mActivity = activity;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.default_showimage).build();
	}

	/**
	 * Makes a new object on each call, so the fields of one card do not carry over to another.
	 */
	public static UyiChatroomUserInfoPopLogic getInstance(Activity activity) {
		return new UyiChatroomUserInfoPopLogic(activity);
	}

	/**
	 * @param chatroomRs 当前房间
	 * @param loginEntity 自己
	 * @param callBack 各操作的回调
	 * @param userInfo 对方的房间昵称
	 */
	public void showPopupWindow(ChatroomRsEntity chatroomRs, LoginEntity loginEntity, ChatroomAudienceCallBack callBack, String userInfo) {
		// An empty nickname or a finishing activity shows nothing and leaves the fields from any
		// earlier call unchanged.
		if (TextUtils.isEmpty(userInfo) || mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mChatroomRs = chatroomRs;
		mLoginEntity = loginEntity;
		mCallBack = callBack;
		mUserInfo = userInfo;

		// The limit -1 keeps trailing empty fields, so the indexes stay fixed. For example,
		// "Tom@userid12@userid3@userid5@userid0@userid" splits into 6 parts with an empty avatar
		// at index 5, which then shows the default image.
		String[] infos = userInfo.split("@userid", -1);
		boolean isStealth = ChatroomUtil.isStealthUser(userInfo);
		String realUserid = ChatroomUtil.getRealUserid(userInfo);

		View view = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_userinfo_pop, null);
		TextView nickname = (TextView) view.findViewById(R.id.userinfopop_nickname_textview);
		TextView userid = (TextView) view.findViewById(R.id.userinfopop_userid_textview);
		ImageView header = (ImageView) view.findViewById(R.id.userinfopop_header_imageview);
		ImageView level01 = (ImageView) view.findViewById(R.id.userinfopop_level01_imageview);
		ImageView level02 = (ImageView) view.findViewById(R.id.userinfopop_level02_imageview);

		nickname.setText(infos[0]);
		if (isStealth) {
			// 隐身用户不显示真实id和资料
			userid.setText("");
			header.setImageResource(R.drawable.default_visitor);
			view.findViewById(R.id.userinfopop_checkinfo_btn).setVisibility(View.GONE);
		} else {
			// Only the nickname is always present; the id, levels and avatar are read only when
			// the split produced enough parts.
			userid.setText(infos.length > 1 ? "ID:" + infos[1] : "");
			if (infos.length > 5 && !TextUtils.isEmpty(infos[5])) {
				mImageLoader.displayImage(infos[5], header, mOptions);
			} else {
				header.setImageResource(R.drawable.default_showimage);
			}
		}
		// One length check of more than 3 covers both index 2 and index 3.
		if (infos.length > 3) {
			level01.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(infos[3]));// 财富等级
			level02.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(infos[2]));// 才华等级
		}

		// 主播本人不能被踢出或禁言
		if (mChatroomRs != null && !TextUtils.isEmpty(realUserid) && realUserid.equals(mChatroomRs.roomid)) {
			view.findViewById(R.id.userinfopop_kick_btn).setVisibility(View.GONE);
			view.findViewById(R.id.userinfopop_banchat_btn).setVisibility(View.GONE);
		}

		view.findViewById(R.id.userinfopop_sendgift_btn).setOnClickListener(this);
		view.findViewById(R.id.userinfopop_privatechat_btn).setOnClickListener(this);
		view.findViewById(R.id.userinfopop_checkinfo_btn).setOnClickListener(this);
		view.findViewById(R.id.userinfopop_kick_btn).setOnClickListener(this);
		view.findViewById(R.id.userinfopop_banchat_btn).setOnClickListener(this);
		// The default view gets the same listener, but its id matches no branch in onClick, so
		// tapping it only dismisses the card.
		view.findViewById(R.id.userinfopop_default_view).setOnClickListener(this);

		// The card fills the screen and opens at the bottom with the vertical popup animation; the
		// empty BitmapDrawable background lets outside touches dismiss it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click dismisses the card first, even when no callback is set.
		dismiss();
		if (mCallBack == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.userinfopop_sendgift_btn) {
			mCallBack.sendgift2themCallBack(mUserInfo);
		} else if (id == R.id.userinfopop_privatechat_btn) {
			mCallBack.audiencePrivateChat(mUserInfo);
		} else if (id == R.id.userinfopop_checkinfo_btn) {
			// Viewing details gets only the real user id parsed from the nickname, while every
			// other action receives the whole nickname string.
			mCallBack.checkUserInfo(ChatroomUtil.getRealUserid(mUserInfo));
		} else if (id == R.id.userinfopop_kick_btn) {
			mCallBack.tichuChatroomCallBack(mUserInfo);
		} else if (id == R.id.userinfopop_banchat_btn) {
			mCallBack.banchatCallBack(mUserInfo);
		}
	}
}
