/*
 * Shows a bottom popup listing the cars parked in the current room and keeps it in step with the
 * server. Requests go out through HttpMessage with one main-looper Handler and a message code. The
 * Handler's callback fills mCarList and refreshes CarAdapter, and a park result triggers another
 * list fetch. The popup is built once per instance and reused. exitAudienceListLogic sets isExit
 * so late replies are dropped until showPopupWindow runs again.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomCarListRq;
import com.pritero.showvideo.http.entity.GetRoomCarListRs;
import com.pritero.showvideo.http.entity.GetRoomCarListRsEntity;
import com.pritero.showvideo.http.entity.ParkCarInRoomRq;
import com.pritero.showvideo.http.entity.ParkCarInRoomRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 座驾位置: the popup listing the cars (魅力星球) parked in this room, fetched with
 * getRoomCarList.action (10072). requestParCarByRoom() parks the user's own car in the room with
 * parkCarInRoom.action (10073) and then fetches the list again.
 */
public class CarPositionPopLogic implements View.OnClickListener {

	/**
	 * These codes are passed to HttpMessage, and the Handler switches on them as msg.what to tell
	 * the two replies apart.
	 */
	private static final int MSG_ROOM_CAR_LIST = 10072;
	private static final int MSG_PARK_CAR = 10073;

	private Activity mActivity;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;

	private PopupWindow mPopupWindow;
	private View mRootView;
	private ListView mCarListView;
	private TextView mEmptyTextView;
	private CarAdapter mCarAdapter;
	private ArrayList<GetRoomCarListRsEntity> mCarList = new ArrayList<GetRoomCarListRsEntity>();

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Handler mHandler;
	/**
	 * Set by exitAudienceListLogic and cleared by showPopupWindow; while it is true the Handler
	 * ignores every reply.
	 */
	private boolean isExit = false;

	/**
	 * Returns a new instance on every call, so the popup, the list and isExit are not shared
	 * between callers.
	 */
	public static CarPositionPopLogic getInstance(Activity activity, ChatroomRsEntity entity) {
		return new CarPositionPopLogic(activity, entity);
	}

	public CarPositionPopLogic(Activity activity, ChatroomRsEntity entity) {
		mActivity = activity;
		mChatroomRsEntity = entity;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Replies are handled on the main looper, so they can update the list views and show
		// toasts.
		mHandler = new Handler(activity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (isExit) {
					return false;
				}
				switch (msg.what) {
				case MSG_ROOM_CAR_LIST:
					GetRoomCarListRs listRs = (GetRoomCarListRs) msg.getData().getParcelable("result");
					// The list is cleared before it is filled, so a failed reply (null, or result
					// not "1") leaves the popup showing the empty hint rather than stale cars.
					mCarList.clear();
					if (listRs != null && "1".equals(listRs.result) && listRs.list != null) {
						mCarList.addAll(listRs.list);
					} else if (listRs != null && !TextUtils.isEmpty(listRs.msg)) {
						Toast.makeText(mActivity, listRs.msg, Toast.LENGTH_SHORT).show();
					}
					showCarList();
					break;
				case MSG_PARK_CAR:
					ParkCarInRoomRs parkRs = (ParkCarInRoomRs) msg.getData().getParcelable("result");
					// A null result counts as a failed request. Otherwise any server message is
					// shown, and the list is fetched again either way so it reflects the park
					// attempt.
					if (parkRs == null) {
						Toast.makeText(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail),
								Toast.LENGTH_SHORT).show();
					} else if (!TextUtils.isEmpty(parkRs.msg)) {
						Toast.makeText(mActivity, parkRs.msg, Toast.LENGTH_SHORT).show();
					}
					requestRoomCarList();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/** 显示房间的座驾位置，并刷新列表 */
	public void showPopupWindow() {
		// Showing the popup again resumes handling of the replies that exitAudienceListLogic told
		// the Handler to drop.
		isExit = false;
		// Login info is reread on each show; requestRoomCarList sends "-1" as the user id when
		// nobody is logged in.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		// The popup and its views are built only on the first show of this instance; later calls
		// reuse them.
		if (mPopupWindow == null) {
			mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_carposition_pop, null);
			mCarListView = (ListView) mRootView.findViewById(R.id.carposition_listview);
			mEmptyTextView = (TextView) mRootView.findViewById(R.id.carposition_empty_textview);
			mRootView.findViewById(R.id.carposition_close_btn).setOnClickListener(this);
			mCarAdapter = new CarAdapter();
			mCarListView.setAdapter(mCarAdapter);
			mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Refreshes with the list already held before the new request returns, so the empty hint
		// matches what is shown right away.
		showCarList();
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		requestRoomCarList();
	}

	/** 把自己的座驾停到这个房间 */
	public void requestParCarByRoom() {
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		// Without a logged-in user nothing is sent and no message is shown.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			return;
		}
		// A user with no car id gets a toast and no request is sent.
		if (TextUtils.isEmpty(mLoginEntity.carid)) {
			Toast.makeText(mActivity, mActivity.getString(R.string.chatroom_carposition_nocar), Toast.LENGTH_SHORT).show();
			return;
		}
		ParkCarInRoomRq rq = new ParkCarInRoomRq();
		rq.userid = mLoginEntity.userid;
		rq.roomid = mChatroomRsEntity.roomid;
		rq.carid = mLoginEntity.carid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, MSG_PARK_CAR, rq);
	}

	/** 离开房间：关掉弹框，不再处理还没回来的结果 */
	public void exitAudienceListLogic() {
		// From here on, replies that arrive after leaving neither refill the list nor show a
		// toast.
		isExit = true;
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		mCarList.clear();
	}

	private void requestRoomCarList() {
		GetRoomCarListRq rq = new GetRoomCarListRq();
		// The room is identified by its owner's user id (friendid), not by roomid.
		rq.userid = (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) ? mLoginEntity.userid : "-1";
		rq.friendid = mChatroomRsEntity.userid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, MSG_ROOM_CAR_LIST, rq);
	}

	private void showCarList() {
		// A reply can arrive before the popup exists, for example when requestParCarByRoom runs
		// without showPopupWindow and its refetch returns, so this returns until the views are
		// built.
		if (mCarAdapter == null) {
			return;
		}
		mCarAdapter.notifyDataSetChanged();
		mEmptyTextView.setVisibility(mCarList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the close button dismisses; outside touches are handled by the popup's own
		// outside-touchable setting.
		if (v.getId() == R.id.carposition_close_btn && mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	private class CarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCarList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCarList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse the recycled view but look up their child views on each bind instead of
			// caching them.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_carposition_item, parent, false);
			}
			GetRoomCarListRsEntity entity = mCarList.get(position);
			ImageView carImage = (ImageView) convertView.findViewById(R.id.carposition_car_imageview);
			TextView userName = (TextView) convertView.findViewById(R.id.carposition_username_textview);
			TextView carPosition = (TextView) convertView.findViewById(R.id.carposition_position_textview);
			// An empty or failed car image URL falls back to the default image set in the display
			// options.
			mImageLoader.displayImage(entity.carimage, carImage, mOptions);
			userName.setText(entity.username);
			// The position line is blank when the server gives none; otherwise the value is
			// formatted into the position string resource.
			carPosition.setText(TextUtils.isEmpty(entity.position) ? ""
					: mActivity.getString(R.string.chatroom_carposition_position, entity.position));
			return convertView;
		}
	}
}
