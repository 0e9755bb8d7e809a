/*
 * Supplies one HomePostFragment page per post tag, with a fixed recommend tag of id 0 at the front
 * once setTags has run; page titles come from the tag names.
 */
package com.torrerel.zcqapp.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torrerel.zcqapp.main.home.HomePostFragment;
import com.torrerel.zcqapp.users.model.PostTagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：职位分类适配器
 */

public class HomePostPagerAdapter extends FragmentStatePagerAdapter {


    private List<PostTagModel> tags = new ArrayList<>();

    protected HomePostPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HomePostFragment.newInstance(tags.get(position));
    }

    @Override
    public int getCount() {
        return tags.size();
    }


    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return tags.get(position).name;
    }


    public void setTags(List<PostTagModel> tags) {
        // Null input still yields the single recommend page.
        if (tags == null) tags = new ArrayList<>();
        this.tags.clear();

        PostTagModel recommend = new PostTagModel();
        recommend.name = "推荐";
        recommend.id = 0L;

        // Inserted first so that position 0 is always the recommend page.
        this.tags.add(0, recommend);

        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * 连续刷新,此方法千万不要删除
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // new tags at the same positions get fresh fragments.
        return POSITION_NONE;
    }
}
