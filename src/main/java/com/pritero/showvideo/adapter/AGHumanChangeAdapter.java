/*
 * Shows a list of army-group members, one row per NewAGMemberListRsEntity, and lets the user open
 * a member's profile, enter a live room, open the commission screen or expel a member. getView
 * recycles rows through ViewHolder and passes each row to setValue, which sets visibility, text,
 * images and click listeners from the entity. Expelling runs createExpelDialog, then
 * requestAGHumanChange, which posts message 1 to show a progress dialog and sends the request
 * through HttpMessage with code 10053. The reply is handled in mHandler on the main looper, which
 * toasts the outcome, clears the selection markers and asks AGHumanChangeLogic to reload the list.
 */
package com.pritero.showvideo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiAGCommissionActivity;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.AGHumanChangeLogic;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.ShowGifUtil;

import java.util.ArrayList;

public class AGHumanChangeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Backing list held by reference from the caller; getCount, getItem and getView read it
	 * directly, so it must not be null.
	 */
	private ArrayList<NewAGMemberListRsEntity> mMemberlist;
	private UyiAbovePLeaderActivity mActivity;
	private LoginEntity mLoginEntity;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private MyDialog mMyDialog;
	/**
	 * Its onHeaderRefresh is called after a successful change so the list is loaded again.
	 */
	private AGHumanChangeLogic mHumanChangeLogic;
	/**
	 * Bound to the activity's main looper, so the progress dialog and the reply handling touch
	 * views on the UI thread even when messages are sent from elsewhere.
	 */
	private Handler mHandler;
	/**
	 * Selection markers where -1 means nothing selected; setCacelOperate puts all three back to
	 * -1.
	 */
	private int mCommissionPosition = -1;
	private int mAGSelect = -1;
	private int mAGDemotionPosition = -1;

	public AGHumanChangeAdapter(AGHumanChangeLogic humanChangeLogic, UyiAbovePLeaderActivity at, LoginEntity loginEntity, ArrayList<NewAGMemberListRsEntity> memberlist) {
		this.mInflater = LayoutInflater.from(at);
		this.mActivity = at;
		this.mMemberlist = memberlist;
		this.mMyDialog = MyDialog.getInstance();
		this.mLoginEntity = loginEntity;
		this.mHumanChangeLogic = humanChangeLogic;
		// 图片加载配置信息
		this.mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc and decoded as RGB_565, which takes 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		this.mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case 1: // 显示加载进度条
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				// Same code that requestAGHumanChange passes to HttpMessage; the reply is read
				// from the "result" parcelable, a null reply counts as a server failure, and in
				// every branch the progress dialog is closed afterwards.
				case 10053:
					AGHumanChangeRs mAGHumanChangeRs = (AGHumanChangeRs) msg.getData().getParcelable("result");
					if (mAGHumanChangeRs == null) {
						// 请求失败
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else if ("0".equals(mAGHumanChangeRs.result)) {
						// 请求逻辑失败
						mMyDialog.getToast(mActivity, mAGHumanChangeRs.msg);
					} else if ("1".equals(mAGHumanChangeRs.result) && mAGHumanChangeRs.key != null) {
						// Markers are cleared and rows redrawn before the list reload is
						// requested, so no stale selection survives the refresh.
						setCacelOperate();
						mHumanChangeLogic.onHeaderRefresh();
						// 请求执行成功
						if ("1".equals(mAGHumanChangeRs.key.type)) {
							// 委任
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.armygroup_res_commission) + mActivity.getString(R.string.armygroup_res_success));
						} else if ("2".equals(mAGHumanChangeRs.key.type)) {
							// 降级
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.armygroup_res_demotion) + mActivity.getString(R.string.armygroup_res_success));
						} else if ("3".equals(mAGHumanChangeRs.key.type)) {
							// 开除
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.armygroup_res_expel) + mActivity.getString(R.string.armygroup_res_success));
						}
					}
					// 关闭进度条
					mMyDialog.closeProgressDialog(null);
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		return mMemberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow an entity when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// ViewHolder kept in the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.humanchange_list_show_item, null);
			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_positionname_textview = (TextView) convertView.findViewById(R.id.userinfo_positionname_textview);
			viewHolder.offcondition_textview = (TextView) convertView.findViewById(R.id.offcondition_textview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.agstatus1_layout = (LinearLayout) convertView.findViewById(R.id.agstatus1_layout);
			viewHolder.agstatus3_layout = (LinearLayout) convertView.findViewById(R.id.agstatus3_layout);
			viewHolder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
			viewHolder.humanchange_layout = (LinearLayout) convertView.findViewById(R.id.humanchange_layout);
			viewHolder.humanchange_ag_logo = (LinearLayout) convertView.findViewById(R.id.humanchange_ag_logo);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			viewHolder.expel_btn = (Button) convertView.findViewById(R.id.expel_btn);
			viewHolder.commission_btn = (Button) convertView.findViewById(R.id.commission_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Because rows are recycled, setValue has to set every view it touches, or a row would
		// keep the previous member's state.
		setValue(viewHolder, mMemberlist.get(position), position);
		return convertView;
	}

	/**
	 * Every check below sets both the shown and the hidden case so a recycled row never carries
	 * values from another member; listeners capture entity and position as finals.
	 */
	private void setValue(final ViewHolder viewHolder, final NewAGMemberListRsEntity entity, final int position) {

		if (entity != null) {

			// rankingplay_imageview
			if (!TextUtils.isEmpty(entity.roomisonline)) {

				// "1" shows the online icon and "2" the patrol icon; any other non-empty value
				// hides it, as does an empty one.
				if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
					if ("1".equals(entity.roomisonline)) {
						// 在线状态
						viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
					} else if ("2".equals(entity.roomisonline)) {
						// 巡房状态
						viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
					}
					viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
							mChatroomRsEntity.roomid = entity.roomid;
							mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
							mChatroomRsEntity.roomisonline = entity.roomisonline;
							// The room id is also used as the user id of the chat room entry.
							mChatroomRsEntity.userid = entity.roomid;
							mChatroomRsEntity.useridentity = entity.roomrole;
							mChatroomRsEntity.userimage = entity.roomheadiconurl;
							mChatroomRsEntity.username = entity.roomname;
							mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
							mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
							mChatroomRsEntity.roomimage = entity.roomimage;
							ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
						}
					});
				} else {
					viewHolder.rankingplay_imageview.setVisibility(View.GONE);
				}
			} else {
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}

			// userinfo_header_imageview
			if (!TextUtils.isEmpty(entity.headiconurl)) {
				// When loading finishes, the source bitmap is cleared and the loaded bitmap is set
				// as the background, so the avatar is drawn as background like the default image
				// below.
				mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolder.userinfo_header_imageview.setImageBitmap(null);
						viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				// Cancels any pending load on this recycled view so an earlier member's avatar
				// cannot arrive late and replace the default.
				mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
				viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
			}

			// userinfo_username_textview
			if (!TextUtils.isEmpty(entity.username)) {
				// An empty username marks a vacant post, shown in red with the vacancy text.
				viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
				viewHolder.userinfo_username_textview.setText(entity.username);
			} else {
				viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
				viewHolder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
			}

			// userinfo_positionname_textview
			if (!TextUtils.isEmpty(entity.positonname)) {
				viewHolder.userinfo_positionname_textview.setText("(" + entity.positonname + ")");
			} else {
				viewHolder.userinfo_positionname_textview.setText("");
			}

			// prettyname_textview && prettyid_textview
			if (!TextUtils.isEmpty(entity.prettycode)) {
				// The limit -1 keeps trailing empty parts; "abc-123" gives name "abc" and id
				// "123", "a-b-c" shows only "a" and "b", and a code with no dash gives one part
				// and hides the layout.
				String[] mPrettyCodes = entity.prettycode.split("-", -1);
				if (mPrettyCodes.length > 1) {
					viewHolder.pretty_layout.setVisibility(View.VISIBLE);
					viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
					viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
				} else {
					viewHolder.pretty_layout.setVisibility(View.GONE);
				}
			} else {
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}

			// 有成员 or 职位空缺
			if (!TextUtils.isEmpty(entity.userid)) {
				viewHolder.image_layout.setVisibility(View.VISIBLE);
				viewHolder.offcondition_textview.setVisibility(View.GONE);

				// richlever && shinelevel
				viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
				ShowGifUtil.getInstance(mActivity).showShineLevel(entity.shinelevel, viewHolder.userinfo_level01_imageview);

				// talentlevel
				viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
			} else {
				viewHolder.image_layout.setVisibility(View.GONE);
				viewHolder.offcondition_textview.setVisibility(View.VISIBLE);
				viewHolder.offcondition_textview.setText(Html.fromHtml(mActivity.getString(R.string.armygroup_res_offcondition) + (entity.offcondition == null ? "" : entity.offcondition)));
			}

			// 开除
			viewHolder.expel_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					createExpelDialog(entity, "3");
				}
			});

			// Both status layouts are hidden and the row click is cleared first, so only the
			// branch below decides what shows. offtype "1" shows agstatus1 and opens the
			// commission screen with request code 101 and the entity as "commissioninfo"; "3" and
			// any unlisted value show agstatus3; "4" leaves both hidden.
			hideAGStatus(viewHolder, "4");
			if ("1".equals(entity.offtype)) {

				hideAGStatus(viewHolder, "1");

				// 委任
				viewHolder.humanchange_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mCommission = new Intent(mActivity, UyiAGCommissionActivity.class);
						mCommission.putExtra("commissioninfo", entity);
						mActivity.startActivityForResult(mCommission, 101);
					}
				});
			} else if ("3".equals(entity.offtype)) {
				hideAGStatus(viewHolder, "3");
			} else if ("4".equals(entity.offtype)) {
				hideAGStatus(viewHolder, "4");
			} else {
				hideAGStatus(viewHolder, "3");
			}

			// When the post has a member this listener takes the place of any set above; tapping
			// opens the member's profile, or shows a toast when the member is the logged-in user.
			if (!TextUtils.isEmpty(entity.userid)) {
				viewHolder.humanchange_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!TextUtils.isEmpty(entity.userid)) {

							if (mLoginEntity != null && entity.userid.equals(mLoginEntity.userid)) {
								mMyDialog.getToast(mActivity.getApplicationContext(), mActivity.getString(R.string.chatroom_res_selectotheraudience));
							} else {
								mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
							}
						}
					}
				});
			}

			ShowGifUtil.getInstance(mActivity).showShineLevel(entity.shinelevel, viewHolder.userinfo_level01_imageview);
			// The group logo is drawn into humanchange_ag_logo from the group's short name, value
			// level and level.
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.humanchange_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
	}

	/**
	 * notifyDataSetChanged redraws all visible rows so they pick up the reset markers.
	 */
	private void setCacelOperate() {
		mCommissionPosition = -1;
		mAGDemotionPosition = -1;
		mAGSelect = -1;
		notifyDataSetChanged();
	}

	/**
	 * "1" and "3" only make one layout visible and never hide the other; only "4" hides both and
	 * clears the row click, which is why setValue calls it with "4" first.
	 */
	private void hideAGStatus(ViewHolder viewHolder, String type) {
		if ("1".equals(type)) {
			viewHolder.agstatus1_layout.setVisibility(View.VISIBLE);
		}
		if ("3".equals(type)) {
			viewHolder.agstatus3_layout.setVisibility(View.VISIBLE);
		}
		if ("4".equals(type)) {
			viewHolder.agstatus1_layout.setVisibility(View.GONE);
			viewHolder.agstatus3_layout.setVisibility(View.GONE);
			viewHolder.humanchange_layout.setOnClickListener(null);
		}
	}

	/**
	 * Holds the child views found once per inflated row, stored as the row's tag.
	 */
	static class ViewHolder {
		LinearLayout root_layout;
		TextView userinfo_username_textview;
		TextView userinfo_positionname_textview;
		TextView offcondition_textview;
		ImageView userinfo_header_imageview;
		ImageView rankingplay_imageview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		LinearLayout agstatus1_layout;
		LinearLayout agstatus3_layout;
		LinearLayout image_layout;
		LinearLayout humanchange_layout;
		LinearLayout humanchange_ag_logo;
		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
		Button expel_btn;
		Button commission_btn;
	}

	/**
	 * Only a positive answer in the dialog sends the request; cancelling does nothing, and the
	 * message names the member by username.
	 */
	private void createExpelDialog(final NewAGMemberListRsEntity entity, final String type) {

		mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.armygroup_res_expel_alert), "开除后，对方将不再是本军团成员。确定开除" + entity.username + "吗？", null, true, new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				if (isSuccess) {
					requestAGHumanChange(entity, type);
				}
			}
		});
	}

	/**
	 * Message 1 is posted first so the progress dialog shows before the request goes out. With no
	 * login or an empty login userid, userid falls back to "-1" and groupid is set only when a
	 * login exists; the handler's 10053 case reads the reply.
	 */
	private void requestAGHumanChange(final NewAGMemberListRsEntity entity, final String type) {

		mHandler.sendEmptyMessage(1);
		AGHumanChangeRq mAGHumanChangeRq = new AGHumanChangeRq();

		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGHumanChangeRq.userid = mLoginEntity.userid;
		} else {
			mAGHumanChangeRq.userid = "-1";
		}

		mAGHumanChangeRq.agid = entity.agid;
		mAGHumanChangeRq.offuserid = entity.userid;
		if (mLoginEntity != null) {
			mAGHumanChangeRq.groupid = mLoginEntity.groupid;
		}
		mAGHumanChangeRq.type = type;
		mAGHumanChangeRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGHumanChangeRq.channelID = LocalInformation.getChannelId(mActivity);

		new HttpMessage(mHandler, 10053, mAGHumanChangeRq);
	}
}
