/*
 * Shows a two-row dropdown menu at the right edge just below the activity's top_layout; the row
 * labels depend on a type key for chat or armyGroupInfo screens. showPopupWindow stores the type
 * and callback, inflates uyi_rankingpopwindow, lets setRankingView set labels and click handlers,
 * then shows the popup. A row click reports its label and a row code to PullDownTypeCallBack, then
 * sends a message to mHandler, which closes the popup on the main thread. The popup object is kept
 * across calls, and only its content view is replaced.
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
public class PullDownPopLogic implements PopupWindow.OnDismissListener {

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
    /**
     * These are the type keys that setRankingView recognises. Any other value leaves the inflated
     * layout's own row texts in place.
     */
    public static final String PULLDOWN_KEY_CHAT = "chat";
    public static final String PULLDOWN_KEY_AGBASEINFO_MEMBER = "armyGroupInfo_member";
    public static final String PULLDOWN_KEY_AGBASEINFO_OFFICEREST = "armyGroupInfo_officerest";
    public static final String PULLDOWN_KEY_AGBASEINFO_SEC_OFFICEREST = "armyGroupInfo_sec_officerest";

    // 回调
    private PullDownTypeCallBack mCallback;

    public PullDownPopLogic(Activity activity) {

        mActivity = activity;

        // Bound to the activity's main looper, so the dismissal runs on the UI thread whichever
        // thread sends the message. Returning false lets Handler's own handleMessage run next,
        // which does nothing here.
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

    /**
     * Builds a new instance on every call, so a popup is reused only by repeated calls on the same
     * instance.
     */
    public static PullDownPopLogic getInstance(Activity activity) {
        return new PullDownPopLogic(activity);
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

        // The popup's y offset is the bottom edge of top_layout in window coordinates. For
        // example, a top at 50px and a measured height of 96px give 146px. If top_layout has not
        // been measured, its height counts as 0.
        int[] coordinates = new int[2];
        View top_layout = mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(coordinates);
        int yHight = coordinates[1] + top_layout.getMeasuredHeight();

        View rankingView = LayoutInflater.from(mActivity).inflate(
                R.layout.uyi_rankingpopwindow, null);

        setRankingView(rankingView);

        // The size is chosen only when the popup is first created: 100x45dp for the member key,
        // whose menu has one row, and 100x90dp otherwise. Later calls keep that size whatever the
        // new type.
        if (mPopupWindow == null) {
            if(PULLDOWN_KEY_AGBASEINFO_MEMBER.equals(mType)){
                mPopupWindow = new PopupWindow(rankingView,
                        DipUtils.dip2px(mActivity, 100),
                        DipUtils.dip2px(mActivity, 45));
            }else{
                 mPopupWindow = new PopupWindow(rankingView,
                        DipUtils.dip2px(mActivity, 100),
                        DipUtils.dip2px(mActivity, 90));
            }
        } else {
            // On reuse, only the freshly inflated view with its new labels and listeners is
            // swapped in.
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
        // RIGHT|TOP gravity with x 0 pins the popup to the window's right edge, yHight pixels from
        // the top.
        mPopupWindow.showAtLocation(rankingView, Gravity.RIGHT | Gravity.TOP,
                0, yHight);
    }

    /**
     * 获取RankingView
     * 
     * @param view
     */
    private void setRankingView(View view) {

        LinearLayout thisstatus_layout = (LinearLayout) view
                .findViewById(R.id.thisstatus_layout);
        final TextView thisstatus_textview = (TextView) view
                .findViewById(R.id.thisstatus_textview);
        LinearLayout laststatus_layout = (LinearLayout) view
                .findViewById(R.id.laststatus_layout);
        final TextView laststatus_textview = (TextView) view
                .findViewById(R.id.laststatus_textview);

        // 即时通讯

        if (PULLDOWN_KEY_CHAT.equals(mType)) {

            thisstatus_textview.setText(mActivity.getResources().getString(
                    R.string.message_res_friendinfo)); // 对方资料

            laststatus_textview.setText(mActivity.getResources().getString(
                    R.string.message_res_addblacklist)); // 加入黑名单

        }
        // 军团基本信息，下拉菜单，军长
        else if (PULLDOWN_KEY_AGBASEINFO_OFFICEREST.equals(mType)) {

            thisstatus_textview.setText(mActivity.getResources().getString(
                    R.string.armygroup_res_modifymaterial)); // 修改资料

            laststatus_textview.setText(mActivity.getResources().getString(
                    R.string.armygroup_res_agdissolution)); // 解散军团

        }
        // 军团基本信息，下拉菜单，副军长
        else if (PULLDOWN_KEY_AGBASEINFO_SEC_OFFICEREST.equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(
                    R.string.armygroup_res_modifymaterial)); // 修改资料

            laststatus_textview.setText(mActivity.getResources().getString(
                    R.string.armygroup_res_exitarmygroup)); // 退出军团

        }
        // 军团基本信息，下拉菜单，成员
        else if (PULLDOWN_KEY_AGBASEINFO_MEMBER.equals(mType)) {
            thisstatus_textview.setText(mActivity.getResources().getString(
                    R.string.armygroup_res_exitarmygroup)); // 退出军团

            // A member gets a single option, so the second row and overflow_imageview are hidden.
            laststatus_layout.setVisibility(View.GONE);
            view.findViewById(R.id.overflow_imageview).setVisibility(View.GONE);
        }

        // 点击事件
        thisstatus_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The first row reports its displayed label with code 2, and the second row
                // reports with code 1. Callers therefore receive the localized string text, not a
                // key.
                mCallback.pullDownTypeCallback(thisstatus_textview.getText()
                        .toString(), 2);
                // Dismissal is queued to mHandler instead of called here, so it runs on the main
                // looper after this click handler returns.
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
     * Registered as the dismiss listener but takes no action, so mPopupWindow stays set for the
     * next showPopupWindow.
     */
    @Override
    public void onDismiss() {

    }
}
