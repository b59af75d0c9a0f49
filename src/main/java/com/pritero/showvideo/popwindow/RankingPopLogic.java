/*
 * Shows a two-row menu of ranking periods at the right edge just below top_layout: this and last
 * week, month or day, chosen by a ranking type code. showPopupWindow stores the type and callback
 * and inflates uyi_rankingpopwindow. setRankingView then fills the labels and click handlers
 * before the popup is shown. A click reports the label with 2 for the current period or 1 for the
 * previous one, then a message to mHandler closes the popup on the main thread. Each instance
 * creates its popup once and reuses it with new content.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallBack;
import com.pritero.showvideo.util.DipUtils;

/**
 * 下拉PopWindow
 * 
 */
public class RankingPopLogic implements PopupWindow.OnDismissListener {

    // 常量
    private final int KEY_POPWINDOW_DISMISS = 10001;

    // context
    private Activity mActivity;

    // PopWindow
    private PopupWindow mPopupWindow;

    // Handler
    private Handler mHandler;

    // 处理类型
    private String mType = "0";

    // 回调
    private PullDownTypeCallBack mCallback;

    public RankingPopLogic(Activity activity) {

        mActivity = activity;

        // Dismisses on the activity's main looper. Returning false lets Handler's default
        // handleMessage run too, which does nothing.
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

    public static RankingPopLogic getInstance(Activity activity) {
        return new RankingPopLogic(activity);
    }

    /**
     * 显示下拉PopWindow
     * 
     * @param type
     * @param callback
     */
    public void showPopupWindow(String type, PullDownTypeCallBack callback) {

        // 类型
        mType = type;
        // 回调
        mCallback = callback;

        int[] coordinates = new int[2];
        View top_layout = mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(coordinates);
        // The y offset is the bottom of top_layout in the window. For example, a top at 50px and a
        // measured height of 96px give 146px.
        int yHight = coordinates[1] + top_layout.getMeasuredHeight();

        View rankingView = LayoutInflater.from(mActivity).inflate(
                R.layout.uyi_rankingpopwindow, null);

        setRankingView(rankingView);

        // Created once at 75x90dp. Later calls replace only the content view, so the size stays
        // the same.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(rankingView,
                    DipUtils.dip2px(mActivity, 75),
                    DipUtils.dip2px(mActivity, 90));
        } else {
            mPopupWindow.setContentView(rankingView);
        }

        // 设置可点击
        mPopupWindow.setFocusable(true);
        // 点击屏幕其他地方消失
        mPopupWindow.setOutsideTouchable(true);
        // 必须设置BackgroundDrawable后setOutsideTouchable(true)才会生效
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismiss监听
        mPopupWindow.setOnDismissListener(this);
        // RIGHT|TOP with x 0 places the popup at the window's right edge, just under top_layout.
        mPopupWindow.showAtLocation(rankingView, Gravity.RIGHT | Gravity.TOP,
                0, yHight);
    }

    /**
     * 获取RankingView
     * 
     * @param view
     */
    private void setRankingView(View view) {

        // 上周，本周
        String[] mWeeksString = new String[2];
        // In each pair, index 0 holds the previous period and index 1 the current one. The type
        // decides which pair goes on the rows.
        mWeeksString[0] = mActivity.getResources().getString(
                R.string.ranking_res_lastweek);
        mWeeksString[1] = mActivity.getResources().getString(
                R.string.ranking_res_thisweek);

        // 上月，本月
        String[] mMonthsString = new String[2];
        mMonthsString[0] = mActivity.getResources().getString(
                R.string.ranking_res_lastmonth);
        mMonthsString[1] = mActivity.getResources().getString(
                R.string.ranking_res_thismonth);

        // 昨天，今天
        String[] mDayStrings = new String[2];
        mDayStrings[0] = mActivity.getResources().getString(
                R.string.ranking_res_yesterday);
        mDayStrings[1] = mActivity.getResources().getString(
                R.string.ranking_res_today);

        LinearLayout thisstatus_layout = (LinearLayout) view
                .findViewById(R.id.thisstatus_layout);
        final TextView thisstatus_textview = (TextView) view
                .findViewById(R.id.thisstatus_textview);
        LinearLayout laststatus_layout = (LinearLayout) view
                .findViewById(R.id.laststatus_layout);
        final TextView laststatus_textview = (TextView) view
                .findViewById(R.id.laststatus_textview);

        // 按周
        if ("1".equals(mType) || "4".equals(mType) || "5".equals(mType)) {

            // Types "1", "4" and "5" show week labels, with the current week on the first row.
            thisstatus_textview.setText(mWeeksString[1]); // 本周
            laststatus_textview.setText(mWeeksString[0]); // 上周

        }
        // 按月
        else if ("2".equals(mType) || "3".equals(mType)) {

            // Types "2" and "3" show month labels.
            thisstatus_textview.setText(mMonthsString[1]); // 本月
            laststatus_textview.setText(mMonthsString[0]); // 上月

        }
        // 按日
        else if ("6".equals(mType)) {

            // Type "6" shows day labels. Any other type, including the initial "0", keeps the
            // layout's own texts.
            thisstatus_textview.setText(mDayStrings[1]); // 今天
            laststatus_textview.setText(mDayStrings[0]); // 昨天
        }

        // 点击事件
        thisstatus_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The first row, the current period, reports code 2, and the second row, the
                // previous period, reports 1. Both pass their displayed label text.
                mCallback.pullDownTypeCallback(thisstatus_textview.getText()
                        .toString(), 2);
                // Queued to mHandler, so the popup closes on the main looper after the click
                // handler returns.
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });

        laststatus_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mCallback.pullDownTypeCallback(laststatus_textview.getText()
                        .toString(), 1);
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });
    }

    /**
     * Registered as the dismiss listener but takes no action, so the popup stays set for reuse.
     */
    @Override
    public void onDismiss() {

    }
}
