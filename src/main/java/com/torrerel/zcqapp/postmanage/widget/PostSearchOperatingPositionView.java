/*
 * Shows a bold title over a two-column grid of advert entries, and fetches its own content as soon
 * as it is constructed. It requests advert group 4; the first group returned supplies both the
 * title and the grid items, and its name is kept so that item clicks can pass it along with the
 * tapped entry. If the request fails, the whole view is hidden.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.model.AdvertGroupRM;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

import java.util.ArrayList;
import java.util.List;

public class PostSearchOperatingPositionView extends LinearLayout {


    private TextView titleView;
    private OperatingAdapter adapter;
    private String groupName;

    public PostSearchOperatingPositionView(Context context) {
        this(context, null);
    }

    public PostSearchOperatingPositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostSearchOperatingPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This bottom margin goes only to the title, which puts the 10dp gap between the title and
        // the grid.
        lp.bottomMargin = DensityUtils.dp2px(getContext(), 10);

        titleView = new TextView(getContext());
        titleView.setPadding(DensityUtils.dp2px(getContext(), 15), 0, 0, 0);
        titleView.setTextSize(16);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_black_color));
        titleView.getPaint().setFakeBoldText(true);

        addView(titleView, lp);

        adapter = new OperatingAdapter();
        adapter.setOnItemClickListener(this::onAdItemClick);

        RecyclerView recycleView = new RecyclerView(getContext());
        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        RecyclerViewUtils.setLayoutManager(recycleView, lm);

        recycleView.setAdapter(adapter);

        addView(recycleView);

        // Every construction starts a network request, so each new instance fetches the group
        // again.
        getOperatingPostionData();

    }

    private void onAdItemClick(BaseQuickAdapter adapter, View view, int position) {
        AdverEntityModel item = (AdverEntityModel) this.adapter.getItem(position);
        if (item != null) {
            // The item's grid position is written onto the model before it is handed to
            // AdverType.intentData together with the group name.
            item.position = position;
            AdverType.intentData(getContext(), item, groupName);
        }
    }

    private void getOperatingPostionData() {
        RetrofitManager.getInstance().getAdvertGroup(4).subscribe(new CustomerObserver(getContext()) {
            List<AdverEntityModel> datas = new ArrayList<>();

            @Override
            protected void onSafeNext(Object data) {
                handleGroups((List<AdvertGroupRM>) data);
            }

            protected void handleGroups(List<AdvertGroupRM> list) {
                super.onSafeNext(list);
                // An empty list or a null first group leaves datas as the empty list created
                // above, so the adapter is cleared and the title keeps its previous text.
                if (list.size() > 0) {
                    AdvertGroupRM advertGroupRM = list.get(0);
                    if (advertGroupRM != null) {
                        groupName = advertGroupRM.name;
                        titleView.setText(groupName);
                        datas = AdverType.convertDatas(advertGroupRM);
                    }
                }
                adapter.setNewData(datas);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                // The view is hidden on failure instead of showing an empty title and grid.
                setVisibility(GONE);
            }
        });
    }


    private class OperatingAdapter extends BaseBravhAdapter {

        OperatingAdapter() {
            super(R.layout.post_search_operating_postition_recycle_item_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (AdverEntityModel) item);
        }

        protected void bindItem(BaseViewHolder holder, AdverEntityModel item) {
            int pos = holder.getAdapterPosition();
            // The hot marker is hidden for positions 0 and 1 and shown from position 2 onward.
            holder.setGone(R.id.iv_post_search_item_hot, pos < 2);

            TextView nameTv = holder.getView(R.id.iv_post_search_item_name);
            nameTv.setText(item.name);


            // The divider is shown on even positions, which are the left column of the two-column
            // grid; with 5 items, positions 0 and 2 keep it while position 4 loses it in the check
            // below.
            holder.setVisible(R.id.iv_post_search_item_line, pos % 2 == 0);
            if (pos == getItemCount() - 1) {
                // 最后一条数据且数据数量为单数时， 不显示分割线
                if (getItemCount() % 2 != 0) {
                    holder.setVisible(R.id.iv_post_search_item_line, false);
                }
            }

        }
    }
}
