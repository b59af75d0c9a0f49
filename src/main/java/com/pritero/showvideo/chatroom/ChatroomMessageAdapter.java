/*
 * Each getView turns a message's HTML into styled, clickable text. Html.fromHtml runs with a Glide
 * image getter for img tags and a ChatTagHandler for the other tags, then every URLSpan is swapped
 * for a ClickableSpan that reports the link to the callback. ChatTagHandler keeps state for the
 * open font_1 tag and passes each tag it does not handle to the shared handler from
 * UyiHtmlImageManageLogic. A recycled TextView first clears the Glide getter kept in its tag, so
 * loads for the previous message are cancelled.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.entity.PublicMessageEntity;
import com.pritero.showvideo.function.logic.UyiHtmlImageManageLogic;
import com.pritero.showvideo.richtext.UyiAGLevelImageSpan;
import com.pritero.showvideo.richtext.UyiAnimationImageGetter;
import com.pritero.showvideo.richtext.UyiGlideImageGetter;
import com.pritero.showvideo.richtext.UyiRichesLevelImageSpan;
import com.pritero.showvideo.util.DipUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 聊天室公聊/私聊消息列表: one TextView per message, whose text is the HTML the chat fragments
 * build. Besides the tags Html knows, it draws the room's own tags:
 * &lt;img src='资源id|地址'/&gt; (gif animates), 1&lt;gif_img src='等级图标id##星光动画id'/&gt;,
 * 1&lt;aglevel_img src='军团简称##等级图标id##贡献图标id'/&gt;, 1&lt;chatcommon_img .../&gt; (表情与图标)
 * and &lt;font_1 size='px' color='#rrggbb'&gt;…&lt;/font_1&gt;. A tapped &lt;a href='…'&gt; goes to
 * CollectURLNameCallBack.clickableSpan(href, islocalmsg).
 * type "0": 竖屏列表 (dark text); "1": 横屏浮在视频上 (white text with a shadow).
 */
public class ChatroomMessageAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<PublicMessageEntity> mMessageList;
	private CollectURLNameCallBack mCallBack;
	private String mType;

	/**
	 * Icon size (20dp) and base padding (4dp) in pixels, computed once from the activity's
	 * density.
	 */
	private int mImageSize;
	private int mPadding;

	public ChatroomMessageAdapter(Activity activity, ArrayList<PublicMessageEntity> messageList,
			CollectURLNameCallBack callBack, String type) {
		this.mActivity = activity;
		this.mMessageList = messageList;
		this.mCallBack = callBack;
		this.mType = type;
		mImageSize = DipUtils.dip2px(activity, 20);
		mPadding = DipUtils.dip2px(activity, 4);
	}

	@Override
	public int getCount() {
		return mMessageList == null ? 0 : mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Only a TextView is reused; any other convertView is ignored and a new TextView is made.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
			// 取消旧内容还在加载的图片
			Object getter = textView.getTag(R.id.drawable_callback_tag);
			if (getter instanceof UyiGlideImageGetter) {
				((UyiGlideImageGetter) getter).clear();
			}
		} else {
			textView = createTextView();
		}
		PublicMessageEntity entity = mMessageList.get(position);
		// The text is rebuilt from the HTML on every bind; nothing is cached per message.
		textView.setText(getMessageText(textView, entity));
		return textView;
	}

	private TextView createTextView() {
		TextView textView = new TextView(mActivity);
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// Horizontal padding is twice the vertical: with 4dp that gives 8dp at the sides and 4dp
		// at top and bottom.
		textView.setPadding(mPadding * 2, mPadding, mPadding * 2, mPadding);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Adds half the padding, 2dp, as extra space between lines.
		textView.setLineSpacing(mPadding / 2f, 1.0f);
		if ("1".equals(mType)) {
			textView.setTextColor(Color.WHITE);
			textView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
		} else {
			textView.setTextColor(Color.parseColor("#333333"));
		}
		// LinkMovementMethod makes the ClickableSpans respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// 列表项本身仍可被点击/滚动，链接由 LinkMovementMethod 处理
		textView.setFocusable(false);
		return textView;
	}

	private CharSequence getMessageText(TextView textView, final PublicMessageEntity entity) {
		// A null entity or an empty message shows an empty row.
		if (entity == null || TextUtils.isEmpty(entity.message)) {
			return "";
		}
		// 动画图标的 getter 先建，Glide 的 getter 后建：两者把自己存在同一个 tag 上，Glide 的需要留在 tag 里
		UyiAnimationImageGetter animationGetter = new UyiAnimationImageGetter(textView, mImageSize, mImageSize);
		UyiGlideImageGetter glideGetter = new UyiGlideImageGetter(mActivity, textView, mImageSize, mImageSize);
		// Html.fromHtml asks glideGetter for each img drawable and calls ChatTagHandler, on
		// opening and on closing, for every tag it does not know itself.
		Spanned spanned = Html.fromHtml(entity.message, glideGetter,
				new ChatTagHandler(textView, animationGetter));
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		// Links from a href arrive as URLSpans. Each one is replaced over the same start, end and
		// flags, so the text range stays the same, but a tap reports the raw href and the
		// message's islocalmsg instead of opening the URL.
		URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
		for (final URLSpan urlSpan : urlSpans) {
			int start = builder.getSpanStart(urlSpan);
			int end = builder.getSpanEnd(urlSpan);
			int flags = builder.getSpanFlags(urlSpan);
			builder.removeSpan(urlSpan);
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// Taps are ignored when no callback was given.
					if (mCallBack != null) {
						mCallBack.clickableSpan(urlSpan.getURL(), entity.islocalmsg);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// 昵称保持 <font> 给的颜色，不加下划线
					ds.setUnderlineText(false);
				}
			}, start, end, flags);
		}
		return builder;
	}

	/**
	 * 处理房间消息的自定义标签；chatcommon_img 交给 UyiHtmlImageManageLogic 的通用处理。
	 */
	private class ChatTagHandler implements Html.TagHandler {
		private final TextView mTextView;
		private final UyiAnimationImageGetter mAnimationGetter;
		private final Html.TagHandler mCommonTagHandler;
		/**
		 * -1 means no font_1 tag is open; only one open font_1 is tracked at a time.
		 */
		private int mFontStart = -1;
		private String mFontSize;
		private String mFontColor;

		ChatTagHandler(TextView textView, UyiAnimationImageGetter animationGetter) {
			mTextView = textView;
			mAnimationGetter = animationGetter;
			mCommonTagHandler = UyiHtmlImageManageLogic.getIntance(mActivity).new MyTagHandler(textView);
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			// Tag names are compared in lower case, so FONT_1 and font_1 match.
			String lowerTag = tag.toLowerCase();
			if ("font_1".equals(lowerTag)) {
				handleFont(opening, output, xmlReader);
			} else if (opening && "gif_img".equals(lowerTag) && addRichesLevel(output, getAttribute(xmlReader, "src"))) {
				return;
			} else if (opening && "aglevel_img".equals(lowerTag) && addAGLevel(output, getAttribute(xmlReader, "src"))) {
				return;
			} else {
				mCommonTagHandler.handleTag(opening, tag, output, xmlReader);
			}
		}

		private void handleFont(boolean opening, Editable output, XMLReader xmlReader) {
			if (opening) {
				// The opening tag only records where the text starts and the size and color. The
				// spans are set when the closing tag arrives and the covered text is known.
				mFontStart = output.length();
				mFontSize = getAttribute(xmlReader, "size");
				mFontColor = getAttribute(xmlReader, "color");
				return;
			}
			// An empty range (nothing written since the opening tag) or a close with no opening
			// tag adds no span.
			if (mFontStart < 0 || mFontStart >= output.length()) {
				return;
			}
			int end = output.length();
			// Size is taken as absolute pixels, e.g. size='24' gives 24px. An unparsable size or
			// color throws IllegalArgumentException (which includes NumberFormatException) and
			// skips the spans after it. The start is reset either way.
			try {
				if (!TextUtils.isEmpty(mFontSize)) {
					output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(mFontSize.trim())), mFontStart, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (!TextUtils.isEmpty(mFontColor)) {
					output.setSpan(new ForegroundColorSpan(Color.parseColor(mFontColor.trim())), mFontStart, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mFontStart = -1;
		}

		/** 等级图标上叠加星光动画 (src: 等级图标id##星光动画id) */
		private boolean addRichesLevel(Editable output, String src) {
			// Splitting with limit -1 keeps empty fields, so "12##" gives two parts with an empty
			// second, which is rejected below.
			String[] srcs = src == null ? new String[0] : src.split("##", -1);
			// isDigitsOnly returns true for an empty string, so the separate length checks are
			// what reject empty ids.
			if (srcs.length < 2 || !TextUtils.isDigitsOnly(srcs[0]) || !TextUtils.isDigitsOnly(srcs[1])
					|| srcs[0].length() == 0 || srcs[1].length() == 0) {
				return false;
			}
			try {
				int levelId = Integer.parseInt(srcs[0]);
				Drawable level = mActivity.getResources().getDrawable(levelId);
				int height = getImageHeight();
				// Width keeps the level icon's aspect ratio at the chosen height: a 40x20 icon at
				// height 24 is 48 wide. With no intrinsic height the shine is square.
				int width = level.getIntrinsicHeight() > 0 ? height * level.getIntrinsicWidth() / level.getIntrinsicHeight() : height;
				Drawable shine = mAnimationGetter.getDrawable(srcs[1]);
				shine.setBounds(0, 0, width, height);
				setImageSpan(output, new UyiRichesLevelImageSpan(mActivity, levelId, shine));
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/** 军团等级图标 + 军团简称 + 贡献图标 (src: 军团简称##等级图标id##贡献图标id) */
		private boolean addAGLevel(Editable output, String src) {
			// Parts are abbreviation, level id and contribution id; the span receives the third
			// part, then the second, then the first.
			String[] srcs = src == null ? new String[0] : src.split("##", -1);
			if (srcs.length < 3 || srcs[1].length() == 0 || srcs[2].length() == 0
					|| !TextUtils.isDigitsOnly(srcs[1]) || !TextUtils.isDigitsOnly(srcs[2])) {
				return false;
			}
			try {
				setImageSpan(output, new UyiAGLevelImageSpan(mActivity, Integer.parseInt(srcs[2]),
						Integer.parseInt(srcs[1]), srcs[0]));
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/** 用图片替换标签前的占位字符"1"，没有则追加一个占位字符 */
		private void setImageSpan(Editable output, Object span) {
			// With output "abc1" the span covers index 3, the placeholder; with "abc" an object
			// replacement character is appended at index 3 to carry the image.
			int len = output.length();
			int start;
			if (len > 0 && output.charAt(len - 1) == '1') {
				start = len - 1;
			} else {
				output.append('\uFFFC');
				start = len;
			}
			output.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		private int getImageHeight() {
			// Images are 1.2 times the text size: 14sp at 3 px per sp is 42px text and 50px
			// images. Before a text size is known, the 20dp icon size is used.
			if (mTextView.getTextSize() > 0) {
				return (int) (mTextView.getTextSize() * 1.2f);
			}
			return mImageSize;
		}

		/** Html 不把自定义标签的属性交给 TagHandler，从解析器当前元素中读取 */
		private String getAttribute(XMLReader xmlReader, String name) {
			// Reads the parser's private theNewElement field and that element's theAtts. Any
			// reflection failure, such as those fields being absent, returns null, which the
			// callers treat as no attribute.
			try {
				Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
				elementField.setAccessible(true);
				Object element = elementField.get(xmlReader);
				if (element == null) {
					return null;
				}
				Field attsField = element.getClass().getDeclaredField("theAtts");
				attsField.setAccessible(true);
				Attributes attributes = (Attributes) attsField.get(element);
				return attributes == null ? null : attributes.getValue(name);
			} catch (Exception e) {
				return null;
			}
		}
	}
}
