/*
 * Lets a user apply to join a group. onCreate reads the extras, fills the header from the group
 * info, checks the login, and asks for the unfilled posts with 10057. The post picker and the
 * submit button share mRowList and mProw: a reply fills the list and preselects its first post,
 * and submit sends the chosen post and the trimmed reason with 10056. If the picker is opened
 * before any posts have arrived, isShowRowDialog makes the next 10057 reply close the progress
 * dialog and open the picker.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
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
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.ListBean;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGInfoRsEntity;
import com.pritero.showvideo.http.entity.AGUnfullRowListRq;
import com.pritero.showvideo.http.entity.AGUnfullRowListRs;
import com.pritero.showvideo.http.entity.ApplyAddAGRq;
import com.pritero.showvideo.http.entity.ApplyAddAGRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请加入军团：选择一个未满的职位（10057）并填写申请理由，提交 10056。
 * 军团干部在“新人审核”中看到申请的职位（d_prow / d_prowdes）和理由（des）。
 * <p>
 * Extras: "aginfo" (AGInfoRsEntity, for the header) and "groupid" (required).
 */
public class UyiApplyAddAGActivity extends MyAcitvity {

	private Button leftBtn;
	private TextView titleTextView;
	private ImageView head_imageview;
	private TextView agname_textview;
	private LinearLayout aglogo_layout;
	private TextView count_textview;
	private LinearLayout prow_layout;
	private TextView prow_textview;
	private EditText reason_edittext;
	private Button submit_btn;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private String mGroupid;
	private AGInfoRsEntity mAGInfoRsEntity;

	/** 可申请的职位 */
	private List<ListBean> mRowList = new ArrayList<ListBean>();
	/** 选中的职位，"" 为未选 */
	private String mProw = "";
	/** 职位列表到达后是否直接弹出选择框 */
	private boolean isShowRowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyaddag);
		mMyDialog = MyDialog.getInstance();

		// Extras are read before init because the header built in init uses mAGInfoRsEntity.
		// Without "aginfo", the header keeps the layout's defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mGroupid = bundle.getString("groupid");
			mAGInfoRsEntity = bundle.getParcelable("aginfo");
		}

		init();

		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// A missing groupid or login closes the screen before any request, since both requests
		// read mLoginEntity.userid and mGroupid.
		if (TextUtils.isEmpty(mGroupid) || mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		requestUnfullRowList();
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText("申请加入军团");
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		head_imageview = (ImageView) findViewById(R.id.agpay_apply_head_imageview);
		agname_textview = (TextView) findViewById(R.id.agpay_apply_agname_textview);
		aglogo_layout = (LinearLayout) findViewById(R.id.agpay_apply_aglogo_layout);
		count_textview = (TextView) findViewById(R.id.agpay_apply_count_textview);
		prow_layout = (LinearLayout) findViewById(R.id.agpay_apply_prow_layout);
		prow_layout.setOnClickListener(this);
		prow_textview = (TextView) findViewById(R.id.agpay_apply_prow_textview);
		reason_edittext = (EditText) findViewById(R.id.agpay_apply_reason_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

		if (mAGInfoRsEntity != null) {
			if (!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)) {
				mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl, head_imageview, mOptions);
			} else {
				head_imageview.setImageResource(R.drawable.default_showimage);
			}
			agname_textview.setText(mAGInfoRsEntity.agname == null ? "" : mAGInfoRsEntity.agname);
			ArmyGroupUtil.getInstance().getAgLogo(this, aglogo_layout, mAGInfoRsEntity.agshortname, null, mAGInfoRsEntity.aglevel);
			// Sums the officer and member counts. A count that does not parse adds 0, so "3" and
			// null give 3.
			int count = 0;
			try {
				count += Integer.parseInt(mAGInfoRsEntity.agofficercount);
			} catch (Exception e) {
			}
			try {
				count += Integer.parseInt(mAGInfoRsEntity.agmembercount);
			} catch (Exception e) {
			}
			count_textview.setText(count + getString(R.string.chatroom_res_visitor_person));
		}
	}

	/** 10057 未满员的职位列表 */
	private void requestUnfullRowList() {
		AGUnfullRowListRq rq = new AGUnfullRowListRq();
		rq.userid = mLoginEntity.userid;
		rq.groupid = mGroupid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10057, rq);
	}

	/** 10056 申请加入 */
	private void requestApplyAddAG() {
		// Checks run in order, post first and then reason. Each failure only shows a toast and
		// sends nothing.
		if (TextUtils.isEmpty(mProw)) {
			mMyDialog.getToast(this, "请选择申请的职位");
			return;
		}
		// Trimmed, so a reason made only of spaces counts as empty.
		String reason = reason_edittext.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			mMyDialog.getToast(this, "请填写申请理由");
			return;
		}
		SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
		mMyDialog.getProgressDialog(this, null);
		ApplyAddAGRq rq = new ApplyAddAGRq();
		rq.userid = mLoginEntity.userid;
		rq.groupid = mGroupid;
		rq.prow = mProw;
		rq.des = reason;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10056, rq);
	}

	private void showRowDialog() {
		// An empty list can also mean the last reply had no posts or failed, so tapping the picker
		// then asks again and shows a progress dialog.
		if (mRowList.isEmpty()) {
			// 职位列表还没有取到：取到后再弹出
			isShowRowDialog = true;
			mMyDialog.getProgressDialog(this, null);
			requestUnfullRowList();
			return;
		}
		mMyDialog.getAlertDialogBeanList(this, mRowList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which >= 0 && which < mRowList.size()) {
					selectRow(mRowList.get(which));
				}
			}
		});
	}

	private void selectRow(ListBean bean) {
		// A null post id becomes "", which submit treats as no post chosen.
		mProw = bean.getProw() == null ? "" : bean.getProw();
		String text = bean.getProw_des() == null ? "" : bean.getProw_des();
		// For example, description "A" and secondary title "B" show as "A    B"; with no secondary
		// title, only the description is shown.
		if (!TextUtils.isEmpty(bean.getSecTitle())) {
			text = text + "    " + bean.getSecTitle();
		}
		prow_textview.setText(text);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10057:
				AGUnfullRowListRs rowRs = msg.getData().getParcelable("result");
				// The progress dialog is open only when showRowDialog made this request; the first
				// request from onCreate has none.
				if (isShowRowDialog) {
					mMyDialog.closeProgressDialog(null);
				}
				if (rowRs == null) {
					mMyDialog.getToast(UyiApplyAddAGActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(rowRs.result)) {
					mMyDialog.getToast(UyiApplyAddAGActivity.this, rowRs.msg);
				} else if ("1".equals(rowRs.result)) {
					// A successful reply replaces the whole list, while mProw keeps any earlier
					// choice.
					mRowList.clear();
					if (rowRs.list != null) {
						// Each item's prow, prowdes and agbaseinfo become the bean's id,
						// description and secondary title shown in the picker.
						for (int i = 0; i < rowRs.list.size(); i++) {
							ListBean bean = new ListBean();
							bean.setProw(rowRs.list.get(i).prow);
							bean.setProw_des(rowRs.list.get(i).prowdes);
							bean.setSecTitle(rowRs.list.get(i).agbaseinfo);
							bean.setSpe(false);
							mRowList.add(bean);
						}
					}
					if (mRowList.isEmpty()) {
						prow_textview.setText("暂无空缺职位");
					} else if (TextUtils.isEmpty(mProw)) {
						// 默认选第一个职位
						selectRow(mRowList.get(0));
					}
					// Runs only with a non-empty list, so showRowDialog goes straight to the
					// picker and does not request again.
					if (isShowRowDialog && !mRowList.isEmpty()) {
						showRowDialog();
					}
				}
				// Cleared after every reply, including failures, so a later reply does not open
				// the picker unasked.
				isShowRowDialog = false;
				break;
			case 10056:
				// Closes the dialog opened by requestApplyAddAG before the reply is read.
				mMyDialog.closeProgressDialog(null);
				ApplyAddAGRs applyRs = msg.getData().getParcelable("result");
				if (applyRs == null) {
					mMyDialog.getToast(UyiApplyAddAGActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(applyRs.result)) {
					mMyDialog.getToast(UyiApplyAddAGActivity.this, applyRs.msg);
				} else if ("1".equals(applyRs.result)) {
					// On success the server message is preferred; the fixed text is used only when
					// that message is empty.
					if (!TextUtils.isEmpty(applyRs.msg)) {
						mMyDialog.getToast(UyiApplyAddAGActivity.this, applyRs.msg);
					} else {
						mMyDialog.getToast(UyiApplyAddAGActivity.this, "申请已提交，请等待审核");
					}
					finish();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.agpay_apply_prow_layout:
			showRowDialog();
			break;
		case R.id.submit_btn:
			requestApplyAddAG();
			break;
		default:
			break;
		}
	}
}
