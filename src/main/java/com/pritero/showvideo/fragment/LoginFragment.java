/*
 * Runs a login screen that signs a user in either by phone number plus SMS code or by account plus
 * password; the login type given at construction picks the labels, hints, saved default id and
 * password masking. Account and third-party logins go through validateAccountLoginRq, whose HTTP
 * reply comes back to mHandler as message 10037. A positive reply then either asks for user info
 * directly (enter type "2") or runs RegUserLoginLogic, which logs in and then asks for user info,
 * answered as message 10097. That branch either stores the login and finishes the activity, or
 * passes the first user record to SaveAccountInfoToDBLogic. mHandler is built in onCreate and used
 * by init, so onCreate must run before onCreateView.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.callback.ThirdPartyLoginCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.LoginByPhoneLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.ThirdPartyLoginLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.QQUserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.GetSmsCodeView;

/**
 * 登录页面（手机或账号登录）
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Login type codes compared in init and setUserLogin; with any other value the layout's
     * default labels stay and the login button sends nothing.
     */
    public static final int LOGIN_BY_PHONE = 17;//手机登录,默认
    public static final int LOGIN_BY_ACCOUNT = 34;//邮箱登录

    /**
     * Set only by the three-argument constructor; every toast and progress dialog in this class
     * goes through this helper.
     */
    private MyDialog mMyDialog;
    private Handler mHandler;
    private LoginService mLoginService;
    private LoginEntity mLoginEntity;
    private ThirdPartyLoginLogic mThirdPartyLoginLogic;

    private String mRoomId;
    private PhoneInformationUtil mUtils;
    /**
     * Openid of the third-party user, or empty for plain account and phone logins; both save paths
     * copy it into the stored LoginEntity.tploginid.
     */
    private String mTPLoginId = "";
    private ScrollView scrollView;
    private EditText userid_edittext, login_password;
    private TextView login_password_tv, login_userid_tv;
    private Button user_login;
    private TextView reg_article;
    private TextView getsmscode_textview;//手机验证码登录的获取验证码
    private View mRootView;

    private int mLoginType = LOGIN_BY_PHONE;
    /**
     * "1" closes the activity at once when a login is already stored; "2" sends a validated login
     * straight to user info and then to the account manager instead of a session login.
     */
    private String mEnterType = "1"; // 设置传过来的参数enterType

    /**
     * userid and password are filled by the check methods or by setUserAccountLoginLogic, then
     * read by the request builders and both background tasks; a successful 10037 reply overwrites
     * userid with the server's id.
     */
    private String userid;
    private String password;

    /**
     * Read from the intent extra "wealth_leve" in init and passed to the third-party and phone
     * login logic.
     */
    private String tlevel;//主播等级

    private Activity mActivity;

    public LoginFragment() {
    }

    @SuppressLint("ValidFragment")
    public LoginFragment(int loginType, String entertype, MyDialog dialog) {
        this.mLoginType = loginType;
        this.mEnterType = entertype;
        this.mMyDialog = dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here because the handler, the background tasks and the
        // dialog helper all need it after the fragment is set up.
        this.mActivity = getActivity();
        this.mUtils = PhoneInformationUtil.getInstance(mActivity);
        this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        // A stored login with a non-empty userid means someone is already signed in; for enter
        // type "1" the activity is finished, but the rest of onCreate still runs.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            if ("1".equals(mEnterType)) {
                mActivity.finish();
            }
        }
        this.mLoginService = new LoginService();

        // Bound to the main looper so network replies and task results can touch views. Codes 1 to
        // 3 are UI commands; every other code is a network reply whose Bundle carries "isNetWork"
        // and a parcelable "result".
        this.mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 在这里处理消息
                if (msg.what == 1) {
                    // Message 1, posted by init once scrollView is found, scrolls the form to its
                    // bottom.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else if (msg.what == 2) {
                    // Message 2 comes from validateAccountLoginRq: the keyboard tied to the id
                    // field is hidden, then the progress dialog opens unless the activity is
                    // already finishing.
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(userid_edittext.getWindowToken(), 0);
                    if (!mActivity.isFinishing()) {
                        mMyDialog.getProgressDialog(mActivity, null);
                    }
                } else if (msg.what == 3) {
                    // Closes the progress dialog with a null tag, whereas the network branches
                    // pass "CLOSE_DIALOG".
                    mMyDialog.closeProgressDialog(null);
                } else {

                    // When the reply says the network failed, the error toast is shown and
                    // progress closed, whatever the request code.
                    if (msg.getData().getBoolean("isNetWork")) {
                        switch (msg.what) {
                            case 10037://验证后台帐号密码是否正确
                                Bundle data = msg.getData();
                                ValidateLoginRs mValidateLoginRs = data.getParcelable("result");
                                if (mValidateLoginRs != null) {
                                    // Result "0" means the server refused the credentials and its
                                    // msg is shown; "1" means accepted; any other string falls
                                    // through with the progress dialog still open.
                                    if ("0".equals(mValidateLoginRs.result)) {
                                        mMyDialog.getToast(mActivity, mValidateLoginRs.msg);
                                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                    } else if ("1".equals(mValidateLoginRs.result)) {
                                        // A blacklisted device gets a toast, then a background
                                        // thread waits one second so the toast can appear before
                                        // the whole app exits; the early return skips all later
                                        // steps.
                                        if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.isblack) && "1".equals(mValidateLoginRs.key.isblack)) {//设备黑名单
                                            mMyDialog.getToast(mActivity, "设备无法使用!!!");
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    CommonData.exitApp(mActivity);
                                                }

                                            }.start();
                                            return false;//关掉程序
                                        }

                                        // The server's userid replaces the typed one, so the user
                                        // info request and every stored record use the server's
                                        // id.
                                        if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.userid)) {
                                            userid = mValidateLoginRs.key.userid;
                                            // Enter type "2" skips the session login and asks for
                                            // user info at once; otherwise key.type "1" blocks the
                                            // login and shows the server's des text, and any other
                                            // type runs RegUserLoginLogic.
                                            if ("2".equals(mEnterType)) {
                                                getUserinfo(userid);
                                                return false;
                                            } else if ("1".equals(mValidateLoginRs.key.type)) {
                                                mMyDialog.getToast(mActivity, mValidateLoginRs.key.des);
                                                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                            } else {
                                                userAccountLoginLogic();
                                            }

                                        } else {
                                            mMyDialog.getToast(mActivity, getString(R.string.system_setting_res_serverrequestfail));
                                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                        }
                                    }
                                } else {
                                    mMyDialog.getToast(mActivity, getString(R.string.system_setting_res_serverrequestfail));
                                    mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                }
                                break;
                            case 10097:
                                // Progress is closed first for every 10097 reply, even a null
                                // result, so no later branch needs to close it.
                                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                Bundle data2 = msg.getData();
                                GetUserInfoRs resdate = data2.getParcelable("result");
                                if (resdate != null) {
                                    if ("1".equals(resdate.result)) {
                                        // The typed id is saved under the key that init reads for
                                        // the same login type, so the field is pre-filled next
                                        // time.
                                        String input_userid = userid_edittext.getText().toString().trim();
                                        if (!TextUtils.isEmpty(input_userid)) {
                                            if (LOGIN_BY_ACCOUNT == mLoginType) {
                                                SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_userid", input_userid);
                                            } else if (LOGIN_BY_PHONE == mLoginType) {
                                                SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("login_phone_userid", input_userid);
                                            }
                                        }
                                        if ("2".equals(mEnterType)) {
                                            // Only the first record of the reply list is used, so
                                            // a "1" reply must carry at least one entry.
                                            new SaveAccountInfoToDBLogic().execute(resdate.list.get(0));
                                        } else {
                                            // Credentials of a login stored before this session
                                            // are passed into userTransform; the local
                                            // mLoginEntity below shadows the field, which keeps
                                            // its earlier value.
                                            String oldUserid = "", oldPw = "";
                                            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                                                oldUserid = mLoginEntity.userid;
                                                oldPw = mLoginEntity.password;
                                            }
                                            LoginEntity mLoginEntity = CommonData.getInstance().userTransform(resdate.list.get(0), oldUserid, oldPw);
                                            // Stamps the third-party openid (or empty) on the
                                            // record before it is saved and the activity closes.
                                            mLoginEntity.tploginid = mTPLoginId;
                                            mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                                            mActivity.finish();
                                        }
                                    } else if ("0".equals(resdate.result)) {
                                        mMyDialog.getToast(mActivity, resdate.msg);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        mMyDialog.getToast(mActivity, getString(R.string.error_network));
                        mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                    }
                }
                return false;
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after inflating because it looks up every view inside mRootView.
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        init();
        // The shared third-party logic gets the level and room id that init just read; its
        // callback reuses setUserAccountLoginLogic, so a third-party login is validated like an
        // account login.
        this.mThirdPartyLoginLogic = ThirdPartyLoginLogic.getInstance();
        mThirdPartyLoginLogic.setAuthorTalentlevel(tlevel);
        mThirdPartyLoginLogic.setRoomId(mRoomId);
        mThirdPartyLoginLogic.handlerThirdPartyLogin(mActivity, mRootView, new ThirdPartyLoginCallBack() {
            @Override
            public void thirdPartyLogin(String userid, String password, QQUserInfoRs mQQUserInfoRs) {
                setUserAccountLoginLogic(userid, password, mQQUserInfoRs);
            }
        });
        return mRootView;
    }

    /**
     * Exposes the third-party helper to the host; it is null until onCreateView has run.
     */
    public ThirdPartyLoginLogic getThirdPartyLoginLogic() {
        return mThirdPartyLoginLogic;
    }

    private void init() {
        // Extras are read only when both the intent and its Bundle exist; otherwise tlevel and
        // mRoomId stay null.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                tlevel = (String) intent.getExtras().get("wealth_leve");
                mRoomId = (String) intent.getExtras().get("room_id");
            }
        }
        scrollView = (ScrollView) mRootView.findViewById(tv.danmaku.ijk.media.example.R.id.scrollView);
        mHandler.sendEmptyMessage(1);

        login_password_tv = (TextView) mRootView.findViewById(R.id.login_password_tv);
        login_userid_tv = (TextView) mRootView.findViewById(R.id.login_userid_tv);
        userid_edittext = (EditText) mRootView.findViewById(R.id.userid_edittext);
        login_password = (EditText) mRootView.findViewById(R.id.login_password);
        reg_article = (TextView) mRootView.findViewById(R.id.reg_article);
        // ORs the underline bit into the current paint flags so flags already set on the text are
        // kept.
        reg_article.getPaint().setFlags(reg_article.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        reg_article.getPaint().setAntiAlias(true);//抗锯齿
        reg_article.setOnClickListener(this);

        getsmscode_textview = (TextView) mRootView.findViewById(R.id.getsmscode_textview);

        if (mLoginType == LOGIN_BY_PHONE) {//手机登陆
            login_password_tv.setText(getString(R.string.system_setting_verificationcode));
            login_userid_tv.setText(getString(R.string.system_setting_phonecode));
            userid_edittext.setHint(R.string.system_setting_input_phonenumber);
            login_password.setHint(R.string.system_setting_input_smscode);
            getsmscode_textview.setVisibility(View.VISIBLE);//显示获取验证码

            // A saved phone number pre-fills the id field; the literal string "null" is treated
            // like no value.
            String defaultUserid = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("login_phone_userid");
            if (!TextUtils.isEmpty(defaultUserid) && !"null".equals(defaultUserid)) {
                userid_edittext.setText(defaultUserid);
            }
            // The SMS code is shown in plain text, while the account branch masks the password.
            login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Builds the SMS-code view over the root view; the instance is not stored in a field.
            new GetSmsCodeView(mActivity, mRootView, "5");

        } else if (mLoginType == LOGIN_BY_ACCOUNT) {//邮箱
            login_password_tv.setText(getString(R.string.reg_res_password));
            login_userid_tv.setText(getString(R.string.login_res_userid));
            userid_edittext.setHint(R.string.login_by_account_notice);
            login_password.setHint(R.string.login_res_insertpassword);
            getsmscode_textview.setVisibility(View.GONE);//隐藏获取验证码

            String defaultUserid = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("login_userid");
            if (!TextUtils.isEmpty(defaultUserid) && !"null".equals(defaultUserid)) {
                userid_edittext.setText(defaultUserid);
            }
            login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        user_login = (Button) mRootView.findViewById(R.id.user_login);
        user_login.setOnClickListener(this);


        // Both watchers call getEditTextInfoLogic on every edit so the button background tracks
        // whether both fields hold text.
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

        login_password.addTextChangedListener(new TextWatcher() {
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

        // One call after setup styles the button for any id pre-filled above.
        getEditTextInfoLogic();

    }

    /**
     * 根据输入是否为空切换登录按钮背景，输入不完整时返回true
     */
    private boolean getEditTextInfoLogic() {
        // True when either trimmed field is empty. Example: id "abc" and password "  " trim to
        // "abc" and "", so the result is true and the button gets the focus background.
        boolean isConent = false;
        String c1 = userid_edittext.getText().toString().trim();
        String c2 = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(c1) || TextUtils.isEmpty(c2)) {
            isConent = true;
            user_login.setBackgroundResource(R.drawable.ue_smscodetime_focus);
        } else {
            user_login.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
        }

        return isConent;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the login button and the agreement link have
        // listeners set in init.
        switch (v.getId()) {
            case R.id.user_login:
                setUserLogin();
                break;
            case R.id.reg_article:
                // Opens the user agreement in the web page activity, passing its url and a title
                // as extras.
                Intent mIntent = new Intent(getActivity(), UyiWebPageActivity.class);
                mIntent.putExtra("url", ConstantUtil.PAGE_USERPROTOCOL);
                mIntent.putExtra("title", getString(R.string.reg_reg_userprotocol));
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Each login type checks its inputs locally first and sends a request only when the check
     * returns true.
     */
    private void setUserLogin() {
        if (mLoginType == LOGIN_BY_ACCOUNT) {//邮箱登陆
            if (checkAccountLogin()) {
                validateAccountLoginRq();//验证是否正确
            }
        } else if (mLoginType == LOGIN_BY_PHONE) {//手机登录
            if (checkPhoneLogin()) {
                validatePhoneLoginRq();//验证是否正确
            }
        }
    }

    private boolean checkPhoneLogin() {
        boolean flag = false;
        // Besides checking, this stores the trimmed inputs in the userid and password fields for
        // validatePhoneLoginRq.
        userid = userid_edittext.getText().toString().trim();
        password = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(userid)) {
            mMyDialog.getToast(mActivity, getString(R.string.system_setting_input_phonenumber));
        } else if (TextUtils.isEmpty(password)) {
            mMyDialog.getToast(mActivity, getString(R.string.system_setting_input_smscode));
        } else {
            flag = true;
        }
        return flag;
    }

    private void validatePhoneLoginRq() {
        // Phone login is handed to LoginByPhoneLogic; its success callback goes to
        // setUserAccountLoginLogic, which sends the resulting credentials through the account
        // validation flow.
        new LoginByPhoneLogic(mActivity, userid_edittext, mEnterType, mRoomId, tlevel, new ThirdPartyLoginCallBack() {
            @Override
            public void thirdPartyLogin(String userid, String password, QQUserInfoRs qqUserInfoRs) {
                setUserAccountLoginLogic(userid, password, qqUserInfoRs);
            }
        }).requestLoginByPhone(userid, password, "1");
    }

    /**
     * 判断邮箱是否正确
     *
     * @return
     */
    public boolean checkAccountLogin() {
        boolean flag = false;
        // Like checkPhoneLogin, this writes the trimmed inputs into the userid and password fields
        // before checking them.
        userid = userid_edittext.getText().toString().trim();
        password = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(userid)) {
            mMyDialog.getToast(mActivity, getString(R.string.login_by_account_notice));
        } else if (TextUtils.isEmpty(password)) {
            mMyDialog.getToast(mActivity, getString(R.string.login_res_error_password_empty));
        } else if (password.length() >= 6 && password.length() <= 10) {
            flag = true;
        } else {
            mMyDialog.getToast(mActivity, getString(R.string.reg_check_pwd_exceedlength));
        }
        return flag;
    }

    /**
     * 验证邮箱是否正确
     */

    private void validateAccountLoginRq() {
        // The progress dialog is requested through message 2 before the request is built, so it is
        // shown on the main thread.
        mHandler.sendEmptyMessage(2);
        ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
        mValidateLoginRq.userid = userid;
        // Device, client version and channel fields go with the credentials; HttpMessage delivers
        // the reply to mHandler as code 10037.
        mValidateLoginRq.deviceid = LocalInformation.getUdid(mActivity);
        mValidateLoginRq.etype = "2";
        mValidateLoginRq.imei = mUtils.getIMEI();
        mValidateLoginRq.imsi = mUtils.getIMSI();
        mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;//客户端版本号
        mValidateLoginRq.channelID = LocalInformation.getChannelId(mActivity);//渠道号
        mValidateLoginRq.password = password;
        mValidateLoginRq.pbrand = mUtils.getPhoneBaseInfo();
        new HttpMessage(mHandler, 10037, mValidateLoginRq);
    }

    /**
     * 获取用户信息
     */

    private void getUserinfo(String userid) {
        // An empty id sends nothing, so nothing answers as 10097 and the progress dialog stays
        // open. This is called both from the handler and from RegUserLoginLogic's background
        // thread.
        if (!TextUtils.isEmpty(userid)) {
            GetUserInfoRq userInfoRq = new GetUserInfoRq();
            userInfoRq.userid = userid;
            userInfoRq.friendid = "-1";
            userInfoRq.type = "1";
            userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
            userInfoRq.channelID = LocalInformation.getChannelId(mActivity);
            new HttpMessage(mHandler, 10097, userInfoRq);
        }
    }

    /**
     * 用户连接服务器，登陆
     */
    private void userAccountLoginLogic() {
        // Builds the login from the current fields, so after a 10037 reply it carries the server's
        // userid with the entered password.
        LoginEntity entity = new LoginEntity();
        entity.userid = userid;
        entity.password = password;
        new RegUserLoginLogic().execute(entity);
    }

    /**
     * Entry point for third-party and phone login callbacks; the openid is cleared when there is
     * no third-party user so an earlier one is not saved with this login.
     */
    public void setUserAccountLoginLogic(String uid, String pwd, QQUserInfoRs mQQUserInfoRs) {
        userid = uid;
        password = pwd;
        if (mQQUserInfoRs != null) {
            mTPLoginId = mQQUserInfoRs.openid;
        } else {
            mTPLoginId = "";
        }

        validateAccountLoginRq();//验证邮箱账号是否有效
    }

    /**
     * Logs in off the main thread, trying once more after five seconds if the first answer is not
     * "login_ok". On success it saves the login, reloads the stored login into the field and asks
     * for user info, whose 10097 reply later finishes the activity.
     */
    class RegUserLoginLogic extends AsyncTask<LoginEntity, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(LoginEntity... params) {
            LoginEntity loginEntity = params[0];
            String result = null;
            if (loginEntity != null) {
                result = RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), loginEntity.userid, loginEntity.password);
                if (result != "login_ok") {
                    try {
                        // Five-second pause before the single retry of sendLogin.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    result = RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), loginEntity.userid, loginEntity.password);
                }
                if ("login_ok".equals(result)) {
                    // Saving first and then reloading mLoginEntity lets the 10097 branch take
                    // oldUserid and oldPw from the row just saved.
                    mLoginService.saveOrUpdateLoginInfo(loginEntity);
                    mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
                    getUserinfo(loginEntity.userid);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the result string itself is toasted and progress closed; on success
            // progress stays open until the 10097 reply closes it.
            if (result != "login_ok") {
                if (result.equals("login_fail")) {

                }
                mMyDialog.getToast(mActivity, result);

                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 把注册的账号添加到db里
     */
    class SaveAccountInfoToDBLogic extends AsyncTask<UserInfoRsEntity, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(UserInfoRsEntity... params) {
            // Result "2" means no record was given, "0" means the user is already a managed
            // account, and "1" means it was added.
            AccountManageService mAccountService = new AccountManageService();
            UserInfoRsEntity mUserEntity = params[0];
            String result = "2";
            if (mUserEntity != null) {
                // The record is added when its id is empty or absent from the account manager; all
                // stored logins are deleted first so the new one is the only row.
                if (TextUtils.isEmpty(mUserEntity.userid) || mAccountService.getAccountManageEntity(mUserEntity.userid) == null) {
                    mLoginService.deleteAll();
                    // The converted login takes its credentials from the userid and password
                    // fields rather than from the user record.
                    LoginEntity mLoginEntity = CommonData.getInstance().userTransform(mUserEntity, userid, password);
                    mLoginEntity.tploginid = mTPLoginId;
                    mLoginService.saveOrUpdateLoginInfo(mLoginEntity);

                    //把默认的账号添加到账户管理中
                    AccountManageEntity entity = setDefaultAccount(mUserEntity);
                    mAccountService.saveOrUpdateLoginInfo(entity);

                    // A session login is sent after both saves; its result does not change the
                    // returned code.
                    RqLogic.getInstance().sendLogin(mActivity.getApplicationContext(), userid, password);
                    result = "1";
                } else {
                    result = "0";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress is closed for every outcome; codes "0" and "1" close the activity, while
            // "2" or an empty result leaves the user on the form with a network error toast.
            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
            if (!TextUtils.isEmpty(result)) {
                if ("0".equals(result)) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_areadyaddaccount));
                    mActivity.finish();
                } else if ("1".equals(result)) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_addsuccess));
                    mActivity.finish();
                } else if ("2".equals(result)) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
                }
            } else {
                mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
            }
        }
    }

    /**
     * 把默认的账号添加到账户管理中
     *
     * @param mUserEntity
     */
    private AccountManageEntity setDefaultAccount(UserInfoRsEntity mUserEntity) {
        // Profile fields are copied from the server record, but the id and password come from the
        // fragment's fields.
        AccountManageEntity entity = new AccountManageEntity();
        entity.userid = userid;
        entity.password = password;
        entity.username = mUserEntity.username;
        entity.talentlevel = mUserEntity.talentlevel;
        entity.richeslevel = mUserEntity.richeslevel;
        entity.role = mUserEntity.role;
        entity.headiconurl = mUserEntity.headiconurl;
        entity.groupid = mUserEntity.groupid;
        entity.aglevel = mUserEntity.aglevel;
        entity.agname = mUserEntity.agname;
        entity.agtype = mUserEntity.agtype;
        entity.agshortname = mUserEntity.agshortname;
        entity.agvaluelevel = mUserEntity.agvaluelevel;
        entity.shinelevel = mUserEntity.shinelevel;
        entity.pagratio = mUserEntity.pagratio;
        entity.pagupneed = mUserEntity.pagupneed;
        entity.prettycode = mUserEntity.prettycode;

        // New managed accounts are stored marked as not currently logged in.
        entity.islogin = "0";//是否正在登录

        return entity;
    }


}
