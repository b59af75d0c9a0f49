/*
 * Shows a bottom-anchored popup with two swipeable tabs for sending red envelopes in a chat room,
 * one page per envelope type. The first showPopupWindow call builds the layout and popup, and
 * later calls re-show the same instance. The screen and status-bar sizes read in the constructor
 * fix the popup height. Each page is a SendRedEnvelopesView whose success callback dismisses the
 * shared popup, so a successful send closes the whole window.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

/**
 * <p>描述:发送红包的弹窗.</p>
 */
public class SendRedEnvelopesPopLogic extends View implements View.OnClickListener
{
	private Activity mActivity;
	/** 竖屏的弹窗 */
	private PopupWindow mPopupWindow;
	/** 竖屏要加载的View */
	private View mRootView;
	/**
	 * Pixel sizes are read once at construction and used only for the popup height.
	 */
	private int mScreenW=0,mScreenH=0,mStatusBarH=0;
	
	private ViewPager mRankingListPager;
	private PagerSlidingTabStrip mRankingListTabs;
	private TextView mLuckyEnvelopesView;
	private TextView mCommandEnvelopesView;
	private ChatroomRsEntity mChatroomRsEntity;
	private PhoneInformationUtil mPhoneUtil;
	/**
	 * Builds a new instance on every call, so each caller gets its own popup and pages rather than
	 * a shared one.
	 */
	public static SendRedEnvelopesPopLogic getInstance(Activity at ,ChatroomRsEntity crEntity)
	{
		return new SendRedEnvelopesPopLogic(at,crEntity);
	}
	public SendRedEnvelopesPopLogic(Activity at,ChatroomRsEntity crEntity)
	{
		super(at);
		this.mActivity=at;
		this.mChatroomRsEntity=crEntity;
		mPhoneUtil=PhoneInformationUtil.getInstance(mActivity);
		mScreenW=mPhoneUtil.getScreenW();
		mScreenH=mPhoneUtil.getScreenH();
		mStatusBarH=mPhoneUtil.getStatusBarHeight();
	}
	public void showPopupWindow()
	{
		try
		{
			if(mPopupWindow==null)
			{
					mRootView=mActivity.getLayoutInflater().inflate(R.layout.chatroom_multifunction_tab, null);
					setCurrentView(mRootView);
				    // The height is the screen height minus a region three quarters of the screen
				    // width tall, minus the status bar. For example, a 1080x1920 screen with a
				    // 72px status bar gives 1920 - 810 - 72 = 1038px. Multiplying before dividing
				    // keeps 1080*3/4 exactly 810.
				    mPopupWindow=new PopupWindow(mRootView,LayoutParams.MATCH_PARENT, mScreenH-mScreenW*3/4-mStatusBarH);
				}
				// These settings and showAtLocation run on every call, including when an existing
				// popup is reused. The background drawable goes with setFocusable so that a touch
				// outside the popup can dismiss it.
				mPopupWindow.setFocusable(true);//授予焦点
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void setCurrentView(View view)
	{
		mRankingListTabs = (PagerSlidingTabStrip)view.findViewById(R.id.rankinglist_pageslidingtab);
		mRankingListPager = (ViewPager)view.findViewById(R.id.viewpager);
		mMyPagerAdapter = new MyPagerAdapter();
		mRankingListPager.setAdapter(mMyPagerAdapter);
		// Two pages with a limit of 2 keeps both forms alive, so text typed on one tab survives a
		// switch to the other.
		mRankingListPager.setOffscreenPageLimit(2);
		// The tab strip is bound after the adapter is set, so it can read the page titles and
		// count from it.
		mRankingListTabs.setViewPager(mRankingListPager);
		
		mLuckyEnvelopesView=(TextView)view.findViewById(R.id.rakinglist1_textview);
		mLuckyEnvelopesView.setText(mActivity.getString(R.string.redenvelopes_res_lucky));
		 
		mCommandEnvelopesView=(TextView)view.findViewById(R.id.rakinglist2_textview);
		mCommandEnvelopesView.setText(mActivity.getString(R.string.redenvelopes_res_command));
		
		view.findViewById(R.id.rankinglist_layout).setBackgroundResource(R.color.white);
	}
	private MyPagerAdapter mMyPagerAdapter;
	
	public class MyPagerAdapter extends PagerAdapter
	{
		/**
		 * Titles are resolved when the adapter is built. Their order makes index 0 the lucky
		 * envelope and index 1 the command envelope, matching the position each
		 * SendRedEnvelopesView uses to pick its type.
		 */
		private String[] KEY_ENVELOPES_TYPE = { mActivity.getString(R.string.redenvelopes_res_lucky), mActivity.getString(R.string.redenvelopes_res_command)};

		@Override
		public CharSequence getPageTitle(int position) {
			return KEY_ENVELOPES_TYPE[position];
		}

		@Override
		public int getCount() {
			return KEY_ENVELOPES_TYPE.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Each page is a freshly built form. Only a success report dismisses the popup;
			// failures leave it open for another try.
			View mView = new SendRedEnvelopesView(mActivity,position,mChatroomRsEntity,new UyiCommonCallBack()
			{
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if(isSuccess)
					{
						if(mPopupWindow!=null)mPopupWindow.dismiss();
					}
				}
			}).getSendRedEnvelopsesView();
			((ViewPager) container).addView(mView, 0);
			// The view itself is the page key, which isViewFromObject compares by identity, so its
			// child index inside the pager does not matter.
			return mView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
	}



}
