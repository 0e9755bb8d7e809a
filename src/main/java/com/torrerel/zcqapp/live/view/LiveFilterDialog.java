/*
 * Shows a row of seven preset video filters and reports the chosen filter type to a
 * DialogCallBackListener. renderFilters rebuilds every cell from scratch with a checkmark on one
 * index. Both onFilterClick and the reset button rerender before notifying, and selectFilter lets
 * the owner mark the current filter from outside. The constructor only inflates and wires the
 * background and reset views, so the content row stays empty until selectFilter or a cell tap runs
 * renderFilters.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.vcloud.video.effect.VideoEffect;
import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

public class LiveFilterDialog extends FrameLayout implements View.OnClickListener
{
    RelativeLayout rootLayout;
    LinearLayout contentLayout;
    LinearLayout remakeLayout;

    /**
     * filterTypes, filterNames and filterIcons are read by the same index, so all three must keep
     * the same length and order.
     */
    VideoEffect.FilterType[] filterTypes = new VideoEffect.FilterType[]{
            VideoEffect.FilterType.brooklyn,
            VideoEffect.FilterType.clean,
            VideoEffect.FilterType.nature,
            VideoEffect.FilterType.healthy,
            VideoEffect.FilterType.pixar,
            VideoEffect.FilterType.tender,
            VideoEffect.FilterType.whiten,
    };

    String[] filterNames = new String[]{
            "怀旧", "干净", "自然", "健康", "复古", "温柔", "美白",
    };

    int[] filterIcons = new int[]{
            R.drawable.live_icon_filter_brooklyn,
            R.drawable.live_icon_filter_clean,
            R.drawable.live_icon_filter_nature,
            R.drawable.live_icon_filter_healthy,
            R.drawable.live_icon_filter_pixar,
            R.drawable.live_icon_filter_tender,
            R.drawable.live_icon_filter_whiten,
    };

    DialogCallBackListener<VideoEffect.FilterType> callBackListener;

    public LiveFilterDialog(Context context, DialogCallBackListener<VideoEffect.FilterType> callBackListener)
    {
        super(context);
        this.callBackListener = callBackListener;
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.live_dialog_filter, this);
        rootLayout = findViewById(R.id.zongLayout);
        contentLayout = findViewById(R.id.ll_live_dialog_filter_content);
        remakeLayout = findViewById(R.id.ll_live_dialog_filter_remake);

        rootLayout.setOnClickListener(this);
        remakeLayout.setOnClickListener(this);
    }

    /**
     * chooseIndex is the cell to tick; -1 or any value outside 0..6 ticks none.
     */
    private void renderFilters(int chooseIndex)
    {
        // Old cells are cleared first, so each call leaves one set of seven cells rather than
        // appending more.
        contentLayout.removeAllViews();
        for (int i = 0; i < filterTypes.length; i++)
        {
            // Inflated without a parent, so the cell root's layout_* attributes are not applied;
            // addView below gives it the container's default params.
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.live_cellview_filter, null);
            RelativeLayout layout = cell.findViewById(R.id.ll_live_filter_total);
            ImageView iconImage = cell.findViewById(R.id.iv_live_filter_icon);
            ImageView chooseImage = cell.findViewById(R.id.iv_live_filter_icon_choose);
            TextView nameText = cell.findViewById(R.id.tv_live_filter_name);

            // Copied to a final local so the click lambda captures this cell's index.
            final int index = i;
            // 滤镜图标
            iconImage.setImageResource(filterIcons[index]);
            // 滤镜名称
            nameText.setText(filterNames[index]);

            layout.setOnClickListener((view) -> onFilterClick(index, view));

            // 判断当前滤镜是否选中
            if (chooseIndex == index)
            {
                chooseImage.setVisibility(View.VISIBLE);
            }
            else
            {
                chooseImage.setVisibility(View.GONE);
            }

            // Outer edges get 26dp and inner edges 17dp: the first cell pads 26 left and 17 right,
            // the last 17 left and 26 right, middle cells 17 on both sides, with 28 top and 10
            // bottom for all.
            if (index == 0)
            {
                layout.setPadding(
                        DensityUtils.dp2px(26.0f),
                        DensityUtils.dp2px(28.0f),
                        DensityUtils.dp2px(17.0f),
                        DensityUtils.dp2px(10.0f)
                );
            }
            else if (index == filterTypes.length - 1)
            {
                layout.setPadding(
                        DensityUtils.dp2px(17.0f),
                        DensityUtils.dp2px(28.0f),
                        DensityUtils.dp2px(26.0f),
                        DensityUtils.dp2px(10.0f)
                );
            }
            else
            {
                layout.setPadding(
                        DensityUtils.dp2px(17.0f),
                        DensityUtils.dp2px(28.0f),
                        DensityUtils.dp2px(17.0f),
                        DensityUtils.dp2px(10.0f)
                );
            }

            contentLayout.addView(cell);
        }
    }

    /**
     * Rerenders with the tapped index ticked, then reports filterTypes[index] with code 0. Unlike
     * onClick, this path skips the fast-click check, and tapping the ticked cell sends the same
     * type again.
     */
    private void onFilterClick(int index, View view)
    {
        renderFilters(index);
        if (callBackListener != null)
        {
            callBackListener.clickCallBack(filterTypes[index], 0);
        }
    }

    /**
     * 选中当前滤镜
     */
    public void selectFilter(VideoEffect.FilterType filterType)
    {
        // Stays -1 when the given type is not in the list (FilterType.none, for example), so
        // renderFilters then ticks nothing.
        int chooseIndex = -1;
        for (int i = 0; i < filterTypes.length; i++)
        {
            // Matches by enum name; filterType must not be null because name() is called on it.
            if (filterTypes[i].name().equals(filterType.name()))
            {
                chooseIndex = i;
                break;
            }
        }
        renderFilters(chooseIndex);
    }

    @Override
    public void onClick(View v)
    {
        if (ClickUtils.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            // Background tap closes through the shared DialogUtils.dismiss rather than through
            // this view.
            case R.id.zongLayout:
                DialogUtils.dismiss();
                break;
            case R.id.ll_live_dialog_filter_remake:
                // Reset clears all ticks and reports FilterType.none with code 0, the same code as
                // a normal pick, so callers tell it apart only by the type.
                renderFilters(-1);
                if (callBackListener != null)
                {
                    callBackListener.clickCallBack(VideoEffect.FilterType.none, 0);
                }
                break;
            default:
                break;
        }
    }
}
