/*
 * Builds the four-page chat pager (public chat, private chat, contribution list, audience) under
 * the tab strip and forwards calls from the room screen to whichever page fragments exist.
 * MyPagerAdapter stores each fragment in a field both when it creates one and when the pager
 * reattaches one, and each forwarding method checks that field for null first. Page changes set
 * mCurrentChatType to a code from 100 to 103 and report it, with the login state, back to the
 * hosting activity. A main-looper Handler serves delayed messages: what 1 shows the
 * private-message red dot, and what 2 forwards data to the audience fragment.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.ChatRoomAudienceAdapter;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.fragment.UyiAudienceFragment;
import com.pritero.showvideo.fragment.UyiDevoteFragment;
import com.pritero.showvideo.fragment.UyiPrivateChatFragment;
import com.pritero.showvideo.fragment.UyiPublicChatFragment;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.concurrent.LinkedBlockingQueue;

/*
 * 功能已独立成fragment
 */
public class ChatroomTabsLogic{
	/**
	 * Ties the four chat pages to the tab strip. The activity must be ChatroomActivity,
	 * ChatroomSeparateActivity or GameroomActivity, or no pager adapter is set.
	 */
	private Activity mActivity;
	
	private TextView roomtype_textview;	
	private ImageView new_message_imageview;
	
	private PagerSlidingTabStrip mChatRoomTabs;
	private ViewPager mChatRoomPager;
	/**
	 * Chat type codes are 100 for public, 101 for private, 102 for the contribution list and 103
	 * for audience, matching pages 0 to 3; the starting value is public.
	 */
	private int mCurrentChatType=100;
	/**
	 * Set by setRedDotShow and cleared when the private page is opened; message 1 shows the dot
	 * only while this is true.
	 */
	private boolean isRedDotShow=false;
	
	private UyiPublicChatFragment mUyiPublicChatFragment;
	private UyiPrivateChatFragment mUyiPrivateChatFragment;
	private UyiDevoteFragment mUyiDevoteFragment;
	private UyiAudienceFragment mUyiAudienceFragment;
	
	private Handler mHandler;
	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRs;
	private CollectURLNameCallBack mCallBack;
	private UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack;
	/**
	 * Returns a new instance on every call, not a shared one.
	 */
	public static ChatroomTabsLogic getInstance(Activity at,LoginEntity entity,ChatroomRsEntity chatroomRs,CollectURLNameCallBack callBack){
    	return new ChatroomTabsLogic(at,entity,chatroomRs,callBack);
	}
	
	
	public ChatroomTabsLogic(Activity at,LoginEntity entity,ChatroomRsEntity chatroomRs,CollectURLNameCallBack callBack){
		mActivity=at;mLoginEntity=entity;mChatroomRs=chatroomRs;mCallBack=callBack;
		// The handler runs on the activity's main looper, so messages posted from any thread
		// update views on the UI thread.
		mHandler=new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:   
					// The dot stays hidden while the private page (101) is current, whatever
					// isRedDotShow holds.
					if(mCurrentChatType != 101 && new_message_imageview != null){
						if(isRedDotShow){
							new_message_imageview.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 2:
					if(mUyiAudienceFragment!=null){
						// Message 2 is passed on to the audience fragment as its own message 1,
						// with the same object and no delay.
						mUyiAudienceFragment.setHanlderMessage(1, msg.obj, 0);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});init();
	}
	public void setRedDotShow(boolean p){
		isRedDotShow=p;
	}
	
	public String getAudCount(){
		// Returns null until the pager has instantiated the audience page.
		if(mUyiAudienceFragment!=null)return mUyiAudienceFragment.getAudCount();
		else return null;
	}
	public int personNumline=0;
	public boolean isPeopleRaiseBottom() {
		String audienceNum = getAudCount();
		// True when the audience count is above the stored line; for example, a line of 20 and a
		// count of "25" gives true. An empty or null count gives false, and a non-numeric one
		// throws NumberFormatException from Integer.valueOf.
		return (!TextUtils.isEmpty(audienceNum) && personNumline < Integer.valueOf(audienceNum));
	}
	public void setPersonNumline(String personNum) {
		// An empty or null value keeps the previous line, and non-numeric text throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(personNum)) {
			personNumline = Integer.valueOf(personNum);
		}
	}
	public void refreshAudList(){
		// Asks the audience fragment to handle its message 3 at once, and does nothing before that
		// page exists.
		if(mUyiAudienceFragment!=null)mUyiAudienceFragment.setHanlderMessage(3, null, 0);
	}
	
	//1.初始化view
	private void init(){
		new_message_imageview=(ImageView) mActivity.findViewById(R.id.new_message_imageview);
		roomtype_textview=(TextView) mActivity.findViewById(R.id.roomtype_textview);
		
		mChatRoomTabs= (PagerSlidingTabStrip) mActivity.findViewById(R.id.chatroom_pageslidingtab);
		mChatRoomPager= (ViewPager) mActivity.findViewById(R.id.viewpager);
		// Each activity type supplies its own support FragmentManager; all three set the same
		// title text and the same kind of adapter.
		if(mActivity instanceof ChatroomActivity){
			roomtype_textview.setText(mActivity.getString(R.string.chatroom_devote));
			mChatRoomPager.setAdapter(new MyPagerAdapter(((ChatroomActivity)mActivity).getSupportFragmentManager()));
		}else if(mActivity instanceof ChatroomSeparateActivity){
			roomtype_textview.setText(mActivity.getString(R.string.chatroom_devote));
			mChatRoomPager.setAdapter(new MyPagerAdapter(((ChatroomSeparateActivity)mActivity).getSupportFragmentManager()));
		}else if(mActivity instanceof GameroomActivity){
			roomtype_textview.setText(mActivity.getString(R.string.chatroom_devote));
			mChatRoomPager.setAdapter(new MyPagerAdapter(((GameroomActivity)mActivity).getSupportFragmentManager()));
		}		
		// With four pages, a limit of 4 keeps every page alive once created, so the stored
		// fragment references stay attached while the user switches tabs.
		mChatRoomPager.setOffscreenPageLimit(4);
		mChatRoomTabs.setViewPager(mChatRoomPager);
        mChatRoomTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0://公共
					mCurrentChatType=100;
					setTabsStatus();
					break;
				case 1://私聊
					mCurrentChatType=101;
					// Opening the private page hides the dot and clears the flag, so a later
					// message 1 keeps the dot hidden until setRedDotShow(true) is called again.
					new_message_imageview.setVisibility(View.GONE);isRedDotShow=false;
					setTabsStatus();
					break;
				case 2://贡献榜
					mCurrentChatType=102;
					setTabsStatus();
					break;
				case 3://观众
					mCurrentChatType=103;    
					setTabsStatus();
					break;
				default:
					break;
				}
			}
		});
	}
	
	public void setViewPageItem(int position){
		mChatRoomPager.setCurrentItem(position);
	}
	public void setHandlerMessage(int what,Object obj,long delayMillis){
		// The message is posted to the main-looper handler, so even a delayMillis of 0 runs later
		// on the UI thread rather than inline.
		Message mMessage=new Message();mMessage.what=what;mMessage.obj=obj;
		mHandler.sendMessageDelayed(mMessage, delayMillis);
	}
	public int getCurrentChatType(){
		return mCurrentChatType;
	}
	
	
	public void setPublicMessageList(LinkedBlockingQueue<String> publicQueue){
		if(mUyiPublicChatFragment!=null){
			mUyiPublicChatFragment.setPublicMessageList(publicQueue);
		}
	}
	public void setPrivateMessageList(LinkedBlockingQueue<String> privateQueue){
		if(mUyiPrivateChatFragment!=null){
			mUyiPrivateChatFragment.setPrivateMessageList(privateQueue);
		}
	}
	public LinkedBlockingQueue<String> getOriginalPublicMessageQueue(){
		// When the fragment does not exist yet, a fresh empty queue is returned so callers never
		// get null; items added to that queue reach no fragment.
		return (mUyiPublicChatFragment!=null)?mUyiPublicChatFragment.getOriginalPublicMessageQueue():new LinkedBlockingQueue<String>();
	}
	public LinkedBlockingQueue<String> getOriginalPrivateMessageQueue(){
		return (mUyiPrivateChatFragment!=null)?mUyiPrivateChatFragment.getOriginalPrivateMessageQueue():new LinkedBlockingQueue<String>();
	}
	
	public void setFakeUserCount(int fakeUserCount){
		if(mUyiAudienceFragment!=null){
			// Reads the fragment's public adapter field, and either the fragment or its adapter
			// may still be null.
			ChatRoomAudienceAdapter mChatRoomAudienceAdapter=mUyiAudienceFragment.mChatRoomAudienceAdapter;
			if(mChatRoomAudienceAdapter!=null)mChatRoomAudienceAdapter.setFakeUserCount(fakeUserCount);
		}
	}
	
	
	//设置公聊消息显示状态
	private boolean isShowMessage=false;
	public boolean isShowMessage(){
		return isShowMessage;
	}
	public void setShowMessage(boolean p){
		if(mUyiPublicChatFragment!=null){
			// The flag changes only when the public fragment exists, so calls made before that
			// page is instantiated are dropped entirely.
			isShowMessage=p;
			mUyiPublicChatFragment.setShowMessage(p);
		}
	}
	
	//设置守护榜回调
	public void setGuardianCallBack(UyiDevoteFragment.DevoteGuardianCallBack p){
		// Read only in getItem, so it must be set before the pager creates page 2 for that
		// fragment to receive it.
		mDevoteGuardianCallBack=p;
	}
		
	
	//改变公聊状态
	public void changeScreenPublicMessage(String p){
		// Passed to the public fragment as its message 2 with no delay.
		if(mUyiPublicChatFragment!=null)mUyiPublicChatFragment.setHandlerMessage(2, p, 0);
	}
	
	/**
	 * Tells the host activity whether to show the unregistered-login prompt (shown when
	 * mLoginEntity is null) and which chat type is now selected.
	 */
	private void setTabsStatus() {
		 if(mActivity instanceof ChatroomActivity){
			if(mLoginEntity!=null){
				((ChatroomActivity)mActivity).isShowUnRegLogin(false);
			}else{
				((ChatroomActivity)mActivity).isShowUnRegLogin(true);
			}
			((ChatroomActivity)mActivity).switchClickType(mCurrentChatType);
		}else if(mActivity instanceof ChatroomSeparateActivity){
			if(mLoginEntity!=null){
				((ChatroomSeparateActivity)mActivity).isShowUnRegLogin(false);
			}else{
				((ChatroomSeparateActivity)mActivity).isShowUnRegLogin(true);
			}((ChatroomSeparateActivity)mActivity).switchClickType(mCurrentChatType);
		}else if(mActivity instanceof GameroomActivity){
			((GameroomActivity)mActivity).isShowUnRegLogin(mLoginEntity==null);
			((GameroomActivity)mActivity).switchClickType(mCurrentChatType);
		}
	}
	
		
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Titles are read from resources when the adapter is built, and the array length sets the
		 * page count to four.
		 */
		String[] CHATROOM_TITLES = {
				mActivity.getString(R.string.chatroom_publicchat),
				mActivity.getString(R.string.chatroom_privatechat),
				mActivity.getString(R.string.chatroom_devote),
				mActivity.getString(R.string.chatroom_audience) 
				};
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return CHATROOM_TITLES[position];
		}
		
		@Override
		public int getCount() {
			return CHATROOM_TITLES.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses a fragment the FragmentManager already holds without
			// calling getItem, for example after the activity is recreated, so the fields are
			// refreshed here as well.
			Object item = super.instantiateItem(container, position);
			if(item instanceof UyiPublicChatFragment)mUyiPublicChatFragment=(UyiPublicChatFragment)item;
			else if(item instanceof UyiPrivateChatFragment)mUyiPrivateChatFragment=(UyiPrivateChatFragment)item;
			else if(item instanceof UyiDevoteFragment)mUyiDevoteFragment=(UyiDevoteFragment)item;
			else if(item instanceof UyiAudienceFragment)mUyiAudienceFragment=(UyiAudienceFragment)item;
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			// Each created fragment is stored in its field. Until the pager instantiates a position,
			// the matching forwarding methods do nothing.
			Fragment fragment = null;
			if(position == 0){
				mUyiPublicChatFragment = new UyiPublicChatFragment(mLoginEntity,mChatroomRs,mCallBack,ChatroomTabsLogic.this); 
				fragment =mUyiPublicChatFragment;
			}
			else if(position ==1) { 
				mUyiPrivateChatFragment = new UyiPrivateChatFragment(ChatroomTabsLogic.this,mLoginEntity,mChatroomRs,mCallBack); 
				fragment =mUyiPrivateChatFragment;
			} 
			else if(position ==2) { 
				mUyiDevoteFragment = new UyiDevoteFragment(mLoginEntity,mChatroomRs,mDevoteGuardianCallBack); 
				fragment =mUyiDevoteFragment;
			} 
			else{
				mUyiAudienceFragment = new UyiAudienceFragment(mActivity,mChatroomRs,mCallBack);
				fragment =mUyiAudienceFragment;
			}return fragment; 
		}
	} 
}
