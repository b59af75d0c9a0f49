package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * Html 文本中的图片处理：
 * mImageGetter 处理 &lt;img src='...'/&gt;（src 为 drawable 资源 id 或网络图片地址）；
 * MyTagHandler 处理自定义标签，标签前的字符"1"作为图片的占位字符：
 * 1&lt;chatcommon_img size='0|1' src='资源id'/&gt;（size 0 表情，1 等级图标），
 * 1&lt;gif_img src='资源id##领航等级'/&gt;，1&lt;aglevel_img src='军团简称##等级图标id##贡献图标id'/&gt;
 */
public class UyiHtmlImageManageLogic {

	private static UyiHtmlImageManageLogic mInstance;

	private Context mContext;

	// 图片默认高度（dp）
	private static final int IMAGE_HEIGHT_DP = 18;
	// 表情大小（dp）
	private static final int EMOJI_SIZE_DP = 20;

	public static synchronized UyiHtmlImageManageLogic getIntance(Context context) {
		if (mInstance == null) {
			mInstance = new UyiHtmlImageManageLogic(context.getApplicationContext());
		}
		return mInstance;
	}

	private UyiHtmlImageManageLogic(Context context) {
		mContext = context;
	}

	public Html.ImageGetter mImageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = loadDrawable(source, dip2px(IMAGE_HEIGHT_DP), false);
			if (drawable == null) {
				// 取不到图片时不显示（避免显示默认的破图）
				drawable = new ColorDrawable(Color.TRANSPARENT);
				drawable.setBounds(0, 0, 0, 0);
			}
			return drawable;
		}
	};

	/**
	 * 按 source 取图片并按高度等比设置大小：数字为资源 id；网络地址先取内存缓存，没有则后台加载（下次显示时可用）
	 */
	private Drawable loadDrawable(String source, int height, boolean isSquare) {
		if (TextUtils.isEmpty(source)) {
			return null;
		}
		source = source.trim();
		Drawable drawable = null;
		try {
			if (TextUtils.isDigitsOnly(source)) {
				drawable = mContext.getResources().getDrawable(Integer.parseInt(source));
			} else if (source.startsWith("http://") || source.startsWith("https://")) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				Bitmap bitmap = imageLoader.getMemoryCache().get(source);
				if (bitmap != null) {
					drawable = new BitmapDrawable(mContext.getResources(), bitmap);
				} else {
					final String url = source;
					imageLoader.loadImage(url, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								ImageLoader.getInstance().getMemoryCache().put(url, loadedImage);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			drawable = null;
		}
		if (drawable != null) {
			int width = height;
			if (!isSquare && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
			}
			drawable.setBounds(0, 0, width, height);
		}
		return drawable;
	}

	private int dip2px(float dp) {
		return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 自定义标签处理，图片高度取 TextView 的字号
	 */
	public class MyTagHandler implements Html.TagHandler {

		private TextView mTextView;

		public MyTagHandler(TextView textView) {
			mTextView = textView;
		}

		@Override
		public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
			if (!opening) {
				return;
			}
			String lowerTag = tag.toLowerCase();
			if ("chatcommon_img".equals(lowerTag)) {
				String src = getAttribute(xmlReader, "src");
				String size = getAttribute(xmlReader, "size");
				Drawable drawable;
				if ("0".equals(size)) {
					drawable = loadDrawable(src, dip2px(EMOJI_SIZE_DP), true);
				} else {
					drawable = loadDrawable(src, getImageHeight(), false);
				}
				addImage(output, drawable, true);
			} else if ("gif_img".equals(lowerTag)) {
				// src：等级图标id##领航等级，这里只显示等级图标
				String src = getAttribute(xmlReader, "src");
				if (src != null) {
					addImage(output, loadDrawable(src.split("##", -1)[0], getImageHeight(), false), true);
				}
			} else if ("aglevel_img".equals(lowerTag)) {
				// src：军团简称##等级图标id##贡献图标id
				String src = getAttribute(xmlReader, "src");
				if (src != null) {
					String[] srcs = src.split("##", -1);
					if (srcs.length >= 2) {
						addImage(output, loadDrawable(srcs[1], getImageHeight(), false), true);
						output.append(srcs[0]);
					}
					if (srcs.length >= 3) {
						addImage(output, loadDrawable(srcs[2], getImageHeight(), false), false);
					}
				}
			}
		}

		private int getImageHeight() {
			if (mTextView != null && mTextView.getTextSize() > 0) {
				return (int) (mTextView.getTextSize() * 1.2f);
			}
			return dip2px(IMAGE_HEIGHT_DP);
		}

		/**
		 * 用图片替换标签前的占位字符"1"（usePlaceholder 为 true 且存在时），否则追加一个占位字符
		 */
		private void addImage(Editable output, Drawable drawable, boolean usePlaceholder) {
			int len = output.length();
			int start;
			if (usePlaceholder && len > 0 && output.charAt(len - 1) == '1') {
				start = len - 1;
			} else {
				output.append('\uFFFC');
				start = len;
			}
			if (drawable != null) {
				output.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				output.delete(start, start + 1);
			}
		}

		/**
		 * Html 不把自定义标签的属性交给 TagHandler，这里从解析器当前元素中读取
		 */
		private String getAttribute(XMLReader xmlReader, String name) {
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
