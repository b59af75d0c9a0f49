package com.pritero.showvideo.richtext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.pritero.showvideo.activity.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Html.ImageGetter that returns an empty drawable at once and fills it when Glide finishes
 * loading. Every image is shown at the fixed width by height.
 */
public class UyiGlideImageGetter implements Html.ImageGetter, Drawable.Callback {

    /**
     * Implementation vars
     */
    private final Context mContext;
    private final TextView mTextView;
    private final Set<ImageGetterViewTarget> mTargets;
    private int mWidth = 0;
	private int mHight = 0;
    /**
     * UyiGlideImageGetter constructor
     * @param context a context
     * @param textView a TextView
     */
    public UyiGlideImageGetter(Context context, TextView textView, int width, int hight) {
        this.mContext = context;
        this.mTextView = textView;
        mWidth = width;
        mHight = hight;
        this.mTargets = new HashSet<ImageGetterViewTarget>();

        // Store this ImageGetter as a tag on the TextView
        mTextView.setTag(R.id.drawable_callback_tag, this);
    }

    /**
     * Retrieves a UyiGlideImageGetter from the given view.
     * @param view a view
     * @return a UyiGlideImageGetter
     */
    public static UyiGlideImageGetter get(View view) {
        // UyiAnimationImageGetter stores itself under the same tag id, so this cast requires the
        // last getter built for the view to be of this class.
        return (UyiGlideImageGetter) view.getTag(R.id.drawable_callback_tag);
    }

    /**
     * Clear Glide targets.
     */
    public void clear() {
        // Clears the targets of this instance. Each constructor overwrites the TextView's tag,
        // so the tag may hold a different getter.
        for (ImageGetterViewTarget target : mTargets) {
            Glide.clear(target);
        }
    }

    /**
     * Called with the url of the image and this method MUST return immediately.
     * @param source url or resource id
     * @return a drawable that is filled in once the image has loaded
     */
    @Override
    public Drawable getDrawable(String source) {
        UyiUrlGlideDrawable urlDrawable = new UyiUrlGlideDrawable();

        try {
            // A source that parses as an integer is always loaded as a resource id. Anything else
            // is passed to Glide as a URL or path.
            int resourceId = Integer.parseInt(source);
            Glide.with(mContext).load(resourceId).dontAnimate().into(new ImageGetterViewTarget(mTextView, urlDrawable));
        } catch (NumberFormatException e) {
            Glide.with(mContext).load(source).dontAnimate().into(new ImageGetterViewTarget(mTextView, urlDrawable));
        }

        return urlDrawable;
    }

    /**
     * An ViewTarget to keep references up-to-date.
     */
    private class ImageGetterViewTarget extends ViewTarget<TextView, GlideDrawable> {

        private final UyiUrlGlideDrawable mDrawable;
        private Request request;

        /**
         * Construct the target, and keep a reference so we can clean up later with
         * {@link UyiGlideImageGetter#clear()}.
         * @param view a view we want to register for
         * @param drawable a {@link UyiUrlGlideDrawable} to display the image
         */
        private ImageGetterViewTarget(TextView view, UyiUrlGlideDrawable drawable) {
            super(view);
            // Registers in the outer set at construction so clear() can cancel the load later.
            // Entries are never removed from the set.
            mTargets.add(this);
            this.mDrawable = drawable;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            // The loaded drawable and its wrapper get the same fixed bounds, whatever the image's
            // own size.
            Rect rect = new Rect(0, 0, mWidth, mHight);
			resource.setBounds(rect);
			mDrawable.setBounds(rect);
			mDrawable.setDrawable(resource);
			
			if (resource.isAnimated()) {
				// Animated frames invalidate through the getter in the view's tag, which redraws
				// the TextView. The animation loops until the target is cleared.
				mDrawable.setCallback(get(getView()));
			    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
			    resource.start();
			}
			
			//重置文本，使图片刷新显示
			getView().setText(getView().getText());
			getView().invalidate();
        }

        @Override
        public Request getRequest() {
            return request;
        }

        /**
         * The request is kept in a field instead of the view tag, so several targets on one
         * TextView do not replace each other's requests.
         */
        @Override
        public void setRequest(Request request) {
            this.request = request;
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        mTextView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

}
