/*
 * Binds a mixed list of job posts (type 0) and adverts (type 1) and handles every click in it.
 * Post rows show salary range, total price, title, up to three tags, location and an apply button.
 * Advert rows show an image, company, optional badges and a two-part title with a tag drawable in
 * front. Edit mode adds a checkbox per post whose state lives in selectedItems, keyed by id or
 * record id according to mode. selectAll, checkbox clicks and setEditMode change that map and
 * rebind, and notifyCheckState reports all and any selection to OnCheckStateListener. Apply clicks
 * either open an existing application or start sign-up and refresh the row through onApplySuccess.
 */
package com.torrerel.zcqapp.seekjob.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.commonbase.view.TagDrawable;
import com.torrerel.commonbase.view.VerticalImageSpan;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.communal.ui.SignUpActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The adapter is the click listener for every clickable view it binds: view ids tell the cases
 * apart, and view tags carry the bound item or the selection key.
 */
public class PostListAdapter extends BaseMultiItemQuickAdapter<PostListModel, BaseViewHolder> implements View.OnClickListener {

    private boolean editMode = false;
    /**
     * Used as a set, with each key mapped to itself; keys are item ids when mode is 3 and record
     * ids otherwise, so the mode must not change between selecting and reading the selection.
     */
    private Map<String, String> selectedItems = new HashMap<>();
    private OnCheckStateListener checkStateListener;
    /**
     * Set from outside: modes 1 and 3 show the status label, and mode 3 also switches selection
     * keys to item ids.
     */
    int mode;

    public PostListAdapter() {
        super(new ArrayList<>());
        // View types match PostListModel item types: 0 for a post row, 1 for an advert row.
        addItemType(0, R.layout.seekjob_post_recycler_item);
        addItemType(1, R.layout.seekjob_post_advert_recycler_item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, PostListModel data) {
        bindItemView(baseViewHolder, data);
    }


    public void bindItemView(@NotNull BaseViewHolder baseViewHolder, PostListModel item) {
        if (item == null) {
            return;
        }
        // Any exception while binding is printed, and the row keeps whatever was already set
        // before it.
        try {
            switch (baseViewHolder.getItemViewType()) {
                case 0:
                    int position = baseViewHolder.getAdapterPosition();
                    TextView tvSalary = baseViewHolder.getView(R.id.tv_home_page_post_sallary);
                    // The range is only shown when both bounds are non-zero; a single zero bound
                    // hides the label.
                    if (item.getSalary() == 0 || item.getSalaryHigh() == 0) {
                        tvSalary.setVisibility(View.GONE);
                    } else {
                        tvSalary.setVisibility(View.VISIBLE);
                        tvSalary.setText(String.format("%s-%s/年",
                                PostListModel.getStrThousand(item.getSalary()),
                                PostListModel.getStrThousand(item.getSalaryHigh())));
                    }

                    ((TextView) baseViewHolder.getView(R.id.tv_home_page_post_listprice))
                            .setText(String.format("总费用：%s", item.getListPrice()));
                    TextView textJobName = baseViewHolder.getView(R.id.tv_home_page_post_jobName);
                    PostTextHelper.setPostTitle(textJobName, item);


                    SplitTagLayout tagLayout = baseViewHolder.getView(R.id.ll_home_page_post_layout);
                    // Recycled rows still hold the previous item's tags, so they are removed
                    // before the new ones are set.
                    tagLayout.removeAllViews();
                    if (item.tag != null) {
                        // At most the first three tags are shown, so a list of five shows items 0
                        // to 2.
                        tagLayout.setTags(item.tag.size() > 3 ? item.tag.subList(0, 3) : item.tag);
                    }
                    tagLayout.setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_home_page_post_location, item.getWorkAddress());
                    TextView tvStatus = baseViewHolder.getView(R.id.tv_apply_end);
                    if (mode == 1 || mode == 3) {
                        // In modes 1 and 3 the status label appears for any non-zero status.
                        tvStatus.setVisibility(item.getStatus() == 0 ? View.GONE : View.VISIBLE);
                    } else {
                        tvStatus.setVisibility(View.GONE);
                    }

                    ImageView tvSelected = baseViewHolder.getView(R.id.tv_selected);
                    RelativeLayout contentLayout = baseViewHolder.getView(R.id.contentLayout);
                    float transX = DisplayUtils.dp2px(50.0F);

                    if (editMode) {
                        // 添加选中状态
                        tvSelected.setVisibility(View.VISIBLE);
                        // Same key rule as selectAllItems, so rows rebound after select-all are
                        // found in the map.
                        String key = mode == 3 ? item.getId() : String.valueOf(item.getRecordId());
                        boolean selected = selectedItems.containsKey(key);
                        tvSelected.setSelected(selected);
                        tvSelected.setTag(key);
                        tvSelected.setOnClickListener(this);
                        // Binding any unselected row tells the listener that not everything is
                        // selected, so an all-selected state drops as soon as such a row is bound.
                        if (!selected && checkStateListener != null) {
                            checkStateListener.onAllSelectedChanged(false);
                        }
                        // Insets the content 50dp from the left to make room for the checkbox, so
                        // that the salary and the apply button still end at the row's right edge.
                        contentLayout.setPadding((int) transX, 0, 0, 0);
                    } else {
                        tvSelected.setVisibility(View.GONE);
                        contentLayout.setPadding(0, 0, 0, 0);
                    }

                    View rootView = baseViewHolder.getView(R.id.rl_seekjob_post_recycler_item_root);
                    // The bound item travels on the views as a tag, so onClick gets it without a
                    // position lookup.
                    rootView.setTag(item);
                    rootView.setOnClickListener(this);
                    View signView = baseViewHolder.getView(R.id.tv_home_page_post_sign);
                    signView.setTag(item);
                    signView.setOnClickListener(this);

                    break;

                case 1:
                    // 广告
                    AdvertInfo advertInfo = item.advertInfo;

                    ImageView ivImage = baseViewHolder.getView(R.id.iv_seekjob_post_advert_image);
                    // Advert rows read advertInfo and its nested objects without null checks; a
                    // missing one ends binding through the catch below.
                    ImageLoader2.loadUrl(mContext, ivImage, advertInfo.displayInfoDTO.image);

                    baseViewHolder.setText(R.id.tv_seekjob_post_advert_company, advertInfo.ownerInfoDTO.companyName);

                    ImageView imgGold = baseViewHolder.getView(R.id.img_gold);
                    if (advertInfo.ownerInfoDTO.goldVip) {
                        ImageLoader2.loadUrl(mContext, imgGold, advertInfo.ownerInfoDTO.goldVipIcon);
                        imgGold.setVisibility(View.VISIBLE);
                    } else {
                        imgGold.setVisibility(View.GONE);
                    }

                    ImageView imgZizhi = baseViewHolder.getView(R.id.img_zizhi);
                    if (advertInfo.ownerInfoDTO.qualification) {
                        ImageLoader2.loadUrl(mContext, imgZizhi, advertInfo.ownerInfoDTO.qualificationIcon);
                        imgZizhi.setVisibility(View.VISIBLE);
                    } else {
                        imgZizhi.setVisibility(View.GONE);
                    }

                    TextView tvTitle = baseViewHolder.getView(R.id.tv_seekjob_post_advert_title);

                    // 副标题起始位置："[icon] " + 标题 + " "
                    int titleStart = 6 + 2 + advertInfo.displayInfoDTO.title.length();
                    String finalTitle = new StringBuilder("[icon] ")
                            .append(advertInfo.displayInfoDTO.title)
                            .append(" ")
                            .append(advertInfo.displayInfoDTO.secondTitle).toString();
                    SpannableString span = new SpannableString(finalTitle);
                    // Both the 14dip size (true means the size is in dip) and the theme colour run
                    // from the subtitle start to the end of the text.
                    span.setSpan(new AbsoluteSizeSpan(14, true), titleStart, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.customer_them_color)),
                            titleStart, span.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TagDrawable tag = TagDrawable.builder().beginConfig()
                            .textColor(Color.parseColor("#828588"))
                            .borderColor(Color.parseColor("#cccccc"))
                            .borderWidth(1)
                            .fontSize(DensityUtils.dp2px(mContext, 9.0F))
                            .width(DensityUtils.dp2px(mContext, 28.0F))
                            .height(DensityUtils.dp2px(mContext, 12.0F))
                            .endConfig().roundRect().build("推广", 0, 5);

                    // Bounds use the drawable's own minimum width and height, with the left edge
                    // at 1.
                    tag.setBounds(1, 0, tag.getMinimumWidth(), tag.getMinimumHeight());
                    // The image span covers only the six "[icon]" characters at index 0 to 5, so
                    // the following space stays as a gap before the title.
                    span.setSpan(new VerticalImageSpan(tag, -100), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(span);

                    View advertRootView = baseViewHolder.getView(R.id.advert_root_layout);
                    advertRootView.setTag(item);
                    advertRootView.setOnClickListener(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void notifyCheckState() {
        int selectedCount = selectedItems.size();
        // Only post rows are counted, since adverts never get a checkbox.
        int itemCount = 0;
        for (PostListModel item : getData()) {
            if (item != null && item.getItemType() == 0) {
                itemCount++;
            }
        }
        // For example, 5 posts with 5 stored keys gives true. An empty list with no selection also
        // gives true.
        boolean allSelected = selectedCount == itemCount;
        if (checkStateListener != null) {
            checkStateListener.onAllSelectedChanged(allSelected);
            checkStateListener.onHasSelectedChanged(selectedItems.size() > 0);
        }
    }

    /**
     * Selecting all fills the map with every post's key; deselecting clears it. Both rebind the
     * whole list.
     */
    public void selectAll(boolean all) {
        if (all) {
            selectAllItems();
        } else {
            clearSelection();
        }
    }

    private void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();

    }

    private void selectAllItems() {
        for (PostListModel item : getData()) {
            // Advert rows are skipped because they have no selection key.
            if (item.getItemType() != 0) {
                continue;
            }
            String key = mode == 3 ? item.getId() : item.getRecordId() + "";
            if (!selectedItems.containsKey(key)) {
                selectedItems.put(key, key);
            }
        }
        notifyDataSetChanged();

    }


    /**
     * Returns the adapter's own map, so changes made by the caller show up on the next bind.
     */
    public Map<String, String> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        try {
            switch (v.getId()) {
                case R.id.rl_seekjob_post_recycler_item_root:
                    if (editMode) {
                        // In edit mode a tap on the row is forwarded to its checkbox, reusing the
                        // tv_selected branch below.
                        v.findViewById(R.id.tv_selected).performClick();
                    } else {
                        if (v.getTag() == null) {
                            return;
                        }
                        PostListModel item = (PostListModel) v.getTag();

                        if (item == null) {
                            return;
                        }
                        if (getOnItemClickListener() != null) {
                            // The position passed on is the item's index in the data list. When no
                            // item listener is set, the post info screen opens instead.
                            setOnItemClick(v, getData().indexOf(item));
                        } else {
                            PostInfoActivity.startActivity(mContext, item.getId(), "recommend", true);
                        }
                    }
                    break;
                case R.id.tv_home_page_post_sign:
                    if (v.getTag() == null) {
                        return;
                    }
                    PostListModel postModel = (PostListModel) v.getTag();

                    if (postModel == null) {
                        return;
                    }

                    // An already applied post only opens its application detail when an applyId
                    // exists. Otherwise sign-up starts, and onApplySuccess updates the row when
                    // the callback fires.
                    if (postModel.isApply) {
                        // 跳转到投递界面
                        if (!StringUtils2.isEmpty(postModel.applyId)) {
                            ApplyDetailActivity.startActivity(mContext, postModel.applyId);

                        }
                    } else {
                        // The cast requires the host context to be a BaseActivity.
                        PostTextHelper.applySignUp((BaseActivity) mContext, postModel, "", ((apply, remark) -> onApplySuccess(postModel, apply, remark)));
                        EventTracker.onEvent("职位卡片", "已投递");
                    }
                    // The apply event is tracked on both branches, whether or not the post was
                    // already applied.
                    trackApply(postModel);
                    break;

                case R.id.tv_selected:
                    String key = (String) v.getTag();
                    // The new state is the inverse of the checkbox's current state. The map, the
                    // view and the listener then follow it in that order.
                    boolean selected = !v.isSelected();
                    if (selected) {
                        selectedItems.put(key, key);
                    } else {
                        selectedItems.remove(key);
                    }
                    v.setSelected(selected);
                    notifyCheckState();
                    break;
                case R.id.advert_root_layout:
                    PostListModel advertModel = (PostListModel) v.getTag();
                    if (advertModel == null) {
                        return;
                    }
                    // Adverts open through AdvertUtils; a model without advertInfo does nothing.
                    if (advertModel.advertInfo != null) {
                        AdvertUtils.onAdvertClick(mContext, advertModel.advertInfo);
                        return;
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onApplySuccess(PostListModel postModel, String applyId, String remark) {
        // The post counts as applied only when a non-empty id comes back.
        postModel.isApply = !TextUtils.isEmpty(applyId);
        postModel.applyId = applyId;
        int index = getData().indexOf(postModel);
        // Adapter positions include header views, so the data index is shifted by the header
        // count. For example, data index 2 with one header refreshes position 3.
        refreshItem(index + getHeaderLayoutCount());
    }


    private void trackApply(PostListModel postModel) {
        Map<String, Object> param = new HashMap<>(4);
        param.put("jobId", postModel.getId());
        // The position value depends on whether the list sits inside SignUpActivity. The page
        // value is the host BaseActivity's title.
        param.put("position", mContext instanceof SignUpActivity ? "报名成功过渡页" : "岗位列表");
        param.put("post_name", postModel.getName());
        param.put("page", ((BaseActivity) mContext).getTitle());
        EventTracker.track("applyEvent", param);
    }


    public void setOnCheckStateListener(OnCheckStateListener checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    /**
     * Leaving edit mode drops all selections; the rebind then shows or hides the checkboxes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            clearSelection();
        }
        notifyDataSetChanged();
    }


    private void refreshItem(int itemPosition) {
        try {
            notifyItemChanged(itemPosition);
            // When the host is PostInfoActivity, its own mAdapter is fully refreshed as well.
            if (mContext instanceof PostInfoActivity) {
                ((PostInfoActivity) mContext).mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * hasSelected reports whether any key is stored; allSelected reports whether every post row is
     * selected.
     */
    public interface OnCheckStateListener {
        void onHasSelectedChanged(boolean hasSelected);

        void onAllSelectedChanged(boolean allSelected);
    }

}
