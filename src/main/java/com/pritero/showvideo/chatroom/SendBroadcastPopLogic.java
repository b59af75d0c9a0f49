/*
 * Shows a bottom-anchored dialog with two tabbed pages for sending a chat-room broadcast. Each
 * page is a SendBroadcastView built for its position, and that view sets position 0 to a
 * 15-character limit and position 1 to a 30-character limit. The constructor reads the screen
 * metrics that onStart later uses to size the window. The room entity and callback given to the
 * constructor pass unchanged to every page, and each page calls back into dismiss() on this
 * fragment once a send is confirmed.
 */
package com.pritero.showvideo.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

@SuppressLint("ValidFragment")
public class SendBroadcastPopLogic extends DialogFragment
{

	private View mRootView;
	/**
	 * Host activity used to inflate views and read string resources, both here and in the pages.
	 */
	private Activity mActivity;
	private PhoneInformationUtil mPhoneUtil;

	private MyPagerAdapter mMyPagerAdapter;
	private PagerSlidingTabStrip mRankingListTabs;
	private ViewPager mRankingListPager;

	private TextView mSmallBroadcastView;
	private TextView mSmallDesView;
	private TextView mBigBroadcastView;
	private TextView mBigDesView;
	private ChatroomRsEntity mChatroomRsEntity;

	/**
	 * Screen width, screen height and status bar height, captured once in the constructor and used
	 * only for the dialog height in onStart.
	 */
	private int mScreenW = 0;
	private int mScreenH = 0;
	private int mStatusBarH = 0;
	private Dialog mDialog;
	private UyiCommonCallBack mCallBack;

	@SuppressLint("ValidFragment")
	public SendBroadcastPopLogic(Activity at, ChatroomRsEntity entity, UyiCommonCallBack callback)
	{
		mActivity = at;
		mChatroomRsEntity = entity;
		mCallBack = callback;
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mScreenH = mPhoneUtil.getScreenH();
		mStatusBarH = mPhoneUtil.getStatusBarHeight();
	}

	/**
	 * Returns a new fragment on every call, passing the same three arguments to the constructor.
	 */
	public static SendBroadcastPopLogic getInstance(Activity at, ChatroomRsEntity entity, UyiCommonCallBack callback)
	{
		return new SendBroadcastPopLogic(at, entity, callback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 弹框显示在底部
		setStyle(STYLE_NORMAL, R.style.BottomDialog);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// 以下代码实现指定 Dialog 的窗口大小
		mDialog = getDialog();
		if (mDialog != null)
		{
			// Height is the screen height minus three quarters of the width minus the status bar,
			// in integer pixels: for example 1920 - 1080*3/4 (810) - 60 = 1050.
			mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mScreenH - mScreenW * 3 / 4 - mStatusBarH); // 指定Dialog尺寸
			mDialog.setCanceledOnTouchOutside(true); // 点击外部区域可取消
			// 设置窗口显示出现的位置
			Window window = mDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 指定Dialog宽度
			window.setAttributes(lp);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is inflated and wired only on the first call, and later calls return the same
		// tree with its tabs and pages intact.
		if (mRootView == null)
		{
			mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_multifunction_tab, null);
			setCurrentView(mRootView);
		}
		return mRootView;
	}

	// 设置本页面的视图
	private void setCurrentView(View view)
	{
		// 设置标签栏和分页的view
		mRankingListTabs = (PagerSlidingTabStrip) view.findViewById(R.id.rankinglist_pageslidingtab);
		mRankingListPager = (ViewPager) view.findViewById(R.id.viewpager);

		mMyPagerAdapter = new MyPagerAdapter();
		mRankingListPager.setAdapter(mMyPagerAdapter);
		// With only two pages, a limit of 2 keeps both pages alive, so text typed on one tab
		// survives a switch to the other.
		mRankingListPager.setOffscreenPageLimit(2);
		// The tab strip is bound after the adapter is set, because it reads its titles and count
		// from the pager's adapter.
		mRankingListTabs.setViewPager(mRankingListPager);
		mSmallBroadcastView = (TextView) view.findViewById(R.id.rakinglist1_textview);
		mSmallBroadcastView.setText(mActivity.getString(R.string.userinfo_res_smallbroadcast));
		mSmallDesView = (TextView) view.findViewById(R.id.tabdes1_textview);
		// The small and big tab descriptions use the same format resource, filled with the
		// literals "200" and "500".
		mSmallDesView.setText(String.format(mActivity.getString(R.string.userinfo_res_broadcastcount), "200"));
		mSmallDesView.setVisibility(View.VISIBLE);
		mBigBroadcastView = (TextView) view.findViewById(R.id.rakinglist2_textview);
		mBigBroadcastView.setText(mActivity.getString(R.string.userinfo_res_bigbroadcast));
		mBigDesView = (TextView) view.findViewById(R.id.tabdes2_textview);
		mBigDesView.setText(String.format(mActivity.getString(R.string.userinfo_res_broadcastcount), "500"));
		mBigDesView.setVisibility(View.VISIBLE);
		view.findViewById(R.id.rankinglist_layout).setBackgroundResource(R.color.white);
	}

	// 关闭弹框
	@Override
	public void dismiss()
	{
		// Closes the dialog captured in onStart. If onStart has not run, mDialog is null and the
		// call does nothing.
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	// 适配器的实现
	public class MyPagerAdapter extends PagerAdapter
	{
		/**
		 * The two titles set the page count through getCount, so a page is created only for
		 * positions 0 and 1.
		 */
		private String[] KEY_ENVELOPES_TYPE = { mActivity.getString(R.string.redenvelopes_res_lucky),
				mActivity.getString(R.string.redenvelopes_res_command) };

		@Override
		public CharSequence getPageTitle(int position)
		{
			return KEY_ENVELOPES_TYPE[position];
		}

		@Override
		public int getCount()
		{
			return KEY_ENVELOPES_TYPE.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// A new SendBroadcastView is built for each position and given this fragment so it can
			// dismiss the dialog after a successful send.
			View mView = new SendBroadcastView(mActivity, position, mChatroomRsEntity, mCallBack).getSendBroadcastView(SendBroadcastPopLogic.this);
			((ViewPager) container).addView(mView, 0);
			return mView;
		}
	}

}
