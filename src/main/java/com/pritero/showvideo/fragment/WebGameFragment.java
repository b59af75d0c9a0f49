/*
 * Hosts a WebGameListView as this fragment's content: onCreate builds the list object and hands it
 * the stored login info, onCreateView returns the layout that object inflates, and onResume passes
 * the login info again. When the fragment becomes visible and the game list is still empty, it
 * starts a first-page refresh.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.view.WebGameListView;

/**
 * 游戏房碎片
 */
public class WebGameFragment extends Fragment {
	/** Activity对象 */
	private Activity mActivity;

	private WebGameListView mWebGameView;
	public WebGameFragment() {
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mActivity=getActivity();
		// The null check covers visibility calls that arrive before onCreate has built the list
		// view; the size check means a tab that already holds rooms is not reloaded each time it
		// is shown.
		if (mWebGameView != null && isVisibleToUser&&mWebGameView.getGameList().size()<=0) {
			//首次进入房间刷新
			mWebGameView.onHeaderRefresh();
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=getActivity();
        // This must run before onCreateView, which dereferences mWebGameView without a null check.
        mWebGameView=getWebGameView();
        mWebGameView.setLoginEntity(DB_CommonData.getLoginInfo(mActivity));
    }
	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the login info on every resume makes later requests carry whatever user is
		// stored now.
		mWebGameView.setLoginEntity(DB_CommonData.getLoginInfo(mActivity));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mWebGameView.getWebGameListView();
	}
	private WebGameListView getWebGameView(){
		if(mWebGameView==null){
			mWebGameView =	new WebGameListView(mActivity);
		}
		return mWebGameView;
	}
}
