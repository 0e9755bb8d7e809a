/*
 * Shows a full-screen popup with a list of FilterModel rows that the user taps to select, in
 * single- or multi-select mode, with an optional letter side bar and sticky letter headers. The
 * inner adapter keeps the live selection as an id-to-name map in which key "0" stands for 不限 and
 * is put back whenever nothing else is chosen. Confirm passes the comma-joined ids and names to
 * the listener and copies the map into savedSelection. Every dismiss copies savedSelection back,
 * so taps and resets that were never confirmed are dropped. setSideBarEnabled(true) must be called
 * before setFilterList for the side bar letters to be filled.
 */
package com.torrerel.zcqapp.seekjob.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gavin.com.library.StickyDecoration;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ScreenUtils;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.StatusBarUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.resume.widget.SideBarView;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.seekjob.model.FilterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View popupView;
    private RecyclerView recyclerView;
    private SelectionAdapter adapter;
    private SideBarView sideBarView;

    /**
     * 是否启动Side(仅字母排序)
     */
    private boolean sideBarEnabled = false;
    /**
     * 保留按下“确定”后的选中结果
     */
    private Map<String, String> savedSelection = new HashMap<>(1);

    public interface OnSelectCompleteListener {
        void onSelected(String id, String msg);
    }

    private OnSelectCompleteListener selectListener;

    public PostFilterPopupWindow(Context context) {
        super(context);

        this.context = context;
        // Seeds the confirmed state with 不限, so a dismiss before any confirm restores the same
        // default the adapter starts with.
        savedSelection.put("0", "");
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.seekjob_post_filter_popup_layout, null);
        this.popupView = view;

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_post_filter_popup_list);
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(this.context));
        adapter = new SelectionAdapter();
        // Shows a loading placeholder until setFilterList supplies data and swaps in the empty
        // view.
        adapter.setEmptyView(R.layout.loading_view, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // Called with false, this only stores the flag: sideBarView stays null and no header
        // decoration is added until a caller enables it.
        setSideBarEnabled(false);

        // set footer OnClickListener
        TextView confirmButton = (TextView) view.findViewById(R.id.tv_post_filter_popup_confirm);
        confirmButton.setOnClickListener(this);
        TextView resetButton = (TextView) view.findViewById(R.id.tv_post_filter_popup_reset);
        resetButton.setOnClickListener(this);

        // 动态设置container高度: 动态取context屏幕高度 * N
        RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.rl_seekjob_post_filter_popup_layout);
        ViewGroup.LayoutParams lps = rlContainer.getLayoutParams();
        // Half the screen height; for example, a 1920 px screen gives a 960 px list container.
        lps.height = (int) (DensityUtils.getScreenHeight(context) * 0.5F);

        // set BG OnClickListener: dismiss
        RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rl_seekjob_post_filter_popup_root);
        // The root fills the window, so taps outside the container land here and dismiss the popup
        // through onClick.
        rlRoot.setOnClickListener(this);

        setContentView(view);
        // -1 is MATCH_PARENT in both directions; showAsDropDown may replace the height on API 24
        // and above.
        setWidth(-1);
        setHeight(-1);

        setBackgroundDrawable(new ColorDrawable());

        setOnDismissListener(PostFilterPopupWindow::onPopupDismiss);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Uses the outer adapter field, because the selection state lives in SelectionAdapter
            // and not in this window.
            PostFilterPopupWindow.this.adapter.toggleItem(position);
        }
    };

    public void setFilterList(List<FilterModel> data) {
        adapter.setNewData(data);
        // From here on, an empty list shows the empty view instead of the loading view.
        adapter.setEmptyView(R.layout.empty_view, recyclerView);
        if (sideBarEnabled && sideBarView != null) {
            // A TreeMap both drops duplicate letters and sorts them. For example, sortLetters B,
            // A, B and #AB give the side bar [A, B], because #AB is longer than one character and
            // is skipped.
            Map<String, String> showLetters = new TreeMap<>();
            for (int i = 0; i < adapter.getData().size(); i++) {
                String letter = ((FilterModel) adapter.getData().get(i)).sortLetters;
                if (letter.length() <= 1) {
                    showLetters.put(letter, letter);
                }
            }
            List<String> arrayList = new ArrayList<String>(showLetters.values());
            sideBarView.setLetters(arrayList);
        }
    }

    /**
     * 设置是否多选
     */
    public void setMultiSelect(boolean multiSelect) {
        adapter.setMultiSelect(multiSelect);
    }

    /**
     * SLIDEBAR - 字母排序
     */
    public void setSideBarEnabled(boolean enabled) {
        this.sideBarEnabled = enabled;
        // Disabling only clears the flag; a side bar and decoration added by an earlier call stay
        // in place.
        if (!enabled) {
            return;
        }

        //初始化SideBarView
        sideBarView = (SideBarView) popupView.findViewById(R.id.sv_post_filter_popup_sidebar);
        sideBarView.setVisibility(View.VISIBLE);
        // Letter taps on the side bar scroll the list through scrollToLetter.
        sideBarView.setOnLetterChangeListener(this::scrollToLetter);

        //初始化StickyHeaderDecoration
        StickyDecoration decoration = StickyDecoration.Builder
                .init(this::getSortLetter)
                .setGroupBackground(ContextCompat.getColor(context, R.color.customer_background_grey_color))
                .setGroupHeight(DensityUtils.dp2px(context, 30))
                .setGroupTextColor(ContextCompat.getColor(context, R.color.customer_text_assist_color))
                .setGroupTextSize(DensityUtils.sp2px(context, 12))
                .setTextSideMargin(DensityUtils.sp2px(context, 15))
                .build();
        // The decoration asks getSortLetter for each position's group name in order to draw the
        // sticky headers.
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 通过字母跳到对应的位置
     */
    private void scrollToLetter(String letter) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        // This is the first row whose sortLetters starts with the letter; -1 means no match, and
        // the list does not move.
        int pos = this.adapter.findPositionByLetter(letter);
        if (pos != -1) {
            // An offset of 0 puts the matched row at the top of the list.
            manager.scrollToPositionWithOffset(pos, 0);
        }
    }

    /**
     * 获取分组数据
     * @param position 角标
     */
    private String getSortLetter(int position) {
        // Supplies the group key used by the sticky decoration; returns null while the adapter
        // holds no data.
        if (adapter.getData().size() > 0) {
            return ((FilterModel) this.adapter.getData().get(position)).sortLetters;
        }
        return null;
    }

    /**
     * 监听“确定”、“重置”
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_filter_popup_confirm: {
                if (selectListener != null) {
                    // Element 0 holds the comma-joined ids and element 1 the matching names, e.g.
                    // {"0", ""} when only 不限 is selected.
                    String[] msg = adapter.getSelectedValues();
                    selectListener.onSelected(msg[0], msg[1]);
                }
                // savedSelection must be updated before dismiss, because dismiss overwrites the
                // adapter's map with it; in the reverse order the confirmed choice would be lost.
                savedSelection.clear();
                savedSelection.putAll(adapter.selectedMap);
                dismiss();
                break;
            }
            case R.id.tv_post_filter_popup_reset: {
                //选中空数据
                adapter.selectedMap.clear();
                //不限
                adapter.selectedMap.put("0", "");
                // Reset only touches the live map, so closing without confirm brings back the last
                // confirmed selection.
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.rl_seekjob_post_filter_popup_root:
                dismiss();
                break;
            default:
                break;
        }
    }

    /* ----------------------------- Overrides ----------------------------- */
    @Override
    public void dismiss() {
        super.dismiss();
        // Drops taps made since the last confirm. savedSelection starts as 不限, so a dismiss before
        // any confirm restores 不限.
        adapter.selectedMap.clear();
        adapter.selectedMap.putAll(savedSelection);
        adapter.notifyDataSetChanged();
    }

    /**
     * 兼容升级：
     * api24及以上版本兼容状态栏使用PopupWindow问题
     */
    @Override
    public void showAsDropDown(View anchor) {
        //和菜单栏的距离：有效
        int distance = DensityUtils.dp2px(context, 0.5f);
        //兼容Android7.0
        if (Build.VERSION.SDK_INT >= 24) {
            int height;
            Rect rect = new Rect();
            // Screen-space bounds of the anchor; rect.bottom is where the popup begins.
            anchor.getGlobalVisibleRect(rect);
            //fullscreen check
            if (ScreenUtils.isFullScreen(context)) {
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                // The popup fills the space from the anchor down to the screen bottom. For
                // example, a 1920 screen, anchor bottom 300, status bar 60 and distance 2 give
                // 1558; the status bar is subtracted only in full-screen mode.
                height = ScreenUtils.getScreenHeight(context) - rect.bottom - statusBarHeight - distance;
            } else {
                height = ScreenUtils.getScreenHeight(context) - rect.bottom - distance;
            }
            setHeight(height);
        }
        // Offsets the popup by distance below the anchor, matching the gap already subtracted from
        // the height.
        super.showAsDropDown(anchor, 0, distance);
    }

    /* ----------------------------- SetListener ----------------------------- */
    void setOnSelectCompleteListener(OnSelectCompleteListener listener) {
        // Package-private; the listener is called only from the confirm branch of onClick.
        this.selectListener = listener;
    }

    /* ----------------------------- Inner Class ----------------------------- */
    private static class SelectionAdapter extends BaseBravhAdapter {

        // Selection
        private boolean multiSelect = false;
        /**
         * Live selection keyed by FilterModel.id, with the display name as value. toggleItem and
         * reset put 不限 ("0") back whenever the map would otherwise be empty.
         */
        private Map<String, String> selectedMap = new HashMap<>(1);

        SelectionAdapter() {
            super(R.layout.seekjob_post_filter_recycler_item_layout);

            //默认选中第一个
            selectedMap.put("0", "");

        }

        @Override
        protected void convert(BaseViewHolder helper,  Object item) {
            FilterModel model = (FilterModel) item;
            bindItem(helper, model);
        }


        /**
         * 状态变更时，重绘
         */
        protected void bindItem(BaseViewHolder helper,  FilterModel item) {
            TextView itemTV = (TextView) helper.getView(R.id.tv_post_filter_recycler_item_text);
            View indicator = helper.getView(R.id.view_post_filter_recycler_item_indicator);
            // A row is drawn as selected when its id is a key of selectedMap, so a row whose id is
            // "0" lights up while 不限 is selected.
            if (selectedMap.containsKey(item.id)) {
                itemTV.setSelected(true);
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
                itemTV.setSelected(false);
            }
            itemTV.setText(item.name);
        }

        void toggleItem(int position) {
            // A null item ends the tap without any change.
            FilterModel item = (FilterModel) getItem(position);
            if (item == null) {
                return;
            }

            //第一项为"全部"时，清空数据
            if (position == 0 && (StringUtils2.isEmpty(item.id) || StringUtils2.equals("0", item.id))) {
                // Tapping a first row whose id is empty or "0" drops every selection, so in
                // multi-select mode that row acts as 不限.
                selectedMap.clear();
            }

            //切换：是否单选
            if (!multiSelect) {
                // In single-select mode the map is emptied first, so the tapped row is always
                // added, and tapping the selected row again keeps it selected.
                selectedMap.clear();
            }

            //切换：选中或取消
            if (selectedMap.containsKey(item.id)) {
                // Multi-select trace: tapping id 5 on {"0":""} gives {"5":name}; tapping 5 again
                // empties the map, and the step below restores {"0":""}.
                selectedMap.remove(item.id);
            } else {
                // Tapping the row with id "0" puts it and then removes it at once, which leaves
                // the map empty so that 不限 is restored below.
                selectedMap.put(item.id, item.name);
                //存入后，移除"不限"
                selectedMap.remove("0");
            }

            //若：清空，默认显示"不限"
            if (selectedMap.size() == 0) {
                selectedMap.put("0", "");
            }

            // Redraws every row, because one toggle can change rows other than the tapped one.
            notifyDataSetChanged();
        }

        String[] getSelectedValues() {
            // Defaults to two empty strings, which are returned only when the map is empty.
            String[] selectedValues = {"", ""};

            StringBuilder builderID = new StringBuilder();
            StringBuilder builderMsg = new StringBuilder();

            //通过迭代器循环输出
            for (Iterator<Map.Entry<String, String>> it = selectedMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> item = it.next();
                // HashMap order is unspecified, so ids come out in no fixed order, but each id and
                // its name are appended in the same step and keep matching positions.
                builderID.append(item.getKey()).append(",");
                builderMsg.append(item.getValue()).append(",");
            }

            if (builderID.length() > 0) {
                // Trims the trailing comma; for example, ids 3 and 7 with names A and B give
                // {"3,7", "A,B"}.
                selectedValues[0] = builderID.substring(0, builderID.length() - 1);
                selectedValues[1] = builderMsg.substring(0, builderMsg.length() - 1);
            }
            return selectedValues;
        }

        /**
         * 根据字母搜索: 在列表中寻找字母所在Item
         * @param letter 字母
         * @return 字母所在Item索引
         */
        public int findPositionByLetter(String letter) {
            // Returns -1 when there is no data, just as when nothing matches, so callers check for
            // -1 before scrolling.
            if (mData == null || mData.isEmpty()) {
                return -1;
            }
            for (int i = 0; i < mData.size(); i++) {
                if (((FilterModel) mData.get(i)).sortLetters.startsWith(letter)) {
                    return i;
                }
            }
            return -1;
        }

        void setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
        }
    }

    /**
     * PopupWindow被关闭
     */
    private static void onPopupDismiss() {

    }

}
