/*
 * Plays a chat-room gift effect: copies of a gift bitmap fly from random points off the stage to
 * the points of a target shape, hold there, and are then cleared. There are two entry points.
 * startGiftAnmi takes the shape from a stored GiftAnimEntity, looked up by an id cut out of a
 * delimited message body. startGestureGiftAnim reads normalized points from a JSON body. Both
 * reset the bounding-box fields and size the icons, then on the UI thread cancel older animations,
 * fill the start-point and image lists index by index, compute a centering offset and call
 * startAnimi. The isRunGiftAnmi flag refuses a new start while setup is pending, and a main-looper
 * Handler hides, shows or clears the container.
 */
package com.pritero.showvideo.chatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritero.showvide.db.service.GiftAnimService;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.effect.PointEntity;
import com.pritero.showvideo.entity.ChatroomGiftPointEntity;
import com.pritero.showvideo.http.entity.GiftAnimEntity;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.GestueGiftView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间礼物动画业务类
 */
@TargetApi(11)
public class ChatroomGiftAnmiLogic {
	private Activity mActivity;
	private SharePreferenceSave mSave;
	/**
	 * 普通图片的宽度
	 */
	private int mGiftWidth=0;
	/**
	 * 终点坐标的x最小点
	 */
	private float minEndPointX=0;

	/** 终点坐标的x最大点 */
	private float maxEndPointX=0;

	/** 终点坐标的y最小点 */
	private float minEndPointY=0;

	/** 终点坐标的y最大点 */
	private float maxEndPointY=0;

	/** 终点中心Xy坐标 */
	private float centerEndPointX=0;
	/**
	 * Despite the name, centerEndPointX and centerEndPointY are offsets added to every end point
	 * so that the shape's bounding box is centered on the stage; they are set just before
	 * startAnimi runs.
	 */
	private float centerEndPointY=0;

	/** 礼物动画特效数据entity */
	private GiftAnimEntity mGiftAnimEntity;

	/** 礼物动画数据service */
	private GiftAnimService mGiftAnimService;

	/** 起点的坐标集合 */
	private ArrayList<PointEntity> mStartPointList=new ArrayList<PointEntity>();

	/** 房间礼物根据终点坐标list */
	private ArrayList<ImageView> mImageViewList=new ArrayList<ImageView>();

	/** 房间礼物缓存用根据终点坐标list */
	private ArrayList<ImageView> mCacheImageViewList=new ArrayList<ImageView>();

	/** 动画集合 */
	private ArrayList<AnimatorSet> mGiftAnimatorSet=new ArrayList<AnimatorSet>();

	/** 房间类型， 0为竖屏房间，1为横屏房间*/
	private String mType="0";

	/** 是否正在进行礼物动画 */
	private boolean isRunGiftAnmi=false;
	/**
	 *  礼物终点坐标数组list
	 * */
	private ArrayList<ChatroomGiftPointEntity> mEndPointList;
	private PhoneInformationUtil mUtils;

	/**
	 * The bounding box starts inverted (min at screen size, max at its negative), so the first
	 * point compared replaces every bound. The container is looked up here, so the activity's
	 * layout must already contain it.
	 */
	public ChatroomGiftAnmiLogic(Activity mActivity) {
		super();
		this.mActivity=mActivity;
		mSave=SharePreferenceSave.getInstance(mActivity);
		this.mGiftAnimService=new GiftAnimService();
		this.mUtils=PhoneInformationUtil.getInstance(mActivity);
		minEndPointX=mUtils.getScreenW(); 
		maxEndPointX=-mUtils.getScreenW();
		minEndPointY=mUtils.getScreenH();
		maxEndPointY=-mUtils.getScreenH();
		chatroom_giftanmi_layout=(RelativeLayout) mActivity.findViewById(R.id.chatroom_giftanmi_layout);
		mHandler=new Handler(mActivity.getMainLooper(),new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Message 1 clears the container and lists after an animation set ends
				// uncancelled, 2 hides the container and 3 shows it. Both starters send these from
				// the UI thread, so 2 and then 3 run only after the sending runnable returns, and
				// the container ends up visible.
				switch (msg.what) {
				case 1:
						initViewData ();
					break;
				case 2:
						chatroom_giftanmi_layout.setVisibility(View.GONE);
					break;
				case 3:
						chatroom_giftanmi_layout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				return false;
			}
		});
	}


	/**
	 * 设置房间类型
	 * 
	 **/
	public void setScreenType(String screenTYpe){
		// "0" is a portrait room and "1" a landscape room; "2" uses portrait sizing and parsing,
		// but its vertical centering is based on the screen height.
		mType=screenTYpe;
	}

	/**
	 * 设置房间礼物动画
	 * 
	 **/
	public void startGiftAnmi(String body,Bitmap bitmap){
		// A call that arrives while an earlier one is still being set up is dropped, not queued.
		if(!isRunGiftAnmi){
			isRunGiftAnmi=true;

			// A limit of -1 keeps trailing empty fields, so the indices stay stable. The gift id
			// is the third "@zz" field of the sixteenth "@userid" segment. If either segment is
			// missing, the lookup throws, the entity becomes null and nothing animates.
			String [] ss=body.split("@userid",-1);
			

			// The bounds are reset on every gift; otherwise the previous gift's extremes would
			// skew the centering.
			minEndPointX=mUtils.getScreenW(); 
			maxEndPointX=-mUtils.getScreenW();
			minEndPointY=mUtils.getScreenH();
			maxEndPointY=-mUtils.getScreenH();
			
			
			
			try {
				String gid=ss[15].split("@zz",-1)[2];
				mGiftAnimEntity=mGiftAnimService.getGiftAnimEntity(gid);
			} catch (Exception e1) {
				mGiftAnimEntity=null;
			}

			// Icons are one fifteenth of the stage width, and in landscape the stage is treated as
			// 4:3 with its width derived from the screen height. For example, a 1080 px portrait
			// screen gives 72 px icons.
			if("0".equals(mType)||"2".equals(mType)){
				mGiftWidth=mUtils.getScreenW() / 15;
			}else {
				mGiftWidth=mUtils.getScreenH() * 4 / 3 / 15;
			}

			mGiftBitmap=bitmap;

			final String mGiftSpecialEffect=mSave.getParameterSharePreference("giftSpecialEffect");

			// The effect runs only when a bitmap is present and the stored "giftSpecialEffect"
			// preference equals "1".
			if(mGiftBitmap!=null &&"1".equals(mGiftSpecialEffect)){

				if(mGiftAnimEntity!=null){	
					try {

						//解析获得终点坐标集合
						InputStream is = new ByteArrayInputStream(mGiftAnimEntity.gcoordinate.getBytes("UTF-8"));
						ChatroomGiftPointParserImpl pbp = new ChatroomGiftPointParserImpl();
						if("0".equals(mType)){
							mEndPointList = pbp.parse(is,mUtils.getScreenW(),mUtils.getScreenW() * 3 / 4);
						}else if("1".equals(mType)){
							mEndPointList = pbp.parse(is,mUtils.getScreenH() * 4 / 3,mUtils.getScreenH());
						}else if("2".equals(mType)){
							mEndPointList = pbp.parse(is,mUtils.getScreenW(),mUtils.getScreenW() * 3 / 4);
						}

						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// cancel() reports cancellation before the end to each listener,
								// so the listener's isCancel flag stops its end callback from
								// queuing a clear that would wipe the views added below.
								if(mGiftAnimatorSet!=null){
									for(AnimatorSet animatorSet : mGiftAnimatorSet){
										animatorSet.cancel();
										animatorSet.removeAllListeners();
									}
									initViewData();	
								}
								mHandler.sendEmptyMessage(2);

								// The cache only grows, to one ImageView per end point, and views
								// are reused across gifts. Each view keeps the gift width it was
								// created with.
								if(mCacheImageViewList.size()<mEndPointList.size()){
									final int cachNum=mCacheImageViewList.size();
									for(int j=0;j<mEndPointList.size()-cachNum;j++){
										ImageView imageView=getImageView(mGiftWidth);
										mCacheImageViewList.add(imageView);
									}

								}
								// Each point gets a random start, widens the bounding box and is
								// given the bitmap. startAnimi depends on mImageViewList,
								// mStartPointList and mEndPointList staying aligned by index.
								for(int i=0;i<mEndPointList.size();i++){
									PointEntity startPointEntity=getRandomFloat(mUtils.getScreenW());

									if(minEndPointX>=mEndPointList.get(i).x){
										minEndPointX=(mEndPointList.get(i).x);
									}
									if(maxEndPointX<=mEndPointList.get(i).x){
										maxEndPointX=(mEndPointList.get(i).x);
									}

									if(minEndPointY>=mEndPointList.get(i).y){
										minEndPointY=(mEndPointList.get(i).y);
									}
									if(maxEndPointY<=mEndPointList.get(i).y){
										maxEndPointY=(mEndPointList.get(i).y);
									}

									mCacheImageViewList.get(i).setImageBitmap(mGiftBitmap);
									if(mCacheImageViewList.size()-1>=i){
										chatroom_giftanmi_layout.addView(mCacheImageViewList.get(i));
										mImageViewList.add(mCacheImageViewList.get(i));
									}
									mStartPointList.add(startPointEntity);
								}
								
								mHandler.sendEmptyMessage(3);

								// In portrait, with a 1080 px screen, the stage center is (540,
								// 405). If the points span x 100 to 500, centerEndPointX = 540 -
								// (200 + 100) = 240, which moves the box to 340 to 740, centered
								// on 540.
								if("0".equals(mType)){
									centerEndPointX=mUtils.getScreenW() / 2 - (((maxEndPointX - minEndPointX ) / 2)+minEndPointX);
									centerEndPointY=mUtils.getScreenW() * 3 / 4 / 2 - ((( maxEndPointY - minEndPointY) / 2)+minEndPointY);
								}else if("1".equals(mType)){
									centerEndPointX=mUtils.getScreenW() / 2 - (((maxEndPointX - minEndPointX ) / 2)+minEndPointX);
									centerEndPointY=mUtils.getScreenH() / 2 - ((( maxEndPointY - minEndPointY) / 2)+minEndPointY);
								}else if("2".equals(mType)){
									centerEndPointX=mUtils.getScreenW() / 2 - (((maxEndPointX - minEndPointX ) / 2)+minEndPointX);
									centerEndPointY=mUtils.getScreenH() / 2 - ((( maxEndPointY - minEndPointY) / 2)+minEndPointY);
								}
								

								startAnimi();
								// The flag is cleared only once the animations have been started
								// on the UI thread.
								isRunGiftAnmi=false;
							}	
						});

					} catch (Exception e) {
						isRunGiftAnmi=false;
					}
				}else{
					isRunGiftAnmi=false;
				}
			}else{
				isRunGiftAnmi=false;
			}




		}
	}

	/**
	 * Converts the "list" array of normalized string coordinates into pixels on a 4:3 stage: x
	 * times stageW and y times stageW*3/4, so (0.5, 0.5) on a 1080 px stage becomes (540, 405). On
	 * a JSONException the points read so far are returned; a non-numeric value throws out to the
	 * caller's catch.
	 */
	private ArrayList<ChatroomGiftPointEntity> getmEndPointList(
			com.pritero.showvideo.view.GestueGiftView gestueGiftView,
			JSONObject body) {
		ArrayList <ChatroomGiftPointEntity>	chatroomGiftPointEntities=new ArrayList<ChatroomGiftPointEntity>();
		
		try {
			JSONArray pointsJSonArray= body.getJSONArray("list");
			final int count=pointsJSonArray.length();
			for(int i=0;i<count;i++){
				JSONObject point=pointsJSonArray.getJSONObject(i);
				ChatroomGiftPointEntity cp=new ChatroomGiftPointEntity();
				int stageW="1".equals(mType) ? mUtils.getScreenH() * 4 / 3 : mUtils.getScreenW();
				cp.setX(Float.valueOf(point.getString("x"))*stageW);
				cp.setY(Float.valueOf(point.getString("y"))*stageW * 3/ 4);
				chatroomGiftPointEntities.add(cp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return chatroomGiftPointEntities;
	}

	/**
	 * 启动手势礼物动画
	 * 
	 **/
	public void startGestureGiftAnim(GestueGiftView gestueGiftView,
			JSONObject body, Bitmap mBitmap) {
		
		// The hold-free flight time defaults to "1000" ms and later becomes the fly-in duration in
		// startAnimi.
		String dtime=null;
		try {
		if(body.has("dtime")){
				dtime=body.getString("dtime");
			}else{
				dtime="1000";
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if(!isRunGiftAnmi){
			isRunGiftAnmi=true;
			
			// The entity created here carries only the duration; the end points come from the JSON
			// body.
			mGiftAnimEntity=new GiftAnimEntity();
			mGiftAnimEntity.gtime=dtime;
			
			minEndPointX=mUtils.getScreenW(); 
			maxEndPointX=-mUtils.getScreenW();
			minEndPointY=mUtils.getScreenH();
			maxEndPointY=-mUtils.getScreenH();

			if("0".equals(mType)||"2".equals(mType)){
				mGiftWidth=mUtils.getScreenW() / 15;
			}else {
				mGiftWidth=mUtils.getScreenH() * 4 / 3 / 15;
			}

			mGiftBitmap=mBitmap;


			if(mGiftBitmap!=null&& mGiftAnimEntity!=null){
				try {

					mEndPointList =getmEndPointList(gestueGiftView,body);

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if(mGiftAnimatorSet!=null){
								for(AnimatorSet animatorSet : mGiftAnimatorSet){
									animatorSet.cancel();
									animatorSet.removeAllListeners();
								}
								initViewData();	
							}
							mHandler.sendEmptyMessage(2);

							if(mCacheImageViewList.size()<mEndPointList.size()){
								final int cachNum=mCacheImageViewList.size();
								for(int j=0;j<mEndPointList.size()-cachNum;j++){
									ImageView imageView=getImageView(mGiftWidth);
									mCacheImageViewList.add(imageView);
								}

							}
							for(int i=0;i<mEndPointList.size();i++){
								PointEntity startPointEntity=getRandomFloat(mUtils.getScreenW());

								if(minEndPointX>=mEndPointList.get(i).x){
									minEndPointX=(mEndPointList.get(i).x);
								}
								if(maxEndPointX<=mEndPointList.get(i).x){
									maxEndPointX=(mEndPointList.get(i).x);
								}

								if(minEndPointY>=mEndPointList.get(i).y){
									minEndPointY=(mEndPointList.get(i).y);
								}
								if(maxEndPointY<=mEndPointList.get(i).y){
									maxEndPointY=(mEndPointList.get(i).y);
								}

								mCacheImageViewList.get(i).setImageBitmap(mGiftBitmap);
								if(mCacheImageViewList.size()-1>=i){
									chatroom_giftanmi_layout.addView(mCacheImageViewList.get(i));
									mImageViewList.add(mCacheImageViewList.get(i));
								}
								mStartPointList.add(startPointEntity);
							}
							
							mHandler.sendEmptyMessage(3);

							if("0".equals(mType)){
								centerEndPointX=mUtils.getScreenW() / 2 - (((maxEndPointX - minEndPointX ) / 2)+minEndPointX);
								centerEndPointY=mUtils.getScreenW() * 3 / 4 / 2 - ((( maxEndPointY - minEndPointY) / 2)+minEndPointY);
							}else if("1".equals(mType)){
								centerEndPointX=mUtils.getScreenW() / 2 - (((maxEndPointX - minEndPointX ) / 2)+minEndPointX);
								centerEndPointY=mUtils.getScreenH() / 2 - ((( maxEndPointY - minEndPointY) / 2)+minEndPointY);
							}else if("2".equals(mType)){
								centerEndPointX=mUtils.getScreenW() / 2 - (((maxEndPointX - minEndPointX ) / 2)+minEndPointX);
								centerEndPointY=mUtils.getScreenH() / 2 - ((( maxEndPointY - minEndPointY) / 2)+minEndPointY);
							}


							startAnimi();
							isRunGiftAnmi=false;
						}	
					});

				} catch (Exception e) {
					isRunGiftAnmi=false;
				}
			}else{
				isRunGiftAnmi=false;
			}




		}
	}



	/**
	 * 清空礼物容器及起点、图片、动画集合
	 * 
	 **/
	private synchronized void initViewData(){
		chatroom_giftanmi_layout.removeAllViews();
		mStartPointList.removeAll(mStartPointList);
		mImageViewList.removeAll(mImageViewList);
		mGiftAnimatorSet.removeAll(mGiftAnimatorSet);
	}
	/**
	 * 动画执行
	 */
	@TargetApi(11)
	private void startAnimi() {

		// Each view gets a fly-in from its start to its end point, shifted by the center offset
		// and by half the icon width so that the icon's center lands on the point. It is followed
		// by a 1500 ms stop animator that holds the view at the same coordinates. gtime is parsed
		// as milliseconds.
		for(int i=0;i<mImageViewList.size();i++){

			PropertyValuesHolder propertyValuesHolderX= PropertyValuesHolder.ofFloat("x", mStartPointList.get(i).getX(),mEndPointList.get(i).getX() +centerEndPointX - mGiftWidth / 2);
			PropertyValuesHolder propertyValuesHolderY= PropertyValuesHolder.ofFloat("y", mStartPointList.get(i).getY(), mEndPointList.get(i).getY() +centerEndPointY - mGiftWidth / 2);

			ObjectAnimator  startAnimator= ObjectAnimator.ofPropertyValuesHolder(mImageViewList.get(i), propertyValuesHolderX, propertyValuesHolderY);
			startAnimator.setDuration(Long.parseLong(mGiftAnimEntity.gtime));

			PropertyValuesHolder stopHolderX= PropertyValuesHolder.ofFloat("x", mEndPointList.get(i).getX() + centerEndPointX - mGiftWidth / 2,mEndPointList.get(i).getX() +centerEndPointX - mGiftWidth / 2);
			PropertyValuesHolder stopHolderY= PropertyValuesHolder.ofFloat("y", mEndPointList.get(i).getY()+centerEndPointY - mGiftWidth / 2, mEndPointList.get(i).getY() +centerEndPointY - mGiftWidth / 2);

			ObjectAnimator  stopAnimator= ObjectAnimator.ofPropertyValuesHolder(mImageViewList.get(i), stopHolderX, stopHolderY);
			stopAnimator.setDuration(1500);

			AnimatorSet animSet=new AnimatorSet();
			animSet.play(startAnimator).before(stopAnimator);

			// The first set to end without being cancelled queues message 1, which clears the
			// container and lists for every view at once.
			animSet.addListener(new Animator.AnimatorListener() {

				boolean isCancel=false;

				@Override
				public void onAnimationStart(Animator animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if(!isCancel){
						mHandler.sendEmptyMessage(1);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					isCancel=true;
				}
			});

			mGiftAnimatorSet.add(animSet);
			animSet.start();
		}
	}

	/**
	 * Creates a square view of side w for use as a RelativeLayout child.
	 */
	private ImageView getImageView(int w) {
		ImageView mImageView=new ImageView(mActivity);
		RelativeLayout.LayoutParams mParams =new RelativeLayout.LayoutParams(w, w);
		mImageView.setLayoutParams(mParams);
		return mImageView;
	}




	private Handler mHandler=null;
	/** 房间礼物容器 */
	private RelativeLayout chatroom_giftanmi_layout=null;

	private Bitmap mGiftBitmap;




	/**
	 * Picks one of four bands outside the visible stage and returns a random point inside it; it
	 * returns null for a non-positive width. With width 1080 and icon 72, the bands are x 0..1080,
	 * y -540..-72 (above); x 0..1080, y 810..1350 (below); x -540..-72, y -540..1350 (left); and x
	 * 1080..1620, y -540..1350 (right).
	 */
	private PointEntity getRandomFloat(int screenWidth){
		if(screenWidth<=0){
			return  null;
		}else{

			int [][][] mCoordinateInterval= { {{0  , screenWidth },{-screenWidth / 2 , 0- mGiftWidth }},
					{{0  , screenWidth },{screenWidth * 3 / 4 , screenWidth * 5 / 4 }},
					{{-screenWidth / 2  , 0 - mGiftWidth  },{-screenWidth / 2 , screenWidth * 5 / 4  }},
					{{screenWidth   , screenWidth * 3 / 2  },{-screenWidth / 2 , screenWidth * 5 / 4 }} };

			int[][] mCoordinate = mCoordinateInterval[new Random().nextInt(mCoordinateInterval.length)];


			PointEntity startPointEntity=new PointEntity();
			startPointEntity.setX(getRandomInterval( mCoordinate[0][0], mCoordinate[0][1]));
			startPointEntity.setY(getRandomInterval( mCoordinate[1][0], mCoordinate[1][1]));
			return  startPointEntity;
		}
	}

	/**
	 * Returns a value between smallistNum and BiggestNum inclusive. For (-540, -72), the modulus
	 * 469 gives an offset from 0 to 468, so the result lies between -540 and -72.
	 */
	public static int getRandomInterval(int smallistNum,int BiggestNum){	  
		Random random = new Random();
		return Math.abs(random.nextInt()) % (BiggestNum-smallistNum + 1) + smallistNum;		
	}

}
