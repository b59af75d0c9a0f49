/*
 * Shows a user profile, either the signed-in user's own or another user's, and refreshes it with
 * two server requests. onResume decides which case applies and fills the view at once from local
 * data (the stored login or the local friend table). It then asks for fresh user info (10097) and
 * privileges (10114). The handler writes a fresh own profile back to the login store or replaces
 * the cached friend entity, and redraws through showInfo, which formats every field. The follow
 * and chat actions work on mFriendInfo and save it to the friend table, so both need a loaded
 * friend.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.MyInfoPrivilegeLogic;
import com.pritero.showvideo.function.logic.UyiAttentionManageLogic;
import com.pritero.showvideo.http.entity.GetPrivilegeListRq;
import com.pritero.showvideo.http.entity.GetPrivilegeListRs;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 个人信息页面。
 * <p>
 * 入参"ismeinterface"（boolean）与"friendid"：没有friendid或friendid是自己时显示自己的资料（主页面的"我的"页，
 * 可修改资料、充值、进设置；未登录时显示登录和注册）；否则显示该用户的资料（10097，type "2"），可关注/取消关注、发私信。
 * </p>
 */
public class MainMyInfoActivity extends MyMainAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private ImageView myinfo_head_imageview;
	private TextView myinfo_username_textview;
	private TextView myinfo_userid_textview;
	private ImageView myinfo_richlevel_imageview;
	private ImageView myinfo_talentlevel_imageview;
	private TextView myinfo_sex_textview;
	private TextView myinfo_address_textview;
	private TextView myinfo_agname_textview;
	private TextView myinfo_attention_textview;
	private TextView myinfo_fans_textview;
	private LinearLayout myinfo_me_layout;
	private LinearLayout myinfo_friend_layout;
	private LinearLayout myinfo_login_layout;
	private Button myinfo_attention_btn;
	private LinearLayout myinfo_privilege_layout;

	/**
	 * Recomputed in each onResume. It decides which layouts are shown, what the handler updates
	 * and whether the exchange view is added.
	 */
	private boolean isMe = true;
	/**
	 * True only when there is no friendid and no "ismeinterface" extra at all, meaning the page is
	 * embedded in the main screen; it hides the back button.
	 */
	private boolean isOpenedAsPage = true;
	private String mFriendId;
	private LoginEntity mLoginEntity;
	private FriendInfoEntity mFriendInfo;
	private FriendInfoService mFriendInfoService;
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	/**
	 * Guards only the 10097 request. It is set when the request is sent and cleared when the reply
	 * arrives, so an onResume while a request is pending sends no second one; the 10114 request
	 * has no such guard.
	 */
	private boolean isRequesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmyinfo);
		mMyDialog = MyDialog.getInstance();
		mFriendInfoService = new FriendInfoService();
		mLoginService = new LoginService();
		Intent intent = getIntent();
		mFriendId = intent.getStringExtra("friendid");
		// Only the presence of the extra counts here, not its value: "ismeinterface" set to false
		// still marks the page as opened on its own.
		isOpenedAsPage = TextUtils.isEmpty(mFriendId) && !intent.hasExtra("ismeinterface");
		initViews();
	}

	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		// 作为主页面的一页时没有返回
		leftBtn.setVisibility(isOpenedAsPage ? View.GONE : View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);

		myinfo_head_imageview = (ImageView) findViewById(R.id.myinfo_head_imageview);
		myinfo_username_textview = (TextView) findViewById(R.id.myinfo_username_textview);
		myinfo_userid_textview = (TextView) findViewById(R.id.myinfo_userid_textview);
		myinfo_richlevel_imageview = (ImageView) findViewById(R.id.myinfo_richlevel_imageview);
		myinfo_talentlevel_imageview = (ImageView) findViewById(R.id.myinfo_talentlevel_imageview);
		myinfo_sex_textview = (TextView) findViewById(R.id.myinfo_sex_textview);
		myinfo_address_textview = (TextView) findViewById(R.id.myinfo_address_textview);
		myinfo_agname_textview = (TextView) findViewById(R.id.myinfo_agname_textview);
		myinfo_attention_textview = (TextView) findViewById(R.id.myinfo_attention_textview);
		myinfo_fans_textview = (TextView) findViewById(R.id.myinfo_fans_textview);
		myinfo_me_layout = (LinearLayout) findViewById(R.id.myinfo_me_layout);
		myinfo_friend_layout = (LinearLayout) findViewById(R.id.myinfo_friend_layout);
		myinfo_login_layout = (LinearLayout) findViewById(R.id.myinfo_login_layout);
		myinfo_attention_btn = (Button) findViewById(R.id.myinfo_attention_btn);
		myinfo_privilege_layout = (LinearLayout) findViewById(R.id.myinfo_privilege_layout);
		myinfo_attention_btn.setOnClickListener(this);
		findViewById(R.id.myinfo_chat_btn).setOnClickListener(this);
		findViewById(R.id.myinfo_modify_btn).setOnClickListener(this);
		findViewById(R.id.myinfo_pay_btn).setOnClickListener(this);
		findViewById(R.id.myinfo_setting_btn).setOnClickListener(this);
		findViewById(R.id.myinfo_login_btn).setOnClickListener(this);
		findViewById(R.id.myinfo_reg_btn).setOnClickListener(this);
		myinfo_head_imageview.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a login or logout made on another page shows up when the user
		// comes back.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// ismeinterface为true或没有friendid时看自己；friendid是自己时也按自己的页面显示
		boolean wantMe = getIntent().getBooleanExtra("ismeinterface", TextUtils.isEmpty(mFriendId));
		// wantMe defaults to true only when friendid is empty. mFriendId.equals is reached only
		// when mFriendId is non-empty, because the earlier operand catches the empty case.
		// Example: friendid "123" with login userid "123" gives isMe true even when ismeinterface
		// is false.
		isMe = wantMe || TextUtils.isEmpty(mFriendId) || (mLoginEntity != null && mFriendId.equals(mLoginEntity.userid));
		if (isMe) {
			titleTextView.setText(getString(R.string.myinfo_res_title));
			myinfo_friend_layout.setVisibility(View.GONE);
			if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
				myinfo_me_layout.setVisibility(View.GONE);
				myinfo_login_layout.setVisibility(View.VISIBLE);
				// Not logged in: a placeholder name and the default head are shown, and no
				// requests are sent.
				showInfo(null, getString(R.string.myinfo_res_notlogin), null, null, null, null, null, null, null, null, null);
			} else {
				myinfo_me_layout.setVisibility(View.VISIBLE);
				myinfo_login_layout.setVisibility(View.GONE);
				showLoginInfo();
				// Own info is requested with friendid "-1" and type "1", and privileges likewise
				// with friendid "-1".
				requestUserInfo(mLoginEntity.userid, "-1", "1");
				requestPrivilegeList(mLoginEntity.userid, "-1");
			}
		} else {
			titleTextView.setText(getString(R.string.userinfo_res_personalinfo));
			myinfo_me_layout.setVisibility(View.GONE);
			myinfo_login_layout.setVisibility(View.GONE);
			myinfo_friend_layout.setVisibility(View.VISIBLE);
			// A locally cached friend gives an immediate view while the request is in flight;
			// without one, only the id is shown.
			mFriendInfo = mFriendInfoService.getFriendInfo(mFriendId);
			if (mFriendInfo != null) {
				showFriendInfo();
			} else {
				showInfo(null, "", mFriendId, null, null, null, null, null, null, null, null);
			}
			// A visitor who is not logged in sends "-1" as their own userid.
			requestUserInfo(mLoginEntity != null ? mLoginEntity.userid : "-1", mFriendId, "2");
			requestPrivilegeList(mLoginEntity != null ? mLoginEntity.userid : "-1", mFriendId);
		}
	}

	private void showLoginInfo() {
		LoginEntity e = mLoginEntity;
		// Expects mLoginEntity to be non-null; both callers check it before calling.
		showInfo(e.headiconurl, e.username, e.userid, e.prettycode, e.richeslevel, e.talentlevel, e.sex, e.address, e.agname,
				e.attentioncount, e.fanscount);
	}

	private void showFriendInfo() {
		FriendInfoEntity e = mFriendInfo;
		// Friend entities pass no pretty code. The shown id falls back to mFriendId when the
		// entity's own friend_id is empty.
		showInfo(e.headiconurl, e.username, TextUtils.isEmpty(e.friend_id) ? mFriendId : e.friend_id, null, e.richeslevel, e.talentlevel,
				e.sex, e.address, e.agname, e.attentioncount, e.fanscount);
		// The button text follows the relation: it offers cancel while following and follow
		// otherwise.
		myinfo_attention_btn.setText(getString(isAttention() ? R.string.myinfo_res_cancelattention : R.string.myinfo_res_attention));
	}

	private void showInfo(String head, String name, String userid, String prettycode, String richeslevel, String talentlevel, String sex,
			String address, String agname, String attention, String fans) {
		// The literal string "null" is treated like an empty value for head, pretty code, level,
		// address and agency name; such a head shows the launcher icon.
		if (!TextUtils.isEmpty(head) && !"null".equals(head)) {
			mImageLoader.displayImage(head, myinfo_head_imageview, mOptions);
		} else {
			myinfo_head_imageview.setImageResource(R.drawable.ic_launche);
		}
		myinfo_username_textview.setText(name == null ? "" : name);
		// A usable pretty code wins over userid. For example, prettycode "8888" with userid "123"
		// shows "ID：8888"; with neither value the line is blank.
		String id = !TextUtils.isEmpty(prettycode) && !"null".equals(prettycode) ? prettycode : userid;
		myinfo_userid_textview.setText(TextUtils.isEmpty(id) ? "" : "ID：" + id);
		showLevel(myinfo_richlevel_imageview, richeslevel, true);
		showLevel(myinfo_talentlevel_imageview, talentlevel, false);
		// "1" shows women, "0" shows man, and anything else, null included, shows the unfilled
		// text.
		if ("1".equals(sex)) {
			myinfo_sex_textview.setText(getString(R.string.userinfo_res_women));
		} else if ("0".equals(sex)) {
			myinfo_sex_textview.setText(getString(R.string.userinfo_res_man));
		} else {
			myinfo_sex_textview.setText(getString(R.string.userinfo_res_unwrite));
		}
		myinfo_address_textview.setText(TextUtils.isEmpty(address) || "null".equals(address) ? getString(R.string.userinfo_res_unwrite) : address);
		myinfo_agname_textview.setText(TextUtils.isEmpty(agname) || "null".equals(agname) ? "" : agname);
		// Missing counts are formatted as "0".
		myinfo_attention_textview.setText(String.format(getString(R.string.myinfo_res_attentioncount), TextUtils.isEmpty(attention) ? "0" : attention));
		myinfo_fans_textview.setText(String.format(getString(R.string.myinfo_res_fanscount), TextUtils.isEmpty(fans) ? "0" : fans));
	}

	private void showLevel(ImageView view, String level, boolean isRich) {
		if (TextUtils.isEmpty(level) || "null".equals(level)) {
			view.setVisibility(View.GONE);
			return;
		}
		try {
			// Any exception thrown while mapping the level to a drawable is caught and hides the
			// icon instead of propagating.
			int id = isRich ? ChatroomUtil.getUserLevelDrawableID(level) : ChatroomUtil.getTalentLevelDrawableID(level);
			view.setBackgroundResource(id);
			view.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			view.setVisibility(View.GONE);
		}
	}

	/** 1为我关注了他，2为互相关注 */
	private boolean isAttention() {
		return mFriendInfo != null && (mFriendInfo.relation == 1 || mFriendInfo.relation == 2);
	}

	/**
	 * 特权（勋章、道具、守护）：10114
	 */
	private void requestPrivilegeList(String userid, String friendid) {
		GetPrivilegeListRq rq = new GetPrivilegeListRq();
		rq.userid = userid;
		rq.friendid = friendid;
		// The type is "1" for both the own page and friend pages; only the friendid argument
		// differs between them.
		rq.type = "1";
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10114, rq);
	}

	private void showPrivileges(GetPrivilegeListRs rs) {
		// Cleared first so that the reply received on each resume does not stack duplicate
		// sections. Each section is added only when its list is non-empty, and the exchange entry
		// is added only on the own page.
		myinfo_privilege_layout.removeAllViews();
		MyInfoPrivilegeLogic logic = MyInfoPrivilegeLogic.getInstance(this, mImageLoader);
		if (rs.medallist != null && rs.medallist.size() > 0) {
			myinfo_privilege_layout.addView(logic.getMyMedalView(rs.medallist));
		}
		if (rs.proplist != null && rs.proplist.size() > 0) {
			myinfo_privilege_layout.addView(logic.getToolView(rs.proplist));
		}
		if (rs.guardlist != null && rs.guardlist.size() > 0) {
			myinfo_privilege_layout.addView(logic.getGuardView(rs.guardlist));
		}
		if (isMe) {
			myinfo_privilege_layout.addView(logic.getExchangeView());
		}
	}

	private void requestUserInfo(String userid, String friendid, String type) {
		if (isRequesting) {
			return;
		}
		isRequesting = true;
		GetUserInfoRq rq = new GetUserInfoRq();
		rq.userid = userid;
		rq.friendid = friendid;
		rq.type = type;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10097, rq);
	}

	/**
	 * Replies to both requests arrive here and are told apart by msg.what; every path returns
	 * false.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10114) {
				// Privilege replies are drawn only while the page is alive and the result is "1";
				// any other result is ignored without a message.
				GetPrivilegeListRs privileges = msg.getData().getParcelable("result");
				if (!isFinishing() && privileges != null && "1".equals(privileges.result)) {
					showPrivileges(privileges);
				}
				return false;
			}
			if (msg.what != 10097) {
				return false;
			}
			// Cleared before the finishing check, so the flag never stays set after a 10097 reply.
			isRequesting = false;
			if (isFinishing()) {
				return false;
			}
			GetUserInfoRs rs = msg.getData().getParcelable("result");
			// Anything other than result "1" with a non-empty list stops here. The user sees a
			// message only for result "0" with a non-empty message.
			if (rs == null || !"1".equals(rs.result) || rs.list == null || rs.list.size() == 0) {
				if (rs != null && "0".equals(rs.result) && !TextUtils.isEmpty(rs.msg)) {
					mMyDialog.getToast(MainMyInfoActivity.this, rs.msg);
				}
				return false;
			}
			if (isMe) {
				if (mLoginEntity != null) {
					// The server record becomes a login entity that keeps the stored userid and
					// password. The third-party login id is copied over because the transform is
					// not given it, and the page then rereads the store instead of using entity
					// directly.
					LoginEntity entity = CommonData.getInstance().userTransform(rs.list.get(0), mLoginEntity.userid, mLoginEntity.password);
					entity.tploginid = mLoginEntity.tploginid;
					mLoginService.saveOrUpdateLoginInfo(entity);
					mLoginEntity = DB_CommonData.getLoginInfo(MainMyInfoActivity.this);
					if (mLoginEntity != null) {
						showLoginInfo();
					}
				}
			} else {
				FriendInfoEntity entity = CommonData.getInstance().friendInfoTransform(rs.list.get(0),
						mLoginEntity != null ? mLoginEntity.userid : "-1");
				// The transformed entity's relation is replaced by the previously known relation
				// or, with no earlier entity, by 6, which isAttention counts as not following.
				if (mFriendInfo != null) {
					entity.relation = mFriendInfo.relation;
				} else {
					entity.relation = 6;
				}
				if (TextUtils.isEmpty(entity.friend_id)) {
					entity.friend_id = mFriendId;
				}
				mFriendInfo = entity;
				showFriendInfo();
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.myinfo_head_imageview:
		case R.id.myinfo_modify_btn:
			// Profile editing opens only on the logged-in own page; on a friend page, tapping the
			// head does nothing.
			if (isMe && mLoginEntity != null) {
				startActivity(new Intent(this, UserinfoModifyActivity.class));
			}
			break;
		case R.id.myinfo_pay_btn:
			startActivity(new Intent(this, PayStyleActivity.class));
			break;
		case R.id.myinfo_setting_btn:
			startActivity(new Intent(this, MainSeetingActivity.class));
			break;
		case R.id.myinfo_login_btn:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.myinfo_reg_btn:
			startActivity(new Intent(this, RegActivity.class));
			break;
		case R.id.myinfo_attention_btn:
			requestAttention();
			break;
		case R.id.myinfo_chat_btn:
			startChatting();
			break;
		default:
			break;
		}
	}

	/**
	 * 关注（1010）或取消关注（1011），成功后记到本地好友表
	 */
	private void requestAttention() {
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			return;
		}
		if (mFriendInfo == null) {
			return;
		}
		// Captured before the request so the callback knows which action ran. The button is
		// disabled until the callback to block a second tap.
		final boolean cancel = isAttention();
		myinfo_attention_btn.setEnabled(false);
		UyiAttentionManageLogic.getIntance(this).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
			@Override
			public void addAttentionResult(boolean isSuccess, String d_clevel, String d_blevel) {
				myinfo_attention_btn.setEnabled(true);
				if (!isSuccess) {
					mMyDialog.getToast(MainMyInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					return;
				}
				if (cancel) {
					// Cancel can only run with relation 1 or 2: mutual (2) drops to 0 and one-way
					// (1) drops to 6.
					mFriendInfo.relation = mFriendInfo.relation == 2 ? 0 : 6;
					mFriendInfoService.saveSingleFriendInfo(mFriendInfo, mFriendInfo.relation);
				} else {
					mFriendInfo.relation = 1;
					mFriendInfoService.saveSingleFriendInfo(mFriendInfo, 1);
					// After a follow, the relation is reread from the friend table, so whatever
					// relation the save stored replaces the 1 set above.
					FriendInfoEntity saved = mFriendInfoService.getFriendInfo(mFriendInfo.friend_id);
					if (saved != null) {
						mFriendInfo.relation = saved.relation;
					}
				}
				showFriendInfo();
			}
		}, cancel ? 1011 : 1010, mLoginEntity.userid, mFriendInfo.friend_id, mFriendInfo.friend_id);
	}

	/**
	 * 私聊页面从本地好友表读对方资料，先保存再打开
	 */
	private void startChatting() {
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getToast(this, getString(R.string.dialog_login));
			return;
		}
		if (mFriendInfo == null) {
			return;
		}
		// Saved only when the friend is not yet in the table, so an existing row and its relation
		// are left as they are.
		if (mFriendInfoService.getFriendInfo(mFriendInfo.friend_id) == null) {
			mFriendInfoService.saveSingleFriendInfo(mFriendInfo, mFriendInfo.relation);
		}
		Intent intent = new Intent(this, UyiChattingActivity.class);
		intent.putExtra("friendid", mFriendInfo.friend_id);
		startActivity(intent);
	}
}
