/*
 * Converts between emoji character codes, text codes and drawables for text display, using the
 * tables and maps in EmojiSpecies. Rendering methods scan a string one char at a time, look each
 * char up in the character-to-drawable map and cover each match with an ImageSpan. String methods
 * rewrite text between the character and text forms, or into an image-tag string. Split and
 * replaceAll are literal, non-regex string helpers.
 */
package com.pritero.showvideo.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.DipUtils;

import java.util.HashMap;
import java.util.Vector;

public class SwitcheSpan {
	private static final String TAG = "SwitcheSpan";

	/**
	 * Each char found in the map gets an ImageSpan over that single position, sized imgWidth
	 * square and bottom-aligned. The text itself is unchanged, so length and indices match the
	 * input. Keys are looked up as one-char strings, so a code stored as a longer string never
	 * matches.
	 */
	public static SpannableStringBuilder setChangeEmoji(Context context, CharSequence text, int imgWidth) {

		HashMap mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		for (int i = 0; i < text.length(); i++) {
			if (mEmojiCodeResId.containsKey("" + text.charAt(i))) {
				int resId = (Integer) mEmojiCodeResId.get("" + text.charAt(i));
				Drawable drawable = context.getApplicationContext().getResources().getDrawable(resId);
				drawable.setBounds(0, 0, imgWidth, imgWidth);
				ImageSpan ispan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				spannable.setSpan(ispan, i, i+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			}
		}

		return spannable;

	}
	
	/**
	 * Returns the drawable id of the last matching char. For text with no emoji it falls back to
	 * smiley_2, the id at index 0.
	 */
	public static int getEmojiDrawable(CharSequence  text){
		int resId = R.drawable.smiley_2;
		HashMap mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		for (int i = 0; i < text.length(); i++) {
			if (mEmojiCodeResId.containsKey("" + text.charAt(i))) {
				resId = (Integer) mEmojiCodeResId.get("" + text.charAt(i));
			}
		}
		return resId;
	}

	/**
	 * Reverse lookup by decimal string: passing String.valueOf of the id at index i returns the
	 * character code at index i. An unknown id falls back to the index-0 code, and a null resId
	 * throws.
	 */
	public static String getEmojiResIdTo16(String resId) {
		String str = "\ue001";

		for (int i = 0; i < EmojiSpecies.mEmojiResId.length; i++) {
			if (resId.equals("" + EmojiSpecies.mEmojiResId[i])) {
				str = EmojiSpecies.mEmojiCodePansi[i];
				break;
			}
		}

		return str;

	}

	// 将表情字符转换为 chatcommon_img 标签
	public static String getTextStr(Context context, CharSequence text) {
		// Builds a plain string: ordinary chars are copied, and each emoji char is replaced by the
		// literal 1 followed by a chatcommon_img tag whose src is the decimal drawable id.
		String str = "";
		HashMap mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		for (int i = 0; i < text.length(); i++) {
			if (mEmojiCodeResId.containsKey("" + text.charAt(i))) {
				int resId = (Integer) mEmojiCodeResId.get("" + text.charAt(i));
				str = str + "1<chatcommon_img size='0' src='" + resId + "'/>";
			} else {
				str = str + text.charAt(i);
			}
		}
		return str;

	}
	
	/**
	 * Same as the imgWidth version, but with a fixed 20 dip icon size converted to pixels through
	 * DipUtils.
	 */
	public static SpannableStringBuilder setChangeEmoji(Context context, CharSequence text) {

		HashMap mEmojiCodeResId = EmojiSpecies.getInstance().buildEmojiCodeResId();
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		for (int i = 0; i < text.length(); i++) {
			if (mEmojiCodeResId.containsKey("" + text.charAt(i))) {
				int resId = (Integer) mEmojiCodeResId.get("" + text.charAt(i));
				Drawable drawable = context.getApplicationContext().getResources().getDrawable(resId);
				drawable.setBounds(0, 0, DipUtils.dip2px(context, 20), DipUtils.dip2px(context, 20));
				ImageSpan ispan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				spannable.setSpan(ispan, i, i+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			}
		}

		return spannable;

	}

	// 将pansi表情转换为对应code
	public static String getSmileStr(String str) {
		// Expands each single-character code into its text code and copies other chars as they
		// are. The result grows by the length of the text code for each emoji.
		String abv = "";
		HashMap mEmojiCodePansiStr = EmojiSpecies.getInstance().buildEmojiCodemEmojiCodeStr();
		 for (int i = 0; i < str.length(); i++) {

		 if (mEmojiCodePansiStr.containsKey("" + str.charAt(i))) {
		abv =abv+ mEmojiCodePansiStr.get("" + str.charAt(i));
		 } else {
		abv = abv + str.charAt(i);
		 }
		
		 }
		return abv;
	}

	// 将code转换为对应PanSi
	public static String getSmileUniCode(String str) {
		// Calls String.replaceAll once per table entry, so each text code is read as a regular
		// expression. The current codes hold no regex special characters, and any new code that
		// does would need quoting.
		if (!KOStringUtil.getInstance().isNull(str)) {
			
			for (int i = 0; i < EmojiSpecies.mEmojiCodeStr.length; i++) {
				str=str.replaceAll(EmojiSpecies.mEmojiCodeStr[i], EmojiSpecies.mEmojiCodePansi[i]);
			}
		}
		return str;
	}
	

	
	
	/**
	 * 按字面分隔符拆分字符串
	 */
	public static String[] Split(String original, String regex) {
		Vector<String> list = new Vector<String>();
		int startindex = 0;
		int index = 0;
		// Stops when indexOf returns -1, and pieces between separators are kept even when empty.
		// For example, Split("a,b,", ",") finds separators at 1 and then 3, giving "a" and "b";
		// the tail from index 4 then adds "", for three pieces.
		while (((index = original.indexOf(regex, startindex)) < original // 判断指定字符在字符串中的位置
				.length())
				&& (index != -1)) {

			String temp = original.substring(startindex, index);

			list.addElement(temp);

			// Skips past the whole separator so that a multi-char separator is not scanned again.
			startindex = index + regex.length();

		}
		// The remainder after the last separator is always added, so input without the separator
		// returns a one-element array.
		list.addElement(original.substring(startindex));

		String[] strary = new String[list.size()];
		for (int i = 0; i < strary.length; i++) {
			strary[i] = list.elementAt(i);
		}
		list = null;
		return strary;
	}
	/**
	 * 字符串替换
	 */
	public static String replaceAll(String src, String key, String key1) {
		String tmpary[] = null;
		String res = "";
		try {
			// Splits on the literal key, joins the pieces with key1 and trims the result. For
			// example, replaceAll(" a-b ", "-", "+") builds " a+b " and returns "a+b". If an
			// exception occurs, it is printed, and whatever was built so far is trimmed and
			// returned.
			tmpary = Split(src, key);
			res = tmpary[0];
			for (int i = 1, j = tmpary.length; i < j; i++) {

				res = res + key1 + tmpary[i];

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res.trim();

	}

	public static SpannableStringBuilder setChangeEmoji(Context context, int rr, String valueString) {

		// Appends three placeholder chars and covers them with one ImageSpan at the drawable's own
		// size. So "hi" becomes "hi000" with the image over indices 2 to 5, and the original text
		// stays readable before it.
		SpannableStringBuilder spannable = new SpannableStringBuilder(valueString + "000");

		Drawable drawable = context.getApplicationContext().getResources().getDrawable(rr);

		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan ispan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		spannable.setSpan(ispan, valueString.length(), valueString.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return spannable;

	}

}
