/*
 * Shows one ranking list picked by a type code from "1" to "6", taken from the intent extra
 * "type". The code maps to an index in items for the title, and choosing from the title-bar dialog
 * maps an index back to a code. The old ranking view is then replaced with one from
 * UyiRankingTypeLogic. The right button opens a help web page.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.ranking.UyiRankingTypeLogic;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SystemControllerUtil;

public class RankingTypeActivity extends DataLoadingActivity {
	/** 所选类型 */
	private String mType = "";
	private Button leftBtn;
	private TextView topTitle;
	private Button rightBtn;
	private MyDialog mMyDialog;
	private Button usehelpBtn;
	// 榜单类型数组
	private String[] items;
	// 单击了哪一个
	private int mClickWhat = -1;
	private LinearLayout rankingtype_layout;
	private UyiRankingTypeLogic mAGRankingLogic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rangkingtype);
		super.onCreate(savedInstanceState);
		mMyDialog = MyDialog.getInstance();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mType = bundle.getString("type");
		}
		/** 榜单类型初始化 */
		items = new String[] {
				getString(R.string.ranking_community_stars_title),
				getString(R.string.ranking_community_regal_title),
				getString(R.string.ranking_topranking_title),
				getString(R.string.ranking_birthday_title),
				getString(R.string.ranking_gifts_stars_title),
				getString(R.string.ranking_gifts_manager_title) };
		// items must be filled before init, because topInit reads it for the title.
		init();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		// Type to index: "1"→3, "2"→0, "3"→1, "4"→4, "5"→5, "6"→2. The dialog switch below is its
		// inverse, so the two must change together.
		if ("1".equals(mType)) {
			topTitle.setText(items[3]);
		} else if ("2".equals(mType)) {
			topTitle.setText(items[0]);
		} else if ("3".equals(mType)) {
			topTitle.setText(items[1]);
		} else if ("4".equals(mType)) {
			topTitle.setText(items[4]);
		} else if ("5".equals(mType)) {
			topTitle.setText(items[5]);
		} else if ("6".equals(mType)) {
			topTitle.setText(items[2]);
		}
		findViewById(R.id.centerbar_layout).setOnClickListener(this);
		// A 10dp square arrow with a 4dp left gap, placed right of the title bar and centred
		// vertically.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				DipUtils.dip2px(this, 10), DipUtils.dip2px(this, 10));
		mParams.leftMargin = DipUtils.dip2px(this, 4);
		// 下拉图标置于标题栏右侧并垂直居中
		mParams.addRule(RelativeLayout.RIGHT_OF, R.id.centerbar_layout);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		usehelpBtn = (Button) findViewById(R.id.expandBtn);
		usehelpBtn.setLayoutParams(mParams);
		usehelpBtn.setVisibility(View.VISIBLE);
		usehelpBtn.setBackgroundResource(R.drawable.topbar_img);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);

	}

	private void centerInit() {
		// loading_layout is an inherited field that the parent class uses.
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		rankingtype_layout = (LinearLayout) findViewById(R.id.rankingtype_layout);
		findViewById(R.id.loading_include).setVisibility(View.GONE);
		mAGRankingLogic = UyiRankingTypeLogic.getInstance(this);
		rankingtype_layout.addView(mAGRankingLogic
				.getAGRankingView(mType));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:// 使用帮助
			Intent mIntent = new Intent(this, UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_USERRANKING);
			mIntent.putExtra("title", getString(R.string.ranking_res_aboutranking));
			startActivity(mIntent);
			break;
		case R.id.centerbar_layout:// 顶部下拉控件
			mMyDialog.getAlertDialogList(this, items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int what) {
							// Picking the current entry again only dismisses the dialog.
							if (mClickWhat != what) {
								mClickWhat = what;
								topTitle.setText(items[what]);
								switch (what) {
								case 0:// 明星
									mType = "2";
									break;
								case 1:// 富豪
									mType = "3";
									break;
								case 2:// 房间点击率
									mType = "6";
									break;
								case 3:// 今日生日
									mType = "1";
									break;
								case 4:// 收益明星
									mType = "4";
									break;
								case 5:// 日收益秀币
									mType = "5";
									break;
								default:
									break;
								}
								// The current frame is released before its view is removed and a
								// new one is built for the new mType.
								if(mAGRankingLogic!=null){
									mAGRankingLogic.deleteCurrentFrame();
								}
								rankingtype_layout.removeAllViews();
								mAGRankingLogic = UyiRankingTypeLogic.getInstance(RankingTypeActivity.this);
								rankingtype_layout.addView(mAGRankingLogic.getAGRankingView(mType));
							}
							// Dismissed for every pick, changed or not.
							dialog.dismiss();
						}
					});
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
