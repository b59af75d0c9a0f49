package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.adapter.RankingListShowAdapter;
import com.pritero.showvideo.view.MyGridView;

/**
 * Ranking hub with a grid of six ranking categories plus shortcuts to the treasure goods, buy car
 * list and hot groups screens.
 */
public class MainRankingActivity extends MyMainAcitvity {
	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTextView;
	private MyGridView mMyGridView;
	private RankingListShowAdapter mAdapter = null;
	private LinearLayout indiana_layout;
	/**
	 * Maps grid position to the ranking type passed to RankingTypeActivity. Its order must match
	 * the rows in centerInit. For example, position 0 (community stars) sends "2" and position 3
	 * (birthday) sends "1".
	 */
	private String[] MCURRENTRANKING = {"2","3","6","1","4","5"};
	private LinearLayout hotarmygroup_layout;//热门群
	private LinearLayout buycar_layout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);

		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.setActivity(this);
		
		init();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) this.findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.main_act_bottom_tab_ambitus_gp));
		leftBtn = (Button) this.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
		rightBtn = (Button) this.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		// Each row holds the drawable resource id as a string, then the title, then the content
		// text. The grid shows the rows in this order.
		String[][] rankings = {
				{
					String.valueOf(R.drawable.ranking_community_stars),
					getResources().getString(R.string.ranking_community_stars_title),
					getResources().getString(R.string.ranking_community_stars_content)
				},
				{
					String.valueOf(R.drawable.ranking_community_regal), 
					getResources().getString(R.string.ranking_community_regal_title),
					getResources().getString(R.string.ranking_community_regal_content)
				},
				{
					String.valueOf(R.drawable.ranking_topline),
					getResources().getString(R.string.ranking_topranking_title),
					getResources().getString(R.string.ranking_community_armygroup_content)
				},
				{
					String.valueOf(R.drawable.ranking_birthday),
					getResources().getString(R.string.ranking_birthday_title),
					getResources().getString(R.string.ranking_popular_room_content)
				},
				{
					String.valueOf(R.drawable.ranking_gifts_stars),
					getResources().getString(R.string.ranking_gifts_stars_title),
					getResources().getString(R.string.ranking_gifts_stars_content)
				},
				{
					String.valueOf(R.drawable.ranking_gifts_manager),
					getResources().getString(R.string.ranking_gifts_manager_title),
					getResources().getString(R.string.ranking_gifts_manager_content)
				}
			}; 
		mMyGridView = (MyGridView) this.findViewById(R.id.gridview);
		mAdapter = new RankingListShowAdapter(this, rankings);
		mMyGridView.setAdapter(mAdapter);
		mMyGridView.setOnItemClickListener(this);
		// Color 0 is fully transparent, so touched cells show no selector highlight.
		mMyGridView.setSelector(new ColorDrawable(0));
		buycar_layout = (LinearLayout) this.findViewById(R.id.buycar_layout);
		buycar_layout.setOnClickListener(this);
		indiana_layout = (LinearLayout) this.findViewById(R.id.indiana_layout);
		indiana_layout.setOnClickListener(this);
		hotarmygroup_layout = (LinearLayout) this.findViewById(R.id.hotarmygroup_layout);
		hotarmygroup_layout.setOnClickListener(this);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(this,RankingTypeActivity.class);
		// Position comes from the six-cell grid, so it stays within the array's bounds.
		intent.putExtra("type",""+MCURRENTRANKING[position]);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.indiana_layout:
			/** 夺宝商品 **/
			startActivity(new Intent(this,UyiIDGoodsActivity.class));
			break;
		case R.id.buycar_layout:
			startActivity(new Intent(this,UyiGetBuyCarListActivity.class));
			break;
		case R.id.hotarmygroup_layout:
			/** 热门群 **/
			startActivity(new Intent(this,UyiHotAGActivity.class));
			break;
		default:
			break;
		}
	}
}
