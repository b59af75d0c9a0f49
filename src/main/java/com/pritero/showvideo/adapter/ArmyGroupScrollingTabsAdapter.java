/*
 * Supplies the two tab views of a scrolling tab strip, each sized from the saved display width,
 * and keeps a count badge on the second tab current. getView(1) stores that badge view, and
 * setUnCheckCount posts messages to a main-looper handler that shows or hides it, so updates only
 * take effect after that call.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SharePreferenceSave;

public class ArmyGroupScrollingTabsAdapter implements TabsAdapter {
	private Activity mContext;
	private LoginEntity mLoginEntity;
	private int screenWight = 320;
	/**
	 * Badge view of the second tab, set by getView(1); null until then.
	 */
	private TextView mUnCheckTextView;
	private int mUnCheckCount = 0;
	private String mTitles[] = new String[] { "人事任免", "新人审核" };
	private Handler mHandler;
	

	public ArmyGroupScrollingTabsAdapter(Activity ctx,LoginEntity loginEntity) {
		this.mContext = ctx;
		this.mLoginEntity= loginEntity;
		
		// Bound to the main looper so badge changes run on the UI thread whatever thread calls
		// setUnCheckCount; what 1 shows the count string, what 2 hides the badge.
		mHandler=new Handler(ctx.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mUnCheckTextView.setText((String)msg.obj);
					mUnCheckTextView.setVisibility(View.VISIBLE);
					break;
				case 2:
					if (mUnCheckTextView != null) {
						mUnCheckTextView.setVisibility(View.GONE);
					}
				default:
					break;
				}			
				return false;
			}
		});
		
	}

	@Override
	public View getView(int position) {
		View mView = mContext.getLayoutInflater().inflate(
				R.layout.armygrouptab_scrolling, null);
		initLayoutParams(mView);
		TextView armygroup1_textview = (TextView) mView.findViewById(R.id.armygroup1_textview);
		TextView armygroup2_textview = (TextView) mView.findViewById(R.id.armygroup2_textview);
		armygroup1_textview.setText(mTitles[position]);
		
		// A blank or non-numeric examinecount counts as 0 and hides the badge; "4" shows 4.
		if(position == 1){
			int examinecount = 0;
			if(!TextUtils.isEmpty(mLoginEntity.examinecount)){
				try{
					examinecount = Integer.parseInt(mLoginEntity.examinecount);
				}catch(NumberFormatException ex){
				}	
			}
			if(examinecount > 0){
				armygroup2_textview.setVisibility(View.VISIBLE);
				armygroup2_textview.setText(examinecount+"");
			}else{
				armygroup2_textview.setVisibility(View.GONE);
			}
			mUnCheckTextView = armygroup2_textview;	
		}
		return mView;
	}
	
	/**
	 * An unparsable, zero or negative count hides the badge; "3" with a badge present sends what 1
	 * and shows "3" as given.
	 */
	public void setUnCheckCount(String count){
		int unCheckCount = 0;
		try{
			unCheckCount = Integer.parseInt(count);
		}catch(Exception ex){}
		
		Message msg = new Message();
		if(mUnCheckTextView!=null&&unCheckCount > 0){
			msg.what = 1;
			msg.obj  = count;
		}else{
			msg.what = 2;
		}
		
		mHandler.sendMessage(msg);
	}

	private void initLayoutParams(View view) {
		// With a saved displayWidth of 720, each tab is 360 px less one dp and its 2 dp underline
		// is the full 360 px.
		screenWight = SharePreferenceSave.getInstance(mContext)
				.getIntegerSharePreference("displayWidth");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWight / mTitles.length
						- DipUtils.dip2px(mContext, 1),
				DipUtils.dip2px(mContext, 36));
		view.findViewById(R.id.armygroup_tablayout).setLayoutParams(params);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				screenWight / mTitles.length,
						DipUtils.dip2px(mContext, 2));
		view.findViewById(R.id.armygroup_tabbackground_layout).setLayoutParams(params1);

		
	}
}
