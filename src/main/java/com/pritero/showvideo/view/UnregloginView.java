/*
 * Supplies a bar with register and login buttons for an activity, and opens the registration or
 * login screen when one of them is tapped. getInstance builds a new object for the given activity.
 * getUnregloginView must then inflate the bar and attach the click listeners before any click can
 * arrive. setAuthorTalentlevel and setRoomId fill two strings that are only sent on when the
 * object was created in chatroom mode. Both buttons clear the static ChatroomActivity.isPressEnter
 * flag before starting the next activity.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.RegActivity;

public class UnregloginView implements View.OnClickListener{
	private static final String TAG = UnregloginView.class.getSimpleName();
	private static UnregloginView instance;
	private LinearLayout unreglogin;
	private RelativeLayout unregbar_relativelayout;
	private Button user_reg;
	private Button user_login;
	private Activity mActivity;
	private View mUnregbar;
	private boolean isChatroom;
	private String mAuthorTalent;
	private String roomId;
	public static final int KEY_UNREGLOGIN_BACK = 10004;
	public static final int KEY_SENDBROADCAST_INTENT = 10005;
	public static final int KEY_SENDREDENVELOPES = 10006;
	/**
	 * isChatroom is first set to false and then overwritten by the argument. The two strings start
	 * as non-null defaults, so the extras are never null even when the setters are never called.
	 */
	public UnregloginView(Activity atc,boolean isChatroom){
		this.unreglogin = null; 
		this.user_reg = null; 
		this.user_login = null;
		this.mUnregbar = null;	
		this.isChatroom = false;
		this.mAuthorTalent = "";
		this.roomId = "";
		this.mActivity = atc;
		this.isChatroom = isChatroom;
	}
	/**
	 * Returns a new object on every call, not a shared one, so settings made on one result do not
	 * carry over to another.
	 */
	public static UnregloginView getInstance(Activity atc,boolean isChatroom){
		return new UnregloginView(atc,isChatroom);
	}
	/**
	 * Inflates with a null parent, so the caller has to attach the returned view itself. Calling
	 * this again inflates a new bar and points the fields at the newest views.
	 */
	public View getUnregloginView(){
		LayoutInflater layoutInflater=(LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUnregbar = layoutInflater.inflate(R.layout.unregbar,null);
		unregbar_relativelayout = (RelativeLayout)mUnregbar.findViewById(R.id.unregbar_relativelayout);
		unreglogin = (LinearLayout)mUnregbar.findViewById(R.id.unreglogin);
		// Returning true consumes touches that land on this layout outside its buttons, so they do
		// not fall through to views behind the bar.
		unreglogin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		user_reg = (Button)mUnregbar.findViewById(R.id.user_reg);
		user_reg.setOnClickListener(this);
		user_login = (Button)mUnregbar.findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		return mUnregbar;
	}
	
	public void setAuthorTalentlevel(String authorTalent){
		mAuthorTalent = authorTalent;
	}
	 public void setRoomId(String  roomId) {
		 this.roomId= roomId;
	}
	/**
	 * The register and login cases differ only in their target activity, and each chooses extras
	 * by isChatroom.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_reg:
			ChatroomActivity.isPressEnter = false;
			// In chatroom mode the talent level and room id go along as extras. The key
			// "wealth_leve" must match, spelling included, whatever the receiving activity reads.
			if(isChatroom){
				Intent reg_intent= new Intent(mActivity.getApplicationContext(),RegActivity.class);
				reg_intent.putExtra("wealth_leve", mAuthorTalent);
				reg_intent.putExtra("room_id",roomId);
				mActivity.startActivity(reg_intent);			 
			}else{
				Intent reg_intent = new Intent(mActivity.getApplicationContext(),RegActivity.class);
				mActivity.startActivity(reg_intent);	
			}
			break;
			
		case R.id.user_login:
			ChatroomActivity.isPressEnter = false;
			if(isChatroom){
				Intent login_intent = new Intent(mActivity.getApplicationContext(),LoginActivity.class);
				login_intent.putExtra("wealth_leve", mAuthorTalent);
				login_intent.putExtra("room_id", roomId);
				mActivity.startActivity(login_intent);
			}else{
				Intent login_intent = new Intent(mActivity.getApplicationContext(),LoginActivity.class);
				mActivity.startActivity(login_intent);
			}
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}
	 
}
