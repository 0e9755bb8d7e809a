/*
 * Turns a list of live channels into ViewPager pages, one fragment per channel, each titled by its
 * channel name. getItem builds pages on demand from the adapter's own list, and getItemPosition
 * makes every page be rebuilt whenever the data changes.
 */
package com.torrerel.zcqapp.article.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.torrerel.zcqapp.article.model.ChannelLiveModel;
import com.torrerel.zcqapp.article.ui.LivePortletFragment;
import com.torrerel.zcqapp.live.anchor.LiveRecommendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间页面的列表
 */

public class ArticleChannelPagerAdapter extends FragmentStatePagerAdapter {
    private List<ChannelLiveModel> channels = new ArrayList<>();

    public ArticleChannelPagerAdapter(FragmentManager fm,List<ChannelLiveModel> channels) {
        super(fm);
        // Copies the entries into this adapter's own list, so later changes to the caller's list
        // are not seen; getChannels exposes this inner list instead.
        this.channels.addAll(channels);
    }

    @Override
    public Fragment getItem(int position) {
        ChannelLiveModel channelModel = channels.get(position);
        // Channel id "1" gets the recommend fragment; every other id falls through to a portlet
        // page created with that same id.
        if ("1".equals(channelModel.id)){  //推荐频道
            return LiveRecommendFragment.newInstance(channelModel.id);
        }else if ("2".equals(channelModel.id)){
            LivePortletFragment.newInstance("");
        }
        return LivePortletFragment.newInstance(channelModel.id);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).name;
    }

    public List<ChannelLiveModel> getChannels() {
        return channels;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page rather
        // than keep the existing fragments.
        return PagerAdapter.POSITION_NONE;
    }
}
