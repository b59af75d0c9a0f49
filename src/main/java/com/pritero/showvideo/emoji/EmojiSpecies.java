/*
 * Holds a fixed table of 54 emoji entries as three index-aligned arrays: a text code, a
 * single-character code and a drawable resource id. A static initializer fills the arrays and then
 * cuts the resource ids into two picker pages of 27 icons plus a delete icon. Lazily built maps
 * translate between character code, text code and drawable; each is created once under a lock on
 * the class. getInstance builds the character-to-drawable map before returning the single
 * instance, and since the maps and arrays are static, every caller shares them.
 */
package com.pritero.showvideo.emoji;

import com.pritero.showvideo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiSpecies {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static EmojiSpecies sInstance = null;
	

	/**
	 * Picker pages, each an array of 28 drawable ids, filled by the static initializer. It is
	 * declared above that initializer so its empty list is in place before pages are added. A
	 * field initializer placed after the block would run later and replace the filled list.
	 */
	public static ArrayList<int[]> mEmoPages = new ArrayList<int[]>();

	/**
	 * Creates the instance on first use and builds the character-to-drawable map at once, so
	 * SwitcheSpan lookups find it ready. Later calls return the same object.
	 */
	public static EmojiSpecies getInstance() {
		if (sInstance == null) {
			sInstance = new EmojiSpecies();
			sInstance.buildEmojiCodeResId();
		}

		return sInstance;
	}

	private List<Specie> mSpecies = new ArrayList<Specie>();

	/**
	 * Builds one picker page. Position 0 copies ids 0 to 26, and position 1 copies ids 27 to 53
	 * into slots 0 to 26; for example, id index 30 lands in slot 3. Slot 27 always holds the
	 * delete icon, and any other position leaves slots 0 to 26 at zero. It reads mEmojiResId, so
	 * it must run only after that array is filled.
	 */
	private static int[] getResID(int position) {
		int[] nums = new int[28];

		if (position == 0) {
			for (int i = 0; i < 27; i++) {
				nums[i] = mEmojiResId[i];
			}
		} else if (position == 1) {
			for (int i = 27; i < 54; i++) {
				nums[i - 27] = mEmojiResId[i];
			}

		}

		nums[27] = R.drawable.facedelete;
		return nums;
	}

	private ArrayList<Specie> getSpecies() {
		return (ArrayList<Specie>) mSpecies;
	}

	/**
	 * Text form of each emoji: a slash, a word and a semicolon. Index i here matches index i of
	 * the other two arrays.
	 */
	public static String mEmojiCodeStr[] = new String[54];

	/**
	 * Single-character code for each emoji. SwitcheSpan looks characters up one at a time, so each
	 * entry must stay one char long.
	 */
	public static String mEmojiCodePansi[] = new String[54];

	/**
	 * Drawable resource id for each emoji, at the same index as the two code arrays.
	 */
	public static int mEmojiResId[] = new int[54];
	
	/**
	 * Lazy map from single-character code to text code, built by buildEmojiCodemEmojiCodeStr.
	 */
	private static HashMap mEmojiCodePansiStr;
	/**
	 * Lazy reverse map from text code to single-character code.
	 */
	private static HashMap mStrEmojiCodePansi;

	/**
	 * Lazy map from single-character code to Integer drawable id, built on the first getInstance
	 * call.
	 */
	private static HashMap mEmojiCodeResId;

	static {

		// The three arrays must be filled in the same order, because entry i in each one describes
		// the same emoji and the maps below pair them purely by index.
		mEmojiCodeStr[0] = "/微笑;";
		mEmojiCodeStr[1] = "/呲牙;";
		mEmojiCodeStr[2] = "/可爱;";
		mEmojiCodeStr[3] = "/坏笑;";
		mEmojiCodeStr[4] = "/憨笑;";
		mEmojiCodeStr[5] = "/阴险;";
		mEmojiCodeStr[6] = "/偷笑;";
		mEmojiCodeStr[7] = "/鼓掌;";
		mEmojiCodeStr[8] = "/色;";
		mEmojiCodeStr[9] = "/亲亲;";
		mEmojiCodeStr[10] = "/害羞;";
		mEmojiCodeStr[11] = "/调皮;";
		mEmojiCodeStr[12] = "/得意;";
		mEmojiCodeStr[13] = "/大兵;";
		mEmojiCodeStr[14] = "/难过;";
		mEmojiCodeStr[15] = "/擦汗;";
		mEmojiCodeStr[16] = "/流汗;";
		mEmojiCodeStr[17] = "/惊恐;";
		mEmojiCodeStr[18] = "/衰;";
		mEmojiCodeStr[19] = "/大哭;";
		mEmojiCodeStr[20] = "/流泪;";
		mEmojiCodeStr[21] = "/疑问;";
		mEmojiCodeStr[22] = "/惊讶;";
		mEmojiCodeStr[23] = "/睡;";
		mEmojiCodeStr[24] = "/发怒;";
		mEmojiCodeStr[25] = "/敲打;";
		mEmojiCodeStr[26] = "/再见;";
		mEmojiCodeStr[27] = "/酷;";
		mEmojiCodeStr[28] = "/抓狂;";
		mEmojiCodeStr[29] = "/咒骂;";
		mEmojiCodeStr[30] = "/不屑;";
		mEmojiCodeStr[31] = "/困;";
		mEmojiCodeStr[32] = "/冷汗;";
		mEmojiCodeStr[33] = "/尴尬;";
		mEmojiCodeStr[34] = "/鄙视;";
		mEmojiCodeStr[35] = "/委屈;";
		mEmojiCodeStr[36] = "/嘘;";
		mEmojiCodeStr[37] = "/闭嘴;";
		mEmojiCodeStr[38] = "/傲慢;";
		mEmojiCodeStr[39] = "/抠鼻;";
		mEmojiCodeStr[40] = "/吐;";
		mEmojiCodeStr[41] = "/撇嘴;";
		mEmojiCodeStr[42] = "/快哭了;";
		mEmojiCodeStr[43] = "/吓;";
		mEmojiCodeStr[44] = "/糗大了;";
		mEmojiCodeStr[45] = "/晕;";
		mEmojiCodeStr[46] = "/拥抱;";
		mEmojiCodeStr[47] = "/月亮;";
		mEmojiCodeStr[48] = "/强;";
		mEmojiCodeStr[49] = "/弱;";
		mEmojiCodeStr[50] = "/握手;";
		mEmojiCodeStr[51] = "/抱拳;";
		mEmojiCodeStr[52] = "/胜利;";
		mEmojiCodeStr[53] = "/非常好;";

		// Character codes run consecutively, one per index, so no two entries share a code.
		mEmojiCodePansi[0] = "\ue001";
		mEmojiCodePansi[1] = "\ue002";
		mEmojiCodePansi[2] = "\ue003";
		mEmojiCodePansi[3] = "\ue004";
		mEmojiCodePansi[4] = "\ue005";
		mEmojiCodePansi[5] = "\ue006";
		mEmojiCodePansi[6] = "\ue007";
		mEmojiCodePansi[7] = "\ue008";
		mEmojiCodePansi[8] = "\ue009";
		mEmojiCodePansi[9] = "\ue00a";
		mEmojiCodePansi[10] = "\ue00b";
		mEmojiCodePansi[11] = "\ue00c";

		mEmojiCodePansi[12] = "\ue00d";
		mEmojiCodePansi[13] = "\ue00e";
		mEmojiCodePansi[14] = "\ue00f";
		mEmojiCodePansi[15] = "\ue010";
		mEmojiCodePansi[16] = "\ue011";
		mEmojiCodePansi[17] = "\ue012";
		mEmojiCodePansi[18] = "\ue013";
		mEmojiCodePansi[19] = "\ue014";
		mEmojiCodePansi[20] = "\ue015";
		mEmojiCodePansi[21] = "\ue016";
		mEmojiCodePansi[22] = "\ue017";
		mEmojiCodePansi[23] = "\ue018";

		mEmojiCodePansi[24] = "\ue019";
		mEmojiCodePansi[25] = "\ue01a";
		mEmojiCodePansi[26] = "\ue01b";
		mEmojiCodePansi[27] = "\ue01c";
		mEmojiCodePansi[28] = "\ue01d";
		mEmojiCodePansi[29] = "\ue01e";
		mEmojiCodePansi[30] = "\ue01f";
		mEmojiCodePansi[31] = "\ue020";
		mEmojiCodePansi[32] = "\ue021";
		mEmojiCodePansi[33] = "\ue022";
		mEmojiCodePansi[34] = "\ue023";
		mEmojiCodePansi[35] = "\ue024";

		mEmojiCodePansi[36] = "\ue025";
		mEmojiCodePansi[37] = "\ue026";
		mEmojiCodePansi[38] = "\ue027";
		mEmojiCodePansi[39] = "\ue028";
		mEmojiCodePansi[40] = "\ue029";
		mEmojiCodePansi[41] = "\ue02a";
		mEmojiCodePansi[42] = "\ue02b";
		mEmojiCodePansi[43] = "\ue02c";
		mEmojiCodePansi[44] = "\ue02d";
		mEmojiCodePansi[45] = "\ue02e";
		mEmojiCodePansi[46] = "\ue02f";
		mEmojiCodePansi[47] = "\ue030";

		mEmojiCodePansi[48] = "\ue031";
		mEmojiCodePansi[49] = "\ue032";
		mEmojiCodePansi[50] = "\ue033";
		mEmojiCodePansi[51] = "\ue034";
		mEmojiCodePansi[52] = "\ue035";
		mEmojiCodePansi[53] = "\ue036";

		// Ids 0 to 26 end up on the first picker page and ids 27 to 53 on the second.
		mEmojiResId[0] = R.drawable.smiley_2;
		mEmojiResId[1] = R.drawable.smiley_4;
		mEmojiResId[2] = R.drawable.smiley_5;
		mEmojiResId[3] = R.drawable.smiley_6;
		mEmojiResId[4] = R.drawable.smiley_11;
		mEmojiResId[5] = R.drawable.smiley_12;
		mEmojiResId[6] = R.drawable.smiley_13;
		mEmojiResId[7] = R.drawable.smiley_16;
		mEmojiResId[8] = R.drawable.smiley_18;
		mEmojiResId[9] = R.drawable.smiley_20;
		mEmojiResId[10] = R.drawable.smiley_21;
		mEmojiResId[11] = R.drawable.smiley_26;

		mEmojiResId[12] = R.drawable.smiley_29;
		mEmojiResId[13] = R.drawable.smiley_33;
		mEmojiResId[14] = R.drawable.smiley_41;
		mEmojiResId[15] = R.drawable.smiley_44;
		mEmojiResId[16] = R.drawable.smiley_45;
		mEmojiResId[17] = R.drawable.smiley_46;
		mEmojiResId[18] = R.drawable.smiley_48;
		mEmojiResId[19] = R.drawable.smiley_49;
		mEmojiResId[20] = R.drawable.smiley_51;
		mEmojiResId[21] = R.drawable.smiley_52;
		mEmojiResId[22] = R.drawable.smiley_54;
		mEmojiResId[23] = R.drawable.smiley_65;

		mEmojiResId[24] = R.drawable.smiley_66;
		mEmojiResId[25] = R.drawable.smiley_67;
		mEmojiResId[26] = R.drawable.smiley_79;
		mEmojiResId[27] = R.drawable.smiley_81;
		mEmojiResId[28] = R.drawable.second_smiley_01;
		mEmojiResId[29] = R.drawable.second_smiley_02;
		mEmojiResId[30] = R.drawable.second_smiley_03;
		mEmojiResId[31] = R.drawable.second_smiley_04;
		mEmojiResId[32] = R.drawable.second_smiley_05;
		mEmojiResId[33] = R.drawable.second_smiley_06;
		mEmojiResId[34] = R.drawable.second_smiley_07;
		mEmojiResId[35] = R.drawable.second_smiley_08;

		mEmojiResId[36] = R.drawable.second_smiley_09;
		mEmojiResId[37] = R.drawable.second_smiley_10;
		mEmojiResId[38] = R.drawable.second_smiley_11;
		mEmojiResId[39] = R.drawable.second_smiley_12;
		mEmojiResId[40] = R.drawable.second_smiley_13;
		mEmojiResId[41] = R.drawable.second_smiley_14;
		mEmojiResId[42] = R.drawable.second_smiley_15;
		mEmojiResId[43] = R.drawable.second_smiley_16;
		mEmojiResId[44] = R.drawable.second_smiley_17;
		mEmojiResId[45] = R.drawable.second_smiley_18;
		mEmojiResId[46] = R.drawable.second_smiley_19;
		mEmojiResId[47] = R.drawable.second_smiley_20;

		mEmojiResId[48] = R.drawable.second_smiley_21;
		mEmojiResId[49] = R.drawable.second_smiley_22;
		mEmojiResId[50] = R.drawable.second_smiley_23;
		mEmojiResId[51] = R.drawable.second_smiley_24;
		mEmojiResId[52] = R.drawable.second_smiley_25;
		mEmojiResId[53] = R.drawable.second_smiley_26;

		// Pages are cut only after all 54 ids are set, since getResID copies from mEmojiResId.
		mEmoPages.add(getResID(0));
		mEmoPages.add(getResID(1));
	}

	// 将PanSi转换为对应code
	public HashMap buildEmojiCodemEmojiCodeStr() {
		// The null check and the fill run under the class lock, so the map is built once, on the
		// first call, and later calls return the same map. The capacity of 60 is a starting size
		// above the 54 entries.
		synchronized (EmojiSpecies.class) {
			// Loop length comes from the character-code array, so the text-code array must be at
			// least as long.
			final int N = mEmojiCodePansi.length;

			if (mEmojiCodePansiStr == null) {
				mEmojiCodePansiStr = new HashMap(60);
				for (int i = 0; i < N; i++) {
					// A repeated character code would keep only the last text code; the current
					// table has no repeats.
					mEmojiCodePansiStr.put(mEmojiCodePansi[i], mEmojiCodeStr[i]);
				}
			}
		}

		return mEmojiCodePansiStr;
	}

	// 将code转换为对应PanSi
	public HashMap buildStrEmojiCodemEmojiCode() {
		// Same lazy pattern as above with key and value swapped, so the text code at index i maps
		// to the character code at index i.
		synchronized (EmojiSpecies.class) {
			final int N = mEmojiCodePansi.length;

			if (mStrEmojiCodePansi == null) {
				mStrEmojiCodePansi = new HashMap(60);
				for (int i = 0; i < N; i++) {
					mStrEmojiCodePansi.put(mEmojiCodeStr[i], mEmojiCodePansi[i]);
				}
			}
		}

		return mStrEmojiCodePansi;
	}

	/**
	 * getInstance calls this, so in practice the map already exists when SwitcheSpan asks for it.
	 * Values are autoboxed Integers, which is why callers cast the result of get back to Integer.
	 */
	public HashMap buildEmojiCodeResId() {
		synchronized (EmojiSpecies.class) {
			final int N = mEmojiCodePansi.length;

			if (mEmojiCodeResId == null) {
				mEmojiCodeResId = new HashMap(60);
				for (int i = 0; i < N; i++) {
					mEmojiCodeResId.put(mEmojiCodePansi[i], mEmojiResId[i]);
				}
			}
		}
		return mEmojiCodeResId;
	}

}
