/*
 * Supplies a view pager with one MainRoomHeadViewFragment per hall activity entry, building each
 * page from the list element at the same position and taking the page count from the list size.
 */
package com.pritero.showvideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pritero.showvideo.fragment.MainRoomHeadViewFragment;
import com.pritero.showvideo.http.entity.GetHallActivityListEntity;

import java.util.List;

public class MainRoomViewpagerAdapter extends FragmentPagerAdapter
{
    private List<GetHallActivityListEntity> mHallList;

    public MainRoomViewpagerAdapter(FragmentManager fm, List<GetHallActivityListEntity> hallList)
    {
        super(fm);
        // The list is kept by reference, so its size at each getCount call sets the page count.
        mHallList = hallList;
    }

    @Override
    public Fragment getItem(int position)
    {
        return new MainRoomHeadViewFragment(mHallList.get(position));
    }

    @Override
    public int getCount()
    {
        return mHallList.size();
    }
}
