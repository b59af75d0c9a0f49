/*
 * Renders group chat history from a shared list of AGChatrecordEntity, reusing
 * ChattingListAdapter's chatting_list_item layout, ViewHolder and formatTime. Each row picks its
 * side by comparing the record's userid with the stored login. A time header is drawn from the
 * millis in time or systemtime, text passes through SwitcheSpan for emoji, and avatars load
 * through the given ImageLoader with a launcher-icon fallback. Tapping another member's avatar
 * opens MainMyInfoActivity with that member's userid.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.util.DipUtils;

import java.util.ArrayList;

/**
 * 军团群聊消息列表：自己发的（userid为当前用户）在右侧，其他成员的在左侧并显示昵称和职位。
 * time为发送时的毫秒数，与上一条相隔超过5分钟时显示。点击成员头像打开其个人信息。
 */
public class AGChattingListAdapter extends BaseAdapter {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long SHOW_TIME_SPAN = 5 * 60 * 1000;

	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<AGChatrecordEntity> mList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public AGChattingListAdapter(Activity activity, ArrayList<AGChatrecordEntity> list, ImageLoader imageLoader, DisplayImageOptions options) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mList = list;
		this.mImageLoader = imageLoader;
		this.mOptions = options;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChattingListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatting_list_item, null);
			holder = new ChattingListAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChattingListAdapter.ViewHolder) convertView.getTag();
		}
		final AGChatrecordEntity entity;
		// An out-of-range position returns the row unbound instead of throwing.
		try {
			entity = mList.get(position);
		} catch (Exception e) {
			return convertView;
		}

		long time = getMillis(entity);
		// The previous record's millis, or 0 for the first row.
		long lastTime = position > 0 ? getMillis(mList.get(position - 1)) : 0;
		// The header shows on the first row, when the previous record has no usable time, or when
		// the gap is at least the span; a row without its own time never shows one. Example:
		// previous 1000000 and current 1300000 differ by exactly 300000, so the header shows;
		// 1299999 hides it.
		if (time > 0 && (position == 0 || lastTime <= 0 || time - lastTime >= SHOW_TIME_SPAN)) {
			holder.chatting_time_textview.setVisibility(View.VISIBLE);
			holder.chatting_time_textview.setText(ChattingListAdapter.formatTime(time));
		} else {
			holder.chatting_time_textview.setVisibility(View.GONE);
		}

		CharSequence content = "";
		if (!TextUtils.isEmpty(entity.chatrecord)) {
			// Emoji are sized at 20dp converted to pixels.
			content = SwitcheSpan.setChangeEmoji(mActivity, entity.chatrecord, DipUtils.dip2px(mActivity, 20));
		}

		// The stored login is read again for every bound row.
		LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
		boolean isMine = loginEntity != null && !TextUtils.isEmpty(entity.userid) && entity.userid.equals(loginEntity.userid);
		if (isMine) {
			// Both sides are set explicitly because recycled rows may carry the other side's
			// visibility.
			holder.chatting_left_layout.setVisibility(View.GONE);
			holder.chatting_right_layout.setVisibility(View.VISIBLE);
			holder.chatting_right_content.setText(content);
			// Own group messages never show the failure marker.
			holder.chatting_right_fail.setVisibility(View.GONE);
			showHead(entity.headiconurl, holder.chatting_right_head);
		} else {
			holder.chatting_right_layout.setVisibility(View.GONE);
			holder.chatting_left_layout.setVisibility(View.VISIBLE);
			holder.chatting_left_content.setText(content);
			String name = entity.username == null ? "" : entity.username;
			// The position name is added in full-width parentheses, and is skipped when empty or
			// the literal "null".
			if (!TextUtils.isEmpty(entity.positonname) && !"null".equals(entity.positonname)) {
				name = name + "（" + entity.positonname + "）";
			}
			holder.chatting_left_name.setVisibility(View.VISIBLE);
			holder.chatting_left_name.setText(name);
			showHead(entity.headiconurl, holder.chatting_left_head);
			// The listener is replaced on every bind so it captures this row's entity rather than
			// a recycled one.
			holder.chatting_left_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(entity.userid)) {
						mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
								entity.userid));
					}
				}
			});
		}
		return convertView;
	}

	private void showHead(String url, ImageView view) {
		// The literal string "null" counts as no avatar.
		if (!TextUtils.isEmpty(url) && !"null".equals(url) && mImageLoader != null) {
			mImageLoader.displayImage(url, view, mOptions);
		} else {
			if (mImageLoader != null) {
				// A pending load is cancelled so an earlier request can't overwrite the fallback
				// icon on a recycled view.
				mImageLoader.cancelDisplayTask(view);
			}
			view.setImageResource(R.drawable.ic_launche);
		}
	}

	private long getMillis(AGChatrecordEntity entity) {
		// time is preferred and systemtime used when time is empty. The value is trimmed and
		// parsed as a long, so " 12345 " gives 12345, and anything unparsable gives 0, meaning no
		// time.
		String t = !TextUtils.isEmpty(entity.time) ? entity.time : entity.systemtime;
		if (!TextUtils.isEmpty(t)) {
			try {
				return Long.parseLong(t.trim());
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}
}
