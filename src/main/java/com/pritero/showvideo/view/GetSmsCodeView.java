/*
 * Drives a "get SMS code" button tied to a phone-number field inside a given root view. A click
 * reads the number and asks the server whether a code may be sent. The reply is handled on a
 * main-thread handler, as is every UI change here. On success the button is disabled and shows the
 * masked number, then a 60-second countdown fed by a Timer, and it becomes clickable again at
 * zero. The button background also switches as the field turns empty or non-empty.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CheckPhoneRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GetSmsCodeView implements View.OnClickListener {

    private View mRootView;

    private String mPhoneNumber = "";
    private Handler mHandler;

    /**
     * Starts at 61 and is set to 60 on each successful request; the countdown message decrements
     * it before display.
     */
    private int mCurrentTime = 60 + 1;

    private Timer mTimer;

    private EditText userid_edittext;

    private TextView getsmscode_textview;

    private Activity mActivity;

    private PhoneInformationUtil mUtils;

    private LoginEntity mLoginEntity;

    private MyDialog mMyDialog;

    private String mType;

    /**
     * view must contain userid_edittext and getsmscode_textview; type is sent unchanged with each
     * request.
     */
    public GetSmsCodeView(Activity at, final View view, String type) {
        mActivity = at;
        mType = type;
        mRootView = view;
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        mUtils = PhoneInformationUtil.getInstance(at);
        mMyDialog = MyDialog.getInstance();
        userid_edittext = (EditText) view.findViewById(R.id.userid_edittext);
        getsmscode_textview = (TextView) view.findViewById(R.id.getsmscode_textview);
        getsmscode_textview.setOnClickListener(this);
        userid_edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        getEditTextInfoLogic();
        // 手机号输入框中的文字发生变化时回调的方法
        userid_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getEditTextInfoLogic();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Bound to the main looper, so tick messages from the Timer thread and the request reply
        // both update views on the UI thread.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // 请求
                    case 1:
                        // What 1 is sent just before the request. It hides the keyboard and opens
                        // the progress dialog, which case 10034 closes in each of its branches.
                        SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(view);
                        mMyDialog.getProgressDialog(mActivity);
                        break;
                    // 获取验证码返回
                    case 10034:
                        Bundle data = msg.getData();
                        ServerResponseRs response = data.getParcelable("result");
                        if (null != response && !TextUtils.isEmpty(response.result)) {
                            // "0" shows the server's message and "1" starts the countdown; any
                            // other non-empty result only closes the dialog.
                            if ("0".equals(response.result)) {
                                mMyDialog.getToast(mActivity, response.msg);
                            } else if ("1".equals(response.result)) {
                                mCurrentTime = 60;
                                getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
                                getsmscode_textview.setClickable(false);

                                getsmscode_textview.setText(String.format(
                                        mActivity.getString(R.string.system_setting_res_smscodedes),
                                        mPhoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*")));
                                runTimer();
                                // The extra alert appears only when both its title and its content
                                // are non-empty.
                                if (!TextUtils.isEmpty(response.key.tdialog) && !TextUtils.isEmpty(response.key.cdialog)) {
                                    mMyDialog.getAlertDialog(mActivity, false, response.key.tdialog, response.key.cdialog, mActivity.getResources()
                                                          .getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                                        @Override
                                        public void commonCallback(boolean isSuccess, String successDes, String FailReason) {
                                        }
                                    });
                                }
                            }
                        } else {
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
                        }
                        mMyDialog.closeProgressDialog(null);
                        break;
                    // 倒计时
                    case 2:
                        // The first tick fires at once, so the text starts at 59 and goes down by
                        // one each second.
                        mCurrentTime--;
                        if (mCurrentTime > 0) {
                            getsmscode_textview
                                    .setText(String.format(mActivity.getString(R.string.system_setting_res_regetsms), mCurrentTime));
                        } else {
                            // At zero the timer stops and the button shows the first four
                            // characters of the countdown string. Setting the listener again makes
                            // the button clickable after the earlier setClickable(false).
                            mTimer.cancel();
                            getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
                            getsmscode_textview.setText(mActivity.getString(R.string.system_setting_res_regetsms).substring(0, 4));
                            getsmscode_textview.setOnClickListener(GetSmsCodeView.this);
                        }
                        break;
                }
                return false;
            }
        });

    }

    public void setPhone(String phoneNum) {
        // Used when the field shows a masked number: requestCheckPhone keeps this value if the
        // field text contains "***".
        mPhoneNumber = phoneNum;
    }

    public View getGetSmsCodeView() {
        return mRootView;
    }

    // 根据输入框内容切换按钮背景
    private boolean getEditTextInfoLogic() {
        // Returns true for an empty or whitespace-only field, which gets the focus background; any
        // text gives the unfocus background.
        boolean isConent = false;
        String content = userid_edittext.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            isConent = true;
            getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_focus);
        } else {
            getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
        }

        return isConent;
    }

    /**
     * 请求是否可以获取验证码
     */
    private void requestCheckPhone() {
        // An empty number shows a toast and sends nothing. A missing login or user id sends "-1"
        // for both userid and p.
        String mPhoneNumberTemp = userid_edittext.getText().toString();
        if (!mPhoneNumberTemp.contains("***")) {
            mPhoneNumber = mPhoneNumberTemp;
        }
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            mHandler.sendEmptyMessage(1);
            CheckPhoneRq mCheckPhoneRq = new CheckPhoneRq();
            if (null == mLoginEntity || TextUtils.isEmpty(mLoginEntity.userid)) {
                mCheckPhoneRq.userid = "-1";
                mCheckPhoneRq.p = "-1";
            } else {
                mCheckPhoneRq.userid = mLoginEntity.userid;
                mCheckPhoneRq.p = mLoginEntity.password;
            }
            mCheckPhoneRq.phonenumber = mPhoneNumber;
            mCheckPhoneRq.type = mType;
            mCheckPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
            mCheckPhoneRq.channelID = LocalInformation.getChannelId(mActivity);
            mCheckPhoneRq.deviceid = LocalInformation.getUdid(mActivity);
            mCheckPhoneRq.imei = mUtils.getIMEI();
            mCheckPhoneRq.imsi = mUtils.getIMSI();
            // The reply is expected on mHandler under code 10034, whose case reads a
            // ServerResponseRs from the "result" key.
            new HttpMessage(mHandler, 10034, mCheckPhoneRq);
        } else {
            mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_input_phonenumber));
        }
    }

    /**
     * 开启定时器
     */
    private void runTimer() {
        // A new Timer is created for each successful request; it posts message 2 immediately and
        // then every 1000 ms.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getsmscode_textview:
                requestCheckPhone();
                break;
        }
    }
}
