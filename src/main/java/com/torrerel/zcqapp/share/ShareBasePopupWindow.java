/*
 * Shows a share sheet with two horizontal rows: built-in platforms on top (five defaults or a
 * subset chosen by setShareOptionsFromJson) and caller-added extras below. A top-row tap either
 * hands the current ShareItem straight to ShareDispatcher, or, when a ShareContent is set and the
 * host is not WebViewActivity, first fetches the share type from the server, copies path and URLs
 * into the ShareItem, and may render a card view to a bitmap before dispatching. After a dispatch
 * the awaitingShareResult flag is set, and the host's next onResume turns it into one completion
 * callback. The add*Option methods only take effect once initViews has built the adapters.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrerel.commonbase.util.BitmapUtils;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.main.widget.UPMarqueeView;
import com.torrerel.zcqapp.postmanage.model.PostListModel;
import com.torrerel.zcqapp.share.comment.ShareOption;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ShareBasePopupWindow extends AnimatedPopupWindow implements DefaultLifecycleObserver {


    /**
     * Computed once, when the class loads, as a fifth of the screen width so five items fill one
     * row; a 1080px screen gives 216px per item.
     */
    private static int itemWidth = DensityUtils.getScreenWidth() / 5;
    private ShareItem shareItem;
    private FragmentActivity activity;
    private View cancelView;
    private BaseBravhAdapter<ShareOption, BaseViewHolder> shareAdapter;//一级分享
    private BaseBravhAdapter<ShareOption, BaseViewHolder> otherShareAdapter;//二级分享
    /**
     * Parallel to shareIcons: index i pairs label i with icon i, and setShareOptionsFromJson
     * indexes both arrays with the same value.
     */
    private String[] shareLabels = {
            getStringRes(R.string.master_post_weixin),
            getStringRes(R.string.master_post_weixin_quan),
            getStringRes(R.string.master_post_QQ),
            getStringRes(R.string.master_post_QQ_kong),
            getStringRes(R.string.master_post_weibo)
    };
    private int[] shareIcons = {
            R.drawable.icon_wx_pay_image,
            R.drawable.icon_weixin_quan,
            R.drawable.icon_qq_image,
            R.drawable.icon_qq_kong_image,
            R.drawable.share_icon_weibo,
    };
    /**
     * Created in initViews; onActivityResult and onNewIntent skip forwarding while it is still
     * null.
     */
    private ShareDispatcher shareHandler;

    private List<ShareOption> shareOptions;

    /**
     * contentType, mediaId and page are set by setShareSource and sent with every tracking event;
     * contentType starts as null, the other two as empty strings.
     */
    private String contentType;//日志type类型

    private String mediaId = "";//日志 mediaid

    private String page = "";//日志 page

    /**
     * Reused by showMarquee, which clears it first so repeated calls do not pile up views.
     */
    private ArrayList<View> marqueeViews = new ArrayList<>();

    /**
     * Set true right after a dispatch that leaves for another app, and consumed by the next
     * onResume.
     */
    private boolean awaitingShareResult = false;

    /**
     * When non-null, top-row taps go through the server lookup in shareByPlatform, and it also
     * decides which card layout showMiniProgramDetail builds.
     */
    private ShareContent shareContent;

    /**
     * Attached to the top row in setupRecyclerViews; it forwards every tap to onOtherItemClick.
     */
    private BaseQuickAdapter.OnItemClickListener shareItemClickListener = this::onOtherItemClick;

    /**
     * Attached to the bottom row, which holds the options added with addOption, addMessageOption,
     * addCopyLinkOption and addCustomerServiceOption.
     */
    private BaseQuickAdapter.OnItemClickListener otherItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Drops rapid repeat taps so one gesture cannot dispatch twice.
            if (ClickUtils.isFastClick()) return;
            ShareOption item = otherShareAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // Options added through addOption have a callback keyed by their icon code; it runs
            // and the tap is tracked with the title as both name and channel. The platform switch
            // below still runs afterwards.
            if (itemClickListeners.get(item.getCode()) != null) {
                itemClickListeners.get(item.getCode()).onItemClick(ShareBasePopupWindow.this, position);
                trackShare(item.getTitle(), item.getTitle());
            }

            // Only codes 5, 6 and 7 act here; any other code maps to -1, matches no case and just
            // falls through to dismiss.
            int platform = mapIconToPlatform(item);
            switch (platform) {
                case 5://消息
                    shareHandler.dispatch(platform, shareItem, activity);
                    break;
                case 6://复制链接
                case 7://在线客服
                    // Content is passed as empty, so shareByPlatform records no tracking event for
                    // these two options.
                    shareByPlatform(platform, "");
                    break;

            }

            // Reached for every non-null item, so the sheet closes even when no case matched.
            dismiss();
        }
    };

    public ShareBasePopupWindow(FragmentActivity context, ShareItem shareItem) {
        super(context);
        this.activity = context;
        this.shareItem = shareItem;
        if (!StringUtils2.isEmpty(this.shareItem.shareImageUrl) && shareItem.shareImageUrl.startsWith("http")) {
            if (shareItem.shareImageUrl.contains("?")) {
                this.shareItem.shareImageUrl = shareItem.shareImageUrl + "&imageView2/0/w/200/h/200";
            } else {
                this.shareItem.shareImageUrl = shareItem.shareImageUrl + "?imageView2/0/w/200/h/200";
            }
        }
        // Registration is what makes onResume below fire, and it is how a return from the target
        // app is noticed.
        this.activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Only a resume that follows a dispatch reports. The flag is cleared first, so later
        // resumes stay silent. -1 is passed every time, so no outcome is derived here.
        if (!awaitingShareResult) return;
        LogUtils2.log("ShareBasePopupWindow", "分享弹框的Activity生命周期==========onResume");
        awaitingShareResult = false;
        if (shareCompleteListener != null) {
            shareCompleteListener.onComplate(-1);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtils2.log("ShareBasePopupWindow", "分享弹框的Activity生命周期==========onPause");
    }


    public void setShareSource(String type, String mediaId, String page) {
        this.contentType = type;
        this.mediaId = mediaId;
        this.page = page;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_share;
    }

    @Override
    protected void initViews() {
        // The dispatcher must exist before the rows are built, because their click listeners call
        // it.
        shareHandler = new ShareDispatcher();
        cancelView = contentView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this::onCancelClick);
        setupRecyclerViews();
    }

    @Override
    protected boolean canDismissOnTouch() {
        return true;
    }

    /**
     * Closes the sheet and, if a ShareItem is present, tracks the cancel with the channel "取消".
     */
    private void onCancelClick(View v) {
        dismiss();
        if (shareItem != null) {
            trackShare(shareItem.shareTitle, "取消");
        }
    }

    /**
     * Both rows use the same item layout. Each adapter is assigned to its field inline, so
     * shareAdapter is already set when fillShareOptions checks it.
     */
    private void setupRecyclerViews() {
        RecyclerView rvFirst = contentView.findViewById(R.id.rv_popup_share);
        RecyclerView rvSecond = contentView.findViewById(R.id.rv_popup_other);

        rvFirst.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvSecond.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        rvFirst.setAdapter(shareAdapter = new BaseBravhAdapter<ShareOption, BaseViewHolder>(R.layout.share_recycle_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ShareOption item) {
                bindItem(helper, item);
            }

            protected void bindItem(@NonNull BaseViewHolder helper, ShareOption item) {
                ImageView iv = helper.getView(R.id.share_item_image);
                // The option code is a drawable resource id; it is shown as the icon here and
                // later mapped to a platform number.
                iv.setImageResource(item.getCode());
                helper.setText(R.id.share_item_text, item.getTitle());
                ((ViewGroup) iv.getParent()).getLayoutParams().width = itemWidth;
            }
        });

        rvSecond.setAdapter(otherShareAdapter = new BaseBravhAdapter<ShareOption, BaseViewHolder>(R.layout.share_recycle_item) {
            @Override
            public void addData(@NonNull ShareOption newData) {
                addUnique(newData);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, ShareOption item) {
                bindItem(helper, item);
            }

            protected void bindItem(@NonNull BaseViewHolder helper, ShareOption item) {
                ImageView iv = helper.getView(R.id.share_item_image);
                iv.setImageResource(item.getCode());
                helper.setText(R.id.share_item_text, item.getTitle());
                ((ViewGroup) iv.getParent()).getLayoutParams().width = itemWidth;
            }

            public void addUnique(@NonNull ShareOption newData) {
                for (ShareOption datum : getData()) {
                    // An option counts as a duplicate only when both its code and its title match
                    // an existing entry.
                    if (datum.getCode() == newData.getCode() && TextUtils.equals(datum.getTitle(), newData.getTitle())) return;
                }
                super.addData(newData);
            }
        });

        fillShareOptions();

        shareAdapter.setNewData(shareOptions);

        // The top row is bound to onOtherItemClick through shareItemClickListener; the bottom row
        // gets otherItemClickListener.
        shareAdapter.setOnItemClickListener(shareItemClickListener);

        otherShareAdapter.setOnItemClickListener(otherItemClickListener);
    }

    /**
     * Before initViews the adapter is null, so this returns early and keeps any list set by
     * setShareOptionsFromJson; setupRecyclerViews calls it again later. A null or empty list is
     * replaced with all five defaults.
     */
    private void fillShareOptions() {
        if (shareAdapter == null) return;
        if (shareOptions == null || shareOptions.size() == 0) {
            shareOptions = new ArrayList<>();
            for (int i = 0; i < shareIcons.length; i++) {
                shareOptions.add(new ShareOption(shareIcons[i], shareLabels[i]));
            }
        }
        shareAdapter.setNewData(shareOptions);
    }

    /**
     * Keyed by option code; adding the same code again overwrites the earlier callback.
     */
    private SparseArray<OnItemClickListener> itemClickListeners = new SparseArray<>();

    /**
     * While the adapter is null this does nothing, not even storing the callback, and still
     * returns this for chaining.
     */
    public ShareBasePopupWindow addOption(int code, String title, OnItemClickListener onItemClick) {
        if (otherShareAdapter != null) {
            otherShareAdapter.addData(new ShareOption(code, title));
            itemClickListeners.put(code, onItemClick);
        }
        return this;
    }

    /**
     * No callback is stored; the tap is handled through the icon mapping instead (message is 5,
     * copy link is 6, customer service is 7).
     */
    public ShareBasePopupWindow addMessageOption() {
        if (otherShareAdapter != null) {
            otherShareAdapter.addData(new ShareOption(R.drawable.share_icon_message, "消息"));
        }
        return this;
    }

    public ShareBasePopupWindow addCopyLinkOption() {
        if (otherShareAdapter != null) {
            otherShareAdapter.addData(new ShareOption(R.drawable.icon_share_copy_link, "复制链接"));
        }
        return this;
    }

    public ShareBasePopupWindow addCustomerServiceOption() {
        if (otherShareAdapter != null) {
            otherShareAdapter.addData(new ShareOption(R.drawable.ic_share_bot, "在线客服"));
        }
        return this;
    }

    /**
     * Reads the label text from the tapped view to use as the tracking channel. Any exception is
     * printed and swallowed; if it happens before dismiss, the sheet stays open.
     */
    private void onOtherItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            ShareOption shareOption = null;
            if (adapter.getItem(position) instanceof ShareOption) {
                shareOption = (ShareOption) adapter.getItem(position);
            }
            if (shareOption == null) return;
            int platform = mapIconToPlatform(shareOption);
            TextView tvContent = view.findViewById(R.id.share_item_text);
            String content = tvContent.getText().toString();
            // A WebViewActivity host always takes the direct path, even when shareContent is set.
            if (shareContent != null && !(activity instanceof WebViewActivity)) {
                shareByPlatform(platform, content);
            } else {
                shareHandler.dispatch(platform, shareItem, activity);
                // The direct path marks the result as pending and tracks at once, with no server
                // call.
                awaitingShareResult = true;
                trackShare(shareItem.shareTitle, content);
            }
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an icon resource id into the platform number that ShareDispatcher.dispatch takes. The
     * top-row order does not match the numbers: icons at indexes 0 to 4 map to 2, 3, 0, 1 and 4.
     * Unknown icons give -1.
     */
    private int mapIconToPlatform(ShareOption shareOption) {
        int code = shareOption.getCode();
        switch (code) {
            case R.drawable.icon_wx_pay_image:
                return 2;
            case R.drawable.icon_weixin_quan:
                return 3;
            case R.drawable.icon_qq_image:
                return 0;
            case R.drawable.icon_qq_kong_image:
                return 1;
            case R.drawable.share_icon_weibo:
                return 4;
            case R.drawable.share_icon_message:
                return 5;
            case R.drawable.icon_share_copy_link:
                return 6;
            case R.drawable.ic_share_bot:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Shows the loading popup, requests the share type for shareContent, and hides the popup again
     * in onFinish.
     */
    private void shareByPlatform(int platform, String content) {
        LoadingPopup.getInstance().show();

        CustomerObserver<JsonElement> observer = new CustomerObserver<JsonElement>(activity) {
            @Override
            protected void onSafeNext(JsonElement data) {
                handleWxShareResponse(data);
            }

            protected void handleWxShareResponse(JsonElement data) {
                super.onSafeNext(data);
                JsonObject jsonObject = data.getAsJsonObject();
                // The response object is read for the path, webpageUrl and shareType keys, and
                // those values are written into the shared ShareItem before the dispatch.
                String path = jsonObject.get("path").getAsString();
                String webpageUrl = jsonObject.get("webpageUrl").getAsString();
                int shareType = jsonObject.get("shareType").getAsInt();
                shareItem.miniProgramPath = path;
                shareItem.wxShareType = shareType;
                shareItem.webpageUrl = webpageUrl;
                shareItem.setShareWebUrl(webpageUrl);

                if (!StringUtils2.isEmpty(content)) {
                    trackShare(shareItem.shareTitle, content);
                }

                // Only platform 2 keeps the server's type, and type 2 there renders a card instead
                // of dispatching here. For any other platform the type is forced to 1, so a server
                // reply of 2 for platform 0 still gets a plain share.
                if (platform == 2) {//只有微信可以使用分享小程序
                    if (shareItem.wxShareType == 2) {//展示小程序的电子名片
                        showMiniProgramDetail();
                        return;
                    }
                } else {
                    shareItem.wxShareType = 1;//如果不是微信的，固定使用普通分享
                }
                shareHandler.dispatch(platform, shareItem, activity);
                awaitingShareResult = true;
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                LoadingPopup.getInstance().dismiss();
            }
        };
        RetrofitManager.getInstance().getWxShareType(shareContent).subscribe(observer);
    }

    /**
     * 将内容加入黑名单
     */
    public void addToBlacklist(String postId, BlackListType type) {
        if (StringUtils2.isEmpty(postId)) return;

        RetrofitManager.getInstance().userBlacklist(postId, type.getValue())
                .subscribe(new CustomerObserver<Object>(activity) {
                    @Override
                    protected void onSafeNext(Object o) {
                        super.onSafeNext(o);
                        ToastUtils.show("该作品已加入黑名单，将不再为您推荐~");
                    }
                });
    }

    /**
     * 展示小程序分享内容
     *
     * @see #shareContent
     */
    private void showMiniProgramDetail() {

        // Types 0 and 5 build a job card from postInfo; any other type builds an article card. The
        // view is inflated without a parent and captured to a bitmap, and the share is always
        // dispatched as platform 2.
        if (shareContent.type == 0 || shareContent.type == 5) {//工作
            View miniProgram = LayoutInflater.from(activity).inflate(R.layout.share_mini_program_job_detail_layout, null);
            RelativeLayout relativeCompany = miniProgram.findViewById(R.id.relative_company);
            TextView name = miniProgram.findViewById(R.id.tv_share_mini_program_job_detail_name);
            name.setText(shareContent.postInfo.getName());
            SplitTagLayout tag = miniProgram.findViewById(R.id.stl_share_mini_program_job_detail_tag);
            tag.setTags(shareContent.postInfo.getPostTagList());
            TextView location = miniProgram.findViewById(R.id.tv_share_mini_program_job_detail_location);
            location.setText(shareContent.postInfo.getWorkAddress());
            String minQuery = PostListModel.getStrThousand(shareContent.postInfo.getMinSalary());
            String maxQuery = PostListModel.getStrThousand(shareContent.postInfo.getMaxSalary());
            TextView tv_salary = miniProgram.findViewById(R.id.tv_salary);
            // The unit is taken from the minimum text only: for min "8千" and max "1.2万" the salary
            // reads "8-1.2" with label "千/年". The 千 check runs second, so it wins if both
            // characters appear.
            if (minQuery.contains("万")) {
                minQuery = minQuery.replaceAll("万", "");
                tv_salary.setText("万/年");
            }
            if (minQuery.contains("千")) {
                minQuery = minQuery.replaceAll("千", "");
                tv_salary.setText("千/年");
            }
            if (maxQuery.contains("万")) {
                maxQuery = maxQuery.replaceAll("万", "");
            }
            if (maxQuery.contains("千")) {
                maxQuery = maxQuery.replaceAll("千", "");
            }
            TextView tv_salary2 = miniProgram.findViewById(R.id.tv_share_mini_program_job_detail_salary);
            tv_salary2.setText(minQuery + "-" + maxQuery);
            // Type 5 hides the company block; other job types fill it from the publisher.
            if (shareContent.type == 5) {
                relativeCompany.setVisibility(View.GONE);
            } else {
                relativeCompany.setVisibility(View.VISIBLE);
                String userName = shareContent.postInfo.getJobPublishModel().getUserName();//公司
                TextView tv = miniProgram.findViewById(R.id.tv_share_mini_program_job_detail_company_name);
                if (!TextUtils.isEmpty(userName)) {
                    // With limit -1, trailing empty parts are kept. "Dept-Co-X" shows department
                    // "Dept" and company "Co"; "Dept-" shows an empty company name.
                    if (userName.contains("-")) {
                        String[] split = userName.split("-", -1);
                        tv.setText(split[1]);
                        TextView tv_departmentName = miniProgram.findViewById(R.id.tv_share_mini_program_job_detail_department_name);
                        tv_departmentName.setText(split[0]);
                    } else {
                        tv.setText(userName);
                    }
                }
                //是否资质认证
                View viewQualification = miniProgram.findViewById(R.id.tv_share_mini_program_job_detail_company_qualification);
                if (shareContent.postInfo.getJobPublishModel().isQualification()) {
                    viewQualification.setVisibility(View.VISIBLE);
                } else {
                    viewQualification.setVisibility(View.GONE);
                }
            }
            shareItem.shareTitle = shareContent.postInfo.getName();

            // With no avatar the card is captured at once; otherwise capture and dispatch happen
            // only in onResourceReady, after the avatar is drawn.
            if (TextUtils.isEmpty(shareContent.postInfo.getJobPublishModel().getUserAvatar())) {
                shareItem.shareBitmap = BitmapUtils.compressBitmap(BitmapUtils.captureView(miniProgram), 1000, 800);
                shareHandler.dispatch(2, shareItem, activity);
                awaitingShareResult = true;
            } else {
                ImageView imgHead = miniProgram.findViewById(R.id.iv_share_mini_program_job_detail_head);
                Glide.with(activity).asBitmap().load(shareContent.postInfo.getJobPublishModel().getUserAvatar())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                imgHead.setImageBitmap(resource);
                                shareItem.shareBitmap = BitmapUtils.compressBitmap(BitmapUtils.captureView(miniProgram), 1000, 800);
                                shareHandler.dispatch(2, shareItem, activity);
                                awaitingShareResult = true;
                            }
                        });
            }

        } else {
            View miniProgram = LayoutInflater.from(activity).inflate(R.layout.share_mini_program_other_detail_layout, null);
            TextView name = miniProgram.findViewById(R.id.tv_share_mini_program_name);
            name.setText(shareContent.article.getAuthor());
            TextView count = miniProgram.findViewById(R.id.tv_share_mini_program_praise_count);
            count.setText(DateUtils.formatCount(shareContent.article.getPraiseCount()));
            ImageView head = miniProgram.findViewById(R.id.iv_share_mini_program_head);
            // The head is loaded separately; the capture below is triggered only by the cover
            // bitmap arriving.
            ImageLoader2.loadUrl(activity, head, shareContent.article.getHeadUrl());

            // Type 2 additionally shows the play marker on the card.
            if (shareContent.type == 2) {
                //显示播放图标
                miniProgram.findViewById(R.id.tv_share_mini_program_play).setVisibility(View.VISIBLE);
            }
            shareItem.shareTitle = shareContent.article.getTitle();

            ImageView background = miniProgram.findViewById(R.id.iv_background);
            Glide.with(activity).asBitmap().load(shareContent.article.getCover())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            background.setImageBitmap(resource);
                            shareItem.shareBitmap = BitmapUtils.compressBitmap(BitmapUtils.captureView(miniProgram), 80);
                            shareHandler.dispatch(2, shareItem, activity);
                            awaitingShareResult = true;
                        }
                    });
        }

    }

    /**
     * The host activity must forward its results here so the dispatcher can receive the callbacks
     * from the target app.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (shareHandler != null) shareHandler.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (shareHandler != null) shareHandler.onNewIntent(activity, intent);
    }

    @Override
    public void release() {
    }

    private String getStringRes(int id) {
        return getContext().getString(id);
    }

    /**
     * Entries are 1-based indexes into shareIcons and shareLabels, kept in JSON order: [1,3]
     * yields the icons at indexes 0 and 2. A null or empty array leaves an empty list, which
     * fillShareOptions replaces with all five defaults.
     */
    public void setShareOptionsFromJson(JSONArray shareTypeList) {
        shareOptions = new ArrayList<>();
        if (shareTypeList != null && shareTypeList.length() > 0) {
            for (int i = 0; i < shareTypeList.length(); i++) {
                int code = shareTypeList.optInt(i) - 1;
                shareOptions.add(new ShareOption(shareIcons[code], shareLabels[code]));
            }
        }
        fillShareOptions();
    }

    /**
     * Shows or hides the live-share block, then rebuilds the marquee from the fixed strings
     * whether or not it is shown.
     */
    public void showMarquee(boolean isShow) {
        if (contentView == null) {
            return;
        }
        RelativeLayout liveShareLayout = contentView.findViewById(R.id.live_share_layout);
        if (liveShareLayout == null) {
            return;
        }
        if (isShow) {
            liveShareLayout.setVisibility(View.VISIBLE);
        } else {
            liveShareLayout.setVisibility(View.GONE);
        }

        UPMarqueeView upView = contentView.findViewById(R.id.marquee_layout);
        List<String> strings = Arrays.asList("菏泽****   共获得现金红包213.02元", "太原****   共获得现金红包15.29元",
                "北京****   共获得现金红包66.5元", "西安****   共获得现金红包127.08元", "咸阳****   共获得现金红包101.88元",
                "上海****   共获得现金红包25元", "济南****   共获得现金红包18.6元", "黑龙江****   共获得现金红包156元",
                "吉林****   共获得现金红包89.04元", "大连****  共获得现金红包121元", "白城****   共获得现金红包25.06元",
                "南昌****   共获得现金红包13元");
        marqueeViews.clear();
        for (int i = 0; i < strings.size(); i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_main_marquee_text, null);
            TextView tvContent = (TextView) view;
            tvContent.setText(strings.get(i));
            tvContent.setTextColor(Color.parseColor("#F55012"));
            marqueeViews.add(view);
        }
        upView.setViews(marqueeViews);
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * 记录分享点击的渠道名称
     */
    private void trackShare(String shareTitle, String from) {
        // Sends an AppShare event with the fields from setShareSource, the share title and the
        // channel.
        Map<String, Object> properties = new HashMap<>(4);
        properties.put("type", contentType);
        properties.put("mediaid", mediaId);
        properties.put("name", shareTitle);
        properties.put("page", page);
        properties.put("channelfrom", from);
        EventTracker.track("AppShare", properties);
    }

    /**
     * Called only from onResume, after a dispatch.
     */
    private OnShareComplateListener shareCompleteListener;

    public interface OnShareComplateListener {
        void onComplate(int errCode);
    }

    public void setShareCompleteListener(OnShareComplateListener listener) {
        this.shareCompleteListener = listener;
    }

    /**
     * Receives the popup and the tapped position in the bottom row, for options added with
     * addOption.
     */
    public interface OnItemClickListener {

        void onItemClick(ShareBasePopupWindow popupShare, int positiion);
    }
}
