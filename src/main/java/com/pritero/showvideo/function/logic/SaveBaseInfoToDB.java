package com.pritero.showvideo.function.logic;

import com.pritero.showvideo.activity.R;

/**
 * 等级图标、颜色及内置礼物的资源表。
 * 各表按等级取下标，调用处的取法：
 * mAGLevelsDrawable / mAGLevelsColorsDrawable：军团等级 1-8 取 [level-1]，两表同长且下标一一对应（至少 8 项）；
 * mAGVALUELEVELDrawable：军团个人贡献值 1-10 取 [value-1]（至少 10 项，超出取最后一项）；
 * mUserLevelsDrawable：财富等级从 1 开始，取 [level-1]；
 * mTalentLevelsDrawable、EXPERIENCELEVELIMAGE：才艺/经验等级从 0 开始，取 [level]；
 * D_ClevelDrawable：类型 1 等级从 2 开始取 [level-2]，D_BlevelDrawable：类型 2 等级从 1 开始取 [level-1]，超出都取最后一项；
 * mGifts（字符串数组 id）与 mGiftsDrawable 按同一下标读取，须同长。
 * 同一档次的几个等级共用一张图（与等级颜色的分档一致：1-2、3-4、5-6、7 以上）。
 */
public class SaveBaseInfoToDB {

	/** 军团等级图标，等级 1-8 */
	public static final int[] mAGLevelsDrawable = { R.drawable.army_progress_lv_1_2, R.drawable.army_progress_lv_1_2,
			R.drawable.army_progress_lv_3_4, R.drawable.army_progress_lv_3_4, R.drawable.army_progress_lv_5_6,
			R.drawable.army_progress_lv_5_6, R.drawable.army_progress_lv_7_8, R.drawable.army_progress_lv_7_8 };

	/** 军团简称的文字颜色，与 mAGLevelsDrawable 一一对应 */
	public static final int[] mAGLevelsColorsDrawable = { R.color.ag_level_1_to_2, R.color.ag_level_1_to_2,
			R.color.level_3_to_4, R.color.level_3_to_4, R.color.level_5_to_6, R.color.level_5_to_6,
			R.color.level_7_up, R.color.level_7_up };

	/** 军团个人贡献值 1-10：奇数为半颗星，偶数为整颗星 */
	public static final int[] mAGVALUELEVELDrawable = { R.drawable.devotelist_greyround_img,
			R.drawable.devotelist_redround_img, R.drawable.devotelist_greyround_img, R.drawable.devotelist_redround_img,
			R.drawable.devotelist_greyround_img, R.drawable.devotelist_redround_img, R.drawable.devotelist_greyround_img,
			R.drawable.devotelist_redround_img, R.drawable.devotelist_greyround_img, R.drawable.devotelist_redround_img };

	/** 财富等级 1-25，每 5 级一档 */
	public static final int[] mUserLevelsDrawable = { R.drawable.crown5, R.drawable.crown5, R.drawable.crown5,
			R.drawable.crown5, R.drawable.crown5, R.drawable.crown4, R.drawable.crown4, R.drawable.crown4,
			R.drawable.crown4, R.drawable.crown4, R.drawable.crown3, R.drawable.crown3, R.drawable.crown3,
			R.drawable.crown3, R.drawable.crown3, R.drawable.crown2, R.drawable.crown2, R.drawable.crown2,
			R.drawable.crown2, R.drawable.crown2, R.drawable.crown1, R.drawable.crown1, R.drawable.crown1,
			R.drawable.crown1, R.drawable.crown1 };

	/** 才艺等级 0-24，每 5 级一档 */
	public static final int[] mTalentLevelsDrawable = { R.drawable.shinelevel01_01, R.drawable.shinelevel01_01,
			R.drawable.shinelevel01_01, R.drawable.shinelevel01_01, R.drawable.shinelevel01_01,
			R.drawable.shinelevel02_01, R.drawable.shinelevel02_01, R.drawable.shinelevel02_01,
			R.drawable.shinelevel02_01, R.drawable.shinelevel02_01, R.drawable.shinelevel03_01,
			R.drawable.shinelevel03_01, R.drawable.shinelevel03_01, R.drawable.shinelevel03_01,
			R.drawable.shinelevel03_01, R.drawable.shinelevel04_01, R.drawable.shinelevel04_01,
			R.drawable.shinelevel04_01, R.drawable.shinelevel04_01, R.drawable.shinelevel04_01,
			R.drawable.shinelevel05_01, R.drawable.shinelevel05_01, R.drawable.shinelevel05_01,
			R.drawable.shinelevel05_01, R.drawable.shinelevel05_01 };

	/**
	 * 经验等级 0-20（经验等级决定人气气球的档次；聊天室页面按 11 级以上计算额外的气球数，10 级以上共用最高一档图标）。
	 * 公聊/私聊的升级消息直接用等级作下标。
	 */
	public static final int[] EXPERIENCELEVELIMAGE = { R.drawable.balloon_zero, R.drawable.balloon_one_full,
			R.drawable.balloon_two_full, R.drawable.balloon_three_full, R.drawable.balloon_four_full,
			R.drawable.balloon_five_full, R.drawable.balloon_six_full, R.drawable.balloon_seven_full,
			R.drawable.balloon_eight_full, R.drawable.balloon_nine_full, R.drawable.balloon_ten_full,
			R.drawable.balloon_ten_full, R.drawable.balloon_ten_full, R.drawable.balloon_ten_full,
			R.drawable.balloon_ten_full, R.drawable.balloon_ten_full, R.drawable.balloon_ten_full,
			R.drawable.balloon_ten_full, R.drawable.balloon_ten_full, R.drawable.balloon_ten_full,
			R.drawable.balloon_ten_full };

	/** 主播粉丝等级（类型 1，从 2 级开始） */
	public static final int[] D_ClevelDrawable = { R.drawable.chatroom_carom_img01, R.drawable.chatroom_carom_img02,
			R.drawable.chatroom_carom_img03, R.drawable.chatroom_carom_img04, R.drawable.chatroom_carom_img05,
			R.drawable.chatroom_carom_img06, R.drawable.chatroom_carom_img07, R.drawable.chatroom_carom_img08,
			R.drawable.chatroom_carom_img09, R.drawable.chatroom_carom_img10 };

	/** 主播气球等级（类型 2，从 1 级开始） */
	public static final int[] D_BlevelDrawable = { R.drawable.balloon01, R.drawable.balloon02, R.drawable.balloon03,
			R.drawable.balloon04, R.drawable.balloon05, R.drawable.balloon06, R.drawable.balloon07,
			R.drawable.balloon08, R.drawable.balloon09, R.drawable.balloon10 };

	/**
	 * 内置礼物（字符串数组 id：productid, pname, pvalue, ptype, -, pdes, pcommission, sgifttype, pgintegral）。
	 * 没有内置礼物：礼物列表全部来自服务器（10085）。
	 */
	public static final int[] mGifts = {};

	/** 内置礼物图标，与 mGifts 一一对应 */
	public static final int[] mGiftsDrawable = {};

}
