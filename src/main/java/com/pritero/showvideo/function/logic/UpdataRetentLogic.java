/*
 * Uploads the locally stored retention records to the server and deletes them locally once the
 * server confirms. uploadData copies every stored row into mRetentionList and serializes it as
 * JSON. It then sends request 10126 through HttpMessage, whose reply arrives on mHandler.
 * mUploading blocks a second upload between the send and the reply.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.service.RetentionDBManager;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.UpdateventRq;
import com.pritero.showvideo.http.entity.UpdateventRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传留存数据，成功后删除本地记录
 *
 */
public class UpdataRetentLogic {
	private RetentionDBManager mRetentionDBManager;
	/**
	 * Snapshot taken at upload time. Deletion walks this same list, so rows stored after the
	 * snapshot survive.
	 */
	private List<RetentionEntity> mRetentionList = new ArrayList<RetentionEntity>();
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private boolean mUploading = false;

	public UpdataRetentLogic(Activity activity) {
		mLoginEntity = DB_CommonData.getLoginInfo(activity);
		mActivity = activity;
		mRetentionDBManager = new RetentionDBManager();
	}

	public void uploadData() {
		if (mUploading) {
			return;
		}
		// Cleared before reloading so records from an earlier attempt are not sent twice.
		mRetentionList.clear();
		mRetentionList.addAll(mRetentionDBManager.getAllRetentionList());
		if (mRetentionList.size() > 0) {
			requestData();
		}
	}

	private void requestData() {
		
		UpdateventRq updateventRq = new UpdateventRq();
		updateventRq.channelID = LocalInformation.getChannelId(mActivity);
		updateventRq.version = UpdataVersionLogic.mCurrentVersion;
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			updateventRq.userid = mLoginEntity.userid;
		} else {
			// "-1" marks an upload with no logged-in user.
			updateventRq.userid = "-1";
		}
		updateventRq.content = new Gson().toJson(mRetentionList);
		mUploading = true;
		new HttpMessage(mHandler, 10126, updateventRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10126:
				// Reset on every reply, success or not. A failed upload leaves the rows in the
				// database, so the next uploadData call sends them again.
				mUploading = false;
				UpdateventRs updateventRs = (UpdateventRs) msg.getData().getParcelable("result");
				// Rows are deleted only when the server answers result "1".
				if (updateventRs != null && "1".equals(updateventRs.result)) {
					for (int i = 0; i < mRetentionList.size(); i++) {
						if (mRetentionDBManager != null) {
							RetentionEntity retentionEntity = mRetentionList.get(i);
							if (retentionEntity != null) {
								mRetentionDBManager.deleteRetentionById(retentionEntity._id);
							}
						}
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
