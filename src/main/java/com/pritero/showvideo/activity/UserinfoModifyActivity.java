/*
 * Lets the signed-in user edit their avatar, nickname, sex, birthday and city, then saves the
 * changes to the server and to the local database. onCreate loads the stored LoginEntity and fills
 * the rows from it. Each row click opens a dialog that changes only the text shown on screen.
 * onActivityResult turns a picked and cropped image into the bitmap field. On save, the nickname
 * is checked; if a new avatar exists it is uploaded first (message 1004), and only after that
 * succeeds is the profile sent (message 1005). The shared handler receives both results and writes
 * the displayed text back into the login and account records.
 */
package com.pritero.showvideo.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.entity.UserInfoUpdateRq;
import com.pritero.showvideo.http.entity.UserInfoUpdateRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.pic.UploadImage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 修改用户信息
 */
public class UserinfoModifyActivity extends MyAcitvity {

    /**
     * 屏幕滚动控制
     */
    private ScrollView scrollView;
    /** 顶部 取消 */
    private TextView cancel_textview;
    /** 顶部 保存 */
    private TextView ok_textview;
    /** 顶部标题 */
    private TextView topTitle;

    /**
     * Logged-in user's stored profile, read once in onCreate. When it is null the rows are never
     * filled and saveUserInfo does nothing; on a successful save it is changed in place and
     * persisted.
     */
    private LoginEntity mLoginEntity;
    // -----------------------------------------------
    /** 头像上传工具 */
    private UploadImage mUploadImage;
    /** 头像 */
    private ImageView userinfo_header_imageview;
    /** 头像（用户上传图片） */
    private Bitmap bitmap;
    /** 头像上传 */
    private LinearLayout upload_header_layout;
    /**
     * Shared dialog helper from getInstance, used for toasts, list dialogs and the progress dialog
     * that stays open across both save requests.
     */
    private MyDialog mMyDialog;

    /** 用户昵称 */
    private LinearLayout userinfo_nickname_layout;
    /** 用户昵称 */
    private TextView userinfo_nickname_textview;

    /** 用户性别 */
    private LinearLayout userinfo_sex_layout;
    /** 用户性别 */
    private TextView userinfo_sex_textview;
    /** 用户年龄 */
    private LinearLayout userinfo_age_layout;
    /** 用户年龄 */
    private TextView userinfo_age_textview;
    /** 设置生日 */
    private ImageView myinfo_birthday_click_img;
    /** 设置生日是否开启验证 */
    private TextView myinfo_is_birthday_checked;
    /** 出生日期 */
    private Calendar mCalendarBirthday = Calendar.getInstance();
    /** 出生日期 */
    private String mDate;
    /** 修改生日控件 */
    private DatePickerDialog mDatePickerDialog;
    /** 是否开启验证 */
    private boolean mIsChecked = false;
    /** 用户住址 */
    private LinearLayout userinfo_address_layout;
    /** 用户住址 */
    private TextView userinfo_address_textview;

    /** 用户信息控制中心 */
    private LoginService mLoginService;
    /** 账号管理 */
    private AccountManageService mAccountManageService;

    /**
     * Everything centerInit reads (the login entity, upload helper, dialog helper) is created
     * before init runs, so this order must be kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfomodify);

        // May return null, which every later use of mLoginEntity has to allow for.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        // Owns the temp file (mFileTemp) that the pick, crop and decode steps in onActivityResult
        // all share.
        mUploadImage = new UploadImage(this);
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
        mAccountManageService = new AccountManageService();

        // 初始化生日
        mCalendarBirthday.set(1990, 0, 1);

        // The calendar has already been set to 1990-01-01 (month 0 is January), which seeds the
        // date picker when no usable stored birthday exists.
        init();

    }

    /**
     * Builds the top bar first, then the profile rows.
     */
    private void init() {
        // top 控件 初始化
        topInit();

        // 中心代码
        centerInit();

    }

    /**
     * top
     */
    private void topInit() {
        // Cancel and Save are both routed to this activity's onClick, which tells them apart by
        // view id.
        cancel_textview = (TextView) findViewById(R.id.cancel_textview);
        cancel_textview.setText(getString(R.string.util_cancel));
        cancel_textview.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.userinfo_res_personalinfo));
        ok_textview = (TextView) findViewById(R.id.ok_textview);
        ok_textview.setText(getString(R.string.system_setting_save));
        ok_textview.setOnClickListener(this);
    }

    /**
     * 设置默认图片
     * 
     * @param userinfo_header_img 默认头像
     */
    private void setDefaultHeaderIcon(String sex, ImageView userinfo_header_img) {
        // 1:女
        if ("1".equals(sex)) {
            // The placeholder is set as the background, so it sits behind any image later drawn
            // into the view. Sex "1" gets this drawable, "0" the next one, and any other value,
            // null included, the neutral default.
            userinfo_header_img.setBackgroundResource(R.drawable.default_wenmen);
        } else if ("0".equals(sex)) {
            userinfo_header_img.setBackgroundResource(R.drawable.default_men);
        } else {
            userinfo_header_img.setBackgroundResource(R.drawable.default_showimage);
        }

    }

    /**
     * 初始化 用户信息
     */
    private void centerInit() {

        // Listeners are attached before the login entity is checked, so the rows respond to taps
        // even when no profile was loaded.
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // 昵称
        userinfo_nickname_layout = (LinearLayout) findViewById(R.id.userinfo_nickname_layout);
        userinfo_nickname_layout.setOnClickListener(this);

        // 性别
        userinfo_sex_layout = (LinearLayout) findViewById(R.id.userinfo_sex_layout);
        userinfo_sex_layout.setOnClickListener(this);

        // 生日
        userinfo_age_layout = (LinearLayout) findViewById(R.id.userinfo_age_layout);
        // setOnClickListener makes the view clickable, so the setClickable(false) for a verified
        // birthday further down must come after this call or it would be undone.
        userinfo_age_layout.setOnClickListener(this);

        // 地址
        userinfo_address_layout = (LinearLayout) findViewById(R.id.userinfo_address_layout);
        userinfo_address_layout.setOnClickListener(this);

        // 生日修改图片
        myinfo_birthday_click_img = (ImageView) findViewById(R.id.myinfo_birthday_click_img);

        // All value display below needs the stored profile; without it the text views are never
        // looked up and stay null.
        if (mLoginEntity != null) {

            // 头像
            userinfo_header_imageview = (ImageView) findViewById(R.id.userinfo_header_imageview);

            if (!TextUtils.isEmpty(mLoginEntity.headiconurl)) {
                // While the remote avatar loads, onLoadingStarted shows the placeholder for the
                // user's sex. The other callbacks do nothing, so after a failed load that
                // placeholder stays visible.
                mImageLoader.displayImage(mLoginEntity.headiconurl, userinfo_header_imageview,
                        mOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // 默认显示相关性别
                                setDefaultHeaderIcon(mLoginEntity.sex, userinfo_header_imageview);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });

            } else {
                // 默认显示相关性别
                setDefaultHeaderIcon(mLoginEntity.sex, userinfo_header_imageview);
            }

            // 上传头像
            upload_header_layout = (LinearLayout) findViewById(R.id.upload_header_layout);
            upload_header_layout.setOnClickListener(this);

            // 昵称
            userinfo_nickname_textview = (TextView) findViewById(R.id.userinfo_nickname_textview);
            // The nickname row starts with the stored username. That text is what the edit dialog
            // starts from and what gets saved.
            userinfo_nickname_textview.setText(mLoginEntity.username);

            // 性别
            userinfo_sex_textview = (TextView) findViewById(R.id.userinfo_sex_textview);
            // Only "1" shows the female label; "0", empty or any other value shows the male label,
            // and on save that label is turned back into "0".
            if ("1".equals(mLoginEntity.sex)) {
                userinfo_sex_textview.setText(getString(R.string.userinfo_res_women));
            } else {
                userinfo_sex_textview.setText(getString(R.string.userinfo_res_man));
            }

            // 生日
            userinfo_age_textview = (TextView) findViewById(R.id.userinfo_age_textview);
            myinfo_is_birthday_checked = (TextView) findViewById(R.id.myinfo_is_birthday_checked);

            // 是否开启验证
            if (!TextUtils.isEmpty(mLoginEntity.ischeckbday)) {
                if ("1".equals(mLoginEntity.ischeckbday)) {
                    userinfo_age_layout.setClickable(false);
                    mIsChecked = true;
                    myinfo_is_birthday_checked.setVisibility(View.VISIBLE);
                    myinfo_birthday_click_img.setVisibility(View.INVISIBLE);
                } else {
                    notAttesBirthday();
                }
            } else {
                notAttesBirthday();
            }

            // 显示日期
            if (!TextUtils.isEmpty(mLoginEntity.randombday)) {
                // The limit of -1 keeps trailing empty strings. For "1995-6-12" the parts are
                // {"1995","6","12"}, giving year 1995, month 5 and day 12.
                String dataString[] = mLoginEntity.randombday.split("-", -1);
                // With fewer than three parts no picker is built here, and onClick later builds
                // one from the 1990-01-01 default. The raw stored text is still shown either way.
                if (dataString.length >= 3) {

                    int year = 0, month = 0, day = 0;
                    if (dataString[0] != null) {
                        // parseInt throws NumberFormatException on a non-numeric part, for example
                        // "1995-June-12", and nothing in this method catches it.
                        year = Integer.parseInt(dataString[0]);
                    }
                    if (dataString[1] != null) {
                        // DatePickerDialog counts months from 0, so a stored "6" becomes 5.
                        // onDateSet adds the 1 back for display.
                        month = Integer.parseInt(dataString[1]) - 1;
                    }
                    if (dataString[2] != null) {
                        day = Integer.parseInt(dataString[2]);
                    }

                    // Pre-building the dialog here makes the picker open on the stored birthday
                    // rather than the default.
                    mDatePickerDialog = new DatePickerDialog(this, mDateSetListener, year, month,
                            day);
                }
                // Shows the stored string exactly as saved, not a reformatted date.
                userinfo_age_textview.setText(mLoginEntity.randombday);
            } else {
                userinfo_age_textview.setText(getString(R.string.userinfo_res_unwrite));
            }

            // 地址
            userinfo_address_textview = (TextView) findViewById(R.id.userinfo_address_textview);

            // Whether an address counts as empty is decided by KOStringUtil.isNull; in that case
            // the "unwritten" placeholder is shown. The save code compares against that same
            // placeholder string.
            if (!KOStringUtil.getInstance().isNull(mLoginEntity.address)) {
                userinfo_address_textview.setText(mLoginEntity.address);
            } else {
                userinfo_address_textview.setText(getString(R.string.userinfo_res_unwrite));
            }
        }

    }

    /**
     * 不验证年龄
     */
    private void notAttesBirthday() {
        // Resets the row to editable: flag cleared, verified label removed from layout (GONE),
        // edit icon shown, and clicks allowed again.
        mIsChecked = false;
        myinfo_is_birthday_checked.setVisibility(View.GONE);
        myinfo_birthday_click_img.setVisibility(View.VISIBLE);
        userinfo_age_layout.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed picker or crop returns before super.onActivityResult is reached.
        if (resultCode != RESULT_OK)
            return;

        // 重新设置临时用户头像
        try {
            // Request codes form a chain. 1 copies a gallery image into the temp file and starts
            // cropping; 2 starts cropping on the temp file as it is; 3 is the crop result.
            switch (requestCode) {

                case 1:
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        // The content URI from the picker is copied into mUploadImage.mFileTemp so
                        // the crop step has a file to work on.
                        inputStream = getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(
                                mUploadImage.mFileTemp);
                        UploadImage.copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        mUploadImage.startCropImage();
                    } catch (Exception e) {
                        mMyDialog.getToast(this, "\u65e0\u6cd5\u9009\u53d6\u6b64\u7167\u7247");
                    } finally {
                        // If the copy throws, the explicit closes above are skipped; these calls
                        // still release both streams.
                        UploadImage.closeQuietly(fileOutputStream);
                        UploadImage.closeQuietly(inputStream);
                    }
                    break;

                case 2:
                    mUploadImage.startCropImage();
                    break;

                case 3:
                    // The crop result must carry an "image-path" extra. Without it the method
                    // returns early and super.onActivityResult is skipped.
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }

                    // 用户头像
                    bitmap = BitmapFactory.decodeFile(mUploadImage.mFileTemp.getPath());
                    if (bitmap != null) {
                        // 显示图片
                        userinfo_header_imageview.setImageDrawable(new BitmapDrawable(
                                getResources(), bitmap));
                    } else {
                        mMyDialog.getToast(this, getString(R.string.error_image_upload));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any other failure in the switch, such as a null data intent, only shows the
            // upload-error toast.
            mMyDialog.getToast(this, getString(R.string.error_image_upload));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Most branches first send message 3 to the handler, which hides the soft keyboard before
        // a dialog or picker opens.
        switch (v.getId()) {
        // 设置头像改变
            case R.id.upload_header_layout:
                handler.sendEmptyMessage(3);
                mUploadImage.clickUploadImage();
                break;

            // 修改昵称
            case R.id.userinfo_nickname_layout:
                // The dialog starts with the current nickname text. Its callback writes the edited
                // text back into the row and hides the keyboard; nothing is saved until Save is
                // tapped.
                mMyDialog.getAlertEditTextDialog(
                        this,
                        getString(R.string.userinfo_res_modifynickname),
                        userinfo_nickname_textview.getText().toString(),
                        new MyAlertDialog.AlertDialogCallBack() {

                            @Override
                            public void getEditText(String edit_text) {

                                userinfo_nickname_textview.setText(edit_text);
                                handler.sendEmptyMessage(3);
                            }
                        });
                break;

            // 修改性别
            case R.id.userinfo_sex_layout:
                handler.sendEmptyMessage(3);
                modifyUserSex();
                break;

            // 修改生日
            case R.id.userinfo_age_layout:
                handler.sendEmptyMessage(3);
                // Built lazily only when centerInit found no three-part stored birthday. Once
                // built, the instance is reused, so it reopens on its own last state.
                if (mDatePickerDialog == null) {
                    mDatePickerDialog = new DatePickerDialog(this, mDateSetListener,
                            mCalendarBirthday.get(Calendar.YEAR),
                            mCalendarBirthday.get(Calendar.MONTH),
                            mCalendarBirthday.get(Calendar.DAY_OF_MONTH));
                }
                mDatePickerDialog.show();
                break;

            // 修改住地
            case R.id.userinfo_address_layout:
                handler.sendEmptyMessage(3);
                modifyUserHomeTown();
                break;

            case R.id.cancel_textview:
                handler.sendEmptyMessage(3);
                // Leaves without saving; changes made only to the on-screen text are discarded.
                finish();
                break;

            case R.id.ok_textview:

                // This upper limit uses the untrimmed text. "abcdefghijk" (11 characters) is
                // rejected here, while the lower limit of 2 is checked on the trimmed text in
                // isRequestModifyUserinfo.
                if (userinfo_nickname_textview.getText().toString().length() > 10) {
                    mMyDialog.getToast(this, getString(R.string.system_setting_stealthnamelimit));

                } else {
                    // 修改资料
                    saveUserInfo();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 修改性别
     */
    private void modifyUserSex() {
        // Index 0 is the male label and index 1 the female label; the callback depends on this
        // order.
        String items[] = {
                getString(R.string.userinfo_res_man), getString(R.string.userinfo_res_women)
        };
        // Only the displayed label changes. The stored "0" or "1" value is derived from it when
        // the profile is sent.
        mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    userinfo_sex_textview.setText(getString(R.string.userinfo_res_man));
                } else {
                    userinfo_sex_textview.setText(getString(R.string.userinfo_res_women));
                }
            }
        });

    }

    /**
     * 修改城市
     */
    private void modifyUserHomeTown() {
        // The callback looks the array up again and uses which as an index into it, so both reads
        // have to return the same array.
        String items[] = getResources().getStringArray(R.array.select_city_items);
        mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                userinfo_address_textview.setText(getResources().getStringArray(
                        R.array.select_city_items)[which]);
            }
        });

    }

    /**
     * 生日 选择
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear,
                final int dayOfMonth) {

            // Picking a date first opens a confirmation dialog. Only a confirmed pick (isSuccess)
            // changes anything; cancelling keeps the earlier birthday.
            mMyDialog.getAlertDialog(UserinfoModifyActivity.this,
                    getString(R.string.userinfo_res_birthday_title),
                    getString(R.string.userinfo_res_birthday_prompt2), null, true,
                    new UyiCommonCallBack() {

                        @Override
                        public void commonCallback(boolean isSuccess, String successDes,
                                String failReason) {
                            if (isSuccess) {
                                // monthOfYear is zero-based here. Picking June 12 1995 passes
                                // (1995, 5, 12).
                                mCalendarBirthday.set(year, monthOfYear, dayOfMonth);
                                // mDate stays null until a birthday is confirmed. That null both
                                // signals "unchanged" to the 1005 handler and is what gets sent as
                                // the request date.
                                mDate = CommonData.getInstance().getDayTime(
                                        mCalendarBirthday.getTime());

                                // Adds 1 back for display, so (1995, 5, 12) shows "1995-6-12".
                                // That format matches the split in centerInit and is what gets
                                // stored as randombday.
                                userinfo_age_textview.setText(year + "-" + (monthOfYear + 1) + "-"
                                        + dayOfMonth);
                            }
                        }
                    });
        }
    };

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {

        // Nothing happens without a loaded profile or when the nickname fails validation;
        // validation failures show their own toast.
        if (mLoginEntity != null) {
            if (isRequestModifyUserinfo()) {

                // This progress dialog is closed only by the handler: on avatar-upload failure,
                // after any 1005 result, or when the network flag is false.
                mMyDialog.getProgressDialog(this, null);

                // A new avatar is uploaded first; its success handler then sends the profile, so
                // the two requests never run at the same time.
                if (bitmap != null) {
                    // 修改用户头像
                    updatePic();
                } else {
                    // 用户资料上传到服务器
                    modifyUserinfoRequest();
                }

            }
        }
    }

    /**
     * 更新头像到服务器
     */
    private void updatePic() {
        // The decoded bitmap and user id are sent with code 1004, so the result comes back to the
        // handler under that code.
        UploadImgRq imgRq = new UploadImgRq();
        imgRq.bitmap = bitmap;
        imgRq.userid = mLoginEntity.userid;

        // 发送消息
        new HttpMessage(handler, 1004, imgRq);

    }

    /**
     * 用户资料上传到服务器
     */
    private void modifyUserinfoRequest() {
        // 上传服务器信息
        UserInfoUpdateRq userInfoUpdateRq = new UserInfoUpdateRq();
        String address = userinfo_address_textview.getText().toString().trim();
        // The "unwritten" placeholder is sent as an empty address, never as text.
        userInfoUpdateRq.address = getString(R.string.userinfo_res_unwrite).equals(address) ? ""
                : address;
        // Age is always sent empty; the birthday goes in the date field instead.
        userInfoUpdateRq.age = "";
        // Only the nickname is trimmed here; the local copy saved after success takes the
        // untrimmed text.
        userInfoUpdateRq.username = userinfo_nickname_textview.getText().toString().trim();
        // 性别
        if (getString(R.string.userinfo_res_women).equals(userinfo_sex_textview.getText()
                .toString())) {
            // The sex code comes from the shown label: the female label gives "1" and anything
            // else gives "0", matching how centerInit displays it.
            userInfoUpdateRq.sex = "1";
        } else {
            userInfoUpdateRq.sex = "0";
        }

        userInfoUpdateRq.userid = mLoginEntity.userid;
        // The app version comes from UpdataVersionLogic's static field as it is at send time.
        userInfoUpdateRq.version = UpdataVersionLogic.mCurrentVersion;
        // Null unless a birthday was confirmed in this session.
        userInfoUpdateRq.date = mDate;
        // 发送消息
        new HttpMessage(handler, 1005, userInfoUpdateRq);

    }

    /**
     * 处理键盘控制及网络返回结果
     */
    private Handler handler = new Handler(new Handler.Callback() {

        // Codes 2 and 3 show and hide the keyboard. Every other code is treated as a network
        // result, and the message's "isNetWork" flag decides between handling the result and
        // showing a network-error toast.
        @Override
        public boolean handleMessage(Message msg) {
            // 键盘控制
            if (msg.what == 2) {
                SystemControllerUtil.getInstance(UserinfoModifyActivity.this).startKeybroad(cancel_textview);
            } else if (msg.what == 3) {
                SystemControllerUtil.getInstance(UserinfoModifyActivity.this).shutdownKeybroad(cancel_textview);
            } else {

                // 根据网络返回的状态
                if (msg.getData().getBoolean("isNetWork")) {
                    switch (msg.what) {

                    // 用户修改头像
                        case 1004:
                            // The response is read from the "result" parcelable. A missing
                            // response or a result other than "1" shows a toast and closes the
                            // progress dialog.
                            UploadImgRs imgRs = msg.getData().getParcelable("result");
                            if (imgRs != null) {

                                if (imgRs.result.equals("1")) {
                                    // The new avatar URL is written into the login entity and the
                                    // matching account record before the profile request goes out.
                                    // It is kept locally even if that later request fails.
                                    mLoginEntity.headiconurl = imgRs.path;

                                    // 修改自动登录头像，账号管理
                                    if (mAccountManageService != null) {
                                        // The account record is looked up by user id and updated
                                        // only if one exists.
                                        AccountManageEntity accountManageEntity = mAccountManageService
                                                .getAccountManageEntity(mLoginEntity.userid);

                                        if (accountManageEntity != null) {

                                            accountManageEntity.headiconurl = imgRs.path;
                                            // 更新
                                            mAccountManageService
                                                    .saveOrUpdateLoginInfo(accountManageEntity);
                                        }
                                    }

                                    // 修改用户头像成功后 ， 上传到服务器
                                    modifyUserinfoRequest();

                                    // 保存头像到本地
                                    mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                                } else {
                                    mMyDialog.getToast(UserinfoModifyActivity.this, imgRs.msg);
                                    mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                                }
                            } else {
                                mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_fail));
                                mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                            }

                            break;

                        case 1005:
                            // 修改用户信息完成
                            UserInfoUpdateRs userInfoUpdateRq = msg.getData().getParcelable("result");
                            // Null response, "0" (server message) and "1" (success) are handled.
                            // For any other result value only the progress dialog is closed below.
                            if (userInfoUpdateRq == null) {
                                mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_fail));
                            } else if ("0".equals(userInfoUpdateRq.result)) {
                                mMyDialog.getToast(UserinfoModifyActivity.this, userInfoUpdateRq.msg);
                            } else if ("1".equals(userInfoUpdateRq.result)) {
                                // 修改成功
                                String address = userinfo_address_textview.getText().toString();
                                // The address is copied back only when it is not the placeholder,
                                // so an unset city never overwrites the stored value with
                                // placeholder text.
                                if (!getString(R.string.userinfo_res_unwrite).equals(address.trim())) {
                                    mLoginEntity.address = address;
                                }
                                // randombday is updated only when a birthday was confirmed in this
                                // session, which keeps a verified or untouched birthday as stored.
                                if (mDate != null) {
                                    mLoginEntity.randombday = userinfo_age_textview.getText().toString();
                                }
                                mLoginEntity.username = userinfo_nickname_textview.getText().toString();

                                // 修改账号管理中的昵称
                                if (mAccountManageService != null) {
                                    AccountManageEntity accountManageEntity = mAccountManageService
                                            .getAccountManageEntity(mLoginEntity.userid);

                                    if (accountManageEntity != null) {
                                        // The saved nickname is also copied into the account
                                        // record if one exists for this user id.
                                        accountManageEntity.username = mLoginEntity.username;
                                        // 更新
                                        mAccountManageService
                                                .saveOrUpdateLoginInfo(accountManageEntity);
                                    }
                                }

                                // The same label-to-code rule as the request: female label gives
                                // "1", otherwise "0".
                                if (getString(R.string.userinfo_res_women).equals(
                                        userinfo_sex_textview.getText().toString())) {
                                    mLoginEntity.sex = "1";
                                } else {
                                    mLoginEntity.sex = "0";
                                }
                                // 存储到数据库
                                mLoginService.saveOrUpdateLoginInfo(mLoginEntity);

                                // 隐藏键盘
                                getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                                // The keyboard is hidden using the nickname view's window token
                                // before the activity finishes.
                                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                m.hideSoftInputFromWindow(userinfo_nickname_textview.getWindowToken(),
                                        0);

                                mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.userinfo_upload_pic_ok));
                                // The activity closes only after a successful save. On failure it
                                // stays open so the user can retry.
                                finish();
                            }
                            // Runs for every 1005 outcome, including success just after finish.
                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");

                            break;

                        default:
                            break;
                    }
                } else {
                    mMyDialog.getToast(UserinfoModifyActivity.this, getString(R.string.error_network));
                    mMyDialog.closeProgressDialog("CLOSE_DIALOG");

                }
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    /**
     * 检查用户信息
     * 
     * @return true:上传用户信息到服务器
     */
    private boolean isRequestModifyUserinfo() {
        // Returns true only when the trimmed nickname has at least 2 characters and CommonData
        // reports no special characters. Each failure shows its own toast, and an empty name gets
        // the same "at least two" toast as a one-character name.
        boolean isSave = false;

        // 昵称
        String nickName = userinfo_nickname_textview.getText().toString().trim();

        // 用户昵称 检查
        if (!TextUtils.isEmpty(nickName)) {

            // 昵称 大于一个字符 才上传
            if (nickName.length() < 2) {
                mMyDialog
                        .getToast(this, getString(R.string.userinfo_res_nickname_moretwo));
            } else if (CommonData.getInstance().isSpecialCharacters(nickName)) {
                mMyDialog.getToast(this, getString(R.string.reg_check_nickname_special));
            } else {
                isSave = true;
            }
        } else {
            mMyDialog.getToast(this, getString(R.string.userinfo_res_nickname_moretwo));
        }

        return isSave;

    }

}
