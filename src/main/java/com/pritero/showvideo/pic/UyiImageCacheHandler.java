/*
 * Resolves a gift image reference into a Drawable and hands it to a UyiImageCacheHandlerCallBack.
 * handlerGiftImage tries these sources in order: a numeric resource id, a drawable resource found
 * by the name taken from the path (first plain, then with ConstantUtil.KEY_GIFTIMAGE_PREFIX), and
 * finally downLoadImage. downLoadImage either reads the UyiImageLoader memory cache or starts an
 * asynchronous load on the UI thread. Local and cached results reach the callback before
 * handlerGiftImage returns, while downloaded ones arrive later from the loader listener. The
 * static helpers getFileName, getImageName and getImageSize break a path into its last segment, a
 * name and a size pair.
 */
package com.pritero.showvideo.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;

/**
 * ImageCache处理
 * 
 */
public class UyiImageCacheHandler {

    // context
    private Activity mActivity;

    // ImageLoader
    private UyiImageLoader mImageLoader;

    // DisplayOptions
    private DisplayImageOptions mOptions;

    /**
     * UyiImageCacheHandler回调
     * 
     * 
     */
    public interface UyiImageCacheHandlerCallBack {
        /**
         * Called with the resolved drawable, either during handlerGiftImage or later on the UI
         * thread once a download completes.
         */
        public void getDrawable(Drawable drawable);
    }

    public UyiImageCacheHandler(Activity at) {
        mActivity = at;
        mImageLoader = UyiImageLoader.getInstance();
        // Every download from this handler uses these options: caching in memory and on disk, with
        // decoding as RGB_565 (2 bytes per pixel, no alpha).
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Builds a new handler on each call, so instances share only what UyiImageLoader.getInstance
     * returns.
     */
    public static UyiImageCacheHandler getInstance(Activity at) {
        return new UyiImageCacheHandler(at);
    }

    /**
     * 处理礼品图片
     * 
     * @param url
     * @param uyiImageCacheHandlerCallBack
     */
    public void handlerGiftImage(
            final String url,
            UyiImageCacheHandlerCallBack uyiImageCacheHandlerCallBack) {

        Drawable mDrawable = null;

        // A null or empty url ends here, and no callback is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {

            // When CommonData.isNumeric accepts the string, it is used directly as a resource id.
            // If parseInt or getDrawable throws, the catch below swallows it, mDrawable stays null
            // and no callback follows.
            if (CommonData.isNumeric(url)) {

                mDrawable = mActivity.getResources().getDrawable(
                        Integer.parseInt(url));

            } else {

                String mImageName = getImageName(url);

                if (!TextUtils.isEmpty(mImageName)) {

                    int resourceID = mActivity.getResources().getIdentifier(
                            mImageName, "drawable",
                            mActivity.getPackageName());

                    // A zero id means no drawable has that name. The name is then retried with
                    // ConstantUtil.KEY_GIFTIMAGE_PREFIX in front, and the url is downloaded only
                    // if both lookups miss.
                    if (resourceID == 0) {
                        resourceID = mActivity.getResources().getIdentifier(
                                ConstantUtil.KEY_GIFTIMAGE_PREFIX + mImageName,
                                "drawable", mActivity.getPackageName());
                    }

                    if (resourceID != 0) {
                        mDrawable = mActivity.getResources().getDrawable(
                                resourceID);
                    } else {
                        mDrawable = downLoadImage(url,
                                uyiImageCacheHandlerCallBack);
                    }

                } else {

                    // When getImageName gives an empty name, both resource lookups are skipped and
                    // the url goes straight to download.
                    mDrawable = downLoadImage(url, uyiImageCacheHandlerCallBack);
                }
            }

        } catch (Exception e) {

        }

        // mDrawable is null after an exception or while a download is still running. In the
        // download case, the callback is invoked later from downLoadImage's listener instead of
        // here.
        if (mDrawable != null && uyiImageCacheHandlerCallBack != null) {
            uyiImageCacheHandlerCallBack.getDrawable(mDrawable);
        }
    }

    /**
     * 下载图片
     * 
     * @param url
     * @param uyiImageCacheHandlerCallBack
     * @return
     */
    private Drawable downLoadImage(
            final String url,
            final UyiImageCacheHandlerCallBack uyiImageCacheHandlerCallBack) {

        Bitmap mBitmap = null;

        Drawable mDrawable = null;

        // Only strings accepted by CommonData.isNetUrl are loaded. Anything else returns null, and
        // no callback ever fires.
        if (!CommonData.isNetUrl(url)) {
            return null;
        }

        // A bitmap already in the memory cache is wrapped and returned at once, so
        // handlerGiftImage delivers it synchronously.
        mBitmap = mImageLoader.getBitmapFromMemoryCache(url);

        if (mBitmap != null) {

            mDrawable = new BitmapDrawable(mBitmap);

        } else {

            // On a cache miss, the load is posted to the UI thread and this method returns null.
            // The result goes straight to the callback from onLoadingComplete. The failure and
            // cancel listeners do nothing, so in those cases the callback is never invoked.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    mImageLoader.loadImage(url, mOptions,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String paramString,
                                        View paramView) {

                                }

                                @Override
                                public void onLoadingFailed(String paramString,
                                        View paramView, FailReason paramFailReason) {

                                }

                                @Override
                                public void onLoadingComplete(
                                        String paramString, View paramView,
                                        Bitmap paramBitmap) {

                                    // The loaded bitmap is stored under
                                    // mImageLoader.getFileName(url), then passed to the callback
                                    // wrapped in a new BitmapDrawable.
                                    mImageLoader.saveBitmapToMemoryCache(
                                            mImageLoader.getFileName(url),
                                            paramBitmap);
                                    if (uyiImageCacheHandlerCallBack != null) {
                                        uyiImageCacheHandlerCallBack
                                                .getDrawable(new BitmapDrawable(
                                                        paramBitmap));
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String paramString,
                                        View paramView) {

                                }
                            });
                }
            });
        }

        return mDrawable;
    }

    /**
     * 获取Image名称
     * 
     * @param mImagePath
     * @return
     */
    public static String getImageName(String mImagePath) {

        // Returns "" rather than null for a null or empty path, and also when getFileName yields
        // an empty string.
        String mName = "";

        if (TextUtils.isEmpty(mImagePath)) {
            return mName;
        }

        String mTemName = getFileName(mImagePath);

        if (TextUtils.isEmpty(mTemName)) {
            return mName;
        }

        // getFileName keeps the leading '/'. For example, for "a/b/gift_12.png" the string passed
        // to getSubString with '/' and '.' is "/gift_12.png".
        mName = KOStringUtil.getInstance().getSubString(mTemName, "/", ".");

        return mName;
    }

    /**
     * 获取图片尺寸
     * 
     * @param mImagePath
     * @return
     */
    public static String[] getImageSize(String mImagePath) {

        // Stays null if any step throws, for example on a null path or a null getSubString result,
        // so callers must check before indexing.
        String[] mArray = null;

        try {

            String mFileName = getFileName(mImagePath);

            String mTemName = KOStringUtil.getInstance().getSubString(
                    mFileName, "_", ".");

            // The piece that getSubString picks between '_' and '.' is split on 'x'. For example,
            // "120x80" gives {"120", "80"} as strings, not numbers.
            mArray = mTemName.split("x");

        } catch (Exception e) {
        }

        return mArray;
    }

    /**
     * 获取文件名
     * 
     * @param mImagePath
     * @return
     */
    public static String getFileName(String mImagePath) {

        // Falls back to the input when substring throws. With no '/', lastIndexOf gives -1 and
        // substring(-1) throws, so "gift.png" comes back unchanged; a null path comes back as
        // null.
        String mFileName = mImagePath;

        try {
            // The result keeps the slash, so "a/b/gift_12.png" yields "/gift_12.png".
            mFileName = mImagePath.substring(mImagePath.lastIndexOf("/"));
        } catch (Exception e) {
        }

        return mFileName;
    }
}
