/*
 * Shows one hall activity as a pager banner: its image is loaded into the layout's ImageView, and
 * a tap opens UyiWebPageActivity with the activity's URL and title as extras. The URL has the user
 * id and an MD5 hash of the stored password appended as query parameters, or -1 for both when no
 * login record is found. The login record is read when the view is created, and that value is what
 * a later tap uses.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.switfpass.pay.utils.MD5;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.http.entity.GetHallActivityListEntity;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MainRoomHeadViewFragment extends Fragment
{
    private ImageView mImageView;
    // Null when built with the no-argument constructor, in which case the page shows the bare
    // layout with no click handler and no image.
    private GetHallActivityListEntity mGetHallActivityListEntity;
    private LoginEntity mLoginEntity;

    public MainRoomHeadViewFragment()
    {

    }

    @SuppressLint("ValidFragment")
    public MainRoomHeadViewFragment(GetHallActivityListEntity hallEntity)
    {
        mGetHallActivityListEntity = hallEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mainroom_head_view, null);
        mImageView = (ImageView) view.findViewById(R.id.imageView);
        mLoginEntity = DB_CommonData.getLoginInfo(getActivity());

        if (mGetHallActivityListEntity != null)
        {
            //点击事件
            view.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent mIntent = new Intent(getActivity(), UyiWebPageActivity.class);
                    if (mGetHallActivityListEntity.activity_url != null)
                    {
                        if (mGetHallActivityListEntity.activity_url.indexOf("?") < 0)
                        {
                            mGetHallActivityListEntity.activity_url = mGetHallActivityListEntity.activity_url + "?";
                        } else if (!mGetHallActivityListEntity.activity_url.endsWith("?") && !mGetHallActivityListEntity.activity_url.endsWith("&"))
                        {
                            mGetHallActivityListEntity.activity_url = mGetHallActivityListEntity.activity_url + "&";
                        }

                        String mString;
                        if (mLoginEntity != null)
                        {
                            mString = mGetHallActivityListEntity.activity_url + "userid=" + mLoginEntity.userid + "&p=" + MD5.md5s(mLoginEntity.password);

                        } else
                        {
                            mString = mGetHallActivityListEntity.activity_url + "userid=" + -1 + "&p=" + -1;
                        }
                        // When activity_url is null no url extra is set, and the activity is still
                        // started without one.
                        mIntent.putExtra("url", mString);
                    }
                    if (mGetHallActivityListEntity.activity_title != null)
                    {
                        mIntent.putExtra("title", mGetHallActivityListEntity.activity_title);
                    }

                    startActivity(mIntent);
                }
            });

            if (mGetHallActivityListEntity.activity_img != null)
            {
                // Loads through the application context, and Glide's animation is turned off.
                Glide.with(getActivity().getApplicationContext()).load(mGetHallActivityListEntity.activity_img)
                        .dontAnimate().into(new GlideDrawableImageViewTarget(mImageView)
                {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim)
                    {
                        // super first sets the drawable as the image content; it is then cleared
                        // and the same drawable set as the background, which Android stretches to
                        // the view's bounds.
                        super.onResourceReady(drawable, anim);
                        mImageView.setImageDrawable(null);
                        mImageView.setBackgroundDrawable(drawable);
                    }
                });
            }
        }
        return view;
    }
}
