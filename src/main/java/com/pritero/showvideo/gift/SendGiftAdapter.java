/*
 * Feeds a grid of gift products, one cell per GoodsListRsEntity, showing image, name, price, stock
 * badge and a special marker, and highlighting the selected position. Stock counts come from a
 * separate list matched by productid. Once setGiftStockListRq(true) is called, each getView pass
 * checks for free gifts with no stock and posts them to a main-looper handler, which removes them
 * from the goods list and redraws. mDisplayedImages remembers which image URLs have already faded
 * in, so rebinding a cell does not replay the animation; removeDisplayImages resets that memory.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.pic.UyiImageCacheHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SendGiftAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * This is the same list object as the pager page's list, so removals made by the handler are
     * also seen by that page's click handling.
     */
    private ArrayList<GoodsListRsEntity> mGoodsList;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    /** 默认没有选择项 */
    private int mSelectPosition = -1;
    /**
     * Holds image URLs that have already been shown once, so that each image fades in only the
     * first time it appears.
     */
    private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * May be null or empty; isGiftStock then decides whether a gift is free using only the pvalue
     * text "0".
     */
    private ArrayList<GiftStockListRsEntity> mGiftStockListRsList;
    private Handler mHandler;
    /**
     * While false, no item is ever removed, whatever its stock.
     */
    private boolean isRequestGiftStock  = false;

    public SendGiftAdapter(Activity at, ArrayList<GoodsListRsEntity> goodsList,
                           ArrayList<GiftStockListRsEntity> giftStockListRsList) {
        mInflater = LayoutInflater.from(at);
        this.mActivity = at;
        mGoodsList = goodsList;
        mGiftStockListRsList = giftStockListRsList;

        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

        // Bound to the activity's main looper, so removal and redraw run on the UI thread as a
        // later message rather than inside the getView pass that requested them.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        GoodsListRsEntity entity = (GoodsListRsEntity) msg.obj;
                        // Removes the first element equal to the entity; if it is already gone,
                        // only the redraw happens.
                        mGoodsList.remove(entity);
                        SendGiftAdapter.this.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids shift when an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final GoodsListRsEntity entity = mGoodsList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sendgift_item, null);
            viewHolder.sendgiftitem_root_layout = (RelativeLayout) convertView.findViewById(R.id.sendgiftitem_root_layout);
            viewHolder.sendgiftitem_layout = (LinearLayout) convertView.findViewById(R.id.sendgiftitem_layout);
            viewHolder.sendgiftitem_purl_layout = (LinearLayout) convertView.findViewById(R.id.sendgiftitem_purl_layout);
            viewHolder.sendgiftitem_image = (ImageView) convertView.findViewById(R.id.sendgiftitem_image);
            viewHolder.special_imageview = (ImageView) convertView.findViewById(R.id.special_imageview);
            viewHolder.sendgiftitem_pname = (TextView) convertView.findViewById(R.id.sendgiftitem_pname);
            viewHolder.sendgiftitem_pvalue = (TextView) convertView.findViewById(R.id.sendgiftitem_pvalue);
            viewHolder.giftstockcount_nickname = (TextView) convertView.findViewById(R.id.giftstockcount_nickname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //判断是否选中赠送的礼物
        if (mSelectPosition == position) {
            viewHolder.sendgiftitem_purl_layout.setBackgroundResource(R.drawable.sendgfit_selectbg);
            viewHolder.sendgiftitem_pname.setTextColor(mActivity.getResources().getColor(R.color.chatroom_sendgift_unselect_bg));
        } else {
            viewHolder.sendgiftitem_purl_layout.setBackgroundResource(R.drawable.sendgfit_unselectbg);
            viewHolder.sendgiftitem_pname.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
        }

        if (!TextUtils.isEmpty(entity.purl)) {
            final ViewHolder holder = viewHolder;
            // The image arrives through a callback. It is applied as the background after any
            // bitmap is cleared, and it fades in over 1000 ms only if its URL has not been shown
            // before in this adapter.
            UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(entity.purl,new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

                @Override
                public void getDrawable(Drawable drawable) {

                    holder.sendgiftitem_image
                            .setImageBitmap(null);
                    holder.sendgiftitem_image.setBackgroundDrawable(drawable);
                    boolean firstDisplay = !mDisplayedImages.contains(entity.purl);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(
                                holder.sendgiftitem_image, 1000);
                        mDisplayedImages.add(entity.purl);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(entity.pname)) {
            viewHolder.sendgiftitem_pname.setText(Html.fromHtml(entity.pname));
        }

        if ("4".equals(entity.ptype)) { //ptype:4是道具，不显示价格
            viewHolder.sendgiftitem_pvalue.setVisibility(View.GONE);
        } else {
            viewHolder.sendgiftitem_pvalue.setVisibility(View.VISIBLE);
            // The descriptive price text is preferred; the raw pvalue is shown only when it is
            // empty.
            if (!TextUtils.isEmpty(entity.pvaluedes)) {
                viewHolder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvaluedes));
            } else {
                viewHolder.sendgiftitem_pvalue.setText(Html.fromHtml(entity.pvalue));
            }
        }

        // The badge appears only when a positive stock count was found; otherwise it is hidden.
        String mGiftStockCount = isGiftStock(position);
        if(!TextUtils.isEmpty(mGiftStockCount)) {
            viewHolder.giftstockcount_nickname.setVisibility(View.VISIBLE);
            viewHolder.giftstockcount_nickname.setText(mGiftStockCount);
        }else {
            viewHolder.giftstockcount_nickname.setVisibility(View.GONE);
        }

        // An ispactivity value of "1" shows the special marker; any other value hides it.
        if ("1".equals(entity.ispactivity)) {
            viewHolder.special_imageview.setVisibility(View.VISIBLE);
        } else {
            viewHolder.special_imageview.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Enables the removal of free gifts with no stock during later getView passes; the pager calls
     * it with true from refreshAdapter.
     */
    public void setGiftStockListRq(boolean flag) {
        this.isRequestGiftStock = flag;
    }

    /**
     * Finds the stock entry whose productid matches the goods at this position and returns its
     * count as text when it is above zero, else null. Example: a stock entry with productid "7"
     * and count "3" against goods "7" gives "3"; a count of "abc" fails to parse, stays 0 and
     * gives null. With refresh on, goods whose pvalue parses to 0 or less and whose count is 0 are
     * posted for removal.
     */
    private String isGiftStock(final int position) {
        // 判断礼物产品的库存个数，无库存时返回null
        long mGiftStockCount = 0;

        GoodsListRsEntity mGoodsListRsEntity = mGoodsList.get(position);
        if(mGiftStockListRsList != null && mGiftStockListRsList.size() > 0) {
            for(int i = 0; i < mGiftStockListRsList.size(); i++) {
                GiftStockListRsEntity mGiftStockListRsEntity = mGiftStockListRsList.get(i);
                if(!TextUtils.isEmpty(mGiftStockListRsEntity.productid) && mGiftStockListRsEntity.productid.equals(mGoodsListRsEntity.productid)) {
                    try {
                        mGiftStockCount = Long.parseLong(mGiftStockListRsEntity.count);
                    }catch (Exception e) {
                    }
                    break;
                }
            }

            // A non-numeric pvalue leaves this false, so such goods are never removed.
            boolean isFreeGift = false;
            try {
                isFreeGift = Integer.parseInt(mGoodsListRsEntity.pvalue) <= 0;
            }catch (NumberFormatException e) {
            }
            if(isRequestGiftStock && isFreeGift && mGiftStockCount == 0) {
                setHandler(1, mGoodsListRsEntity);
            }
        }else {
            if(isRequestGiftStock && "0".equals(mGoodsListRsEntity.pvalue)) {
                setHandler(1, mGoodsListRsEntity);
            }
        }
        return mGiftStockCount > 0 ? ""+mGiftStockCount : null;
    }

    /**
     * Sends a message to mHandler; what 1 is the only code it acts on, meaning that obj should be
     * removed.
     */
    private void setHandler(int what, Object obj) {
        Message mMessage = new Message();
        mMessage.what = what;
        mMessage.obj = obj;
        mHandler.sendMessage(mMessage);
    }
    /**
     * Stores the selected row and redraws every cell, so the previous highlight clears; passing -1
     * clears all highlights.
     */
    public void setCurrentPosition(int position) {
        this.mSelectPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Child views of one sendgift_item cell, cached as the cell's tag so that recycled views skip
     * findViewById.
     */
    static class ViewHolder {

        RelativeLayout sendgiftitem_root_layout;
        LinearLayout sendgiftitem_layout;
        LinearLayout sendgiftitem_purl_layout;
        ImageView sendgiftitem_image;
        ImageView special_imageview;

        TextView sendgiftitem_pname;
        TextView sendgiftitem_pvalue;
        TextView giftstockcount_nickname;
    }

    /**
     * Clears the fade-in memory, so each image fades in again the next time it is shown.
     */
    public void removeDisplayImages() {
        mDisplayedImages.clear();
    }

}
