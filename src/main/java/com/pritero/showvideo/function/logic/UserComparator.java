/*
 * Sorts chatroom user entries, which are strings split into fields by "@userid", in descending
 * priority. The room owner comes first, then the higher guardian level, then the larger field 3,
 * then the larger field 2. Field 4 is the user key passed to ChatroomUtil.
 */
package com.pritero.showvideo.function.logic;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;

import java.util.Comparator;

public class UserComparator implements Comparator<String> {
	private String roomid;

	public UserComparator(String roomid) {
		this.roomid = roomid;
	}

	@Override
	public int compare(String prev, String now) {
		// Limit -1 keeps trailing empty fields so indexes stay fixed. Entries with fewer than five
		// fields throw ArrayIndexOutOfBoundsException.
		String[] mUser1s = prev.split("@userid", -1);
		String[] mUser2s = now.split("@userid", -1);
		String mUserIdentity1 = "0",// 房主为 1200
				mUserIdentity2 = "0";
		if (String.valueOf(R.drawable.chatroomowner_img).equals(ChatroomUtil.getUserRoleIdentity(mUser2s[4], "1", roomid))) {
			mUserIdentity2 = "1200";
		}

		if (String.valueOf(R.drawable.chatroomowner_img).equals(ChatroomUtil.getUserRoleIdentity(mUser1s[4], "1", roomid))) {
			mUserIdentity1 = "1200";
		}

		// Arguments are reversed for descending order. If prev is owner (1200) and now is not (0),
		// the result is 0 compared with 1200, which is -1, so prev sorts first.
		int flag = Integer.valueOf(mUserIdentity2).compareTo(Integer.valueOf(mUserIdentity1));// 房主身份比较

		if (flag == 0) {// 身份相同
			flag = 0;
			// 比较守护大小,守护大则抛到前面
			try {
				// If the guardian comparison throws, flag stays 0 and the numeric fields decide.
				flag = Integer.valueOf(ChatroomUtil.compareGuardianType(mUser2s[4], roomid)).compareTo(Integer.valueOf(ChatroomUtil.compareGuardianType(mUser1s[4], roomid)));
			} catch (Exception e) {
			}

			if (flag == 0) {
				// 依次比较第4段、第3段数值，大者在前
				flag = Integer.valueOf(mUser2s[3]).compareTo(Integer.valueOf(mUser1s[3]));

				if (flag == 0) {
					flag = Integer.valueOf(mUser2s[2]).compareTo(Integer.valueOf(mUser1s[2]));
				}
			}
		}

		return flag;
	}
}
