/*
 * Lets the user pick a job category from a three-level tree loaded from the server and sends the
 * choice back over EventBus. loadCategories fetches and parses the tree, and setupAdapters then
 * binds the first-level list. A first-level click fills the second and third levels and opens the
 * right drawer. A second-level click refills the third level. A third-level click toggles the
 * single held pick in selectedBeans. The list views, adapters and the shared isSelected flags on
 * the model beans are kept in step by these handlers. Save serializes selectedBeans through
 * onSelectedData and posts a ValueHolder before finishing.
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
import com.torrerel.zcqapp.manage.model.CategoryModel.ChildrenBeanX;
import com.torrerel.zcqapp.manage.model.CategoryModel.ChildrenBeanX.ChildrenBean;
import com.torrerel.zcqapp.manage.request.SearchRequest;
import com.torrerel.zcqapp.manage.widget.CategorySelectListener;
import com.torrerel.zcqapp.manage.widget.HintPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择职位种类
 */

public class CategoryTagActivity extends BaseActivity implements CategorySelectListener {
    private DrawerLayout drawerLayout;
    private LinearLayout rightLinearLayout;
    private ListView categoryListView;
    private ListView twoListView;
    private ListView threeListView;

    /**
     * Filled only by the server response. setupAdapters reads index 0, so the server must return
     * at least one category.
     */
    private ArrayList<CategoryModel> categoryList = new ArrayList<>();
    private ArrayList<ChildrenBeanX> twoLevelList = new ArrayList<>();
    private ArrayList<ChildrenBean> threeLevelList = new ArrayList<>();
    private CategoryTagAdapter categoryAdapter;
    private SecondTagAdapter twoAdapter;
    private ChildTagAdapter threeAdapter;
    private HintPopup hintDialog;
    private int categoryType;
    private int maxCount = 1;
    /**
     * Keyed by third-level bean id, e.g. {7: bean}. onClickItemThree keeps it to at most one
     * entry, and the first- and second-level handlers empty it.
     */
    private Map<Integer, ChildrenBean> selectedBeans = new HashMap<>();
    private StringBuilder selectedIdsBuilder = new StringBuilder();
    private StringBuilder selectedNamesBuilder = new StringBuilder();
    /**
     * Index into categoryList of the highlighted first-level row, so its flag can be turned off
     * when another row is clicked.
     */
    private int selectedParentIndex = 0;
    /**
     * Index into twoLevelList of the highlighted second-level row. onClickItem resets it to 0
     * because it preselects the first second-level item.
     */
    private int selectedChildIndex = 0;
    private String selectedName;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            categoryType = bundle.getInt("CATEGORY_TYPE", 0);
            maxCount = bundle.getInt("CATEGORY_TYPE_MAX", 0);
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
                // The check calls onSelectedData, which also refills selectedNamesBuilder. Java
                // evaluates the ValueHolder arguments left to right, so the names string read next
                // is already current. The second onSelectedData call rebuilds the same ids.
                if (!TextUtils.isEmpty(onSelectedData())){
                    EventBus.getDefault().post(new ValueHolder(categoryType, selectedNamesBuilder.toString(), onSelectedData()));
                    finish();
                }else {
                    ToastUtils.getInstance().setText("请选择职位种类").show();
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightLinearLayout = findViewById(R.id.right_linear_layout);
        categoryListView = findViewById(R.id.category_recyclerview);
        twoListView = findViewById(R.id.two_listview_drawer);
        threeListView = findViewById(R.id.three_listview_drawer);

        // The listener only logs. No selection state depends on drawer events.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // 当抽屉滑动状态改变的时候被调用。
                // 状态值是STATE_IDLE（闲置--0），STATE_DRAGGING（拖拽的--1），STATE_SETTLING（固定--2）中之一。
                Log.i("drawer", "drawer的状态：" + newState);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // 当抽屉被滑动的时候调用此方法。
                // 第一个参数是拉出来的抽屉的View，第二个参数是说明抽屉被拉出来的百分比。
                Log.i("drawer", slideOffset + "");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // 当一个抽屉被完全打开的时候被调用。
                Log.i("drawer", "抽屉被完全打开了！");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // 当一个抽屉完全关闭的时候调用此方法。
                Log.i("drawer", "抽屉被完全关闭了！");
            }
        });


        hintDialog = new HintPopup(this);
        loadCategories();
    }

    private void loadCategories() {
        SearchRequest request = new SearchRequest();
        // Both callbacks are gated on mCode == 200. parseJson stores the parsed list, and updateUI
        // then builds the adapters from it. On any other code, or on error, the lists stay empty
        // and no adapter is set.
        netUtil.request(request, new JsonResponseCallback(){
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200){
                    categoryList = GsonUtils.parseJsonArrayWithGson(response.optJSONArray("data").toString(), CategoryModel.class);
                }
            }

            @Override public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if (mCode == 200){
                    setupAdapters();
                }
            }

            @Override public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Marks and redraws the first category as selected. The second- and third-level adapters start
     * empty until a first-level row is clicked.
     */
    private void setupAdapters() {
        categoryAdapter = new CategoryTagAdapter(CategoryTagActivity.this, categoryList, CategoryTagActivity.this);
        categoryListView.setAdapter(categoryAdapter);
        categoryList.get(0).isSelected = true;
        categoryAdapter.replaceItem(categoryList.get(0));

        twoAdapter = new SecondTagAdapter(CategoryTagActivity.this, new ArrayList<>(), this);
        twoListView.setAdapter(twoAdapter);

        threeAdapter = new ChildTagAdapter(CategoryTagActivity.this, new ArrayList<>(), this);
        threeListView.setAdapter(threeAdapter);
    }

    @Override
    public void onClickItem(CategoryModel model, int index) {
        if (model == null || drawerLayout == null) {
            return;
        }
        threeLevelList.clear();
        for (ChildrenBean bean : selectedBeans.values()) {
            bean.isSelected = false;
        }
        selectedChildIndex = 0;

        twoLevelList.clear();
        twoLevelList.addAll(model.getChildren());
        threeLevelList.addAll(model.getChildren().get(0).getChildren());
        for (int i = 0; i < twoLevelList.size(); i++) {
            twoLevelList.get(i).isSelected = false;
        }

        twoAdapter.clear();
        threeAdapter.clear();
        twoAdapter.addAll(twoLevelList);
        threeAdapter.addAll(threeLevelList);

        drawerLayout.openDrawer(rightLinearLayout);

        // Flips the previous row's flag, which is true, so it turns off. This is skipped when the
        // same row is clicked again; flipping then would unhighlight the row that model.isSelected
        // sets back to true.
        if (index != selectedParentIndex) {
            categoryList.get(selectedParentIndex).isSelected = !categoryList.get(selectedParentIndex).isSelected;
        }
        model.isSelected = true;
        categoryAdapter.notifyDataSetChanged();
        selectedParentIndex = index;

        twoLevelList.get(0).isSelected = true;
        selectedName = twoLevelList.get(0).getName();
        twoAdapter.replaceItem(twoLevelList.get(0));
        selectedBeans.clear();
    }

    @Override
    public void onClickItemTwo(ChildrenBeanX model, int index) {
        for (ChildrenBean bean : selectedBeans.values()) {
            bean.isSelected = false;
        }
        threeLevelList.clear();
        threeLevelList.addAll(model.getChildren());

        if (index != selectedChildIndex) {//更新二级数据
            ChildrenBeanX mModel = twoLevelList.get(selectedChildIndex);
            mModel.isSelected = !mModel.isSelected;
            ArrayList<ChildrenBean> lists = mModel.getChildren();
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).isSelected = false;
            }
        }
        threeAdapter.notifyDataSetChanged();
        threeAdapter.clear();
        threeAdapter.addAll(threeLevelList);
        model.isSelected = true;

        selectedName = model.getName();
        twoAdapter.notifyDataSetChanged();
        selectedChildIndex = index;
        selectedBeans.clear();
    }

    @Override
    public void onClickItemThree(ChildrenBean model, int index) {
        if (selectedBeans.get(model.getId()) != null) {
            selectedBeans.remove(model.getId());
        } else {
            if (selectedBeans.size() >= 1) {
                for (int i = 0; i < threeLevelList.size(); i++) {
                    threeLevelList.get(i).isSelected = false;
                }
                selectedBeans.clear();
            }
            selectedBeans.put(model.getId(), model);
        }

        // The toggle comes after the clearing loop. A newly added bean therefore always ends up
        // true, and a removed one ends up false.
        model.isSelected = !model.isSelected;
        threeAdapter.replaceItem(model);
    }

    /**
     * Rebuilds both builders from selectedBeans and returns the ids with a trailing comma, e.g.
     * "7,". It returns an empty string when nothing is picked, which is what the Save check tests.
     * Iteration order follows HashMap keys.
     */
    public String onSelectedData() {
        selectedIdsBuilder.delete(0, selectedIdsBuilder.length());
        selectedNamesBuilder.delete(0, selectedNamesBuilder.length());
        Set<Integer> sets = selectedBeans.keySet();
        for (Integer id : sets) {
            ChildrenBean bean = selectedBeans.get(id);
            selectedIdsBuilder.append(String.valueOf(id)).append(",");
            selectedNamesBuilder.append(bean.getName()).append(",");
        }
        return selectedIdsBuilder.toString();
    }

    /**
     * Tells the user the limit using maxCount. The limit is 0 when the bundle lacks
     * CATEGORY_TYPE_MAX, and 1 when there are no extras.
     */
    public void onShowHintView(){
        hintDialog.show();
        hintDialog.setContent("最多只能选择"+maxCount+"个职位种类");
        hintDialog.setButtonText("知道了");
        hintDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }
}
