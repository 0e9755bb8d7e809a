/*
 * Pages through an article's attached files, building one PictureFragment per file index. The page
 * count is the file list size, and each page gets the whole list, its own index and the shared
 * clickEnabled flag.
 */
package com.torrerel.zcqapp.comment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torrerel.zcqapp.article.model.ArticleDetailRM;
import com.torrerel.zcqapp.comment.picture.PictureFragment;

import java.util.ArrayList;

/*
 * 图片预览页面适配器
 */

public class PicturePagerAdapter extends FragmentStatePagerAdapter {

    private boolean clickEnabled;
    private ArticleDetailRM article;

    public PicturePagerAdapter(FragmentManager fm, ArticleDetailRM article, boolean clickEnabled) {
        super(fm);
        this.article = article;
        this.clickEnabled = clickEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        // The cast needs getFiles() to hold an ArrayList, or it throws ClassCastException.
        PictureFragment fragment = PictureFragment.newInstance((ArrayList<ArticleDetailRM.FilesBean>) article.getFiles(), position, clickEnabled);

        return fragment;
    }

    @Override
    public int getCount() {
        return article.getFiles().size();
    }
}
