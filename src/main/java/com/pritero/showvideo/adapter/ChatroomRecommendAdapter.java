/*
 * Shows recommended live rooms as image tiles with a name below, and opens the tapped room through
 * ChatroomUtil.enterChatroom. The tile size comes from the width given to setItemWidth, so that
 * call has to happen before rows are bound. Images load through the ImageLoader passed in by the
 * caller.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.DipUtils;

import java.util.ArrayList;

/**
 * 推荐直播间
 */
public class ChatroomRecommendAdapter extends BaseAdapter {

    private ImageLoader mImageLoader;
    private ArrayList<ChatroomRsEntity> recommendList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Available width in pixels used to size each tile; it stays 0 until setItemWidth is called.
     */
    private int mWidth;
    private Activity mActivity;

    public ChatroomRecommendAdapter(Activity activity, ImageLoader imageLoader, ArrayList<ChatroomRsEntity> list) {
        mInflater = LayoutInflater.from(activity);
        mImageLoader = imageLoader;
        recommendList = list;
        mActivity = activity;
    }

    public void setItemWidth(int width) {
        mWidth = width;
    }

    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chatroom_recommend, null);
            viewHolder = new ViewHolder();
            viewHolder.recommend_img = (ImageView) convertView.findViewById(R.id.recommend_img);
            viewHolder.recommend_name_tv = (TextView) convertView.findViewById(R.id.recommend_name_tv);
            viewHolder.root_view = (LinearLayout) convertView.findViewById(R.id.root_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Three tiles share the width minus 48dp, and each tile is three quarters as tall as it is
        // wide. For example, with mWidth 1080 and dip2px(48) returning 144, cent is (1080-144)/3 =
        // 312 and itemH is 234.
        int cent = (mWidth - DipUtils.dip2px(mActivity, 48))/3;
        int itemH = (int) (cent * 0.75);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cent, itemH);
        // 8dp on each side of the image, with no vertical margin.
        lp.setMargins(DipUtils.dip2px(mActivity, 8), 0, DipUtils.dip2px(mActivity, 8), 0);
        viewHolder.recommend_img.setLayoutParams(lp);

        final ChatroomRsEntity chatroomRsEntity = recommendList.get(position);
        if (chatroomRsEntity != null) {
            if (!TextUtils.isEmpty(chatroomRsEntity.roomimage)) {
                final ViewHolder holder = viewHolder ;
                // On completion the loaded bitmap is set on the holder's image; failures leave the
                // view as it was.
                mImageLoader.displayImage(chatroomRsEntity.roomimage, viewHolder.recommend_img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        holder.recommend_img.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                // With no image URL, any pending load for the recycled view is cancelled and the
                // old picture is cleared.
                mImageLoader.cancelDisplayTask(viewHolder.recommend_img);
                viewHolder.recommend_img.setImageDrawable(null);
            }

            // Defaults to an empty string, so a recycled row never keeps the previous room's name.
            String roomName = "";
            if (!TextUtils.isEmpty(chatroomRsEntity.username)) {
                roomName = chatroomRsEntity.username;
            }
            viewHolder.recommend_name_tv.setText(roomName);
        }

        // The listener is set on each bind and captures this position's entity; a null entry makes
        // the tap do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatroomRsEntity != null) {
                    ChatroomUtil.getInstance(mActivity, chatroomRsEntity).enterChatroom(mActivity, chatroomRsEntity, true);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView recommend_img;
        TextView recommend_name_tv;
        LinearLayout root_view;
    }
}
