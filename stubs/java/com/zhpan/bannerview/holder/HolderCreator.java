// Small replacement of BannerViewPager 2.x (not served): makes the holder of each banner page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder();
}
