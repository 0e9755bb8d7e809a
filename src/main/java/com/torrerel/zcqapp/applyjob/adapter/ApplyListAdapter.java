/*
 * Binds each application record (ApplyList) to a card showing the company with its badges and star
 * rating, the job, country, total price and salary range, plus a marker when to-dos exist. It also
 * routes taps on the card. The adapter is its own click listener: views carry their data in tags,
 * so onClick reads the record or id back from the tapped view. Tapping the card opens the detail
 * screen, and tapping the company header opens the shop page in a web view. Tapping delete shows a
 * confirmation popup whose OK passes through confirmDelete and deleteItem to a server request that
 * removes the row on success.
 */
package com.torrerel.zcqapp.applyjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.MzRatingBar;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.detail.ApplyDetailActivity;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.seekjob.PostTextHelper;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.List;

/**
 * 应聘记录列表
 *
 */

public class ApplyListAdapter extends BaseBravhAdapter implements View.OnClickListener {
    /**
     * Host activity; it supplies the inflater in the constructor and the
     * onStartLoading/onEndLoading calls around a delete request.
     */
    private BaseActivity activity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an ApplyList; any other type fails this cast.
        bindItem(helper, (ApplyList) item);
    }

    public ApplyListAdapter(BaseActivity activity, @Nullable List<ApplyList> data) {
        super(R.layout.cardview_apply_list_item, data);
        this.activity = activity;
        // Replaces the inherited inflater with one obtained from the host activity.
        this.mLayoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected void bindItem(final BaseViewHolder helper, final ApplyList item) {
        /*点击商家头部区域*/
        ViewGroup headArea = helper.getView(R.id.head_layout);
        // The whole record is stored as the tag so the head_layout branch of onClick can read
        // jobUserId from it.
        headArea.setOnClickListener(this);
        headArea.setTag(item);

        /*商家名称*/
        TextView tv_company_name = helper.getView(R.id.text_company_view);
        tv_company_name.setText(item.companyName);
        /*商家图标：金牌*/
        ImageView img_gold = helper.getView(R.id.img_gold);
        // Only goldVip equal to 1 shows the badge; any other value hides it, which also clears a
        // badge left visible by a recycled row.
        if (item.goldVip == 1) {
            img_gold.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(mContext,img_gold, item.goldVipIcon);
        } else {
            img_gold.setVisibility(View.GONE);
        }
        /*商家图标：资质*/
        ImageView img_zizhi = helper.getView(R.id.img_zizhi);
        if (item.qualification==true) {
            img_zizhi.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(mContext,img_zizhi, item.qualificationIcon);
        } else {
            img_zizhi.setVisibility(View.GONE);
        }
        /*商家图标：星级*/
        MzRatingBar rating_bar = helper.getView(R.id.rating);
        rating_bar.setIntegerMark(false);
        // A null or empty companyStar gives zero stars; otherwise the text is parsed, so "4.5"
        // passes 4.5f, and text that is not a number makes parseFloat throw.
        rating_bar.setStarMark(StringUtils2.isEmpty(item.companyStar) ? 0 : Float.parseFloat(item.companyStar));
        /*商家图标：三年*/
        ImageView img_three = helper.getView(R.id.img_three);
        if (item.threeYears) {
            img_three.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(mContext,img_three, item.yearsIcon);
        } else {
            img_three.setVisibility(View.GONE);
        }

        /*职位结束标志*/
        TextView mTvApplyEnd = helper.getView(R.id.tv_apply_end);
        // jobStatus 1 shows the end marker; every other value hides it.
        mTvApplyEnd.setVisibility(item.jobStatus==1?View.VISIBLE:View.GONE);

        /*时间*/
        helper.setText(R.id.tv_apply_list_item_time, DateUtils.formatDate(item.createTime));
        /*岗位名称*/
        PostTextHelper.setTextWithIcon((TextView) helper.getView(R.id.tv_apply_list_item_jobName), item.jobName, item.tagImgUrl);
        /*国家*/
        TextView tv_country = helper.getView(R.id.tv_apply_list_item_country);
        // The literal text "null" is treated like an empty value, so it is never shown as a
        // country.
        if (TextUtils.isEmpty(item.countryName) || "null".equals(item.countryName)) {
            tv_country.setText("");
        } else {
            tv_country.setText(item.countryName);
        }
        /*总费用*/
        helper.setText(R.id.tv_apply_list_item_listprice, String.format("总费用：%s", item.listPrice));

        /*item点击事件*/
        final ViewGroup itemParent = helper.getView(R.id.apply_detail_item_parent);
        if (itemParent != null) {
            itemParent.setOnClickListener(this);
            // Only the id string is tagged here; onClick casts this tag to String and hands it to
            // the detail screen.
            itemParent.setTag(item.id);
        }

        /*薪资*/
        String strSalary = String.format("%s-%s/年",
                PostListModel.getStrThousand(item.salary), PostListModel.getStrThousand(item.salaryHigh));
        // Both salary bounds go through PostListModel.getStrThousand before being joined as
        // "low-high/年".
        TextView mTvApplyListItemSalary = (TextView) helper.getView(R.id.tv_apply_list_item_salary);
        mTvApplyListItemSalary.setText(strSalary);
        ViewUtils.setNumberTypeface(mTvApplyListItemSalary);

        /*删除*/
        TextView mTvApplyListItemDelete = helper.getView(R.id.tv_apply_list_item_delete);
        if (mTvApplyListItemDelete != null) {
            if (item.canDelete) {
                mTvApplyListItemDelete.setVisibility(View.VISIBLE);
                // Stores the item itself; confirmDelete looks up its current position to find the
                // item to delete.
                mTvApplyListItemDelete.setTag(item);
                // A method reference to this adapter's onClick, so it behaves the same as passing
                // this.
                mTvApplyListItemDelete.setOnClickListener(this::onClick);
            } else {
                mTvApplyListItemDelete.setVisibility(View.GONE);
            }
        }

        /*待办事项*/
        TextView mTvTodo = helper.getView(R.id.tv_todo);
        if (item.toDoList == null || item.toDoList.size() <= 0) {
            mTvTodo.setVisibility(View.GONE);
        } else mTvTodo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils reports as too fast is dropped before any branch runs.
        if (ClickUtils.isFastClick()) return;
        // Any exception from a branch, such as a failed tag cast, is printed and swallowed, so the
        // tap does nothing instead of crashing.
        try {
            switch (v.getId()) {
                case R.id.apply_detail_item_parent:
                    //条目点击事件
                    if (v.getTag() != null) ApplyDetailActivity.startActivity(mContext, (String) v.getTag());
                    break;
                case R.id.head_layout:
                    //商家点击事件
                    ApplyList data = (ApplyList) v.getTag();
                    String shopUrl = new StringBuilder(String.format(OtherUrls.MYSHOP,data.jobUserId, DensityUtils.getChannel())).toString();
                    WebViewActivity.startActivity(mContext,shopUrl);
                    break;
                case R.id.tv_apply_list_item_delete:
                    //删除
                    popupMenu = new ConfirmPopupWindow((BaseActivity) mContext);
                    popupMenu.show();
                    popupMenu
                            .setTitle("确认删除吗，删除后将无法找回")
                            .setOkText("确认")
                            .setCancelText("取消")
                            .setOkListener(view -> confirmDelete(v, view));
                    EventTracker.onEvent("应聘记录", "删除");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the most recently shown confirmation popup; onClick sets it before confirmDelete can
     * run.
     */
    private ConfirmPopupWindow popupMenu;

    /**
     * Runs when OK is pressed: it dismisses the popup, finds the tagged record's current index
     * with indexOf and passes that index to deleteItem; a record no longer in the list yields -1.
     */
    private void confirmDelete(View v, View view) {
        popupMenu.dismiss();
        final int position = getData().indexOf(v.getTag());
        deleteItem(position);
    }

    /**
     * 删除项
     */
    private void deleteItem(final int position) {
        // The null check below stops the delete when getItem yields no record for the position.
        final ApplyList data = (ApplyList) getItem(position);
        if (data == null) return;
        final String applyId = data.id;
        final ApplyList applyItem = data;
        // Loading starts here and is ended in onFinish.
        activity.onStartLoading();
        RetrofitManager.getInstance()
                .deleteApply(applyId)
                .subscribe(new CustomerObserver(mContext) {
                    @Override
                    protected void onSafeNext(Object data) {
                        handleDeleteSuccess((JsonElement) data);
                    }

                    protected void handleDeleteSuccess(JsonElement data) {
                        super.onSafeNext(data);
                        // The index is looked up again because the list may have changed while the
                        // request was in flight; the row is removed only if the record is still
                        // present.
                        int current = getData().indexOf(applyItem);
                        if (current >= 0) remove(current);
                    }

                    @Override
                    protected void onFinish(boolean isOk) {
                        // Loading is ended here regardless of the isOk value.
                        super.onFinish(isOk);
                        activity.onEndLoading();
                    }
                });
    }
}
