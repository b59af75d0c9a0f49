/*
 * Builds one page of the broadcast dialog: a length-limited text field with an emoji panel, a live
 * character counter and a send button. getSendBroadcastView must run first, because it inflates
 * the layout, assigns every view field and applies the small or big limit for the page position. A
 * send click checks the text and the stored riches level. It then posts message 2 to hide the
 * keyboard and show progress, and starts an HttpMessage whose reply comes back to mHandler as
 * message 10039. The isCanSend flag blocks a second request until that reply arrives. On success
 * the page dismisses the dialog, saves the returned gold and passes the broadcast string to the
 * caller's callback.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRq;
import com.pritero.showvideo.http.entity.ValidateSendBroadcastRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;

public class SendBroadcastView implements View.OnClickListener
{

	private RelativeLayout chatroom_face_layout;
	private ImageView inputtext_imageview;
	private EditText inputtext_edittext;

	private TextView numbertext_textview;

	private Button sendbroadcast_btn;
	/**
	 * Maximum number of characters, 15 for the small type and 30 for the big one. Any value other
	 * than 15 makes both the request type and the callback prefix "2".
	 */
	private int mDefaltBroadcast = 15;
	private FaceListAdapter mFaceListAdapter;

	private Activity mActivity;
	private int mPosition = 0;
	/**
	 * The handler is created with no explicit Looper, so messages run on the looper of the thread
	 * that constructs this object.
	 */
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 10039:// 发送广播验证结果
				// The flag is cleared before the result is inspected, so any reply, including a
				// failed one, allows another send.
				isCanSend = true;
				Bundle mBundle = msg.getData();
				ValidateSendBroadcastRs mValidateSendBroadcastRs = mBundle.getParcelable("result");
				if (mValidateSendBroadcastRs == null)
				{
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				}
				else if ("0".equals(mValidateSendBroadcastRs.result))
				{
					mMyDialog.getToast(mActivity, mValidateSendBroadcastRs.msg);
				}
				else if ("1".equals(mValidateSendBroadcastRs.result))
				{
					if (mSendBroadcastPopLogic != null)
					{
						mSendBroadcastPopLogic.dismiss();
					}
					if ((mValidateSendBroadcastRs.key) != null && !(TextUtils.isEmpty((mValidateSendBroadcastRs.key).myGold)))
					{
						mLoginEntity.myGold = (mValidateSendBroadcastRs.key).myGold;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
					String broadcastContent = "";
					// The content string is a type digit followed by "@userid" and the converted
					// text, for example "1@userid" plus getSmileStr of the text for a 15-character
					// page.
					if (mDefaltBroadcast == 15)
					{
						broadcastContent += "1";
					}
					else
					{
						broadcastContent += "2";
					}
					broadcastContent += ("@" + "userid" + SwitcheSpan.getSmileStr(inputtext_edittext.getText().toString()));
					// The callback receives the content only on result "1". Results "0", null and
					// any other value never reach it.
					mCallBack.commonCallback(true, broadcastContent, null);
				}
				// The progress dialog opened by message 2 is closed for every 10039 reply,
				// whatever the result.
				mMyDialog.closeProgressDialog(null);
				break;
			case 2:// 收起键盘并显示加载框
				// Sent through the handler so that hiding the keyboard and showing progress happen
				// on the handler's thread before the HTTP request proceeds.
				SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(inputtext_edittext);
				mMyDialog.getProgressDialog(mActivity, null);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private SendBroadcastPopLogic mSendBroadcastPopLogic;
	private boolean isCanSend = true;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private UyiCommonCallBack mCallBack;

	public SendBroadcastView(Activity at, int position, ChatroomRsEntity entity, UyiCommonCallBack callback)
	{
		mChatroomRsEntity = entity;
		mCallBack = callback;
		mPosition = position;
		mActivity = at;
		mMyDialog = MyDialog.getInstance();
		// The login record is read once here, so the riches level and credentials stay as they
		// were when the page was built, apart from the gold update after a send.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mLoginService = new LoginService();
	}

	public View getSendBroadcastView(SendBroadcastPopLogic sendBroadcastPopLogic)
	{
		mSendBroadcastPopLogic = sendBroadcastPopLogic;
		final View rootView = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_sendbroadcast, null);
		inputtext_edittext = (EditText) rootView.findViewById(R.id.inputtext_edittext);
		inputtext_edittext.setOnClickListener(this);
		inputtext_imageview = (ImageView) rootView.findViewById(R.id.inputtext_imageview);
		inputtext_imageview.setOnClickListener(this);
		numbertext_textview = (TextView) rootView.findViewById(R.id.numbertext_textview);
		chatroom_face_layout = (RelativeLayout) rootView.findViewById(R.id.chatroom_face_layout);
		// The emoji adapter is created once per instance, so the callback it holds keeps pointing
		// at this page's text field.
		if (mFaceListAdapter == null)
		{
			UyiCommonCallBack faceCallBack = new UyiCommonCallBack()
			{
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason)
				{
					// The face panel reports the backspace drawable's id as text for delete and
					// any other emoji's resource id as text. Delete is done as a simulated DEL key
					// press so that it removes the character before the cursor.
					if (successDes.equals(R.drawable.emoji_backspace + ""))
					{
						inputtext_edittext.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					}
					else
					{
						// The resource id string is parsed to an int to load the image, and
						// getEmojiResIdTo16 supplies the text that the image stands for in the
						// field.
						insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes), Integer.parseInt(successDes));
					}
				}
			};
			mFaceListAdapter = new FaceListAdapter(mActivity, EmojiSpecies.getInstance().mEmoPages, faceCallBack);
		}

		ChildViewPagerView mPager = (ChildViewPagerView) rootView.findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Only two indicator dots exist, so positions other than 0 and 1 leave them
				// unchanged.
				if (position == 0)
				{
					rootView.findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
					rootView.findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
				}
				else if (position == 1)
				{
					rootView.findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					rootView.findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
				}
			}
		});
		sendbroadcast_btn = (Button) rootView.findViewById(R.id.sendbroadcast_btn);
		sendbroadcast_btn.setOnClickListener(this);
		inputtext_edittext.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Shows the current length against the limit, for example 7 and 30 on the big
				// page.
				numbertext_textview.setText(String.format(mActivity.getString(R.string.userinfo_res_broadcasttextcount), s.length(), mDefaltBroadcast));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		if (mPosition == 0)
		{
			setBroadcastType(true);
		}
		else
		{
			setBroadcastType(false);
		}
		return rootView;
	}

	private void setBroadcastType(boolean isSmallBroadcast)
	{
		// Clearing the text first means the counter written just after starts from 0 and no
		// leftover text goes past the new limit.
		inputtext_edittext.setText("");
		if (isSmallBroadcast)
		{
			mDefaltBroadcast = 15;
			numbertext_textview.setText(String.format(mActivity.getString(R.string.userinfo_res_broadcasttextcount), "0", "15"));
		}
		else
		{
			mDefaltBroadcast = 30;
			numbertext_textview.setText(String.format(mActivity.getString(R.string.userinfo_res_broadcasttextcount), "0", "30"));
		}
		// The LengthFilter enforces mDefaltBroadcast on typed and pasted text, as well as on emoji
		// spans inserted through the Editable.
		inputtext_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mDefaltBroadcast) });
	}

	/**
	 * 
	 * 方法描述：在光标处插入图片
	 * 
	 * @param title
	 *            表情对应的文本
	 * @param id
	 *            表情图片的资源id
	 */

	public void insertIcon(String title, int id)
	{
		// An emoji is inserted only while the text is shorter than the limit that ChatroomUtil
		// reports for the field.
		int maxLength = ChatroomUtil.getMaxLength(inputtext_edittext);
		if (maxLength > inputtext_edittext.getText().length())
		{
			SpannableString ss = new SpannableString(title);
			Drawable d = mActivity.getResources().getDrawable(id);
			d.setBounds(0, 0, DipUtils.dip2px(mActivity, 20), DipUtils.dip2px(mActivity, 20));
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			// The image span covers the whole emoji text, so the text appears in the field as one
			// 20dp image.
			ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = inputtext_edittext.getSelectionStart();
			int end = inputtext_edittext.getSelectionEnd();
			// With no selection the emoji is inserted at the cursor, otherwise it replaces the
			// selected range. Either way the cursor then moves to just past it.
			if (start == end)
			{
				inputtext_edittext.getText().insert(start, ss);
			}
			else
			{
				inputtext_edittext.getText().replace(start, end, ss);
			}
			inputtext_edittext.setSelection(start + ss.length());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.inputtext_imageview:
			// Toggles the emoji panel and swaps the icon to match. A click on the text field
			// itself falls through to default and does nothing here.
			if (chatroom_face_layout.getVisibility() == View.VISIBLE)
			{
				chatroom_face_layout.setVisibility(View.GONE);
				inputtext_imageview.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			}
			else
			{
				chatroom_face_layout.setVisibility(View.VISIBLE);
				inputtext_imageview.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			}
			break;
		case R.id.sendbroadcast_btn:
			if (checkBroadcastText())
			{
				requestValidateSendBroadcast();
			}
			break;
		default:
			break;
		}
	}

	// 检查广播内容是否为空及财富等级是否足够
	private boolean checkBroadcastText()
	{
		boolean flag = false;
		// Stays 0 when there is no login record or its level is empty, so such a user always fails
		// the level check.
		int richesLevel = 0;
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.richeslevel))
		{
			richesLevel = Integer.parseInt(mLoginEntity.richeslevel);
		}
		String mInputText = inputtext_edittext.getText().toString();
		// Empty text is checked before the level, so a user below level 5 with an empty field sees
		// only the content message. For example, level "4" with text "hi" gets the level message.
		if (TextUtils.isEmpty(mInputText))
		{
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_sendbroadcastcontent));
		}
		else if (richesLevel < 5)
		{
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_sendbroadcastlevel));
		}
		else
		{
			flag = true;
		}
		return flag;
	}

	// 请求服务器验证并发送广播
	private void requestValidateSendBroadcast()
	{
		// A click that arrives while a request is still pending is ignored, because isCanSend
		// stays false until the 10039 reply.
		if (isCanSend)
		{
			isCanSend = false;
			if (!(TextUtils.isEmpty(mLoginEntity.userid)))
			{
				mHandler.sendEmptyMessage(2);
				ValidateSendBroadcastRq mValidateSendBroadcastRq = new ValidateSendBroadcastRq();
				mValidateSendBroadcastRq.userid = mLoginEntity.userid;
				mValidateSendBroadcastRq.p = mLoginEntity.password;
				if (mDefaltBroadcast == 15)
				{
					mValidateSendBroadcastRq.type = "1";
				}
				else
				{
					mValidateSendBroadcastRq.type = "2";
				}

				// Emoji spans are converted to their text form by getSmileStr before the content
				// is sent, matching the conversion the handler applies to the callback content.
				mValidateSendBroadcastRq.content = SwitcheSpan.getSmileStr(inputtext_edittext.getText().toString());
				mValidateSendBroadcastRq.roomid = mChatroomRsEntity.roomid;
				mValidateSendBroadcastRq.version = UpdataVersionLogic.mCurrentVersion;
				mValidateSendBroadcastRq.channelID = LocalInformation.getChannelId(mActivity);
				// The reply is delivered to mHandler with what = 10039, where the result is
				// handled.
				new HttpMessage(mHandler, 10039, mValidateSendBroadcastRq);
			}
			else
			{
				// No request is sent when there is no user id, so the flag is restored here,
				// because no reply will come to reset it.
				isCanSend = true;
				mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_res_idexception));
			}
		}
	}
}
