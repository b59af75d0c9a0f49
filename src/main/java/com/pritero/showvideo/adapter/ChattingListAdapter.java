/*
 * Renders one-to-one chat history from a shared list of ChatRecordEntity into chatting_list_item
 * rows through ViewHolder. issend picks the side: own messages use the stored login's avatar and
 * show a failure marker when read is -1, and friend messages use the FriendInfoEntity avatar and
 * open MainMyInfoActivity on tap. getShowTime uses getMillis and formatTime to decide the time
 * header. formatTime and ViewHolder are package-visible and are also used by
 * AGChattingListAdapter.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.util.DipUtils;

import java.util.ArrayList;

/**
 * 私聊消息列表：issend为1的是自己发出的（右侧，read为-1时显示发送失败），其余为好友发来的（左侧）。
 * 与上一条相隔超过5分钟时显示时间。点击好友头像打开其个人信息。
 */
public class ChattingListAdapter extends BaseAdapter {

	/** 两条消息相隔超过这个时间（毫秒）才显示时间 */
	private static final long SHOW_TIME_SPAN = 5 * 60 * 1000;

	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<ChatRecordEntity> mChatRecordList;
	private FriendInfoEntity mFriendInfo;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Handler mHandler;

	public ChattingListAdapter(Activity activity, ArrayList<ChatRecordEntity> list, FriendInfoEntity friendInfo, ImageLoader imageLoader,
			DisplayImageOptions options, Handler handler) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mChatRecordList = list;
		this.mFriendInfo = friendInfo;
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return mChatRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatting_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatRecordEntity entity;
		try {
			// An out-of-range position returns the row unbound instead of throwing.
			entity = mChatRecordList.get(position);
		} catch (Exception e) {
			return convertView;
		}

		// 时间
		String time = getShowTime(position);
		// A null or empty time string means no header for this row.
		if (TextUtils.isEmpty(time)) {
			holder.chatting_time_textview.setVisibility(View.GONE);
		} else {
			holder.chatting_time_textview.setVisibility(View.VISIBLE);
			holder.chatting_time_textview.setText(time);
		}

		CharSequence content = "";
		if (!TextUtils.isEmpty(entity.chatrecord)) {
			content = SwitcheSpan.setChangeEmoji(mActivity, entity.chatrecord, DipUtils.dip2px(mActivity, 20));
		}

		if (entity.issend == 1) {
			holder.chatting_left_layout.setVisibility(View.GONE);
			holder.chatting_right_layout.setVisibility(View.VISIBLE);
			holder.chatting_right_content.setText(content);
			// Only read == -1 shows the marker; any other value hides it, which resets recycled
			// rows.
			holder.chatting_right_fail.setVisibility(entity.read == -1 ? View.VISIBLE : View.GONE);
			LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
			// The login is read on each bind; without one the fallback icon is shown.
			showHead(loginEntity != null ? loginEntity.headiconurl : null, holder.chatting_right_head);
		} else {
			holder.chatting_right_layout.setVisibility(View.GONE);
			holder.chatting_left_layout.setVisibility(View.VISIBLE);
			holder.chatting_left_content.setText(content);
			// The sender name is hidden because the other side is always the one friend.
			holder.chatting_left_name.setVisibility(View.GONE);
			showHead(mFriendInfo != null ? mFriendInfo.headiconurl : null, holder.chatting_left_head);
			holder.chatting_left_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without friend info, the tap does nothing.
					if (mFriendInfo != null) {
						mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
								mFriendInfo.friend_id));
					}
				}
			});
		}
		return convertView;
	}

	private void showHead(String url, ImageView view) {
		// Unlike the group adapter, the literal "null" URL is not filtered and goes to the loader.
		if (!TextUtils.isEmpty(url) && mImageLoader != null) {
			mImageLoader.displayImage(url, view, mOptions);
		} else {
			if (mImageLoader != null) {
				mImageLoader.cancelDisplayTask(view);
			}
			view.setImageResource(R.drawable.ic_launche);
		}
	}

	/**
	 * 第一条或与上一条相隔超过5分钟时返回要显示的时间，否则返回null
	 */
	private String getShowTime(int position) {
		ChatRecordEntity entity = mChatRecordList.get(position);
		long current = getMillis(entity);
		// The first row always asks for a header, using formatted millis or, when there are none,
		// the raw chattime, which can itself be empty.
		if (position == 0) {
			return current > 0 ? formatTime(current) : entity.chattime;
		}
		long last = getMillis(mChatRecordList.get(position - 1));
		// The header is suppressed only when both records have times and the gap is under the
		// span. For example, 10:00:00 then 10:04:59 hides it and 10:05:00 shows it. A negative gap
		// from out-of-order records also hides it.
		if (current > 0 && last > 0 && current - last < SHOW_TIME_SPAN) {
			return null;
		}
		return current > 0 ? formatTime(current) : entity.chattime;
	}

	/**
	 * chattime是"yyyy-MM-dd HH:mm:ss"，解析不了时用systime（毫秒）
	 */
	private long getMillis(ChatRecordEntity entity) {
		if (!TextUtils.isEmpty(entity.chattime)) {
			try {
				// A new parser in the default locale and time zone is created per call. If parsing
				// fails, systime is read as plain milliseconds, and 0 is returned when neither
				// field works.
				return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(entity.chattime).getTime();
			} catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(entity.systime)) {
			try {
				return Long.parseLong(entity.systime);
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	static String formatTime(long millis) {
		java.util.Calendar now = java.util.Calendar.getInstance();
		java.util.Calendar then = java.util.Calendar.getInstance();
		then.setTimeInMillis(millis);
		// The same day in the default time zone gives "HH:mm", such as "09:05". Any other day,
		// including the same date in another year, gives "MM-dd HH:mm" with no year.
		if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)
				&& now.get(java.util.Calendar.DAY_OF_YEAR) == then.get(java.util.Calendar.DAY_OF_YEAR)) {
			return new java.text.SimpleDateFormat("HH:mm").format(then.getTime());
		}
		return new java.text.SimpleDateFormat("MM-dd HH:mm").format(then.getTime());
	}

	/**
	 * Holds each row's subviews, looked up once when the row is inflated and stored as the view's
	 * tag; shared with AGChattingListAdapter.
	 */
	static class ViewHolder {
		TextView chatting_time_textview;
		LinearLayout chatting_left_layout;
		ImageView chatting_left_head;
		TextView chatting_left_name;
		TextView chatting_left_content;
		LinearLayout chatting_right_layout;
		ImageView chatting_right_head;
		TextView chatting_right_content;
		TextView chatting_right_fail;

		ViewHolder(View v) {
			chatting_time_textview = (TextView) v.findViewById(R.id.chatting_time_textview);
			chatting_left_layout = (LinearLayout) v.findViewById(R.id.chatting_left_layout);
			chatting_left_head = (ImageView) v.findViewById(R.id.chatting_left_head);
			chatting_left_name = (TextView) v.findViewById(R.id.chatting_left_name);
			chatting_left_content = (TextView) v.findViewById(R.id.chatting_left_content);
			chatting_right_layout = (LinearLayout) v.findViewById(R.id.chatting_right_layout);
			chatting_right_head = (ImageView) v.findViewById(R.id.chatting_right_head);
			chatting_right_content = (TextView) v.findViewById(R.id.chatting_right_content);
			chatting_right_fail = (TextView) v.findViewById(R.id.chatting_right_fail);
		}
	}
}
