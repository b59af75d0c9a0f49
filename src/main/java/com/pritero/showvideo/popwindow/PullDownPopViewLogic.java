/*
 * Builds a dropdown menu in code from an array of labels and shows it at the right edge just below
 * the activity's top_layout. showPopupWindow computes the position and lets getView build one row
 * per label, each with a divider image above it. It then creates a new popup sized to the row
 * count. Clicking a row passes its label and zero-based index to PullDownTypeCallBack, after which
 * a message to mHandler closes the popup on the main thread.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallBack;
import com.pritero.showvideo.util.DipUtils;

/**
 * 下拉PopWindow
 * 
 */
public class PullDownPopViewLogic implements PopupWindow.OnDismissListener {

    // 常量
    private final int KEY_POPWINDOW_DISMISS = 10001;

    // context
    private Activity mActivity;

    // PopWindow
    private PopupWindow mPopupWindow;

    // Handler
    private Handler mHandler;

    // 处理类型
    private String mType = "";
    // 回调
    private PullDownTypeCallBack mCallback;

    public PullDownPopViewLogic(Activity activity) {

        mActivity = activity;

        // Dismisses on the activity's main looper. mPopupWindow is the popup from the latest
        // showPopupWindow, since each call replaces it.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {

                case KEY_POPWINDOW_DISMISS:
                    mPopupWindow.dismiss();
                    break;

                default:
                    break;
                }

                return false;
            }
        });
    }

    public static PullDownPopViewLogic getInstance(Activity activity) {
        return new PullDownPopViewLogic(activity);
    }

    /**
     * 显示下拉PopWindow
     * 
     * @param arrayString
     * @param callback
     */
    public void showPopupWindow(String[] arrayString,
            PullDownTypeCallBack callback) {

        // 回调
        mCallback = callback;

        // The y offset is the bottom of top_layout: its top in the window plus its measured
        // height.
        int[] coordinates = new int[2];
        View top_layout = mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(coordinates);
        int yHight = coordinates[1] + top_layout.getMeasuredHeight();
        View rankingView = getView(arrayString);
        // A new popup is created on every call, 100dp wide and 45dp tall per label, so three
        // labels give 135dp.
        mPopupWindow = new PopupWindow(rankingView,
                DipUtils.dip2px(mActivity, 100),
                DipUtils.dip2px(mActivity, 45 * arrayString.length));

        // 设置可点击
        mPopupWindow.setFocusable(true);
        // 点击屏幕其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        // 必须设置BackgroundDrawable后setOutsideTouchable(true)才会生效
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismiss监听
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(rankingView, Gravity.RIGHT | Gravity.TOP,
                0, yHight);
    }

    /**
     * 获取View
     * 
     * @param mArrayString
     * @return
     */
    private View getView(final String[] mArrayString) {

        // Sets the 10dp margin placed above and below each label.
        int mHeight = DipUtils.dip2px(mActivity, 10);
        int mWidth = DipUtils.dip2px(mActivity, 100);

        // 根View
        LinearLayout mRootView = new LinearLayout(mActivity);
        // mRootLayoutParams serves the root and every divider image, and mItemLayoutParams gives
        // each row weight 1. A single mTextLayoutParams object is shared by all labels, and each
        // pass sets its margins to the same values.
        LayoutParams mRootLayoutParams = new LayoutParams(mWidth,
                LayoutParams.WRAP_CONTENT);
        LayoutParams mItemLayoutParams = new LayoutParams(mWidth,
                LayoutParams.WRAP_CONTENT, 1);
        LayoutParams mTextLayoutParams = new LayoutParams(mWidth,
                LayoutParams.WRAP_CONTENT);

        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setGravity(Gravity.CENTER);
        mRootView.setBackgroundResource(R.color.ue_ranking_popwindow_bg);
        mRootView.setLayoutParams(mRootLayoutParams);

        // A null or empty array yields an empty root view.
        if (mArrayString != null && mArrayString.length > 0) {
            for (int i = 0; i < mArrayString.length; i++) {

                // for循环内部类取不到i变量,所以自己又声明了一个变量
                final int count = i;

                // ImageView
                ImageView mImageView = new ImageView(mActivity);
                // The chatting_overflow image comes before every row, including the first.
                mImageView.setLayoutParams(mRootLayoutParams);
                mImageView
                        .setBackgroundResource(R.drawable.chatting_overflow);

                final TextView mTextView = new TextView(mActivity);
                mTextLayoutParams.topMargin = mHeight;
                mTextLayoutParams.bottomMargin = mHeight;
                mTextView.setLayoutParams(mTextLayoutParams);
                mTextView.setTextSize(14);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setTextColor(mActivity.getResources().getColor(
                        R.color.ue_liveroom_reg_unfocus));
                mTextView.setText(mArrayString[i]);

                // 线性布局
                LinearLayout item_layout = new LinearLayout(mActivity);
                item_layout.setLayoutParams(mItemLayoutParams);
                item_layout.setOrientation(LinearLayout.HORIZONTAL);
                item_layout.setGravity(Gravity.CENTER);
                item_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View paramView) {

                        // count is the label's position in the array, starting at 0. This differs
                        // from the fixed codes 2 and 1 used by the two-row menus.
                        mCallback.pullDownTypeCallback(mTextView.getText()
                                .toString(), count);
                        mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
                    }
                });
                item_layout.addView(mTextView);

                mRootView.addView(mImageView);
                mRootView.addView(item_layout);
            }
        }

        return mRootView;
    }

    /**
     * Registered as the dismiss listener but takes no action.
     */
    @Override
    public void onDismiss() {

    }
}
