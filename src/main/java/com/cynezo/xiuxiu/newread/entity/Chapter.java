/*
 * A chapter's text split into pages for one target width and height, along with its load status.
 * The factory methods create chapters as LOADING, FAILURE or SUCCESS, and only the success factory
 * records the target size. isSuccess also compares that size, so a chapter laid out for one screen
 * size does not count as loaded for another.
 */
package com.cynezo.xiuxiu.newread.entity;

import androidx.annotation.NonNull;

import com.cynezo.xiuxiu.bean.Catalog;
import com.cynezo.xiuxiu.newread.enums.PageStatus;

import java.util.ArrayList;
import java.util.List;

public class Chapter {
    public String title; // 标题

    public int dstHeight;
    public int dstWidth;

    /**
     * Stays null for chapters made directly through a constructor.
     */
    public PageStatus pageStatus = null; // SUCCESS:加载成功 LOADING:加载中 FAILURE:加载错误
    public Catalog catalog; // 对应的章节
    public List<Page> pages = new ArrayList<>();

    public Chapter(@NonNull Catalog catalog) {
        this.title = catalog.title;
        this.catalog = catalog;
    }

    public Chapter(String title) {
        this.title = title;
        // A chapter built from a title alone has no catalog, so equals cannot be called on it.
        this.catalog = null;
    }

    public Chapter setCatalog(Catalog catalog) {
        this.catalog = catalog;
        return this;
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    public int getPageSize() {
        return pages.size();
    }

    public int getMaxPageIndex() {
        // Returns -1 for a chapter with no pages.
        return pages.size() - 1;
    }

    public Page getPage(int index) {
        // An out-of-range index returns null rather than throwing.
        if (index >= 0 && index < pages.size()) {
            return pages.get(index);
        }
        return null;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    @Override
    public boolean equals(Object obj) {
        // Two chapters are equal when their catalogs are equal, whatever their pages or status.
        return obj instanceof Chapter && this.catalog.equals(((Chapter) obj).catalog);
    }

    public boolean isSuccess(int dstWidth, int dstHeight) {
        // For example, a chapter created at 1080 by 1920 and checked with 1080 by 1800 returns
        // false even though its status is SUCCESS.
        return pageStatus == PageStatus.SUCCESS && this.dstWidth == dstWidth && this.dstHeight == dstHeight;
    }

    private void setDstSize(int dstWidth, int dstHeight) {
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
    }

    public static Chapter createFailedChapter(@NonNull Catalog catalog, String text) {
        Chapter textChapter = new Chapter(catalog);
        textChapter.pageStatus = PageStatus.FAILURE;
        return textChapter;
    }

    public static Chapter createLoadingChapter(@NonNull Catalog catalog) {
        Chapter chapter = new Chapter(catalog);
        chapter.pageStatus = PageStatus.LOADING;
        return chapter;
    }

    public static Chapter createSuccessChapter(@NonNull Catalog catalog, int dstWidth, int dstHeight) {
        Chapter chapter = new Chapter(catalog);
        chapter.pageStatus = PageStatus.SUCCESS;
        chapter.setDstSize(dstWidth, dstHeight);
        return chapter;
    }


    public void destroy(){
        // Clears the page list but keeps the status and the target size.
        if(pages!=null){
            pages.clear();
        }
    }
}
