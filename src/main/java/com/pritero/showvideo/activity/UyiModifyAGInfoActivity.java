/*
 * Edits an army group's name, short name, notice and head image, then reports the change to the
 * page that opened it. A new image is chosen through UploadImage and comes back through
 * onActivityResult under request codes 1, 2 and 3, ending up in mBitmap. Submitting checks the
 * names and sends 10052. On success, the stored login record is updated when this is the user's
 * own group, and 10058 then uploads mBitmap if one was chosen. finishModified closes the one
 * progress dialog that spans both requests, sets RESULT_MODIFIED and finishes.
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
import com.pritero.showvideo.http.entity.AGInfoRsEntity;
import com.pritero.showvideo.http.entity.ModifyAgInfoRq;
import com.pritero.showvideo.http.entity.ModifyAgInfoRs;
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
 * 修改军团信息（名称、简称、公告，可更换头像）。发送 10052，换了头像时再发 10058；
 * 成功后 setResult(RESULT_MODIFIED) 并关闭，UyiAGInfoActivity 据此重新加载。
 * <p>
 * Extras: "aginfo" (AGInfoRsEntity, current values) and "groupid" (required).
 */
public class UyiModifyAGInfoActivity extends MyAcitvity {

	/** 修改成功的结果码，UyiAGInfoActivity 以此刷新 */
	public static final int RESULT_MODIFIED = 10001;

	private Button leftBtn;
	private TextView titleTextView;
	private LinearLayout agname_layout, agshortname_layout;
	private ImageView agheadicon_imageview;
	private EditText agname_edittext, agshortname_edittext, agnotice_edittext;
	private Button submit_btn;

	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private UploadImage mUploadImage;
	/** 新选的头像，没有更换时为 null */
	private Bitmap mBitmap;

	/**
	 * The target group; it is required for both requests and for the own-group check.
	 */
	private String mGroupid;
	/**
	 * Current values, used only to fill in the form; when it is null the fields start empty.
	 */
	private AGInfoRsEntity mAGInfoRsEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyaginfo);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUploadImage = new UploadImage(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mGroupid = bundle.getString("groupid");
			mAGInfoRsEntity = bundle.getParcelable("aginfo");
		}

		init();

		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// Without a group id or a logged-in user no request can be built, so the page shows a
		// toast and closes.
		if (TextUtils.isEmpty(mGroupid) || mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
		}
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText("修改军团信息");
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		agname_layout = (LinearLayout) findViewById(R.id.agname_layout);
		agname_layout.setOnClickListener(this);
		agshortname_layout = (LinearLayout) findViewById(R.id.agshortname_layout);
		agshortname_layout.setOnClickListener(this);
		agheadicon_imageview = (ImageView) findViewById(R.id.agheadicon_imageview);
		agheadicon_imageview.setOnClickListener(this);
		agname_edittext = (EditText) findViewById(R.id.agname_edittext);
		agshortname_edittext = (EditText) findViewById(R.id.agshortname_edittext);
		agnotice_edittext = (EditText) findViewById(R.id.agpay_agnotice_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

		// 显示当前的军团信息
		if (mAGInfoRsEntity != null) {
			if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
				agname_edittext.setText(mAGInfoRsEntity.agname);
			}
			if (!TextUtils.isEmpty(mAGInfoRsEntity.agshortname)) {
				agshortname_edittext.setText(mAGInfoRsEntity.agshortname);
			}
			if (!TextUtils.isEmpty(mAGInfoRsEntity.agnotice)) {
				agnotice_edittext.setText(mAGInfoRsEntity.agnotice);
			}
			if (!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)) {
				// Shows the current image from its URL; a newly cropped image later replaces it as
				// the background.
				mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl, agheadicon_imageview, mOptions);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or camera changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:// 相册
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				// The chosen image is copied into UploadImage's temp file so cropping works on a
				// local copy. Any failure while reading or copying shows a toast and skips the
				// crop.
				inputStream = getContentResolver().openInputStream(data.getData());
				fileOutputStream = new FileOutputStream(mUploadImage.mFileTemp);
				UploadImage.copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				mUploadImage.startCropImage();
			} catch (Exception e) {
				mMyDialog.getToast(this, "无法选取此照片");
			} finally {
				// The finally block closes both streams on every path, including after an
				// exception partway through the copy.
				UploadImage.closeQuietly(fileOutputStream);
				UploadImage.closeQuietly(inputStream);
			}
			break;
		case 2:// 拍照
			try {
				// Unlike the gallery case, no stream is copied before the crop starts.
				mUploadImage.startCropImage();
			} catch (Exception e) {
				mMyDialog.getToast(this, getString(R.string.error_image_upload));
			}
			break;
		case 3:// 裁剪
			try {
				String path = data.getStringExtra("image-path");
				// A crop result without the path extra is ignored, and mBitmap keeps its earlier
				// value.
				if (path == null) {
					return;
				}
				// The bitmap is read from the temp file, not from the returned path.
				Bitmap bitmap = BitmapFactory.decodeFile(mUploadImage.mFileTemp.getPath());
				if (bitmap != null) {
					mBitmap = bitmap;
					// The foreground image is cleared so the old head image does not cover the new
					// bitmap, which is drawn as the background.
					agheadicon_imageview.setImageBitmap(null);
					agheadicon_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), mBitmap));
				} else {
					mMyDialog.getToast(this, getString(R.string.error_image_upload));
				}
			} catch (Exception e) {
				mMyDialog.getToast(this, getString(R.string.error_image_upload));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			// The keyboard is hidden before the page closes.
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.agname_layout:
			// Tapping a row moves focus into its field.
			agname_edittext.requestFocus();
			break;
		case R.id.agshortname_layout:
			agshortname_edittext.requestFocus();
			break;
		case R.id.agheadicon_imageview:
			mUploadImage.clickUploadImage();
			break;
		case R.id.submit_btn:
			requestModifyAGInfo();
			break;
		default:
			break;
		}
	}

	/** 名称 2-10 个字、简称 2 个字，都不能有特殊字符 */
	private boolean checkArmyName() {
		String name = agname_edittext.getText().toString();
		// Length is counted in chars. A name of 1 or 11 characters fails; a short name must be
		// exactly 2, so 1 or 3 fail.
		if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 10) {
			mMyDialog.getToast(this, getString(R.string.armygroup_res_agnameempty));
			return false;
		} else if (CommonData.getInstance().isSpecialCharacters(name)) {
			mMyDialog.getToast(this, getString(R.string.armygroup_res_agname_special));
			return false;
		}
		String shortName = agshortname_edittext.getText().toString();
		if (TextUtils.isEmpty(shortName) || shortName.length() != 2) {
			mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortnameempty));
			return false;
		} else if (CommonData.getInstance().isSpecialCharacters(shortName)) {
			mMyDialog.getToast(this, getString(R.string.armygroup_res_agshortname_special));
			return false;
		}
		return true;
	}

	private void requestModifyAGInfo() {
		if (!checkArmyName()) {
			return;
		}
		// Checks passed: the keyboard is hidden and the progress dialog opens, and it stays open
		// until one of the reply paths closes it.
		SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
		mMyDialog.getProgressDialog(this, null);

		ModifyAgInfoRq rq = new ModifyAgInfoRq();
		rq.userid = mLoginEntity.userid;
		rq.groupid = mGroupid;
		rq.agname = agname_edittext.getText().toString();
		rq.agshortname = agshortname_edittext.getText().toString();
		// The notice text goes into the request's adnotice field.
		rq.adnotice = agnotice_edittext.getText().toString();
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10052, rq);
	}

	/** 上传新头像，userid 字段带军团id（与创建军团相同） */
	private void updateAGPic() {
		UploadImgRq rq = new UploadImgRq();
		rq.bitmap = mBitmap;
		rq.userid = mGroupid;
		new HttpMessage(mHandler, 10058, rq);
	}

	/** 修改的是自己的军团时，更新本地登录信息 */
	private void updateLocalAGInfo() {
		// Only the user's own group is copied into the stored login record.
		if (mLoginEntity != null && mGroupid.equals(mLoginEntity.groupid)) {
			mLoginEntity.agname = agname_edittext.getText().toString();
			mLoginEntity.agshortname = agshortname_edittext.getText().toString();
			mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
		}
	}

	/**
	 * The single exit after success: it closes the dialog opened in requestModifyAGInfo, sets
	 * RESULT_MODIFIED so the caller reloads, and ends the page.
	 */
	private void finishModified() {
		mMyDialog.getToast(this, "修改成功");
		mMyDialog.closeProgressDialog(null);
		setResult(RESULT_MODIFIED);
		finish();
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10052:
				ModifyAgInfoRs rs = msg.getData().getParcelable("result");
				if (rs == null) {
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(rs.result)) {
					// Result "0" shows the server's reason and leaves the page open for another
					// try.
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, rs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(rs.result)) {
					// The stored info is updated before the image upload, so the text change is
					// kept even if the upload fails.
					updateLocalAGInfo();
					if (mBitmap != null) {
						// 等头像上传完再关闭
						updateAGPic();
					} else {
						finishModified();
					}
				} else {
					// Any other result only closes the dialog, with no message.
					mMyDialog.closeProgressDialog(null);
				}
				break;
			case 10058:
				UploadImgRs uploadRs = msg.getData().getParcelable("result");
				if (uploadRs != null && "1".equals(uploadRs.result)) {
					// The new URL from the upload is stored locally only for the user's own group.
					if (mLoginEntity != null && mGroupid.equals(mLoginEntity.groupid)) {
						mLoginEntity.agheadiconurl = uploadRs.path;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
				} else if (uploadRs != null) {
					// A failed upload shows the server's message, or a general upload error when
					// there is no reply at all.
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, uploadRs.msg);
				} else {
					mMyDialog.getToast(UyiModifyAGInfoActivity.this, getString(R.string.error_image_upload));
				}
				// 信息已修改成功，头像失败只多一个提示
				finishModified();
				break;
			default:
				break;
			}
			return false;
		}
	});
}
