/*
 * Lists the locally stored messages of one type, reading them page by page in the background
 * through MessageManageLogic. loadNextPage starts LoadMessageTask for mPage. The task's
 * onPostExecute appends the rows, moves the page on and decides whether more pages exist. The
 * scroll listener calls loadNextPage whenever the end of the list is visible. The right button
 * asks for confirmation, then deletes all messages of this type from storage and empties the view.
 */
package com.pritero.showvideo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvideo.adapter.MessageListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.http.entity.MessageEntityRs;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面，入参"type"：1系统通知，2个人通知，3军团动态。
 * 显示本地message表里该类型的消息（每页20条，滑到底加载下一页），进入即标为已读；右上角清空该类型。
 */
public class UyiMessageListActivity extends MyAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private ListView message_listview;
	private TextView nodata;

	/**
	 * Defaults to "1", and an empty or missing extra keeps that default. Any value other than "2"
	 * or "3" gets the first title.
	 */
	private String mType = "1";
	private int mPage = 1;
	private boolean isLoading = false;
	private boolean isLastPage = false;
	private ArrayList<MessageEntityRs> mMessageList = new ArrayList<MessageEntityRs>();
	private MessageListAdapter mAdapter;
	private MessageManageLogic mMessageManageLogic;
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyimessagelist);
		String type = getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(type)) {
			mType = type;
		}
		mMyDialog = MyDialog.getInstance();
		mMessageManageLogic = new MessageManageLogic(this);

		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("2".equals(mType)) {
			titleTextView.setText(getString(R.string.systemmessage_res_personnotice));
		} else if ("3".equals(mType)) {
			titleTextView.setText(getString(R.string.systemmessage_res_agdynamic));
		} else {
			titleTextView.setText(getString(R.string.systemmessage_res_sysmessage));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getString(R.string.message_res_delete));
		rightBtn.setOnClickListener(this);

		nodata = (TextView) findViewById(R.id.nodata);
		message_listview = (ListView) findViewById(R.id.message_listview);
		// The adapter holds mMessageList itself, so appending to that list and notifying refreshes
		// the rows.
		mAdapter = new MessageListAdapter(this, mMessageList, mImageLoader, mType);
		message_listview.setAdapter(mAdapter);
		message_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires on every scroll callback while the end is visible; the flags in
				// loadNextPage stop duplicate loads. totalItemCount > 0 leaves the first page to
				// the call in onCreate.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
		loadNextPage();
	}

	private void loadNextPage() {
		// isLoading blocks a second task while one is running; isLastPage stops loading once a
		// short page has been seen.
		if (isLoading || isLastPage) {
			return;
		}
		isLoading = true;
		new LoadMessageTask().execute(mPage);
	}

	/**
	 * 读一页消息，并把该类型标为已读
	 */
	class LoadMessageTask extends AsyncTask<Integer, Void, List<MessageEntityRs>> {

		@Override
		protected List<MessageEntityRs> doInBackground(Integer... params) {
			// Runs off the main thread. Every page load also marks this whole type as read, not
			// just the rows it returns.
			List<MessageEntityRs> list = mMessageManageLogic.getMessageList(mType, params[0]);
			mMessageManageLogic.setUpdateReadByType(mType);
			return list;
		}

		@Override
		protected void onPostExecute(List<MessageEntityRs> list) {
			isLoading = false;
			// A page of fewer than 20 rows is taken as the end. For example, 45 messages load as
			// 20, 20 and 5, and the third page sets isLastPage. With exactly 40, a third, empty
			// page sets it and adds nothing.
			if (list == null || list.size() < 20) {
				isLastPage = true;
			}
			if (list != null && list.size() > 0) {
				mMessageList.addAll(list);
				mPage++;
			}
			mAdapter.notifyDataSetChanged();
			// The empty-list text shows only while no row has been loaded at all.
			nodata.setVisibility(mMessageList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn:
			// With nothing to delete, no dialog is shown.
			if (mMessageList.isEmpty()) {
				break;
			}
			mMyDialog.getAlertDialog(this, getString(R.string.message_res_delete), getString(R.string.message_res_msg_delete), null, true,
					new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							if (isSuccess) {
								// Runs only when the dialog reports that the user confirmed; the
								// stored rows of this type are removed, and the list on screen is
								// cleared to match.
								mMessageManageLogic.deleteMessageByType(mType);
								mMessageList.clear();
								mAdapter.notifyDataSetChanged();
								nodata.setVisibility(View.VISIBLE);
							}
						}
					});
			break;
		default:
			break;
		}
	}
}
