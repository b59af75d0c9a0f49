/*
 * Backs a list of pending member applications for a group, binding each row's avatar, name,
 * reason, live-room shortcut and approve/refuse controls. Approve and refuse both end in
 * requestAGChecking, which sends an HTTP request whose reply returns to the main-thread handler as
 * message 10055. A success there refreshes the list through CheckMemberListLogic and reports the
 * new pending count to the callback. When the viewer's position calls for it, approving first
 * opens a dialog whose pull-down fetches the position list (message 10124) and lets the user
 * replace the position held in mProw. mProw and builder hold state for the approval flow most
 * recently opened.
 */
package com.pritero.showvideo.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.ListBean;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.CheckMemberListLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGCheckingRq;
import com.pritero.showvideo.http.entity.AGCheckingRs;
import com.pritero.showvideo.http.entity.AgRowLisRs;
import com.pritero.showvideo.http.entity.AgRowListRq;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.List;

public class CheckMemberListAdapter extends BaseAdapter {
	private UyiAbovePLeaderActivity mActivity;
	/**
	 * Rows are read from this list by reference, so getCount and getView reflect its current
	 * contents and callers need notifyDataSetChanged (or message 2) after changing it.
	 */
	private ArrayList<NewAGCheckMemberListRsEntity> mCMemberList;
	/** 职位 */
	private String mProw = "";
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	private MyDialog mMyDialog;
	private Handler mHandler;
	private LoginEntity mLoginEntity;
	private CheckMemberListLogic mCheckMemberListLogic;
	private UyiCommonCallBack mCallback;

	/**
	 * The activity supplies getPosition, which decides how approval proceeds, and the callback
	 * receives the new pending count after each successful review.
	 */
	public CheckMemberListAdapter(UyiAbovePLeaderActivity cxt, CheckMemberListLogic checkMemberListLogic,
			LoginEntity loginEntity, ArrayList<NewAGCheckMemberListRsEntity> list, UyiCommonCallBack callback) {
		super();
		this.mActivity = cxt;
		this.mCallback = callback;

		this.mCMemberList = list;
		this.mLoginEntity = loginEntity;
		this.mCheckMemberListLogic = checkMemberListLogic;
		mImageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disk and decoded as RGB_565, which has no alpha and
		// uses half the memory of ARGB_8888.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		mMyDialog = MyDialog.getInstance();

		// Built on the main looper so every HTTP reply and progress message is handled on the UI
		// thread. What codes: 1 shows the progress dialog, 2 refreshes the list and falls through
		// to 3, 3 only closes the dialog; 10055 and 10124 carry the parsed reply under the key
		// "result".
		mHandler = new Handler(cxt.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				Bundle bundle;
				switch (msg.what) {
				// 显示进度框
				case 1:
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				// No break on purpose: after refreshing, execution continues into case 3 so the
				// progress dialog is closed too.
				case 2:
					notifyDataSetChanged();
					// 刷新后继续关闭进度框
				case 3:
					mMyDialog.closeProgressDialog(null);
					break;
				// 审核结果
				case 10055:
					bundle = msg.getData();
					AGCheckingRs mAGCheckingRs = bundle.getParcelable("result");
					if (mAGCheckingRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getResources().getString(R.string.system_setting_res_serverrequestfail));
					} else {
						// Result "0" shows the server's message; "1" with a non-null key refreshes
						// from the top and passes key.examinecount as successDes. Any other
						// result, or "1" without a key, only closes the progress dialog below.
						if ("0".equals(mAGCheckingRs.result)) {
							// 0-失败。
							mMyDialog.getToast(mActivity, mAGCheckingRs.msg);
						} else if ("1".equals(mAGCheckingRs.result)) {
							if (mAGCheckingRs.key != null) {
								// 1-成功
								mCheckMemberListLogic.onHeaderRefresh();
								// 回传待审核数量
								mCallback.commonCallback(true, mAGCheckingRs.key.examinecount, null);
							}
						}
					}
					mMyDialog.closeProgressDialog(null);
					break;
				// 职位列表
				case 10124:
					bundle = msg.getData();
					AgRowLisRs agRowLisRs = bundle.getParcelable("result");
					if (agRowLisRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getResources().getString(R.string.system_setting_res_serverrequestfail));
					} else {
						if ("0".equals(agRowLisRs.result)) {
							// 0-失败。
							mMyDialog.getToast(mActivity, agRowLisRs.msg);
						} else if ("1".equals(agRowLisRs.result)) {
							// Each returned position becomes one ListBean; spe is true only when
							// ismanchu is exactly "1", so null, empty or any other value gives
							// false.
							List<ListBean> beanList = new ArrayList<ListBean>();
							if (agRowLisRs.list != null && agRowLisRs.list.size() > 0) {
								for (int i = 0; i < agRowLisRs.list.size(); i++) {
									ListBean listBean = new ListBean();
									listBean.setProw_des(agRowLisRs.list.get(i).prowdes);
									listBean.setProw(agRowLisRs.list.get(i).prow);
									listBean.setSecTitle(agRowLisRs.list.get(i).agbaseinfo);
									if (!TextUtils.isEmpty(agRowLisRs.list.get(i).ismanchu)) {
										if ("1".equals(agRowLisRs.list.get(i).ismanchu)) {
											listBean.setSpe(true);
										} else {
											listBean.setSpe(false);
										}
									} else {
										listBean.setSpe(false);
									}
									beanList.add(listBean);
								}
							}
							mMyDialog.getAlertDialogBeanList(mActivity, beanList, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									// The chosen position replaces the default d_prow set when
									// approve was clicked, and the dialog text is rewritten in the
									// same format: description, four spaces, then group info.
									mProw = beanList.get(item).getProw();
									// 更新textview值
									builder.set2Message(beanList.get(item).getProw_des() + "    " + beanList.get(item).getSecTitle());
								}

							});
						}
					}
					mMyDialog.closeProgressDialog(null);
					break;
				default:
					break;
				}
				// Returning false lets Handler's own handleMessage run as well; it does nothing
				// here because it is not overridden.
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		return mCMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both branches rebind the row from scratch, so every listener and visibility set in
		// createView needs a reset in its else path, or a recycled view keeps the previous row's
		// state.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.checkmember_list_show_item, null);
			createView(convertView, position);
		} else {
			createView(convertView, position);
		}
		return convertView;
	}

	/**
	 * Approve dialog most recently opened by any row; the 10124 handler writes the selected
	 * position into it, and it is assigned before the pull-down can be tapped since the pull-down
	 * belongs to that dialog.
	 */
	private MyAlertDialog.Builder builder;

	public View createView(View convertView, int position) {
		final NewAGCheckMemberListRsEntity entity = mCMemberList.get(position);
		// A fresh holder is filled on every call and not stored as a tag; it only carries the
		// found views into setValue.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
		viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
		viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_applyreason_textview = (TextView) convertView.findViewById(R.id.userinfo_applyreason_textview);
		viewHolder.userinfo_through_textview = (TextView) convertView.findViewById(R.id.userinfo_through_textview);
		viewHolder.coperate_layout = (LinearLayout) convertView.findViewById(R.id.coperate_layout);
		// Without a user id the row is not clickable; the listener is cleared rather than left
		// over from a recycled row.
		if (!TextUtils.isEmpty(entity.userid)) {
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
				}
			});
		} else {
			viewHolder.root_layout.setOnClickListener(null);
		}

		// roomisonline "1" shows the live icon and "2" a different room icon, and both open the
		// room on tap; any other or empty value hides the icon.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
						mChatroomRsEntity.roomid = entity.roomid;
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						mChatroomRsEntity.roomisonline = entity.roomisonline;

						// The room entity's user fields come from the row's room-side fields (room
						// id, role, head icon, name, levels), not from the applicant's own fields.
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

		viewHolder.userinfo_through_btn = (Button) convertView.findViewById(R.id.userinfo_through_btn);
		// Rows without a default position d_prow get no approve action.
		if (!TextUtils.isEmpty(entity.d_prow)) {
			viewHolder.userinfo_through_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The viewer's position picks the flow: empty or "0" ignores the tap, "1"
					// approves at once with the row's d_prow, any other value opens the position
					// dialog first.
					if (TextUtils.isEmpty(mActivity.getPosition()) || "0".equals(mActivity.getPosition())) {
						return;
					}
					if ("1".equals(mActivity.getPosition())) {// 直接通过,不需弹出职位列表
						mProw = entity.d_prow;
						requestAGChecking(entity, "1");
					} else {
						// Seeded with the row's default so confirming without using the pull-down
						// still sends a position; builder is kept so the 10124 reply can change
						// the dialog text.
						mProw = entity.d_prow;
						// 弹出可选职位列表
						builder = mMyDialog.getPullDownAlertDialog(mActivity, mActivity.getResources().getString(R.string.armygroup_res_new_member_check),
								entity.d_prowdes + "    " + entity.agbaseinfo, mActivity.getResources().getString(R.string.util_ok),
								mActivity.getResources().getString(R.string.util_cancel), new UyiCommonCallBack() {

									// Only confirmation (isSuccess true) sends the approval, using
									// whatever mProw holds at that moment.
									@Override
									public void commonCallback(boolean isSuccess, String successDes, String failReason) {
										if (isSuccess) {
											requestAGChecking(entity, "1");
										}
									}

								}, true, new PullCallBack());
					}
				}

			});
		} else {
			viewHolder.userinfo_through_btn.setOnClickListener(null);
		}

		viewHolder.userinfo_refuse_btn = (Button) convertView.findViewById(R.id.userinfo_refuse_btn);
		viewHolder.userinfo_refuse_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refusal asks for confirmation with the applicant's name formatted into the
				// message, then sends type "2"; mProw is not reset, so the request carries
				// whatever value was last set.
				mMyDialog.getAlertDialog(mActivity, mActivity.getResources().getString(R.string.armygroup_res_new_member_check),
						String.format(mActivity.getResources().getString(R.string.armygroup_res_new_member_check_refuse), entity.username), mActivity.getResources().getString(R.string.util_ok),
						mActivity.getResources().getString(R.string.util_cancel), new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								if (isSuccess) {
									requestAGChecking(entity, "2");
								}
							}
						});
			}
		});

		// 设置值
		setValue(viewHolder, entity);
		return convertView;
	}

	/** 审核请求 */
	private void requestAGChecking(NewAGCheckMemberListRsEntity entity, String type) {
		// Shows the progress dialog first; every path through the 10055 handler closes it again.
		mHandler.sendEmptyMessage(1);
		AGCheckingRq mAGCheckingRq = new AGCheckingRq();
		// With no login or no user id, "-1" is sent as the user id; the same fallback applies to
		// the position, e.g. mProw "" gives prow "-1" while mProw "3" gives "3".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGCheckingRq.userid = mLoginEntity.userid;
		} else {
			mAGCheckingRq.userid = "-1";
		}
		mAGCheckingRq.friendid = entity.userid;
		mAGCheckingRq.groupid = mLoginEntity != null ? mLoginEntity.groupid : null;
		mAGCheckingRq.mypositon = mActivity.getPosition();
		if (!TextUtils.isEmpty(mProw)) {
			mAGCheckingRq.prow = mProw;
		} else {
			mAGCheckingRq.prow = "-1";
		}
		mAGCheckingRq.type = type;
		mAGCheckingRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGCheckingRq.channelID = LocalInformation.getChannelId(mActivity);
		// The reply arrives at mHandler as what 10055, where approve (type "1") and refuse (type
		// "2") share the same result handling.
		new HttpMessage(mHandler, 10055, mAGCheckingRq);
	}

	/**
	 * Fills only the data-dependent parts of a row; listeners are set in createView before this
	 * runs.
	 */
	private void setValue(final ViewHolder viewHolder, NewAGCheckMemberListRsEntity entity) {
		// 头像
		if (!TextUtils.isEmpty(entity.headiconurl)) {
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, final View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, final View view, final FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
					// The loaded bitmap becomes the background and the foreground image is
					// cleared, matching the default-avatar path, which also sets a background.
					viewHolder.userinfo_header_imageview.setImageBitmap(null);
					viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else {
			// Cancelling first stops a load started for this recycled view's previous row from
			// replacing the default avatar later.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
		}

		// 用户名
		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.userinfo_username_textview.setText(entity.username);
		} else {
			viewHolder.userinfo_username_textview.setText("");
		}

		// 申请理由
		if (!TextUtils.isEmpty(entity.des)) {
			viewHolder.userinfo_applyreason_textview.setText(entity.des);
		} else {
			viewHolder.userinfo_applyreason_textview.setText("");
		}

		// 审核状态 "1"、"2"、"3"
		if (!TextUtils.isEmpty(entity.ischeck)) {
			// ischeck "1" means pending and shows the approve/refuse buttons; "2" and "3" hide
			// them and show the approved or refused label in its own color. An empty or other
			// value changes neither view.
			if ("1".equals(entity.ischeck)) {
				viewHolder.coperate_layout.setVisibility(View.VISIBLE);
				viewHolder.userinfo_through_textview.setVisibility(View.GONE);
			} else if ("2".equals(entity.ischeck)) {
				viewHolder.coperate_layout.setVisibility(View.GONE);
				viewHolder.userinfo_through_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_through_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_alreadythrough));
				viewHolder.userinfo_through_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_main_bg));
			} else if ("3".equals(entity.ischeck)) {
				viewHolder.coperate_layout.setVisibility(View.GONE);
				viewHolder.userinfo_through_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_through_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
				viewHolder.userinfo_through_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_alreadyrefuse));
			}
		}
	}

	/**
	 * Holds one row's views for a single bind; instances are not reused between calls.
	 */
	static class ViewHolder {
		public LinearLayout root_layout;
		public ImageView userinfo_header_imageview;
		public ImageView rankingplay_imageview;
		public TextView userinfo_username_textview;
		public TextView userinfo_applyreason_textview;
		public LinearLayout coperate_layout;
		public Button userinfo_through_btn;// 通过
		public Button userinfo_refuse_btn;// 拒绝
		public TextView userinfo_through_textview;// 是否通过
	}

	/**
	 * Runs when the approve dialog's pull-down is tapped: shows progress and requests the group's
	 * position list, answered as message 10124, which opens the selection list.
	 */
	class PullCallBack implements MyAlertDialog.PullDownCallBack {
		@Override
		public void pullDownClickBack() {
			mHandler.sendEmptyMessage(1);
			AgRowListRq agRowListRq = new AgRowListRq();
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				agRowListRq.userid = mLoginEntity.userid;
			} else {
				agRowListRq.userid = "-1";
			}
			agRowListRq.groupid = mLoginEntity != null ? mLoginEntity.groupid : null;

			agRowListRq.version = UpdataVersionLogic.mCurrentVersion;
			agRowListRq.channelID = LocalInformation.getChannelId(mActivity);
			new HttpMessage(mHandler, 10124, agRowListRq);
		}

	}
}
