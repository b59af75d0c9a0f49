/*
 * Collects a full name, a two-character short name and a picture for a new group, checks them, and
 * sends a create request through HttpMessage with mHandler as the reply target. The picture comes
 * from UploadImage: onActivityResult copies a gallery pick or camera shot into
 * mUploadImage.mFileTemp, starts cropping, and decodes the cropped file into mBitmap. On a
 * successful create reply, the handler copies the returned group fields into the stored
 * LoginEntity. It then uploads mBitmap and, on that reply, saves the image path and closes the
 * screen. mLoginEntity is reloaded in onResume and must be non-null before submit, because both
 * requests read ids from it.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CreateAGRq;
import com.pritero.showvideo.http.entity.CreateAGRs;
import com.pritero.showvideo.http.entity.UploadImgRq;
import com.pritero.showvideo.http.entity.UploadImgRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.pic.UploadImage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * @children 描述：创建军团界面
 */
public class UyiCreateAGActivity extends MyAcitvity {

    /**
     * ------------------------------ 基础数据------------------------------------
     */
    private Button leftBtn, rightBtn;
    private TextView titleTextView, create_ag_create_qualification;

    private LinearLayout agname_layout, agshortname_layout;
    private ImageView agheadicon_imageview;
    private EditText agname_edittext, agshortname_edittext;
    private Button submit_btn;

    /**
     * Sent as the request type; nothing in this class changes it, so every create request carries
     * "1".
     */
    private String mArmyType = "1";// 军团类型
    private MyDialog mMyDialog;
    private LoginService mLoginService;
    private UploadImage mUploadImage;
    /**
     * Decoded from the cropped file in onActivityResult; it must be non-null for checkArmyName to
     * pass, and it is the image that updateAGPic sends.
     */
    private Bitmap mBitmap;
    /**
     * Reloaded from the database on every onResume; the create and upload requests read its userid
     * and groupid, and successful replies write fields back into it and save it.
     */
    private LoginEntity mLoginEntity;

    /**
     * ------------------------------ 变量数据------------------------------------
     */
    public static final String CREATE_CONTENT = "createContent";
    /**
     * Text shown under the form, read from the launching intent's CREATE_CONTENT extra; it stays
     * empty when the intent carries no extras.
     */
    private String mContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createag);

        mUploadImage = new UploadImage(this);

        mMyDialog = MyDialog.getInstance();

        mLoginService = new LoginService();
        // Must run before init(), since centerInit puts mContent into the qualification TextView;
        // a missing extras bundle throws here and is ignored, leaving the empty default.
        try {
            mContent = getIntent().getExtras().getString(CREATE_CONTENT);
        } catch (Exception e) {

        }

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here picks up login changes made while another screen was on top; with no
        // stored login the screen cannot build its requests, so it shows an error and closes.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        if (mLoginEntity == null) {
            mMyDialog.getToast(this, getString(R.string.error_res_exception));
            finish();
        }
    }

    /**
     * init()
     */
    private void init() {
        topInit();

        centerInit();
    }

    /**
     * topInit()
     */
    private void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.armygroup_createarmygroup));

        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
    }

    /**
     * centerInit()
     */
    private void centerInit() {

        agname_layout = (LinearLayout) findViewById(R.id.agname_layout);
        agname_layout.setOnClickListener(this);

        agshortname_layout = (LinearLayout) findViewById(R.id.agshortname_layout);
        agshortname_layout.setOnClickListener(this);

        agheadicon_imageview = (ImageView) findViewById(R.id.agheadicon_imageview);
        agheadicon_imageview.setOnClickListener(this);

        agname_edittext = (EditText) findViewById(R.id.agname_edittext);
        agshortname_edittext = (EditText) findViewById(R.id.agshortname_edittext);

        submit_btn = (Button) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        create_ag_create_qualification = (TextView) findViewById(R.id.create_ag_create_qualification);
        create_ag_create_qualification.setText(mContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks, shots and crops are ignored, which also keeps the cases below
        // from reading a null data Intent.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:// 此为从相册选择照片后的操作

                // Gallery result: the picked content is copied byte for byte into mFileTemp, so
                // the cropper works on the same temp file as a camera shot; both streams are
                // closed in finally blocks even if the copy throws.
                try {
                    // 得到图片的数据流
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    try {
                        // 新建输出文件流
                        FileOutputStream fileOutputStream = new FileOutputStream(mUploadImage.mFileTemp);
                        try {
                            // 数据流输出写入
                            UploadImage.copyStream(inputStream, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                    // 去裁切图片
                    mUploadImage.startCropImage();
                } catch (Exception e) {
                    mMyDialog.getToast(this, "无法选取此照片");
                }
                break;
            case 2:// 此为拍照完成之后的操作
                // Camera result: the shot is expected to be in mFileTemp already, so cropping
                // starts straight away.
                try {
                    // 去裁切图片
                    mUploadImage.startCropImage();
                } catch (Exception e) {
                    mMyDialog.getToast(this, getString(R.string.error_image_upload));
                }
                break;
            case 3:// 此为裁剪照片完成后操作

                try {
                    // The extra only signals that cropping produced output; the bitmap is decoded
                    // from mFileTemp, not from this path, and a null path leaves mBitmap
                    // unchanged.
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }

                    mBitmap = BitmapFactory.decodeFile(mUploadImage.mFileTemp.getPath());
                    if (mBitmap != null) {
                        // The bitmap is shown as the view's background, not as its image source.
                        agheadicon_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), mBitmap));
                    } else {
                        mMyDialog.getToast(this, getString(R.string.error_image_upload));
                    }
                } catch (Exception e) {
                    mMyDialog.getToast(this, getString(R.string.error_image_upload));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
                finish();
                break;
            case R.id.agname_layout:
                agname_edittext.requestFocus();
                break;
            case R.id.agshortname_layout:
                agshortname_edittext.requestFocus();
                break;
            case R.id.agheadicon_imageview:
                mUploadImage.clickUploadImage();
                break;
            case R.id.submit_btn:
                requestCreateAG();
                break;

            default:
                break;
        }
    }

    /**
     * Validation runs first, so no dialog or request starts on bad input; message 1 makes the
     * handler close the keyboard and show a progress dialog.
     */
    private void requestCreateAG() {
        if (!checkArmyName()) {
            return;
        }

        mHandler.sendEmptyMessage(1);
        mMyDialog.getProgressDialog(this);

        CreateAGRq mCreateAGRq = new CreateAGRq();
        mCreateAGRq.agname = agname_edittext.getText().toString();
        mCreateAGRq.agshortname = agshortname_edittext.getText().toString();
        mCreateAGRq.type = mArmyType;
        // Relies on mLoginEntity having been set by onResume.
        mCreateAGRq.userid = mLoginEntity.userid;
        mCreateAGRq.version = UpdataVersionLogic.mCurrentVersion;
        mCreateAGRq.channelID = LocalInformation.getChannelId(this);
        // The reply is read in mHandler's 10046 case.
        new HttpMessage(mHandler, 10046, mCreateAGRq);
    }

    /**
     * 上传图片
     */
    private void updateAGPic() {
        // Called only from the 10046 success branch, once mBitmap is non-null and the returned
        // groupid is non-empty; the groupid goes into the request's userid field, and the reply is
        // handled under 10058.
        UploadImgRq mUploadImgRq = new UploadImgRq();
        mUploadImgRq.bitmap = mBitmap;
        mUploadImgRq.userid = mLoginEntity.groupid;
        new HttpMessage(mHandler, 10058, mUploadImgRq);
    }

    // 处理创建军团和上传头像网络返回信息
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    SystemControllerUtil.getInstance(UyiCreateAGActivity.this).shutdownKeybroad(leftBtn);

                    mMyDialog.getProgressDialog(UyiCreateAGActivity.this, null);
                    break;
                case 10046:
                    CreateAGRs mCreateAGRs = msg.getData().getParcelable("result");
                    // A missing parsed result is treated as a failed server request.
                    if (mCreateAGRs == null) {
                        mMyDialog.getToast(UyiCreateAGActivity.this,
                                getString(R.string.system_setting_res_serverrequestfail));
                        mMyDialog.closeProgressDialog(null);
                        return false;
                    }

                    // Result "0" shows the server's message and keeps the form open for another
                    // try; values other than "0" and "1" do nothing here and leave the progress
                    // dialog showing.
                    if ("0".equals(mCreateAGRs.result)) {
                        mMyDialog.getToast(UyiCreateAGActivity.this, mCreateAGRs.msg);
                        mMyDialog.closeProgressDialog(null);
                    } else if ("1".equals(mCreateAGRs.result)) {
                        // A success without a key payload closes the dialog silently and leaves
                        // the form open.
                        if (mCreateAGRs.key == null) {
                            mMyDialog.closeProgressDialog(null);
                            return false;
                        }

                        // 更新数据库
                        mLoginEntity.groupid = mCreateAGRs.key.groupid;
                        mLoginEntity.aglevel = mCreateAGRs.key.aglevel;
                        mLoginEntity.agname = mCreateAGRs.key.agname;
                        mLoginEntity.agshortname = mCreateAGRs.key.agshortname;
                        mLoginEntity.agvalue = mCreateAGRs.key.agvalue;
                        mLoginEntity.mypositon = mCreateAGRs.key.mypositon;
                        mLoginEntity.mypositonname = mCreateAGRs.key.mypositonname;
                        mLoginEntity.isreceive = mCreateAGRs.key.isreceive;
                        mLoginEntity.agtype = mCreateAGRs.key.agtype;
                        mLoginService.saveOrUpdateLoginInfo(mLoginEntity);

                        // With an image to send, the progress dialog stays up and finishing waits
                        // for the 10058 reply; without a groupid the image is not sent and the
                        // screen closes at once.
                        if (mBitmap != null && !TextUtils.isEmpty(mLoginEntity.groupid)) {
                            updateAGPic();
                            return false;
                        }

                        mMyDialog.getToast(UyiCreateAGActivity.this,
                                getString(R.string.armygroup_createarmygroup_success));
                        mMyDialog.closeProgressDialog(null);

                        finish();
                    }
                    break;
                case 10058:// 上传图片Rs
                    // The group already exists at this point, so every path below ends with the
                    // success toast and finish(); a failed upload only adds its own toast first.
                    UploadImgRs result = msg.getData().getParcelable("result");

                    if (result != null) {
                        if (result.result.equals("1")) {// 上传图片成功

                            // The returned path is saved into the stored login record.
                            mLoginEntity.agheadiconurl = result.path;
                            mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                        } else {
                            mMyDialog.getToast(UyiCreateAGActivity.this, result.msg);
                        }
                    } else {
                        mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.error_image_upload));
                    }

                    mMyDialog.getToast(UyiCreateAGActivity.this, getString(R.string.armygroup_createarmygroup_success));
                    mMyDialog.closeProgressDialog(null);
                    finish();
                    break;
            }

            return false;
        }
    });

    /**
     * Checks the name, then the short name, then the image, stopping at the first failure with its
     * toast. The name must be 2 to 10 characters, so "A" or an 11-character name fails with the
     * same empty-name toast. The short name must be exactly 2, so "AB" passes and "ABC" fails;
     * lengths are String.length() counts, so two Chinese characters also pass. Special characters
     * are judged by CommonData.isSpecialCharacters.
     */
    private boolean checkArmyName() {
        String mTemp = agname_edittext.getText().toString();
        if (TextUtils.isEmpty(mTemp)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
            return false;
        } else if (mTemp.length() < 2 || mTemp.length() > 10) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
            return false;
        } else if (CommonData.getInstance().isSpecialCharacters(mTemp)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agname_special));
            return false;
        }

        String mShortNagme = agshortname_edittext.getText().toString();
        if (TextUtils.isEmpty(mShortNagme)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
            return false;
        } else if (mShortNagme.length() != 2) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
            return false;
        } else if (CommonData.getInstance().isSpecialCharacters(mShortNagme)) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortname_special));
            return false;
        }

        if (mBitmap == null) {
            mMyDialog.getToast(this, getString(R.string.armygroup_res_agheadernull));
            return false;
        }

        return true;
    }

}
