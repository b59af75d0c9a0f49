/*
 * Pager with two pages: position 0 is the member change view built by AGHumanChangeLogic and
 * position 1 the member check list built by CheckMemberListLogic. Pages are built in
 * instantiateItem, and resetHumanList reloads page 0 once it exists.
 */
package com.pritero.showvideo.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.function.logic.AGHumanChangeLogic;
import com.pritero.showvideo.function.logic.CheckMemberListLogic;

public class ArmyGroupExamplePagerAdapter extends PagerAdapter {
	private int mLength = 0;
	protected transient UyiAbovePLeaderActivity mContext;
	private AGHumanChangeLogic mAGHumanChangeLogic;
	private UyiCommonCallBack mCallback;

	public ArmyGroupExamplePagerAdapter(UyiAbovePLeaderActivity context, int length, int backgroundColor, int textColor,UyiCommonCallBack callback) {
		this.mContext = context;
		this.mLength = length;
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		return mLength;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		if (0 == position) {
			mAGHumanChangeLogic = AGHumanChangeLogic.getInstance();
			view = mAGHumanChangeLogic.showHumanChangeLogic(mContext);
		} else if (1 == position) {
			view = CheckMemberListLogic.getInstance().showCheckMemberListLogic(mContext,mCallback);
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	/**
	 * Has no effect until instantiateItem has built page 0, because that is where
	 * mAGHumanChangeLogic is assigned.
	 */
	public void resetHumanList(){
		if(null != mAGHumanChangeLogic){
			mAGHumanChangeLogic.onHeaderRefresh();
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so identity comparison decides the match.
		return view == (View) object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no pager state to hand back to restoreState.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
