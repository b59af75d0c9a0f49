/*
 * Shows a chat room panel with four tabs: gift and balloon contribution rankings (types "1" and
 * "2"), a guardian grid (type "3") and the room's AG data (type "0"). A tab click sends a request
 * object through HttpMessage with mHandler and a message code. The handler runs on the main
 * looper, reads the "result" parcelable for code 10088, 10080 or 10105, and builds views into
 * devotelist_scrollview. mCurrentType is the shared state: it records the selected tab, and the
 * handler uses it to drop responses that no longer match. isLoadingLayout and nodatashow switch
 * the loading and no-data layouts around every request, and the first load waits until the
 * fragment first becomes visible.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.adapter.UyiChatroomAGListAdapter;
import com.pritero.showvideo.adapter.UyiDevoteGurdianListAdapter;
import com.pritero.showvideo.chatroom.UyiDevoteListLogic;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomAGListRq;
import com.pritero.showvideo.http.entity.GetRoomAGListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRq;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRs;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRq;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRs;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.view.MyGridView;

import java.util.ArrayList;

/**
 * 直播间内的贡献排行面板
 */ 
@SuppressLint("ValidFragment")
public class UyiDevoteFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set from getActivity() in onCreate. Every view, string, image and request below uses it, so
	 * none of them may run before onCreate.
	 */
	private Activity mActivity;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Selected tab type. It is "-1" before the first load, then "0" for AG, "1" for gift, "2" for
	 * balloon and "3" for guardian. The handler compares each response against it.
	 */
	private String mCurrentType = "-1";
	private ScrollView devotelist_scrollview;//贡献排行榜listview
	private LinearLayout loading_layout;//加载中
	/**
	 * Set by showRoomAGData. Until it is non-null, requestGetRoomAGList does not clear the scroll
	 * view.
	 */
	private View mRoomAGItemView;//军团数据视图
	private RelativeLayout nodata_layout;//无数据
	private TextView nodata_textview;//无数据显示文字
	/**
	 * Set once by setUserVisibleHint, so the first gift ranking is requested only once per
	 * fragment instance.
	 */
	private boolean isRunFragment = false;

	//礼物
	private TextView devotegift_textview;
	//气球
	private TextView devoteballoon_textview;
	//守护
	private TextView devoteguardian_textview;
	//军团
	private TextView devotearmygroup_textview;

	/**请求结果处理*/
	private Handler mHandler;
	/**房间对象*/
	private ChatroomRsEntity mChatroomRs;
	/**登录对象*/
	private LoginEntity mLoginEntity;
	/**回调开通守护*/
	private DevoteGuardianCallBack mDevoteGuardianCallBack;

	/**
	 * The host implements this. It is handed to the guardian grid adapter together with the list
	 * that holds the appended open-guardian entry.
	 */
	public interface DevoteGuardianCallBack{
		void devoteGuardianCallBack();
	}
	
	/**
	 * Leaves the room, login and callback null. Ranking and AG requests then show the network
	 * error, and guardian requests send friendid "-1".
	 */
	public UyiDevoteFragment(){}
	/**
	 * Keeps the login, room and callback objects by reference. The room's roomid goes into every
	 * request.
	 */
	public UyiDevoteFragment(LoginEntity loginEntity, ChatroomRsEntity chatroomRsEntity, DevoteGuardianCallBack devoteGuardianCallBack){
		mChatroomRs = chatroomRsEntity;
		mLoginEntity = loginEntity;
		mDevoteGuardianCallBack = devoteGuardianCallBack;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the first visible hint loads anything, and it loads the gift ranking "1". Later
		// visibility changes leave the current tab and its content as they are.
		if(isVisibleToUser && !isRunFragment){
			isRunFragment = true;
			requestGetDevoteList("1");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc, respect EXIF orientation, and use a rounded
		// displayer with radius 0, so corners stay square.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();//不显示圆角
		// Built on the activity's main looper, so result handling and view changes run on the UI
		// thread. Each case returns early with the network error text when the "result" parcelable
		// is missing.
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Ranking response. Result "0" shows the no-data text and "1" draws the rows; any
				// other result value leaves the loading layout showing.
				case 10088:
					GetRoomDevoteListRs mGetRoomDevoteListRs = msg.getData().getParcelable("result");
					if(mGetRoomDevoteListRs == null){
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					if("0".equals(mGetRoomDevoteListRs.result)){//没有数据
						nodatashow(false,mActivity.getString(R.string.error_nodata));
					}else if("1".equals(mGetRoomDevoteListRs.result)){
						// Draws only when the response type equals mCurrentType, so a gift
						// response that arrives after a switch to balloon is dropped. The loading
						// layout is hidden either way.
						if(!TextUtils.isEmpty(mGetRoomDevoteListRs.type) && mCurrentType.equals(mGetRoomDevoteListRs.type)){
							showDevoteData(mGetRoomDevoteListRs,mGetRoomDevoteListRs.type);
						}
						isLoadingLayout(false);
					}
					break;
				// AG response. It is drawn only while mCurrentType is "0"; otherwise only the
				// loading layout is hidden.
				case 10080:
					GetRoomAGListRs mGetRoomAGListRs = msg.getData().getParcelable("result");
					if(mGetRoomAGListRs == null){
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					if("0".equals(mGetRoomAGListRs.result)){//没有数据
						nodatashow(false,mActivity.getString(R.string.error_nodata));
					}else if("1".equals(mGetRoomAGListRs.result)){
						if("0".equals(mCurrentType)){
							showRoomAGData(mGetRoomAGListRs);
						}
						isLoadingLayout(false);
					}
					break;
				// Guardian response. It is drawn only while mCurrentType is "3".
				case 10105:
					GetRoomGuardianListRs mGetRoomGuardianListRs = msg.getData().getParcelable("result");
					if(mGetRoomGuardianListRs == null){
						nodatashow(false,mActivity.getString(R.string.error_network));
						return false;
					}
					if("0".equals(mGetRoomGuardianListRs.result)){//没有数据
						nodatashow(false,mActivity.getString(R.string.error_nodata));
					}else if("1".equals(mGetRoomGuardianListRs.result)){
						if("3".equals(mCurrentType)){
							showGuardianData(mGetRoomGuardianListRs);
						}
						isLoadingLayout(false);
					}
					break;
				}
				return false;
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. All four tabs use this fragment as their click listener, and
		// the fields found here are used by every later view update.
		View mRootView = inflater.inflate(R.layout.devote_listview, null);
		LinearLayout devotetype_layout = (LinearLayout) mRootView.findViewById(R.id.devotetype_layout);
		//礼物
		devotegift_textview = (TextView) mRootView.findViewById(R.id.devotegift_textview);
		devotegift_textview.setOnClickListener(this);
		//气球
		devoteballoon_textview = (TextView) mRootView.findViewById(R.id.devoteballoon_textview);
		devoteballoon_textview.setOnClickListener(this);
		//守护
		devoteguardian_textview = (TextView) mRootView.findViewById(R.id.devoteguardian_textview);
		devoteguardian_textview.setOnClickListener(this);
		//军团
		devotearmygroup_textview = (TextView) mRootView.findViewById(R.id.devotearmygroup_textview);
		devotearmygroup_textview.setOnClickListener(this);
		//加载中布局
		loading_layout = (LinearLayout) mRootView.findViewById(R.id.audienceloading_layout);
		//无数据
		nodata_layout = (RelativeLayout) mRootView.findViewById(R.id.audiencenodata_layout);
		//无数据
		nodata_textview = (TextView) mRootView.findViewById(R.id.audiencennodata_textview);
		//排行榜容器
		devotelist_scrollview = (ScrollView) mRootView.findViewById(R.id.devotelist_scrollview);
		//显示
		devotetype_layout.setVisibility(View.VISIBLE);
		return mRootView;
	}

	/**
	 * 拿排行榜数据
	 */
	private void requestGetDevoteList(String type){
		// Skips the request when type matches mCurrentType, except type "3", which always reloads.
		// mCurrentType is set before sending so that the handler accepts the matching response.
		if(type != mCurrentType || "3".equals(type)){
			mCurrentType = type;
			// Without a room id, nothing is sent and the network error text is shown instead.
			if(mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.roomid)){
				isLoadingLayout(true);
				//清空
				if(devotelist_scrollview.getChildCount() > 0){
					devotelist_scrollview.removeAllViews();
				}
				//传值
				GetRoomDevoteListRq mGetRoomDevoteListRq = new GetRoomDevoteListRq();
				if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
					mGetRoomDevoteListRq.userid = mLoginEntity.userid;//用户id
				}else{
					// "-1" marks a missing or empty user id. The AG and guardian requests use the
					// same value.
					mGetRoomDevoteListRq.userid = "-1";
				}
				mGetRoomDevoteListRq.roomid = mChatroomRs.roomid;
				mGetRoomDevoteListRq.type = type;//排行榜
				mGetRoomDevoteListRq.version = UpdataVersionLogic.mCurrentVersion;
				mGetRoomDevoteListRq.channelID = LocalInformation.getChannelId(mActivity);
				// The response is read in the handler's 10088 case.
				new HttpMessage(mHandler,10088,mGetRoomDevoteListRq);
			}else{
				nodatashow(false,mActivity.getString(R.string.error_network));
			}
		}
	}

	/**
	 * 拿当前军团和军团上时间榜数据
	 */
	private void requestGetRoomAGList(){
		// Falls back to the login stored through DB_CommonData when none was passed in. The
		// refreshed mLoginEntity is then also used by later ranking and guardian requests.
		if(mLoginEntity == null){
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}
		if(mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.roomid)){
			isLoadingLayout(true);
			//清空
			if(mRoomAGItemView != null){
				devotelist_scrollview.removeAllViews();
			}
			//传值
			GetRoomAGListRq mGetRoomAGListRq = new GetRoomAGListRq();
			if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
				mGetRoomAGListRq.userid = mLoginEntity.userid;//用户id
			}else{
				mGetRoomAGListRq.userid = "-1";
			}
			mGetRoomAGListRq.roomid = mChatroomRs.roomid;
			mGetRoomAGListRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetRoomAGListRq.channelID = LocalInformation.getChannelId(mActivity);
			// Answered in the handler's 10080 case.
			new HttpMessage(mHandler,10080,mGetRoomAGListRq);
		}else{
			nodatashow(false,mActivity.getString(R.string.error_network));
		}
	}

	/**
	 * 拿守护流水
	 */
	private void requestGetRoomGuardianList(){
		// No room id check here, unlike the other two requests: the request is always sent, with
		// friendid "-1" when the room id is missing.
		isLoadingLayout(true);
		//清空
		if(devotelist_scrollview.getChildCount() > 0){
			devotelist_scrollview.removeAllViews();
		}
		//传值
		GetRoomGuardianListRq mGetRoomGuardianListRq = new GetRoomGuardianListRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mGetRoomGuardianListRq.userid = mLoginEntity.userid;//用户id
		}else{
			mGetRoomGuardianListRq.userid = "-1";
		}
		if(mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.roomid)){
			// The room id is sent as friendid.
			mGetRoomGuardianListRq.friendid = mChatroomRs.roomid;//主播id
		}else{
			mGetRoomGuardianListRq.friendid = "-1";
		}
		mGetRoomGuardianListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetRoomGuardianListRq.channelID = LocalInformation.getChannelId(mActivity);
		// Answered in the handler's 10105 case.
		new HttpMessage(mHandler,10105,mGetRoomGuardianListRq);
	}

	/**
	 * 数据显示
	 * @return void
	 * @param mGetRoomDevoteListRs
	 */
	private void showDevoteData(GetRoomDevoteListRs mGetRoomDevoteListRs, String type) {

		// 根LinearLayout
		LinearLayout mDevoteRootLayout = new LinearLayout(mActivity);
		// Stacks three sections of the same layout: today, week and month. Each has its own header
		// image and five rows.
		mDevoteRootLayout.setOrientation(LinearLayout.VERTICAL);

		// 今日排行榜
		View mTodayView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_devotelist, null);
		ImageView today_devotelist_imageview = (ImageView) mTodayView.findViewById(R.id.devotelist_imageview);
		today_devotelist_imageview.setBackgroundResource(R.drawable.devotetoday_img);
		LinearLayout today_devotelistvalut_layout = (LinearLayout) mTodayView.findViewById(R.id.devotelistvalut_layout);
		// A null or empty list is passed on as null, so all five rows of that section become
		// placeholders.
		if(mGetRoomDevoteListRs.todaylist != null && mGetRoomDevoteListRs.todaylist.size() > 0){
			getDevoteListView(today_devotelistvalut_layout, mGetRoomDevoteListRs.todaylist);
		}else{
			getDevoteListView(today_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mTodayView);

		// 周排行榜
		View mWeekView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_devotelist, null);
		ImageView week_devotelist_imageview = (ImageView) mWeekView.findViewById(R.id.devotelist_imageview);
		week_devotelist_imageview.setBackgroundResource(R.drawable.devoteweek_img);
		LinearLayout week_devotelistvalut_layout = (LinearLayout) mWeekView.findViewById(R.id.devotelistvalut_layout);
		if(mGetRoomDevoteListRs.weeklist != null && mGetRoomDevoteListRs.weeklist.size() > 0){
			getDevoteListView(week_devotelistvalut_layout, mGetRoomDevoteListRs.weeklist);
		}else{
			getDevoteListView(week_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mWeekView);

		//月排行榜
		View mMonthView = LayoutInflater.from(mActivity).inflate(R.layout.audience_listview_devotelist, null);
		ImageView month_devotelist_imageview = (ImageView) mMonthView.findViewById(R.id.devotelist_imageview);
		month_devotelist_imageview.setBackgroundResource(R.drawable.devotemonth_img);
		LinearLayout month_devotelistvalut_layout = (LinearLayout) mMonthView.findViewById(R.id.devotelistvalut_layout);
		if(mGetRoomDevoteListRs.monthlist != null && mGetRoomDevoteListRs.monthlist.size() > 0){
			getDevoteListView(month_devotelistvalut_layout, mGetRoomDevoteListRs.monthlist);
		}else{
			getDevoteListView(month_devotelistvalut_layout, null);
		}
		mDevoteRootLayout.addView(mMonthView);

		// A ScrollView holds a single direct child, so the three sections are wrapped in
		// mDevoteRootLayout and replace whatever was shown before.
		devotelist_scrollview.removeAllViews();
		devotelist_scrollview.addView(mDevoteRootLayout);
	}

	/**
	 * 获取排行榜前5项，不足的以空项补齐
	 * @return
	 */
	private LinearLayout getDevoteListView(LinearLayout linearLayout, ArrayList<GetRoomDevoteListRsEntity> list){
		// Always adds exactly five rows. For a list of 3, indices 0–2 show its entries and indices
		// 3–4 get placeholders. A null element inside the list also becomes a placeholder.
		for(int i = 0; i < 5; i++){
			if(list != null && i <= list.size() - 1 && list.get(i) != null){
				GetRoomDevoteListRsEntity mGetRoomDevoteListRsEntity = list.get(i);
				linearLayout.addView(new UyiDevoteListLogic(mActivity).getDevoteItem(mGetRoomDevoteListRsEntity, i));
			}else{
				// Placeholder with an empty userid. It still goes through getDevoteItem with its
				// rank index i.
				GetRoomDevoteListRsEntity mGetRoomDevoteListRsEntity = new GetRoomDevoteListRsEntity();
				mGetRoomDevoteListRsEntity.userid = "";
				linearLayout.addView(new UyiDevoteListLogic(mActivity).getDevoteItem(mGetRoomDevoteListRsEntity, i));
			}
		}
		return linearLayout;
	}

	/**
	 * 显示直播间开团和军团上时间榜数据
	 * @return void
	 * @param getRoomAGListRs
	 */
	private void showRoomAGData(GetRoomAGListRs getRoomAGListRs) {
		// Kept in mRoomAGItemView so the next AG request knows there is an AG view to clear.
		mRoomAGItemView = LayoutInflater.from(mActivity).inflate(
				R.layout.audience_listview_giftballoonitem, null);
		TextView devotebg1_textview = (TextView) mRoomAGItemView.findViewById(R.id.devotebg1_textview);
		devotebg1_textview.setText(mActivity.getString(R.string.chatroom_res_currentoccag));
		LinearLayout todaydevote_layout = (LinearLayout) mRoomAGItemView.findViewById(R.id.todaydevote_layout);
		TextView devotebg2_textview = (TextView) mRoomAGItemView.findViewById(R.id.devotebg2_textview);
		// The second header is HTML with two font colours, rendered by Html.fromHtml.
		String rankingTime = "<font color='#4d4d4d'>"+ mActivity.getString(R.string.chatroom_res_rankingontime) +"</font>" 
							+"<font color='#999999'>"+ mActivity.getString(R.string.chatroom_res_rankingontimedes) +"</font>";
		devotebg2_textview.setText(Html.fromHtml(rankingTime));
		LinearLayout totaldevote_layout = (LinearLayout) mRoomAGItemView.findViewById(R.id.totaldevote_layout);
		// The top section shows the room's current AG from key, and the lower section shows the
		// list as a grid.
		showCurrentOccRoomData(todaydevote_layout,getRoomAGListRs);
		showRoomAGListOnTimeRankingData(totaldevote_layout,getRoomAGListRs);
		devotelist_scrollview.removeAllViews();
		devotelist_scrollview.addView(mRoomAGItemView);
	}

	/**
	 * 显示守护
	 * @param mGetRoomGuardianListRs
	 */
	private void showGuardianData(GetRoomGuardianListRs mGetRoomGuardianListRs) {
		// With fewer than 100 guardians, appends an entry with userid "-1", the open-guardian
		// label and agtype "（37/100）" for 37 guardians, so the grid shows 38 cells. At 100 or
		// more, nothing is added. The response list itself is modified.
		if(mGetRoomGuardianListRs != null && mGetRoomGuardianListRs.list != null
				&& mGetRoomGuardianListRs.list.size()<100){
			//末尾追加开通新守护item
			GetRoomGuardianListRsEntity getRoomGuardianListRsEntity =
					new GetRoomGuardianListRsEntity();
			getRoomGuardianListRsEntity.userid = "-1";
			getRoomGuardianListRsEntity.username = getActivity().
					getResources().getString(R.string.userinfo_res_openguardian);
			getRoomGuardianListRsEntity.agtype = "（"+mGetRoomGuardianListRs.list.size()+"/100）";
			mGetRoomGuardianListRs.list.add(getRoomGuardianListRsEntity);
		}
		// nodatashow(true, null) hides both the no-data and loading layouts before the grid is
		// added.
		if (mGetRoomGuardianListRs.list != null && mGetRoomGuardianListRs.list.size() > 0) {
			nodatashow(true,null);
			View mShowDevoteListView = LayoutInflater.from(mActivity).inflate(R.layout.devote_gridview, null);
			MyGridView mGridView = (MyGridView)mShowDevoteListView.findViewById(R.id.sendgift_gridview);
			// The adapter gets the list with any appended entry, plus the host callback.
			mGridView.setAdapter(new UyiDevoteGurdianListAdapter(mActivity, mGetRoomGuardianListRs.list,mDevoteGuardianCallBack));
			mGridView.setBackgroundResource(mActivity.getResources().getColor(R.color.list_transparent));
			devotelist_scrollview.removeAllViews();
			devotelist_scrollview.addView(mShowDevoteListView);
		} else {
			nodatashow(false,mActivity.getString(R.string.error_nodata));
		}
	}

	/**
	 * 直播间开通的军团数据展示
	 * @return layout
	 * @param layout
	 * @param getRoomAGListRs
	 */
	private LinearLayout showCurrentOccRoomData(LinearLayout layout,final GetRoomAGListRs getRoomAGListRs) {
		// key holds the AG shown at the top. When key is null, a type "0" no-data row is added
		// instead.
		final UserInfoRsEntity entity = getRoomAGListRs.key;
		if(getRoomAGListRs.key != null){
			View view = LayoutInflater.from(mActivity).inflate(R.layout.ranking_armygroup_list_item, null);
			LinearLayout ranking_paiming_layout = (LinearLayout) view.findViewById(R.id.ranking_paiming_layout);
			//隐藏排名
			ranking_paiming_layout.setVisibility(View.GONE);
			//头像
			final ImageView agheader_imageview = (ImageView)view.findViewById(R.id.agheader_imageview);
			//昵称
			TextView agname_textview = (TextView)view.findViewById(R.id.agname_textview);
			//成员数
			TextView devotevalue_textview = (TextView)view.findViewById(R.id.devotevalue_textview);
			//团类型
			TextView occag_textview = (TextView)view.findViewById(R.id.occag_textview);
			//设置团类型
			occag_textview.setText(entity.agshortname);
			occag_textview.setVisibility(View.VISIBLE);
			//头像
			if(!TextUtils.isEmpty(entity.agheadiconurl)){
				// On success, the bitmap becomes the view's background drawable and the src image
				// is cleared. Failure and cancel leave the view as it is.
				mImageLoader.displayImage(entity.agheadiconurl,agheader_imageview , mOptions,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {//加载成功
						agheader_imageview.setImageBitmap(null);
						agheader_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else{
				// Without a URL, the ic_launche drawable is used as the background.
				agheader_imageview.setBackgroundResource(R.drawable.ic_launche);
			}
			//昵称
			if(!TextUtils.isEmpty(entity.agname)){
				agname_textview.setText(entity.agname);
			}else{
				agname_textview.setText("");
			}
			//团logo标识
			LinearLayout agmark_layout = (LinearLayout)view.findViewById(R.id.agmark_layout);
			// Fills agmark_layout with the AG logo built from the short name, value level and
			// level.
			ArmyGroupUtil.getInstance().getAgLogo(mActivity,agmark_layout, entity.agshortname, entity.agvaluelevel, entity.aglevel);
			// agcount arrives as a string. Integer.parseInt throws NumberFormatException for null
			// or non-numeric text such as "abc", and both cases display 0.
			int agcount = 0;
			try{
				agcount = Integer.parseInt(entity.agcount);
			}catch(NumberFormatException e){
				agcount = 0;
			}
			// Shown as the member label, "：", the count, then the person suffix.
			devotevalue_textview.setText(mActivity.getString(R.string.armygroup_res_member)+"："+agcount+mActivity.getString(R.string.chatroom_res_visitor_person));
			//添加点击事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clears ChatroomActivity.isPressEnter before opening UyiAGInfoActivity with
					// the AG's groupid as the "groupid" extra.
					ChatroomActivity.isPressEnter = false;
					Intent agInfoIntent = new Intent(mActivity, UyiAGInfoActivity.class);
					agInfoIntent.putExtra("groupid", entity.groupid);
					mActivity.startActivity(agInfoIntent);
				}
			});
			// Only the key branch adds a row with a click listener; the no-data row is plain text.
			layout.addView(view);
		}else{
			noDataView(layout,"0");
		}
		return layout;
	}
	
	/**
	 * 直播间军团开团时间排行
	 * @return layout
	 * @param layout
	 * @param getRoomAGListRs
	 */
	private LinearLayout showRoomAGListOnTimeRankingData(LinearLayout layout,GetRoomAGListRs getRoomAGListRs) {
		// Both a null list and an empty list show the type "1" no-data row.
		if(getRoomAGListRs.list != null){
			int size = getRoomAGListRs.list.size();
			if(size > 0){
				//展示数据
				View mShowDevoteListView = LayoutInflater.from(mActivity).inflate(R.layout.uyitv_gridview, null);
				GridView mGridView = (GridView)mShowDevoteListView.findViewById(R.id.uyi_gridview);
				//指定每行显示个数
				mGridView.setNumColumns(5);
				mGridView.setAdapter(new UyiChatroomAGListAdapter(mActivity, getRoomAGListRs.list));
				mGridView.setBackgroundResource(mActivity.getResources().getColor(R.color.list_transparent));
				layout.addView(mShowDevoteListView);
			}else{
				noDataView(layout,"1");
			}
		}else{
			noDataView(layout,"1");
		}
		return layout;
	}

	/**
	 * 无数据显示
	 */
	private void nodatashow(boolean isdata,String tipMsg){
		// true hides the no-data layout. false shows it with tipMsg. Both cases hide the loading
		// layout.
		if(isdata){
			nodata_layout.setVisibility(View.GONE);
		}else{
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(tipMsg);
		}
		loading_layout.setVisibility(View.GONE);
	}

	/**
	 * 没有数据
	 * @return void
	 * @param layout
	 */
	private void noDataView(LinearLayout layout, String type) {
		// Full-width row 60 dp high with centred text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,DipUtils.dip2px(mActivity, 60));
		TextView rootTextView = new TextView(mActivity);
		rootTextView.setGravity(Gravity.CENTER);
		// Type "0" shows the unoccag text at 16sp in uyi_giftred_bg. Any other type shows
		// error_nodata at 14sp in ue_hava_nodata.
		if("0".equals(type)){
			rootTextView.setTextSize(16);
			rootTextView.setText(R.string.armygroup_res_unoccag);
			rootTextView.setTextColor(mActivity.getResources().getColor(R.color.uyi_giftred_bg));
		}else{
			rootTextView.setTextSize(14);
			rootTextView.setText(R.string.error_nodata);
			rootTextView.setTextColor(mActivity.getResources().getColor(R.color.ue_hava_nodata));
		}
		rootTextView.setLayoutParams(params);
		layout.addView(rootTextView);
	} 

	/**
	 * 隐藏无数据布局，并切换加载中显示
	 * @param isLoading
	 * false:隐藏加载中，true:显示加载中
	 */
	private void isLoadingLayout(boolean isLoading){
		// The no-data layout is always hidden, so starting a request clears earlier error text.
		nodata_layout.setVisibility(View.GONE);
		if(isLoading){
			loading_layout.setVisibility(View.VISIBLE);
		}else{
			loading_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// setTabsBg runs right after each request call in this click. For gift and balloon it only
		// restyles, since requestGetDevoteList already set mCurrentType. For guardian and AG it is
		// what sets mCurrentType, so a result handled later through mHandler passes the "3" or "0"
		// check.
		switch (v.getId()) {
		//礼物
		case R.id.devotegift_textview:
			requestGetDevoteList("1");
			setTabsBg("1");
			break;
			//气球
		case R.id.devoteballoon_textview:
			requestGetDevoteList("2");
			setTabsBg("2");
			break;
			//守护
		case R.id.devoteguardian_textview:
			requestGetRoomGuardianList();
			setTabsBg("3");
			break;
			//军团
		case R.id.devotearmygroup_textview:
			requestGetRoomAGList();
			setTabsBg("0");
			break;
		}
	}

	/**
	 * 设置大标题背景
	 * @param type
	 */
	private void setTabsBg(String type){
		// Each branch sets mCurrentType. The chosen tab gets its select drawable and white text;
		// the other three get their unselect drawables and uyi_devotegb_bg text. A type outside
		// "0"–"3" changes nothing.
		if("0".equals(type)){//军团（oc）
			mCurrentType = "0";
			//礼物
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_unselect);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//气球
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_unselect);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//军团
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_select);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			//守护
			devoteguardian_textview.setBackgroundResource(R.drawable.devoteguardian_unselect);
			devoteguardian_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
		}else if("1".equals(type)){//礼物
			mCurrentType = "1";
			//礼物
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_select);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			//气球
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_unselect);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//军团
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_unselect);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//守护
			devoteguardian_textview.setBackgroundResource(R.drawable.devoteguardian_unselect);
			devoteguardian_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
		}else if("2".equals(type)){//气球
			mCurrentType = "2";
			//礼物
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_unselect);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//气球
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_select);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			//军团
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_unselect);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//守护
			devoteguardian_textview.setBackgroundResource(R.drawable.devoteguardian_unselect);
			devoteguardian_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
		}else if("3".equals(type)){//守护
			mCurrentType = "3";
			//守护
			devoteguardian_textview.setBackgroundResource(R.drawable.devoteballoon_select);
			devoteguardian_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
			//礼物
			devotegift_textview.setBackgroundResource(R.drawable.devotegift_unselect);
			devotegift_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//气球
			devoteballoon_textview.setBackgroundResource(R.drawable.devoteballoon_unselect);
			devoteballoon_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
			//军团
			devotearmygroup_textview.setBackgroundResource(R.drawable.devotearmygroup_unselect);
			devotearmygroup_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_devotegb_bg));
		}
	}
}
