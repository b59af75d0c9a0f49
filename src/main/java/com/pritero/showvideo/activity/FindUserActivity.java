/*
 * Searches for users by keyword and shows the results in a one-column grid with pull-to-refresh
 * and paging on scroll. Typing or pressing the search button sets mKeyWord and starts a header
 * refresh from page 1. requestFindFriendInfo sends request 10103 with mHandler. The handler's
 * 10103 branch then replaces or appends rows in mFindUserList, advances mPage and drops rows whose
 * keyword differs from the current one. After a reply, resetView clears the isHeaderRefresh and
 * isFooterRefresh flags that block further loads. isRequest turns false when a footer page comes
 * back empty and true again on the next successful header reply.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FindUserAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.FindFriendInfoRq;
import com.pritero.showvideo.http.entity.FindFriendInfoRs;
import com.pritero.showvideo.http.entity.FindFriendInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindUserActivity extends MyAcitvity implements AdapterView.OnItemClickListener
{

	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private FindUserAdapter mFindUserAdapter;
	/** KEY_KEYWORD_PATTERN:Match all the Arabic numerals */
	private String KEY_KEYWORD_PATTERN = "^[0-9]*$";
	/** Search keyword input */
	private EditText keyword_edittext;
	private Button leftBtn, rightBtn;
	private LoginEntity mLoginEntity;
	/** Dialog and toast helper */
	private MyDialog mMyDialog;
	/** mPage */
	private int mPage = 1;
	/** mKeyWord */
	private String mKeyWord = "";
	/** Listview bottom View */
	protected View mLoadView;
	/**
	 * isHeaderRefresh and isFooterRefresh mark a page load in flight and stop the scroll listener
	 * from starting another; isRequest stops paging once a footer page came back empty.
	 */
	protected boolean isFooterRefresh = false, isRequest = true, isHeaderRefresh;
	/**
	 * The adapter is built on this same list, and every change is made in place, so
	 * notifyDataSetChanged shows it.
	 */
	private ArrayList<FindFriendInfoRsEntity> mFindUserList = new ArrayList<FindFriendInfoRsEntity>();
	protected LinearLayout liveroom_loading_layout;
	private TextView nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finduser);

		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		init();
	}

	public void init()
	{
		topInit();
		centerInit();
	}

	public void topInit()
	{
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.liveroom_search);
		rightBtn.setOnClickListener(this);

		keyword_edittext = (EditText) findViewById(R.id.keyword_edittext);
		int inputType = InputType.TYPE_CLASS_TEXT;
		// The keyboard asks for capital letters and offers no suggestions.
		inputType = inputType | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		keyword_edittext.setInputType(inputType);
		keyword_edittext.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				if (TextUtils.isEmpty(s))
				{
					mHandler.sendEmptyMessage(2);
					mKeyWord = "";
				}
				else
				{
					// Text of digits only is used as a keyword only from 5 digits on; shorter
					// digit text clears the list like empty input. For example, "123" clears the
					// list and sends nothing, while "12345" and "ab1" are searched.
					boolean isDigital = isDigital(s);
					if (!isDigital)
					{
						mKeyWord = String.valueOf(s);
					}
					else if (isDigital)
					{
						if (s.length() >= 5)
						{
							mKeyWord = String.valueOf(s);
						}
						else
						{
							mHandler.sendEmptyMessage(2);
							mKeyWord = "";
						}
					}
					// This runs for any non-empty text, but after the short-digit case mKeyWord is
					// "", so requestFindFriendInfo sends nothing.
					onHeaderRefresh();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	private void centerInit()
	{
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		// With one column and no spacing, the grid behaves like a list.
		mGridView.setNumColumns(1);
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
		// The footer is hidden until the scroll listener starts a page load, and resetView hides
		// it again.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		mFindUserAdapter = new FindUserAdapter(this, mFindUserList);
		mGridView.setAdapter(mFindUserAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// Load more when the list is scrolled near its end
				if (totalItemCount > 10 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2 && !isFooterRefresh && !isHeaderRefresh && isRequest)
				{
					// Paging needs more than 10 rows, fewer than 2 rows below the visible window,
					// no header or footer load running, and isRequest still true. For example, with
					// 20 rows, first visible 15 and 4 visible, 20 - 19 = 1, so the next page loads.
					mLoadView.setVisibility(View.VISIBLE);
					// A footer load does not reset mPage; it asks for the page the last successful
					// reply advanced it to.
					onFooterRefresh();
				}
			}
		});

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// 阻尼系数，越大，感觉下拉时越吃力
		mPtrFrame.setResistance(1.7f);
		// 触发刷新时移动的位置比例，
		// 移动达到头部高度1.2倍时可触发刷新操作
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 回弹延时，回弹到刷新高度所用时间
		mPtrFrame.setDurationToClose(200);
		// 头部回弹时间
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		// 刷新是保持头部
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{

				// Pull-down refresh
				if (!isFooterRefresh)
				{
					// A pull refresh does not start while a footer load is running.
					onHeaderRefresh();
				}
				if (TextUtils.isEmpty(mKeyWord))
				{
					// With no keyword no request is sent, so no reply reaches resetView; the
					// header is closed here instead.
					mPtrFrame.refreshComplete();
				}
			}

			// Default check whether the content can be pulled down
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		// Loading and no-data views
		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
		// The screen starts with the grid shown and the loading view hidden.
		loadingResetShow(R.id.gridView);
	}

	/**
	 * Data is loaded display unit
	 * 
	 * @param flag
	 *            control gridview View Visible display
	 */
	private void loadingResetShow(int flag)
	{
		switch (flag)
		{
			// The loading case and the default case do the same thing: show the loading view and
			// hide the grid and the no-data text.
			case R.id.liveroom_loading_layout:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.GONE);
				break;
			case R.id.gridView:
				liveroom_loading_layout.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.VISIBLE);
				break;
			default:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 切换无数据提示与列表显示
	 * 
	 * @param falg
	 *            是否显示无数据提示
	 */
	private void setDataShow(boolean falg, String msg)
	{
		// true shows msg in the no-data text in place of the grid; false shows the grid.
		if (falg)
		{
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(msg);
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
		}
		else
		{
			nodata.setVisibility(View.GONE);
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新 加载更多 下一页
	 */
	private void onFooterRefresh()
	{
		isFooterRefresh = true;
		requestFindFriendInfo();
	}

	/**
	 * 刷新 下拉刷新最新的
	 */
	private void onHeaderRefresh()
	{
		// Page 1 is requested, and each successful reply adds one, so the first scroll load after
		// it asks for page 2.
		isHeaderRefresh = true;
		mPage = 1;
		requestFindFriendInfo();
	}

	/**
	 * 请求数据
	 */
	private synchronized void requestFindFriendInfo()
	{
		// With an empty keyword nothing is sent and no reply arrives.
		if (!TextUtils.isEmpty(mKeyWord))
		{
			FindFriendInfoRq mFindFriendInfoRq = new FindFriendInfoRq();

			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
			{
				mFindFriendInfoRq.userid = mLoginEntity.userid;
			}
			else
			{
				// Missing login values are sent as "-1", both here and for richeslevel.
				mFindFriendInfoRq.userid = "-1";
			}

			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.richeslevel))
			{
				mFindFriendInfoRq.richeslevel = mLoginEntity.richeslevel;
			}
			else
			{
				mFindFriendInfoRq.richeslevel = "-1";
			}
			// The page number is sent as a decimal string, for example "3".
			mFindFriendInfoRq.page = "" + mPage;
			mFindFriendInfoRq.keyword = mKeyWord;
			mFindFriendInfoRq.channelID = LocalInformation.getChannelId(FindUserActivity.this);
			mFindFriendInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			// The reply is handled by mHandler under what 10103.
			new HttpMessage(mHandler, 10103, mFindFriendInfoRq);
		}
	}

	/**
	 * 刷新结束还原视图
	 */
	private void resetView()
	{
		// This is called after a null reply or a reply with result "0" or "1". It clears both refresh flags so
		// scroll paging and pull refresh can start again.
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
		{
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null)
		{
			mPtrFrame.refreshComplete();
		}
		if (mFindUserAdapter != null)
		{
			mFindUserAdapter.notifyDataSetChanged();
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Message 2 comes from the watcher when the keyword is emptied or too short and
				// empties the shown results.
				case 2:// 用户删完了关键字要请空显示的集合数据
					mKeyWord = "";
					mFindUserList.clear();
					mFindUserAdapter.notifyDataSetChanged();
					break;
				case 1:
					finish();
					break;
				case 10103:
					FindFriendInfoRs mFindFriendInfoRs = msg.getData().getParcelable("result");
					if (mFindFriendInfoRs == null)
					{
						// A missing "result" parcelable shows the server-busy text in place of the
						// grid.
						setDataShow(true, getResources().getString(R.string.liveroom_res_serverbuzy));
						resetView();
					}
					else if (mFindFriendInfoRs.result.equals("0"))
					{
						// Result "0" shows the reply's msg in the no-data text.
						setDataShow(true, mFindFriendInfoRs.msg);
						resetView();
					}
					else if ("1".equals(mFindFriendInfoRs.result))
					{
						loadingResetShow(R.id.gridView);
						// mPage advances after every successful reply, header or footer, so it
						// always names the next page to load.
						mPage++;
						// A header reply replaces the list and shows the no-data text when it is
						// empty; a footer reply appends, and an empty page sets isRequest to false
						// so paging stops until the next header reply.
						if (isHeaderRefresh)
						{
							isRequest = true;
							if (mFindFriendInfoRs.list.size() > 0)
							{
								mFindUserList.clear();
								ArrayList<FindFriendInfoRsEntity> mFindFriendInfoList = mFindFriendInfoRs.list;
								if (mFindFriendInfoList != null && mFindFriendInfoList.size() > 0)
								{
									for (int i = 0; i < mFindFriendInfoList.size(); i++)
									{
										mFindUserList.add(mFindFriendInfoList.get(i));
									}
								}
								setDataShow(false, null);
							}
							else
							{
								mFindUserList.clear();
								setDataShow(true, getResources().getString(R.string.error_nodata));
							}
						}
						else
						{
							ArrayList<FindFriendInfoRsEntity> mFindFriendInfoList = mFindFriendInfoRs.list;
							if (mFindFriendInfoList != null && mFindFriendInfoList.size() > 0)
							{
								for (int i = 0; i < mFindFriendInfoList.size(); i++)
								{
									mFindUserList.add(mFindFriendInfoList.get(i));
								}
							}
							else
							{
								isRequest = false;
							}
							setDataShow(false, null);
						}
						// 去掉不属于当前关键字的结果
						List<FindFriendInfoRsEntity> newList = null;
						// Rows whose keyword differs from the current mKeyWord are collected and
						// removed, so a reply to a request for an older keyword does not stay on
						// screen. For example, with mKeyWord "ab", rows tagged "a" are dropped and
						// rows tagged "ab" kept; null rows are never collected and so stay.
						if (mFindUserList != null && mFindUserList.size() > 0)
						{
							newList = new ArrayList<FindFriendInfoRsEntity>();
							for (int i = 0; i < mFindUserList.size(); i++)
							{
								FindFriendInfoRsEntity entity = mFindUserList.get(i);
								if (entity != null && !mKeyWord.equals(entity.keyword))
								{
									newList.add(entity);
								}
							}
						}
						if (newList != null)
						{
							mFindUserList.removeAll(newList);
						}
						resetView();
					}
					break;
				default:
					break;
			}
			// Returning false lets Handler.handleMessage run as well; a plain Handler does nothing
			// there.
			return false;
		}
	});

	/**
	 * 判断输入的是不是 int型
	 * 
	 * @param result
	 * @return
	 */
	private boolean isDigital(CharSequence result)
	{
		// The pattern matches digits only; the case flag has no effect on digits, and the empty
		// string, which would also match, is handled before this is called.
		Pattern pattern = Pattern.compile(KEY_KEYWORD_PATTERN, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(result);
		return matcher.matches();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.leftBtn:
				SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
				// Message 1 finishes the activity 200 ms later, after the keyboard close has been
				// requested.
				mHandler.sendEmptyMessageDelayed(1, 200);
				break;
			case R.id.rightBtn:
				// The button uses the raw text, so it searches short digit strings that the
				// watcher would not.
				mKeyWord = keyword_edittext.getText().toString();
				if (!TextUtils.isEmpty(mKeyWord))
				{
					SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
					loadingResetShow(R.id.liveroom_loading_layout);
					onHeaderRefresh();
				}
				else
				{
					mMyDialog.getToast(this, getString(R.string.system_setting_defaultfinduser));
				}
				break;
			default:
				break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
		// The footer sits at index size(), so its click fails this check; with 3 results, position
		// 3 gives 4 > 3 and is ignored.
		if ((position + 1) <= mFindUserList.size())
		{
			// The user's profile is opened with ismeinterface false and their userid as friendid.
			startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mFindUserList.get(position).userid));
		}
	}
}
