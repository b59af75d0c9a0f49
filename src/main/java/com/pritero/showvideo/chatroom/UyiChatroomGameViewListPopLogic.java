/*
 * Shows a bottom-anchored popup listing chat-room games under a fixed title bar. The first
 * showPopupWindow call builds a vertical layout holding a title text, a 1px divider and the list
 * from ChatroomGameListView. It also asks the list to refresh if it starts empty. Later calls
 * re-show the same popup. dismissDialog closes the popup and calls the list view's dismissDialog.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.ChatroomGameListView;

/**
 * <p>描述:游戏列表的弹窗.</p>
 */
public class UyiChatroomGameViewListPopLogic extends View
{
	private Activity mActivity;
	/** 竖屏的弹窗 */
	private PopupWindow mPopupWindow;
	/** 竖屏要加载的View */
	private LinearLayout mRootView;
	/**
	 * topHight is the title bar height, 36dp converted to pixels.
	 */
	private int mScreenW=0,mScreenH=0,mStatusBarH=0,topHight=0;
	private ChatroomRsEntity mChatroomRsEntity;
	private PhoneInformationUtil mPhoneUtil;
	private ChatroomGameListView mWebGameListViewLogic;
	private UyiChatroomGameViewListPopListener mUyiChatroomGameViewListPopListener;
	/**
	 * Builds a new instance on every call; nothing is shared between callers.
	 */
	public static UyiChatroomGameViewListPopLogic getInstance(Activity at ,ChatroomRsEntity crEntity)
	{
		return new UyiChatroomGameViewListPopLogic(at,crEntity);
	}
	public UyiChatroomGameViewListPopLogic(Activity at,ChatroomRsEntity crEntity)
	{
		super(at);
		this.mActivity=at;
		this.mChatroomRsEntity=crEntity;
		mPhoneUtil=PhoneInformationUtil.getInstance(mActivity);
		mScreenW=mPhoneUtil.getScreenW();
		mScreenH=mPhoneUtil.getScreenH();
		mStatusBarH=mPhoneUtil.getStatusBarHeight();
		topHight=DipUtils.dip2px(mActivity,36);
	}
	
	/** 关闭的方法 */
	public void dismissDialog()
	{
		if(mPopupWindow!=null)
		{
			mPopupWindow.dismiss();
		}
		if(mWebGameListViewLogic!=null)
		{
			mWebGameListViewLogic.dismissDialog();
		}
	}
	
	public interface UyiChatroomGameViewListPopListener
	{
		/** 进入游戏*/
		public void showLocalDropGame();
	}
	
	public void showPopupWindow(UyiChatroomGameViewListPopListener mUyiChatroomGameViewListPopListener)
	{
		try
		{
			this.mUyiChatroomGameViewListPopListener=mUyiChatroomGameViewListPopListener;
			// The listener field is replaced on every call, but only the first build passes it
			// into ChatroomGameListView, since setCurrentView runs only while the popup is null.
			if(mPopupWindow==null)
			{
					mRootView=new LinearLayout(mActivity);
					mRootView.setOrientation(LinearLayout.VERTICAL);
					setCurrentView(mRootView);
				    // Same height formula as the send-envelope popup. Focus, animation and
				    // background are set only at this first build and carry over to later shows.
				    mPopupWindow=new PopupWindow(mRootView,LayoutParams.MATCH_PARENT, mScreenH-mScreenW*3/4-mStatusBarH);
				    mPopupWindow.setFocusable(true);//授予焦点
					mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
					mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}else{
				   mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
			
			
		}catch(Exception e){
			// Any failure while building or showing is logged and swallowed, so the popup just
			// does not appear.
			Log.e("UyiChatroomGameViewListPopLogic", "showPopupWindow failed", e);
		}
	}
	private void setCurrentView(LinearLayout mRootView)
	{
		TextView mGameTextView=new TextView(mActivity);
		mGameTextView.setGravity(Gravity.CENTER);
		mGameTextView.setTextSize(14f);
		mGameTextView.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
		mGameTextView.setText(mActivity.getString(R.string.game_res_gamename));
		mGameTextView.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
		mGameTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHight));
		mRootView.addView(mGameTextView);
		
		View lineView=new View(mActivity);
		lineView.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
		lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		mRootView.addView(lineView);
		
		mWebGameListViewLogic=new ChatroomGameListView(mActivity,mChatroomRsEntity.roomid,mUyiChatroomGameViewListPopListener);
		View view=mWebGameListViewLogic.getWebGameListView();
		// The list gets the popup height minus the title bar and the 1px divider. For example,
		// 1038px with a 108px title (36dp at density 3) leaves 1038 - 109 = 929px.
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenH-mScreenW*3/4-mStatusBarH-(topHight+1)));
		// A refresh is requested only when the game list has no entries yet, so a list that
		// already has games is shown as it is.
		if(mWebGameListViewLogic.getGameList().size()<=0)
		{
			mWebGameListViewLogic.onHeaderRefresh();
		}
		
		mRootView.addView(view);
	}


}
