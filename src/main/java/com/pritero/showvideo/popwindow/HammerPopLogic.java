/*
 * Plays a silver or gold hammer frame animation in a small non-focusable popup at given window
 * coordinates, then closes it and reports completion. showPopupWindow stores the position, type
 * and callback. getHammerAnimView builds the view, starts the animation and schedules the
 * dismissal after the summed frame durations. isAnimDrawable is true from view creation until that
 * scheduled task runs, and isAnimationDrawable exposes it so callers can tell whether a hammer is
 * still playing.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.util.DipUtils;

/**
 * 锤子
 * 
 */
public class HammerPopLogic {

    // 坐标
    private int xCoordinate = 0;
    private int yCoordinate = 0;

    // PopWindow
    private PopupWindow mPopupWindow;

    // 执行动画开关
    private boolean isAnimDrawable = false;

    // 高度
    private int mHight = 0;

    // 回调
    private UyiCommonCallBack mCallback;

    // context
    private Activity mActivity;

    // 动画Drawable
    private AnimationDrawable mAnimationDrawable;

    // 动画类型
    private String mType = "0";

    public HammerPopLogic(Activity activity) {
        mActivity = activity;
        // The popup is a square: 72dp converted to pixels is used as both its width and its
        // height.
        mHight = DipUtils.dip2px(mActivity, 72);
    }

    public static HammerPopLogic getInstance(Activity activity) {
        return new HammerPopLogic(activity);
    }

    /**
     * 显示动画
     * 
     * @param x
     * @param y
     * @param type
     * @param callback
     */
    public void showPopupWindow(int x, int y, String type,
            UyiCommonCallBack callback) {

        // 获取X,Y坐标
        xCoordinate = x;
        yCoordinate = y;

        // callback
        mCallback = callback;

        // 类型
        mType = type;

        View mView = getHammerAnimView();

        // A popup is created only when none exists. The delayed task nulls it after dismissal, so
        // the next call after a finished animation builds a fresh one.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mView, mHight, mHight);
        }

        // Since the popup is neither focusable nor outside-touchable, it takes no key focus and
        // ignores outside taps; only the timed task closes it.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        // 必须设置BackgroundDrawable后setOutsideTouchable(true)才会生效
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // showAtLocation(parent, gravity, x, y)
        // x,y：相对于gravity的x,y的偏移坐标位置 gravity：对齐方式
        mPopupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.TOP,
                xCoordinate, yCoordinate);
    }

    /**
     * 获取捶蛋动画View
     * 
     * @return
     */
    private View getHammerAnimView() {

        // 动画开始
        isAnimDrawable = true;

        // 根View
        LinearLayout mRootView = new LinearLayout(mActivity);
        LayoutParams mRootLayoutParams = new LayoutParams(mHight, mHight);
        mRootView.setLayoutParams(mRootLayoutParams);

        // ImageView
        ImageView mImageView = new ImageView(mActivity);
        // Reuses the root's LayoutParams, so the image fills the same 72dp square.
        mImageView.setLayoutParams(mRootLayoutParams);
        
        // 银锤子
        if ("0".equals(mType)) {
            mImageView.setBackgroundResource(R.drawable.silverhammer);
        }
        // 金锤子
        else if ("1".equals(mType)) {
            mImageView.setBackgroundResource(R.drawable.goldhammer);
        }

        // The cast relies on silverhammer and goldhammer being animation drawables, one of which
        // is set above for type "0" or "1".
        mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();

        // Holds the total play time in milliseconds. For example, frames of 100, 100 and 150 give
        // 350, which becomes the dismissal delay.
        int duration = 0;

        for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
            duration += mAnimationDrawable.getDuration(i);
        }

        // 定时器
        Handler mHandler = new Handler();
        // The Handler just above binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread. Once the animation time has passed, the
        // task clears the flag, dismisses and drops the popup, then reports back.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // 标识关闭动画
                isAnimDrawable = false;

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }

                // Uses whichever callback the most recent showPopupWindow stored, read when the
                // task runs.
                mCallback.commonCallback(true, null, null);
            }

        }, duration);

        // 动画开始
        mAnimationDrawable.start();

        mRootView.addView(mImageView);

        return mRootView;
    }

    /**
     * 是否执行动画
     * 
     * @return
     */
    public boolean isAnimationDrawable() {

        return isAnimDrawable;
    }
}
