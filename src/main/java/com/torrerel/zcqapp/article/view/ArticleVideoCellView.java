/*
 * Binds a feed item to a card cell whose look depends on the item. An advert gets an image,
 * company name and a promotion-tagged title. Normal items use viewModel.type 1–5 to show or hide
 * the video icon, live badge, red-packet icon and author row, then size and load the cover. A tap
 * sends adverts to AdvertUtils and toggles selection in edit mode. Otherwise it opens the screen
 * for the type and tracks a zcqMediaClick event when hosted in MainActivity. setInfo fills
 * adverModel for types 4 and 5, and onItemClick reads it.
 */
package com.torrerel.zcqapp.article.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.DisplayUtils;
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
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.comment.CommentActivity;
import com.torrerel.zcqapp.live.ui.LivePlayActivity;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.GsonUtils;
import com.torrerel.zcqapp.videos.ui.FeedVideoDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ArticleVideoCellView extends BaseCardView {

    private ImageView imageView;
    private LinearLayout liveLayout;
    private ImageView videoImageView;
    private ImageView chooseImageView;
    private TextView contentTextView;
    private LinearLayout authorLayout;
    private ImageView headImageView;
    private TextView nameTextView;
    private TextView numTextView;
    private ImageView redPacketImageView;
    private ImageView browseVolumeImageView;

    /**
     * Null until the first setInfo. onItemClick checks for that.
     */
    ArticleVM viewModel;


    /**
     * Computed once per class from the screen width: half of the screen minus 18dp. It is the base
     * for every image height set here.
     */
    private static int cellWidth = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(18)) / 2;

    /**
     * Only rebuilt for types 4 and 5. Binding other types leaves the earlier value in place, but
     * onItemClick reads it only for types 4 and 5.
     */
    AdverEntityModel adverModel;


    public ArticleVideoCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        imageView = findView(R.id.showImageView);
        imageView = findView(R.id.showImageView);
        liveLayout = findView(R.id.liveLayout);

        videoImageView = findView(R.id.videoImageView);
        chooseImageView = findView(R.id.chooseImageView);
        contentTextView = findView(R.id.contentTextView);
        authorLayout = findView(R.id.authorLayout);
        headImageView = findView(R.id.headImageView);
        nameTextView = findView(R.id.nameTextView);
        numTextView = findView(R.id.numTextView);
        redPacketImageView = findView(R.id.redPacketImageView);
        browseVolumeImageView = findView(R.id.iv_browse_volume);

        // The listener goes on the inner card view, not on this wrapper.
        getInnerView().setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        if (ClickUtils.isFastClick())
            return;
        if (viewModel==null||viewModel.data==null)
            return;
        //广告数据
        if (viewModel.data.advertInfo!=null)
        {
            // The early return means advert taps never reach the tracking event at the end.
            AdvertUtils.onAdvertClick(getContext(), viewModel.data.advertInfo);
            return;
        }

        // In edit mode a tap only toggles selection and opens nothing.
        if (!viewModel.isEdit) {
            if (viewModel.type == 4) {
                if (adverModel == null) {
                    return;
                }
                AdverType.intentData(adverModel, getContext(),4);
            } else if (viewModel.type == 5) {
                // adverModel is only a gate for type 5; the live screen receives the channel id
                // and cover instead.
                if (adverModel == null) {
                    return;
                }
                LivePlayActivity.startActivity(getContext(),viewModel.data.channelId,viewModel.data.cover);
            }else {


                // Every other type schedules a view-count refresh before leaving. Types 4 and 5
                // never do.
                delayLoadViewCount();

                // Only type 2 opens the video detail screen. Every other type opens
                // CommentActivity with its type.
                if (viewModel.type == 2) {
                    FeedVideoDetailActivity.start(getBaseActivity(),viewModel.data.id);
                } else {
                    CommentActivity.startActivity(getBaseActivity(),viewModel.data.id,viewModel.type);
                }
            }
        } else {
            // The new state is stored on the view model, so it survives a rebind. The listener is
            // told with code 0.
            viewModel.isChoose = !viewModel.isChoose;
            updateChooseState();

            if (viewModel.listener != null) {
                viewModel.listener.callBack(viewModel, 0);
            }
        }

        // Tracking runs only when the context is MainActivity. This happens after navigation or a
        // selection toggle. The category comes from ArticleFragment.currentTabIndex: 1 gives "最新",
        // 2 gives "专题", and any other value gives "推荐".
        if (getContext() instanceof MainActivity) {
            String channelName = "推荐";
            switch (ArticleFragment.currentTabIndex) {
                case 1:
                    channelName = "最新";
                    break;
                case 2:
                    channelName = "专题";
                    break;
                default:
                    channelName = "推荐";
                    break;
            }
            Map<String, Object> params = new HashMap<>(5);
            params.put("type", viewModel.type);
            params.put("mediaid", viewModel.data.id);
            params.put("title", viewModel.data.title);
            params.put("index", this.position);
            params.put("category", channelName);
            // hasJob is true only when the item's jobId is non-empty.
            params.put("hasJob", !StringUtils2.isEmpty(viewModel.data.jobId));

            EventTracker.track("zcqMediaClick",params);
        }
    }

    /**
     * The icon comes from viewModel.isChoose, so this must run after viewModel is set.
     */
    private void updateChooseState() {
        if (viewModel.isChoose) {
            chooseImageView.setBackgroundResource(R.drawable.icon_popup_selected);
        } else {
            chooseImageView.setBackgroundResource(R.drawable.icon_item_unselect);
        }
    }

    @Override
    public void setInfo(Object data) {
        // Any exception while binding is printed and swallowed. The cell can then stay partly
        // updated from its previous item.
        try {
            viewModel = (ArticleVM) data;
            if (viewModel.data.advertInfo!=null)
            {
                AdvertInfo advertInfo=viewModel.data.advertInfo;
                // A zero dimension falls back to 1:1, which makes the image height equal
                // cellWidth.
                if (advertInfo.displayAttrInfoDTO.width != 0 && advertInfo.displayAttrInfoDTO.height != 0) {
                    updateImageHeight(advertInfo.displayAttrInfoDTO.width, advertInfo.displayAttrInfoDTO.height);
                } else {
                    updateImageHeight(1,1);
                }
                ImageLoader2.loadUrl(getContext(),imageView, advertInfo.displayInfoDTO.image);
                // The advertiser's company name is shown in the author name field.
                nameTextView.setText(advertInfo.ownerInfoDTO.companyName);

                //推广标签
                TagDrawable tagDrawable = TagDrawable.builder()
                        .beginConfig().textColor(Color.parseColor("#828588"))
                        .borderColor(Color.parseColor("#cccccc")).borderWidth(1)
                        .fontSize(DisplayUtils.dp2px(getContext(), 9))
                        .width(DisplayUtils.dp2px(getContext(), 28))
                        .height(DisplayUtils.dp2px(getContext(), 12)).endConfig()
                        .roundRect().build("推广", 0, 5);
                // Bounds follow the drawable's minimum size and start at x = 1. The tag is then
                // drawn inline by ViewUtils.buildIconSpan.
                tagDrawable.setBounds(1, 0, tagDrawable.getMinimumWidth(), tagDrawable.getMinimumHeight());
                // "[icon0] " is the token handed to ViewUtils.buildIconSpan together with tagDrawable.
                String  title = "[icon0] " + advertInfo.displayInfoDTO.title;
                SpannableString titleSpan = ViewUtils.buildIconSpan(title,tagDrawable);
                contentTextView.setText(titleSpan);



                //隐藏view
                videoImageView.setVisibility(View.GONE);
                // The advert branch hides the decorations used by normal items. authorLayout is
                // not touched here, so nameTextView can show the company name.
                redPacketImageView.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                numTextView.setVisibility(View.GONE);
                browseVolumeImageView.setVisibility(View.GONE);
                headImageView.setVisibility(View.GONE);

                // Returning here skips the edit-mode choose icon and the cover sizing below.
                return;

            }

            // These undo the advert branch's hiding, since this view may have shown an advert on
            // an earlier bind.
            numTextView.setVisibility(View.VISIBLE);
            browseVolumeImageView.setVisibility(View.VISIBLE);
            headImageView.setVisibility(View.VISIBLE);

            // Types 1–3 differ only in the video icon, which type 2 alone shows. All three always
            // show the author row.
            if (viewModel.type == 1) {

                videoImageView.setVisibility(View.GONE);

                liveLayout.setVisibility(View.GONE);
                authorLayout.setVisibility(View.VISIBLE);
                redPacketImageView.setVisibility(View.GONE);

                bindVideoInfo();

            } else if (viewModel.type == 2) {

                videoImageView.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.GONE);
                authorLayout.setVisibility(View.VISIBLE);
                redPacketImageView.setVisibility(View.GONE);

                bindVideoInfo();

            } else if (viewModel.type == 3) {

                videoImageView.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                authorLayout.setVisibility(View.VISIBLE);
                redPacketImageView.setVisibility(View.GONE);

                bindVideoInfo();

            } else if (viewModel.type == 4) {

                videoImageView.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                redPacketImageView.setVisibility(View.GONE);

                // Type 4 hides the author row when the author is empty.
                bindTitleAndAuthor();

                // Types 4 and 5 must leave adverModel non-null, or onItemClick ignores the tap.
                // Type 4 carries the item's target: its title, viewType and params.
                try {
                    adverModel = new AdverEntityModel();
                    adverModel.name = viewModel.data.title;
                    adverModel.viewType = viewModel.data.viewType;
                    // The params map is serialised to JSON and parsed back into
                    // AdverEntityModel.Params. If any step throws, adverModel ends up null.
                    adverModel.params = GsonUtils.parseJsonWithGson(GsonUtils.mapToJson(viewModel.data.params), AdverEntityModel.Params.class);
                } catch (Exception e) {
                    adverModel = null;
                }
            } else if (viewModel.type == 5) {

                videoImageView.setVisibility(View.GONE);
                liveLayout.setVisibility(View.VISIBLE);
                // The red-packet icon shows only for type 5 items flagged isHaveRed.
                if (viewModel.data.isHaveRed) {
                    redPacketImageView.setVisibility(View.VISIBLE);
                } else {
                    redPacketImageView.setVisibility(View.GONE);

                }

                bindTitleAndAuthor();

                try {
                    // An empty model is enough here, because for type 5 onItemClick only checks
                    // that adverModel is non-null.
                    adverModel = new AdverEntityModel();
                } catch (Exception e) {
                    adverModel = null;
                }

            }

            // The choose icon reflects viewModel.isChoose only while editing.
            if (viewModel.isEdit) {
                chooseImageView.setVisibility(View.VISIBLE);
                updateChooseState();
            } else {
                chooseImageView.setVisibility(View.GONE);
            }
            ViewUtils.setNumberTypeface(numTextView);
            // For types other than 4, the ratio is clamped to 1..1.5 by updateImageHeight. Type 4
            // uses the raw ratio: a 300x900 item gets three times cellWidth.
            if (viewModel.type != 4) {
                if (viewModel.data.width !=0 && viewModel.data.height != 0) {
                    updateImageHeight(viewModel.data.width, viewModel.data.height);
                } else {
                    updateImageHeight(1,1);
                }
                ImageLoader2.loadUrl(getContext(),imageView, viewModel.data.cover);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                if (viewModel.data.width == 0 || viewModel.data.height == 0) {
                    params.height = cellWidth;
                } else {
                    double ratio = 1.0 * viewModel.data.height / viewModel.data.width;
                    params.height = (int) (ratio * cellWidth);

                }

                // A load failure for type 4 is caught here so it doesn't reach the outer handler.
                try {
                    ImageLoader2.loadUrl(getContext(), imageView, viewModel.data.cover);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The height/width ratio is clamped to 1..1.5 and applied to cellWidth. With a cellWidth of
     * 513, a 600x300 cover has ratio 0.5, raised to 1, giving 513 px. A 400x1000 cover has ratio
     * 2.5, lowered to 1.5, giving 769 px.
     */
    private void updateImageHeight(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        double ratio = 1.0 * height / width;
        if (ratio < 1) {
            ratio = 1;
        } else if (ratio > 1.5) {
            ratio = 1.5;
        }

        params.height = (int)(ratio * cellWidth);
    }

    /**
     * The author row is shown by the caller. This only fills the title, avatar, name and the view
     * count from the bound data.
     */
    private void bindVideoInfo() {
        if (!StringUtils2.isEmpty(viewModel.data.title)) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(viewModel.data.title);
        } else {
            contentTextView.setVisibility(View.GONE);
        }
        ImageLoader2.loadUrl(getContext(),headImageView,viewModel.data.headUrl);
        nameTextView.setText(viewModel.data.author);
        bindViewCount();
    }

    /**
     * When the author is empty the whole row is hidden, and the view count is not refreshed from
     * this item.
     */
    private void bindTitleAndAuthor() {
        if (!StringUtils2.isEmpty(viewModel.data.title)) {
            contentTextView.setVisibility(View.VISIBLE);
            contentTextView.setText(viewModel.data.title);
        } else {
            contentTextView.setVisibility(View.GONE);
        }
        if (!StringUtils2.isEmpty(viewModel.data.author)) {
            authorLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(getContext(),headImageView,viewModel.data.headUrl);
            nameTextView.setText(viewModel.data.author);
            bindViewCount();
        } else {
            authorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The id and noteType are copied now, so a rebind during the delay doesn't change which media
     * is queried.
     */
    private void delayLoadViewCount() {
        if (viewModel == null || viewModel.data == null) {
            return;
        }

        final String mediaId = viewModel.data.id;
        final String noteType = String.valueOf(viewModel.data.noteType);
        // The request starts 3000 ms later, posted on numTextView.
        numTextView.postDelayed(() -> {
            loadViewCount(mediaId, noteType);
        },3000);
    }

    private void loadViewCount(String mediaId, String noteType){
        RetrofitManager.getInstance().getViewCount(mediaId,noteType)
                .subscribe(
                        new CustomerObserver(getContext()) {
                            @Override
                            protected void onSafeNext(Object obj) {
                                // The response is cast to JsonElement, so the payload must be a
                                // JSON object holding an integer viewCount.
                                handleViewCount((JsonElement) obj);
                            }

                            protected void handleViewCount(JsonElement obj) {
                                super.onSafeNext(obj);
                                // The count is parsed before the staleness check below, so a
                                // malformed payload fails even for a cell that has moved on.
                                int count = obj.getAsJsonObject().get("viewCount").getAsInt();
                                // If the cell has been rebound to another media id, the result is
                                // dropped. This keeps an old request from overwriting the new
                                // item's count.
                                if (viewModel == null || viewModel.data == null
                                        || !TextUtils.equals(mediaId, viewModel.data.id)) {
                                    return;
                                }
                                numTextView.setText(DateUtils.formatCount(count));
                            }
                        });
    }

    private void bindViewCount() {
        // Shows the count carried in the bound data. This is the value delayLoadViewCount later
        // refreshes.
        numTextView.setText(DateUtils.formatCount(viewModel.data.viewCount));
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_cellview_video;
    }
}
