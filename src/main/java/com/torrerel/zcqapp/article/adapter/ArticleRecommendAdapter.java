/*
 * Binds a two-column feed of ArticleVM items. Promotions have data.advertInfo set; other items are
 * laid out by type: 1 to 3 as authored posts (2 with a video mark), 4 as a link built into an
 * AdverEntityModel, and 5 as a live room. convert runs initViews, which stores the row's views in
 * instance fields, and then bindItem and its helpers fill those fields. The fields therefore
 * always refer to the row currently being bound. Taps read the item back from the row layout's tag
 * and are routed by promotion, edit mode and type, with a tracking event when the host is
 * MainActivity.
 */
package com.torrerel.zcqapp.article.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.commonbase.view.TagDrawable;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.ad.AdvertUtils;
import com.torrerel.zcqapp.ad.model.AdvertInfo;
import com.torrerel.zcqapp.article.ui.ArticleFragment;
import com.torrerel.zcqapp.article.viewmodel.ArticleVM;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleRecommendAdapter extends BaseQuickAdapter {

    /**
     * Half the screen width less 18 dp, fixed at class load: a 1080 px screen at 3x density gives
     * (1080 - 54) / 2 = 513 px, the base for every cover height.
     */
    private static int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(18)) / 2;

    /**
     * These view fields are overwritten on every bind and point only at the last bound row; code
     * that runs after a bind, such as a click handler, finds its views from the clicked view
     * instead.
     */
    private RelativeLayout itemLayout;
    private ImageView coverImage;

    private LinearLayout liveLayout;
    private ImageView videoImage;
    private ImageView chooseImage;//点击编辑展示选择图片
    private TextView contentText;
    private LinearLayout authorLayout;//作者信息
    private ImageView headImage;//头像
    private TextView nameText;//姓名/单位
    private TextView numText;//浏览量
    private ImageView redPacketImage;//红包
    private ImageView browseVolumeIcon;
    private ImageView liveIcon;


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every item is cast to ArticleVM, so any other object in the data list throws
        // ClassCastException here.
        initViews(helper, (ArticleVM) item);
    }

    public ArticleRecommendAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void initViews(@NonNull BaseViewHolder helper, ArticleVM viewModel) {
        this.itemLayout = helper.getView(R.id.rl_item);
        this.coverImage = helper.getView(R.id.showImageView);
        this.liveLayout = helper.getView(R.id.liveLayout);
        this.videoImage = helper.getView(R.id.videoImageView);
        this.chooseImage = helper.getView(R.id.chooseImageView);
        this.contentText = helper.getView(R.id.contentTextView);
        this.authorLayout = helper.getView(R.id.authorLayout);
        this.headImage =helper.getView(R.id.headImageView);
        this.nameText = helper.getView(R.id.nameTextView);
        this.numText = helper.getView(R.id.numTextView);
        this.redPacketImage = helper.getView(R.id.redPacketImageView);
        this.browseVolumeIcon = helper.getView(R.id.iv_browse_volume);
        this.liveIcon = helper.getView(R.id.iv_live_icon);

        // The layout position is captured in the click listener and later sent as the tracked
        // index.
        bindItem(viewModel, helper.getLayoutPosition());
    }
    /**
     * 延迟浏览量
     */
    private void scheduleViewCount(ArticleVM viewModel, View itemView) {
        if (viewModel == null || viewModel.data == null) {
            return;
        }
        // Id and type are copied now, so the request made 3000 ms later is for this item even if
        // the view has been rebound; noteType is sent as its decimal string.
        final String id = viewModel.data.id;
        final String type = String.valueOf(viewModel.data.noteType);
        itemView.postDelayed(() -> loadViewCount(id,type,itemView), 3000);
    }

    /**
     * Fetches the count for one item and expects a JSON object with an integer viewCount field,
     * which is shown through DateUtils.formatCount.
     */
    private void loadViewCount(String id,String type,View itemView) {
        RetrofitManager.getInstance().getViewCount(id,type)
                .subscribe(new CustomerObserver<JsonElement>(mContext) {
                    @Override
                    protected void onSafeNext(JsonElement value) {
                        super.onSafeNext(value);
                        int viewCount = value.getAsJsonObject().get("viewCount").getAsInt();
                        // Written only while the tapped row still shows this item.
                        ArticleVM shown = (ArticleVM) itemView.getTag();
                        if (shown != null && shown.data != null && TextUtils.equals(id, shown.data.id)) {
                            ((TextView) itemView.findViewById(R.id.numTextView)).setText(DateUtils.formatCount(viewCount));
                        }
                    }
                });
    }

    /**
     * Shows the selected or unselected mark through the view's background, not its image source.
     */
    private void updateChooseState(ArticleVM viewModel, ImageView chooseImage) {
        if (viewModel.isChoose) {
            //选中
            chooseImage.setBackgroundResource(R.drawable.icon_popup_selected);
        } else {
            //未选中
            chooseImage.setBackgroundResource(R.drawable.icon_item_unselect);
        }
    }

    public void bindItem(Object item,int position) {
        ArticleVM viewModel = (ArticleVM) item;
        // Promotions take this branch whatever their type.
        if (viewModel.data.advertInfo != null) {

            //推广广告
            AdvertInfo advertInfo = viewModel.data.advertInfo;

            // A zero width or height in the display attributes falls back to a square cover.
            if (advertInfo.displayAttrInfoDTO.width == 0 || advertInfo.displayAttrInfoDTO.height == 0) {
                //默认是正方形
                adjustCoverHeight(1, 1);
            } else {
                adjustCoverHeight(advertInfo.displayAttrInfoDTO.width, advertInfo.displayAttrInfoDTO.height);
            }

            ImageLoader2.loadUrl(mContext, coverImage, advertInfo.displayInfoDTO.image);

            nameText.setText(advertInfo.ownerInfoDTO.companyName);
            TagDrawable tRectStyle = TagDrawable.builder()
                    .beginConfig()
                    .textColor(Color.parseColor("#828588"))
                    .borderColor(Color.parseColor("#cccccc"))
                    .borderWidth(1)
                    .fontSize(DensityUtils.dp2px(mContext, 9))
                    .width(DensityUtils.dp2px(mContext, 28))
                    .height(DensityUtils.dp2px(mContext, 12))
                    .endConfig()
                    .roundRect()
                    .build("推广", 0, 5);
            tRectStyle.setBounds(1, 0, tRectStyle.getMinimumWidth(),
                    tRectStyle.getMinimumHeight());

            // The title is prefixed with the [icon0] marker and passed together with the tag
            // drawable to ViewUtils.buildIconSpan.
            SpannableString titleStr = ViewUtils.buildIconSpan("[icon0] " + advertInfo.displayInfoDTO.title, tRectStyle);
            contentText.setText(titleStr);

            // A promotion row shows only the cover, the company name and the title; this branch
            // does not touch the author layout or the chooser.
            videoImage.setVisibility(View.GONE);
            redPacketImage.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);
            numText.setVisibility(View.GONE);
            browseVolumeIcon.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);


        } else {
            // Non-promotion rows first restore the views that the promotion branch hides, because
            // holders are reused between both kinds.
            numText.setVisibility(View.VISIBLE);
            browseVolumeIcon.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);

            // Types 1 to 3 share one layout, and only type 2 shows the video mark.
            if (viewModel.type == 1) {
                videoImage.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                authorLayout.setVisibility(View.VISIBLE);
                redPacketImage.setVisibility(View.GONE);
                bindArticleInfo(viewModel);
            } else if (viewModel.type == 2) {
                videoImage.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.GONE);
                authorLayout.setVisibility(View.VISIBLE);
                redPacketImage.setVisibility(View.GONE);
                bindArticleInfo(viewModel);
            } else if (viewModel.type == 3) {
                videoImage.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                authorLayout.setVisibility(View.VISIBLE);
                redPacketImage.setVisibility(View.GONE);
                bindArticleInfo(viewModel);
            } else if (viewModel.type == 4) {
                videoImage.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                redPacketImage.setVisibility(View.GONE);
                bindAuthorInfo(viewModel);

                // Type 4 prepares its tap target during the bind. The title, viewType and params
                // are copied into an AdverEntityModel, with params going through a JSON round trip
                // from the map into AdverEntityModel.Params. Any exception leaves entityModel
                // null, and a later tap then does nothing.
                try {
                    viewModel.entityModel = new AdverEntityModel();
                    viewModel.entityModel.name = viewModel.data.title;
                    viewModel.entityModel.viewType = viewModel.data.viewType;
                    viewModel.entityModel.params = GsonUtils.parseJsonWithGson(GsonUtils.mapToJson(viewModel.data.params), AdverEntityModel.Params.class);
                } catch (Exception e) {
                    viewModel.entityModel = null;
                }
            } else if (viewModel.type == 5) {
                videoImage.setVisibility(View.GONE);
                liveLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadResource(mContext, R.drawable.live_gif, liveIcon);
                // The red packet mark appears only when isHaveRed is set.
                if (viewModel.data.isHaveRed) {
                    redPacketImage.setVisibility(View.VISIBLE);
                } else {
                    redPacketImage.setVisibility(View.GONE);
                }
                bindAuthorInfo(viewModel);
                // Type 5 needs only a non-null entityModel, which the tap handler checks before
                // opening the live room.
                try {
                    viewModel.entityModel = new AdverEntityModel();
                } catch (Exception e) {
                    viewModel.entityModel = null;
                }
            }

            // The chooser appears only in edit mode, and there it reflects isChoose.
            if (viewModel.isEdit) {
                chooseImage.setVisibility(View.VISIBLE);

                updateChooseState(viewModel, chooseImage);
            } else {
                chooseImage.setVisibility(View.GONE);
            }

            ViewUtils.setNumberTypeface(numText);

            // Type 4 covers use the exact ratio, without the 1.0 to 1.5 clamp: 300 x 900 gives 900
            // / 300 * 513 = 1539 px at the width above. All other types go through
            // adjustCoverHeight.
            if (viewModel.type == 4) {
                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                if (viewModel.data.width == 0 || viewModel.data.height == 0) {
                    //默认是正方形
                    imageLayoutParams.height = itemWidth;
                } else {
                    //文章：h / w * width
                    imageLayoutParams.height = (int) ((viewModel.data.height * 1.0 / viewModel.data.width) * itemWidth);
                }
                ImageLoader2.loadUrl(mContext, coverImage, viewModel.data.cover);
            } else {
                if (viewModel.data.width == 0 || viewModel.data.height == 0) {
                    //默认是正方形
                    adjustCoverHeight(1, 1);
                } else {
                    adjustCoverHeight(viewModel.data.width, viewModel.data.height);
                }
                ImageLoader2.loadUrl(mContext, coverImage, viewModel.data.cover);
            }
        }

        // The tag ties the row layout to this item, so the click handler and the delayed count
        // update read the item the row shows at that moment.
        itemLayout.setTag(viewModel);
        itemLayout.setOnClickListener(v -> onItemClick(viewModel, position, v));
    }

    private void onItemClick(ArticleVM vm, int position, View v) {
        // Taps flagged by ClickUtils.isFastClick are dropped before anything else, including
        // tracking.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The item is read from the tag set in bindItem; a row with no tag or no data does
        // nothing.
        ArticleVM viewModel = (ArticleVM) v.getTag();

        if (viewModel == null || viewModel.data == null) {
            return;
        }

        //如果是广告：
        if (viewModel.data.advertInfo != null) {
            // Promotions are handed to AdvertUtils and return early, so they are never tracked.
            AdvertUtils.onAdvertClick(mContext, vm.data.advertInfo);
            return;
        }

        if (!viewModel.isEdit) {
            // Outside edit mode, type 4 opens its entity through AdverType.intentData with code 4,
            // and type 5 opens the live room by channel id and cover. Every other type opens the
            // comment page for the item's id and type.
            if (viewModel.type == 4) {
                if (viewModel.entityModel == null) {
                    return;
                }
                AdverType.intentData(viewModel.entityModel, mContext, 4);
            } else if (viewModel.type == 5) {
                if (viewModel.entityModel == null) {
                    return;
                }
                LivePlayActivity.startActivity(mContext,viewModel.data.channelId,viewModel.data.cover);
            } else {
                // The count refresh is posted on the tapped view before the comment page opens.
                scheduleViewCount(viewModel, v);
                CommentActivity.startActivity(mContext, viewModel.data.id, viewModel.type);
            }
        } else {
            // Flips the selection, redraws the tapped row's check mark, then reports the item to
            // its listener with code 0.
            viewModel.isChoose = !viewModel.isChoose;
            updateChooseState(viewModel, v.findViewById(R.id.chooseImageView));
            if (viewModel.listener != null)
                viewModel.listener.callBack(viewModel, 0);

        }

        // Tracking runs only when the host is MainActivity, after normal taps and after edit-mode
        // toggles. ArticleFragment.currentTabIndex picks the category: 1 gives 最新, 2 gives 专题, and
        // any other value gives 推荐.
        if (mContext instanceof MainActivity) {
            String des;
            switch (ArticleFragment.currentTabIndex) {
                case 1:
                    des = "最新";
                    break;
                case 2:
                    des = "专题";
                    break;
                default:
                    des = "推荐";
            }
            Map<String, Object> map = new HashMap<>(5);
            map.put("type", viewModel.type);
            map.put("mediaId", viewModel.data.id);
            map.put("title", viewModel.data.title);
            map.put("index", position);
            map.put("category", des);
            // hasJob is true when jobId is not empty.
            map.put("hasJob", !StringUtils2.isEmpty(viewModel.data.jobId));
            EventTracker.track("zcqMediaClick", map);
        }
    }

    /**
     * Clamps the height-to-width ratio to between 1.0 and 1.5 before scaling itemWidth. For
     * example, 1600 x 900 gives 0.5625, raised to 1.0 for a square, and 600 x 1200 gives 2.0, cut
     * to 1.5, or 769 px at 513 wide. Callers pass 1, 1 when either side is zero.
     */
    private void adjustCoverHeight(int w, int h) {
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        //文章：h / w * width
        double scale = h * 1.0 / w;
        if (scale < 1.0) {
            scale = 1.0;
        } else if (scale > 1.5) {
            scale = 1.5;
        }
        imageLayoutParams.height = (int) (scale * itemWidth);
    }

    /**
     * The title is shown only when it is not empty, while the avatar, author and count are always
     * set.
     */
    private void bindArticleInfo(ArticleVM viewModel) {

        if (!StringUtils2.isEmpty(viewModel.data.title)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(viewModel.data.title);
        } else {
            contentText.setVisibility(View.GONE);
        }

        ImageLoader2.loadUrl(mContext, headImage, viewModel.data.headUrl);
        nameText.setText(viewModel.data.author);
        bindViewCount(viewModel);
    }

    /**
     * Unlike bindArticleInfo, this hides the whole author block, including the count, when the
     * author is empty.
     */
    private void bindAuthorInfo(ArticleVM viewModel) {

        if (!StringUtils2.isEmpty(viewModel.data.title)) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(viewModel.data.title);
        } else {
            contentText.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(viewModel.data.author)) {
            authorLayout.setVisibility(View.VISIBLE);

            ImageLoader2.loadUrl(mContext, headImage, viewModel.data.headUrl);
            nameText.setText(viewModel.data.author);
            bindViewCount(viewModel);
        } else {
            authorLayout.setVisibility(View.GONE);
        }
    }

    private void bindViewCount(ArticleVM viewModel) {
        numText.setText(DateUtils.formatCount(viewModel.data.viewCount));
    }
}
