/*
 * Lets the user stamp copies of a downloaded gift bitmap onto the layout by touching and dragging,
 * then reports how many stamps were placed and where. selectDefine or setImagePaint stores the url
 * and price, clears earlier stamps and fetches the bitmap asynchronously. Until the bitmap
 * arrives, touches only show a toast. Touch downs, and drags of more than 50 px, post the point to
 * an internal handler, which adds a centered ImageView, records its position as a fraction of the
 * view size and refreshes the count and total label. getJsonPoints later exports those fractions,
 * and dismiss hides everything and drops the bitmap.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GestueGiftView extends RelativeLayout {
    /**
     * Each entry holds "x" and "y" as decimal strings giving a stamp's top-left corner as a
     * fraction of this view's width and height. It is cleared by selectDefine and setImagePaint,
     * not by removeImageViews.
     */
    private ArrayList<HashMap<String, String>> mPoints = new ArrayList<HashMap<String, String>>();
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ImageView close_iv;
    private TextView gesture_discr_tv, count_tv;
    private RelativeLayout draw_back;
    private Context context;
    private Bitmap paintBitmap;
    /**
     * Position of the last stamped point, used as the origin for the 50 px spacing test during a
     * drag; imageWidth is the stamp's side length in pixels.
     */
    private int currrentY, currentX, imageWidth;
    private PhoneInformationUtil mUtils;
    private MyDialog mMyDialog;
    private String url;
    private int price;
    private UyiImageCacheHandler uyiImageCacheHandler;
    /**
     * Created on the thread that constructs the view, so stamps are added when the queued messages
     * are handled there rather than inside the touch callback.
     */
    private ShowImageHandler handler = new ShowImageHandler();

    public GestueGiftView(Context context) {
        super(context);
        init(context);
    }

    public GestueGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestueGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The context must be an Activity because it is cast for both singletons. A stamp is one
     * fifteenth of the screen width, for example 1080 / 15 = 72 px.
     */
    private void init(Context context) {
        this.context = context;
        mUtils = PhoneInformationUtil.getInstance((Activity) context);
        mMyDialog = MyDialog.getInstance();
        imageWidth = mUtils.getScreenW() / 15;
        uyiImageCacheHandler = UyiImageCacheHandler.getInstance((Activity) context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        close_iv = (ImageView) findViewById(R.id.close_iv);
        gesture_discr_tv = (TextView) findViewById(R.id.gesture_discr_tv);
        count_tv = (TextView) findViewById(R.id.count_tv);
        close_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                gestureGiftListener.dismis();
            }
        });
        count_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Shows a zero count and total right after inflation, before any gift is chosen.
        setCountNum("0", "0");

    }

    /**
     * Always returns true, so the whole gesture stays with this view even when no bitmap is loaded
     * yet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down with a bitmap hides the hint text, stamps at once and resets the drag
                // origin; without a bitmap a toast is shown, but only while the view is visible.
                if (paintBitmap != null) {
                    hidDrawDescr();
                    Message msg = handler.obtainMessage();
                    int Point[] = new int[2];
                    Point[0] = (int) event.getX();
                    Point[1] = (int) event.getY();
                    currentX = (int) event.getX();
                    currrentY = (int) event.getY();
                    msg.obj = Point;
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else if (paintBitmap == null && getVisibility() == View.VISIBLE) {
                    mMyDialog.getToast(context,context.getString(R.string.chatroom_res_pleaseselectgift));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The batched historical samples are checked first, then the event's current
                // coordinates.
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    int x = (int) (i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX());
                    int y = (int) (i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY());
                    int dX = x - currentX;
                    int dY = y - currrentY;
                    // A stamp is added only when the finger is more than 50 px from the last one
                    // on either axis. For example, from (100, 100) a sample at (140, 160) passes
                    // on dY = 60 and becomes the new origin.
                    if (Math.abs(dX) > 50 || Math.abs(dY) > 50) {
                        int Point[] = new int[2];
                        Point[0] = x;
                        Point[1] = y;
                        currentX = x;
                        currrentY = y;
                        Message msg = handler.obtainMessage();
                        msg.obj = Point;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
                break;
        }
        return true;
    }

    private void addImageView(int X, int Y) {
        // Nothing is added while the bitmap is null, and adding stops once 1314 stamps exist.
        if (paintBitmap != null && imageViews.size() < 1314) {
            HashMap<String, String> point = new HashMap<String, String>();
            ImageView imageView = new ImageView(context);
            LayoutParams lp = new LayoutParams(imageWidth, imageWidth);
            // The left and top margins center the stamp on the touch; with imageWidth 72, a touch
            // at (300, 500) gives margins (264, 464).
            lp.setMargins(X - imageWidth / 2, Y - imageWidth / 2, 0, 0);
            imageView.setImageBitmap(paintBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(lp);
            imageViews.add(imageView);
            // The stored value is the top-left corner divided by the view size, so positions do
            // not depend on screen size; in a 1080 px wide view, 264 becomes 0.2444...
            point.put("x", String.valueOf((X - imageWidth / 2 + 0.0) / getWidth()));
            point.put("y", String.valueOf((Y - imageWidth / 2 + 0.0) / getHeight()));
            mPoints.add(point);
            addView(imageView);
            // The total is count times price, so 3 stamps at price 10 show 30.
            setCountNum(String.valueOf(imageViews.size()), String.valueOf(imageViews.size() * price));
        }
    }

    /**
     * Removes only the views held in imageViews, leaving the close button and labels in place, and
     * resets the drag origin to (0, 0).
     */
    public void removeImageViews() {
        for (int i = 0; i < imageViews.size(); i++) {
            removeView(imageViews.get(i));
        }
        imageViews.clear();
        currentX = 0;
        currrentY = 0;
    }

    /**
     * draw_back must have been set through setDraw_back before this runs.
     */
    public void dismiss() {
        paintBitmap = null;
        setVisibility(View.GONE);
        draw_back.setVisibility(View.GONE);
        removeImageViews();
    }

    /**
     * Shows draw_back and this view before fetching the bitmap; setImagePaint below does the same
     * reset without changing visibility.
     */
    public void selectDefine(String url, int price) {
        removeImageViews();
        this.url = url;
        this.price = price;
        draw_back.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        mPoints.clear();
        setCountNum("0", "0");
        downloadPanitBitmap();
        gesture_discr_tv.setVisibility(View.VISIBLE);
    }

    public void setImagePaint(String url, int price) {
        removeImageViews();
        this.price = price;
        this.url = url;
        mPoints.clear();
        setCountNum("0", "0");
        downloadPanitBitmap();
        gesture_discr_tv.setVisibility(View.VISIBLE);
    }

    private void hidDrawDescr() {
        gesture_discr_tv.setVisibility(View.GONE);
    }

    /**
     * Does nothing for an empty url. Otherwise paintBitmap is filled in when the cache handler
     * calls back, and the drawable is cast to BitmapDrawable.
     */
    private void downloadPanitBitmap() {
        if (!TextUtils.isEmpty(url)) {
            uyiImageCacheHandler.handlerGiftImage(url, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
                @Override
                public void getDrawable(Drawable drawable) {
                    paintBitmap = ((BitmapDrawable) drawable).getBitmap();

                }
            });
        }
    }

    /**
     * 设置礼物个数和总价
     *
     * @param num
     * @param value
     */
    private void setCountNum(String num, String value) {
        // Builds an HTML string with the count and total in one color between white labels, then
        // passes the stamp count to the listener when one is set.
        String count = "<font color='#ffffff'>礼物</font>" + "<font color='#f748fd'>" + num + "</font>"
                + "<font color='#ffffff'>个，</font><font color='#ffffff'>合计</font><font color='#f748fd'>" + value + "</font><font color='#ffffff'>币</font>";
        count_tv.setText(Html.fromHtml(count));
        if (gestureGiftListener != null) {
            gestureGiftListener.getGestureNum(imageViews.size());
        }
    }

    /**
     * Returns the recorded positions only when the flag is exactly "1", and an empty array for any
     * other non-null value. A JSONException skips just that one point.
     */
    public JSONArray getJsonPoints(String isdefineanim) {
        JSONArray positions = new JSONArray();
        if (isdefineanim.equals("1")) {
            for (int i = 0; i < mPoints.size(); i++) {
                HashMap<String, String> hashmap = mPoints.get(i);
                JSONObject json = new JSONObject();
                try {
                    json.put("x", hashmap.get("x"));
                    json.put("y", hashmap.get("y"));
                    positions.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return positions;
    }

    public void setDraw_back(RelativeLayout draw_back) {
        this.draw_back = draw_back;
    }

    private class ShowImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // What 1 is the only message type handled; its obj is the int[] {x, y} built
                    // in onTouchEvent.
                    int[] Point = (int[]) msg.obj;
                    addImageView(Point[0], Point[1]);
                    break;
            }
        }
    }

    /**
     * Receives the stamp count after each label update, and a call when the close button is
     * pressed.
     */
    public interface OnGestureGiftListener {

        void getGestureNum(int num);

        void dismis();

    }

    private OnGestureGiftListener gestureGiftListener;

    public void setGiftNumListener(OnGestureGiftListener onGestureGiftListener) {
        this.gestureGiftListener = onGestureGiftListener;
    }
}
