/*
 * Screen for choosing up to maxCount third-level job categories from a three-level tree loaded
 * from the server. getBundle reads the category type and the cap. initView sets up the title bar,
 * drawer and popup and starts loadCategories, whose successful response fills categories and binds
 * the three adapters. Tapping a first-level entry fills the second and third lists from its
 * children and opens the right drawer. Tapping a second-level entry refills the third list, and
 * tapping a third-level entry toggles it in selectedBeans. Save joins the chosen ids and names and
 * posts them with categoryType on EventBus before finishing.
 */
package com.torrerel.zcqapp.manage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.manage.holder.ValueHolder;
import com.torrerel.zcqapp.manage.model.CategoryModel;
import com.torrerel.zcqapp.manage.request.SearchRequest;
import com.torrerel.zcqapp.manage.widget.CategorySelectListener;
import com.torrerel.zcqapp.manage.widget.HintPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ResumeTagActivity extends BaseActivity implements CategorySelectListener {

    private DrawerLayout drawerLayout;
    private LinearLayout rightLinearLayout;
    private ListView categoryListView, twoListView, threeListView;
    private CategoryTagAdapter categoryAdapter;
    private SecondTagAdapter secondAdapter;
    private ChildTagAdapter childAdapter;
    // 一级分类
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    // 二级分类
    private ArrayList<CategoryModel.ChildrenBeanX> secondLevel = new ArrayList<>();
    // 三级分类
    private ArrayList<CategoryModel.ChildrenBeanX.ChildrenBean> thirdLevel = new ArrayList<>();
    /**
     * Sent back in the posted ValueHolder; 0 when the intent does not set it.
     */
    private int categoryType;
    /**
     * The default of 6 applies when the intent carries no CATEGORY_TYPE_MAX extra.
     */
    private int maxCount = 6;
    private HintPopup hintView;
    private String selectedName;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            categoryType = bundle.getInt("CATEGORY_TYPE", 0);
            // A missing extra keeps the field's current value.
            maxCount = bundle.getInt("CATEGORY_TYPE_MAX", maxCount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_category_tag);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.setTitle("选择职位种类");
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("保存");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSelectedData also refills selectedNamesBuilder, and Java evaluates the
                // ValueHolder arguments left to right. So the names read here come from this call,
                // and the ids come from a second rebuild over the same map. No selection yields an
                // empty string and the toast.
                if (!TextUtils.isEmpty(onSelectedData())) {
                    EventBus.getDefault().post(new ValueHolder(categoryType,selectedNamesBuilder.toString(),onSelectedData()));
                    finish();
                }else {
                    ToastUtils.getInstance().setText("请选择职位种类").show();
                }
            }
        });

        // 初始化布局相关
        drawerLayout = findViewById(R.id.drawer_layout);
        rightLinearLayout = findViewById(R.id.right_linear_layout);
        categoryListView = findViewById(R.id.category_recyclerview);
        twoListView = findViewById(R.id.two_listview_drawer);
        threeListView = findViewById(R.id.three_listview_drawer);
        // The drawer listener only logs state, slide offset and open or close; no selection logic
        // depends on it.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            /**
             * 当抽屉滑动状态改变的时候被调用
             */
            @Override
            public void onDrawerStateChanged(int i) {
                Log.i("drawer", "drawer的状态：" + i);
            }

            /**
             * 当抽屉被滑动的时候调用此方法
             * v 表示 滑动的幅度（0-1）
             */
            @Override
            public void onDrawerSlide(View view, float v) {
                Log.i("drawer", v + "");
            }


            /**
             * 当一个抽屉被完全打开的时候被调用
             */
            @Override
            public void onDrawerOpened(View view) {
                Log.i("drawer", "抽屉被完全打开了！");

            }

            /**
             * 当一个抽屉完全关闭的时候调用此方法
             */
            @Override
            public void onDrawerClosed(View view) {
                Log.i("drawer", "抽屉被完全关闭了！");
            }
        });
        hintView = new HintPopup(this);
        loadCategories();
    }

    private void loadCategories() {
        SearchRequest request = new SearchRequest();
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean cache) throws Exception {
                super.parseJson(response, cache);
                // mCode is set by the base callback. The list is replaced only on 200, and
                // updateUI binds under the same check, so a failed response leaves the lists
                // unbound.
                if (mCode == 200) {
                    categories = GsonUtils.parseJsonArrayWithGson(response.optJSONArray("data").toString(), CategoryModel.class);
                }
            }

            @Override
            public void updateUI(String tag, boolean cache) {
                super.updateUI(tag, cache);
                if (mCode == 200) {
                    bindAdapters();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    private void bindAdapters() {
        /*  一级分类   */
        categoryAdapter = new CategoryTagAdapter(this, categories, this);
        categoryListView.setAdapter(categoryAdapter);
        /* 将第一个设置高亮*/
        categories.get(0).isSelected = true;
        categoryAdapter.replaceItem(categories.get(0));

        /* 二级分类 */
        secondAdapter = new SecondTagAdapter(this, new ArrayList<>(), this);
        twoListView.setAdapter(secondAdapter);

        /* 三级分类 */
        childAdapter = new ChildTagAdapter(this, new ArrayList<>(), this);
        threeListView.setAdapter(childAdapter);
    }

    /**
     * 一级分类当前选中的位置
     */
    private int categoryPosition = 0;

    @Override
    public void onClickItem(CategoryModel model, int position) {
        // drawerLayout is set in initView, so a null model, or a tap before initView has run, is
        // ignored.
        if (model != null && drawerLayout != null) {
            thirdLevel.clear();
            secondPosition = 0;
            secondLevel.clear();
            secondLevel.addAll(model.getChildren());
            // Shows the children of the first second-level entry by default, so each first-level
            // entry needs at least one child. This matches secondPosition being reset to 0 and
            // index 0 being highlighted below.
            thirdLevel.addAll(model.getChildren().get(0).getChildren());

            for (int i = 0; i < secondLevel.size(); i++) {
                secondLevel.get(i).isSelected = false;
            }

            secondAdapter.clear();
            childAdapter.clear();
            secondAdapter.addAll(secondLevel);
            childAdapter.addAll(thirdLevel);

            drawerLayout.openDrawer(rightLinearLayout);

            // Flips off the old highlight, which is set while that entry is current; tapping the
            // same entry again leaves it selected.
            if (position != categoryPosition) {
                categories.get(categoryPosition).isSelected = !categories.get(categoryPosition).isSelected;
            }
            model.isSelected = true;
            categoryAdapter.notifyDataSetChanged();
            categoryPosition = position;


            secondLevel.get(0).isSelected = true;
            selectedName = secondLevel.get(0).getName();
            secondAdapter.replaceItem(secondLevel.get(0));
        }
    }

    /**
     * 二级分类当前选中的位置
     */
    private int secondPosition = 0;

    @Override
    public void onClickItemTwo(CategoryModel.ChildrenBeanX model, int position) {
        // Refills the third list only. The drawer stays as it is, and choices already stored in
        // selectedBeans are kept.
        thirdLevel.clear();
        thirdLevel.addAll(model.getChildren());
        // Same flip as in onClickItem, applied to the previously highlighted second-level entry.
        if (position != secondPosition) {
            secondLevel.get(secondPosition).isSelected = !secondLevel.get(secondPosition).isSelected;
        }
        childAdapter.notifyDataSetChanged();
        childAdapter.clear();
        childAdapter.addAll(thirdLevel);
        model.isSelected = true;
        selectedName = model.getName();
        secondAdapter.notifyDataSetChanged();
        secondPosition = position;
    }


    /**
     * 三级分类已选中的数据
     */
    private Map<Integer, CategoryModel.ChildrenBeanX.ChildrenBean> selectedBeans = new HashMap<>();

    @Override
    public void onClickItemThree(CategoryModel.ChildrenBeanX.ChildrenBean model, int position) {
        // selectedBeans is keyed by id and is not cleared in this class, so choices made under
        // different parents add up toward the cap.
        if (selectedBeans.get(model.getId()) == null) {
            // 相同的不添加
            if (selectedBeans.size() > maxCount - 1) {
                onShowHintView();
                return;
            }
            selectedBeans.put(model.getId(), model);
        } else {
            selectedBeans.remove(model.getId());
        }
        // The flag flips only after the map changes, so it stays in step with membership; the
        // capped path returns before reaching this.
        model.isSelected = !model.isSelected;
        childAdapter.replaceItem(model);

    }

    /**
     * Reused across calls and emptied at the start of each onSelectedData.
     */
    private StringBuilder selectedIdsBuilder = new StringBuilder();
    private StringBuilder selectedNamesBuilder = new StringBuilder();
    public String onSelectedData() {
        // 选择的数据
        selectedIdsBuilder.delete(0, selectedIdsBuilder.length());
        selectedNamesBuilder.delete(0,selectedNamesBuilder.length());
        // Order follows the HashMap key set, not the tap order. Each entry adds a trailing comma,
        // so ids 3 and 7 give "3,7," or "7,3,", and the names follow the same order.
        Set<Integer> keys = selectedBeans.keySet();
        for (int key : keys) {
            CategoryModel.ChildrenBeanX.ChildrenBean bean = selectedBeans.get(key);
            selectedIdsBuilder.append(key).append(",");
            selectedNamesBuilder.append(bean.getName()).append(",");
        }
        return selectedIdsBuilder.toString();
    }

    public void onShowHintView() {
        // 显示弹窗
        hintView.show();
        // The count in the message is the same cap that onClickItemThree enforces.
        hintView.setContent("最多只能选择" + maxCount + "个职位种类");
        hintView.setButtonText("知道了");
        hintView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintView.dismiss();
            }
        });
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
