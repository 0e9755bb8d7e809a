/*
 * Lets the user choose up to maxSelect job categories from three places (a tag grid, a three-level
 * category drawer, and a search fragment whose picks arrive over EventBus), then returns the
 * chosen names and ids to the caller. selectedNames and selectedIds are parallel lists: each place
 * that adds or removes a pick changes both at the same index. Every change redraws the chip row
 * through refreshSelectedTags, which calls rebuildSelectedIds to map the chosen ids onto the
 * downloaded category tree so each drawer level can highlight them. The title bar's right-hand
 * text doubles as a mode flag for search, drawer and save.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.base.widget.BaseGridView;
import com.torrerel.zcqapp.base.widget.BaseListView;
import com.torrerel.zcqapp.homepage.ui.CategoryListFragment;
import com.torrerel.zcqapp.homepage.widget.HopePostTitleBar;
import com.torrerel.zcqapp.jobpreferences.holder.CategoryChildHolder;
import com.torrerel.zcqapp.jobpreferences.model.ResultCodeModel;
import com.torrerel.zcqapp.jobpreferences.widget.CustomDrawerLayout;
import com.torrerel.zcqapp.manage.model.CategoryModel;
import com.torrerel.zcqapp.manage.model.CategoryModel.ChildrenBeanX;
import com.torrerel.zcqapp.manage.model.NewCategoryModel;
import com.torrerel.zcqapp.manage.request.SearchRequest;
import com.torrerel.zcqapp.manage.ui.CategoryTagAdapter;
import com.torrerel.zcqapp.manage.ui.ChildTagAdapter;
import com.torrerel.zcqapp.manage.ui.SecondTagAdapter;
import com.torrerel.zcqapp.manage.widget.CategorySelectListener;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.users.model.WorkTagModel;
import com.torrerel.zcqapp.users.ui.SoftKeyboardStateWatcher;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.FlowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HopePostActivity extends BaseActivity implements CategorySelectListener {
    private HopePostTitleBar titleBar;
    private ImageView backImage;
    private FrameLayout searchResultLayout;
    FragmentTransaction searchTransaction;
    CategoryListFragment searchFragment;
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private ArrayList<ChildrenBeanX> secondLevelCategories = new ArrayList<>();
    private ArrayList<ChildrenBeanX.ChildrenBean> thirdLevelCategories = new ArrayList<>();
    private Map<Integer, ChildrenBeanX.ChildrenBean> idToThirdLevel = new HashMap<>();
    /**
     * Parallel lists of the current picks: index i of selectedNames and selectedIds describe the
     * same category, and they are sent back as "post" and "postId".
     */
    private ArrayList<String> selectedNames = new ArrayList<>();
    private ArrayList<String> selectedIds = new ArrayList<>();
    private int sourceIndex = 0;
    private int sourceType = 0;
    /**
     * Starting selection from the intent; initialIds is later pointed at selectedIds itself, so
     * after the first refresh it follows the live selection.
     */
    private ArrayList<String> initialNames = new ArrayList<>();
    private ArrayList<String> initialIds = new ArrayList<>();
    /**
     * Upper limit on picks, read from the extras; it stays 0 when there are no extras, and then
     * every add attempt hits the limit hint.
     */
    private int maxSelect;
    /**
     * Ids of the first-, second- and third-level categories on the path to each selected id,
     * rebuilt by rebuildSelectedIds and used to highlight rows in the three drawer lists.
     */
    private List<Integer> selectedCategoryIds = new ArrayList<>();
    private List<Integer> selectedSecondIds = new ArrayList<>();
    private List<Integer> selectedThirdIds = new ArrayList<>();
    private CategoryTagAdapter categoryAdapter;
    private SecondTagAdapter twoLevelAdapter;
    private ChildTagAdapter threeLevelAdapter;
    private RelativeLayout rightLayout;
    private BaseListView categoryList;
    private ListView twoListView, threeListView;
    private CustomDrawerLayout drawerLayout;
    private BaseGridView gridView;
    private TagAdapter tagAdapter;
    private TextView postNumDescribe;
    private HintPopup confirmDialog;
    private FlowView selectedFlowView;
    private TextView hintText;
    private SaveMessagePopupWindow exitDialog;
    /**
     * When 1, back closes the screen with no prompt, and saving with nothing chosen returns empty
     * lists instead of asking for a choice.
     */
    private int findType;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (null == extras) return;
        maxSelect = extras.getInt("CATEGORY_TYPE_MAX");
        initialNames = extras.getStringArrayList("post");
        initialIds = extras.getStringArrayList("postId");
        findType = extras.getInt("FINDTYPE", 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onSearchRefreshView events from the search fragment; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_hope_post_layout);
        titleBar = findViewById(R.id.title_bar);
        titleBar.attachActivity(this);
        titleBar.setRightTextVIewText("保存");
        titleBar.setRightTextVIewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "取消" is the right-hand text while search is active; tapping it hides and clears
                // the results and goes back to "保存" with the plain title.
                if (titleBar.getRightText().equals("取消")) {
                    searchResultLayout.setVisibility(View.GONE);
                    searchFragment.clearCategories();
                    titleBar.setRightTextVIewText("保存");
                    hideKeyBoard();
                    titleBar.showTextMode();
                } else if (titleBar.getRightText().equals("保存")) {
                    // Saving with no picks either returns the empty lists (findType 1) or logs the
                    // exit event and asks the user to pick at least one item.
                    if (selectedNames.size() == 0) {
                        if (findType == 1) {
                            Intent i = new Intent();
                            i.putStringArrayListExtra("post", selectedNames);
                            i.putStringArrayListExtra("postId", selectedIds);
                            setResult(104, i);
                            finish();
                            return;
                        }
                        trackExit();
                        onShowConfirmView(confirmDialog, "请至少选择一项", "确定");
                    } else {
                        // The analytics event and the success toast run only when maxSelect is 6;
                        // the result with code 104 is sent for any limit.
                        if (maxSelect == 6) {
                            EventTracker.onEvent("jl-qwgw-save", "保存期望岗位");
                            ToastUtils.getInstance().setText("保存成功").show();
                        }
                        Intent i = new Intent();
                        i.putStringArrayListExtra("post", selectedNames);
                        i.putStringArrayListExtra("postId", selectedIds);
                        setResult(104, i);
                        finish();
                    }
                } else if (titleBar.getRightText().equals("确定")) {
                    drawerLayout.closeDrawers();
                }
            }
        });
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findType 1 closes at once; otherwise onCancelView shows the leave-confirmation
                // popup.
                if (findType == 1) {
                    finish();
                } else {
                    onCancelView();
                }

            }
        });
        titleBar.showTextMode();
        // Tapping the title text switches the bar to its search field, shows the keyboard and sets
        // "取消" so the next right tap closes search.
        titleBar.setmTextVIew(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBar.setRightTextVIewText("取消");
                titleBar.showEditMode();
                showKeyBoard(titleBar.getEditText());
            }
        });
        //编辑框
        titleBar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) { //根据编辑框的输入变动查询
                // Each edit re-queries the search fragment with the full text; clearing the field
                // empties the results instead of querying with "".
                if (null != searchFragment && editable.length() == 0) {
                    searchFragment.clearCategories();
                    return;
                } else {
                    searchFragment.loadCategories(editable.toString());
                }
            }
        });
        //编辑框点击搜索
        titleBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key re-runs the query with the current text. It returns
                // true to consume the action even when the text is empty; other actions return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //搜索
                    hideKeyBoard();
                    String keyword = titleBar.getEditText().getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }
                    searchFragment.loadCategories(keyword);
                    return true;
                }
                return false;
            }
        });
        //焦点
        titleBar.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search field shows the results overlay and closes the drawer so the
                // two never show together.
                if (hasFocus) {    //获取焦点的时候
                    searchResultLayout.setVisibility(View.VISIBLE);
                    titleBar.setRightTextVIewText("取消");
                    drawerLayout.closeDrawers();
                }
            }
        });
        searchResultLayout = (FrameLayout) findViewById(R.id.search_resuit_layout);
        selectedFlowView = (FlowView) findViewById(R.id.flowView1);
        hintText = (TextView) findViewById(R.id.text_hint);
        gridView = (BaseGridView) findViewById(R.id.biao_gridview);
        postNumDescribe = (TextView) findViewById(R.id.post_num_describe);
        // With maxSelect 6 this displays "(最多可选择6个)".
        postNumDescribe.setText(String.format("(%s%s个)", "最多可选择", maxSelect));
        drawerLayout = findViewById(R.id.drawer);
        // This listener and the one set below with setDrawerListener both receive events, because
        // setDrawerListener only replaces a listener set by an earlier setDrawerListener call.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // After the drawer closes, the first-level highlights are reset from the real
                // selection, undoing rows marked only by tapping.
                categoryAdapter.selectByIds(selectedCategoryIds);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
        rightLayout = findViewById(R.id.right_linear_layout);
        categoryList = findViewById(R.id.category_recyclerview);
        twoListView = findViewById(R.id.two_listview_drawer);
        threeListView = findViewById(R.id.three_listview_drawer);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                titleBar.setRightTextVIewText("确定");
                hideKeyBoard();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                titleBar.setRightTextVIewText("保存");
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Below Android N a keyboard-height watcher on the root view also closes the drawer
        // whenever the keyboard opens.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(findViewById(R.id.base_activity_rootview));
            softKeyboardStateWatcher.addListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                @Override
                public void onKeyboardOpened(int keyboardHeight) {
                    drawerLayout.closeDrawers();
                }

                @Override
                public void onKeyboardClosed() {

                }
            });
        }
        //选择框的数据及点击
        tagAdapter = new TagAdapter(this);
        // Grid tap: a checked tag is unchecked and removed; otherwise the duplicate check runs
        // first, then the limit, then the add.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String hint = String.format("%s%s%s", "最多只能选择", maxSelect, "个职位");
                WorkTagModel model = tagAdapter.getItem(i);
                if (model == null) return;
                if (model.checked) {    //已选中时点击则取消选中
                    model.checked = false;
                    tagAdapter.notifyDataSetChanged();
                    // Removes each index whose name matches, from both lists and from the chip
                    // row.
                    for (int j = 0; j < selectedNames.size(); j++) {
                        if (selectedNames.get(j).equals(model.name)) {
                            selectedNames.remove(j);
                            selectedIds.remove(j);
                            removeSelectedName(model.name);
                            hintText.setVisibility(selectedNames.size() >= 1 ? View.GONE : View.VISIBLE);
                        }
                    }
                    return;
                }
                // Duplicates are found by name, so a tag whose name is already chosen from the
                // drawer or search is refused.
                if (containsSelectedName(model.name)) {
                    hintText.setVisibility(View.GONE);
                    ResultCodeModel.onShowHintView(confirmDialog, maxSelect, "该职位您已经选择");
                    return;
                } else if (selectedNames.size() >= maxSelect) {
                    hintText.setVisibility(View.GONE);
                    ResultCodeModel.onShowHintView(confirmDialog, maxSelect, hint);
                    return;
                } else if (selectedNames.size() < (maxSelect - 1)) {
                    selectedNames.add(model.name);  //将选中的职位名称加入到选中队列中
                    selectedIds.add(String.valueOf(model.id));
                    hintText.setVisibility(View.GONE);
                    refreshSelectedTags(selectedNames);
                    model.checked = !model.checked;
                    tagAdapter.notifyDataSetChanged();
                } else if (selectedNames.size() == (maxSelect - 1)) {
                    selectedNames.add(model.name);
                    selectedIds.add(String.valueOf(model.id));
                    hintText.setVisibility(View.GONE);
                    refreshSelectedTags(selectedNames);
                    model.checked = !model.checked;
                    tagAdapter.notifyDataSetChanged();
                }
            }
        });
        confirmDialog = new HintPopup(this);
        restoreSelectedTags();
        loadCategories();
        showSearchFragment();
        // Returning true swallows touches on the results overlay so they never reach the grid or
        // drawer beneath it.
        searchResultLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 重要代码：显示搜索栏Fragment
     */
    private void showSearchFragment() {
        // Adds the search fragment into the overlay container once; searchFragment stays null
        // until this runs at the end of initView.
        searchFragment = new CategoryListFragment();
        searchTransaction = getSupportFragmentManager().beginTransaction();
        searchTransaction.add(R.id.search_resuit_layout, searchFragment).commit();
    }

    //最初UI已进去则已选中dataBean里边的数据和筛选框
    private void restoreSelectedTags() {
        // A null or empty starting list leaves the selection empty; otherwise both id and name
        // lists are copied and the chips are drawn, which also rebuilds the drawer highlights.
        if (null == initialNames || initialNames.size() == 0) return;
        selectedNames.addAll(initialNames);
        selectedIds.addAll(initialIds);
        refreshSelectedTags(selectedNames);
    }

    //取消选中的标签
    private void removeSelectedName(String name) {
        // Removes the chip views whose text equals the name, then re-points initialIds at the live
        // id list and recomputes the drawer highlights.
        for (int j = 0; j < selectedFlowView.getChildCount(); j++) {
            TextView textView = (TextView) selectedFlowView.getChildAt(j);
            if (textView.getText().equals(name)) {
                selectedFlowView.removeView(textView);
            }
        }
        initialIds = selectedIds;
        rebuildSelectedIds();
    }

    //刷新选中的标签
    private void refreshSelectedTags(ArrayList<String> tags) {
        // Redraws every chip from tags, one inflated choose_text view per name, then recomputes
        // the drawer highlights. An empty list hides the chip row but still rebuilds so stale
        // highlights are cleared.
        selectedFlowView.setVisibility(View.VISIBLE);
        hintText.setVisibility(selectedNames.size() >= 1 ? View.GONE : View.VISIBLE);
        selectedFlowView.removeAllViews();
        if (null == tags || tags.size() == 0) {
            selectedFlowView.setVisibility(View.GONE);
            initialIds = selectedIds;
            rebuildSelectedIds();
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            final TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_text, selectedFlowView, false);
            tagView.setText(tags.get(i));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // A chip tap removes each matching entry from both lists and unchecks grid
                    // tags with the same name.
                    for (int j = 0; j < selectedNames.size(); j++) {
                        if (selectedNames.get(j).equals(tagView.getText())) {
                            selectedNames.remove(j);
                            selectedIds.remove(j);
                        }
                        ArrayList<WorkTagModel> models = tagAdapter.getCheckedItems();
                        for (int m = 0; m < models.size(); m++) {
                            if (models.get(m).name.equals(tagView.getText())) {
                                // getCheckedItems returns only checked tags, so this toggle always
                                // clears the check on the grid's own model object.
                                models.get(m).checked = !models.get(m).checked;
                                tagAdapter.notifyDataSetChanged();
                            }
                        }
                        initialIds = selectedIds;
                        rebuildSelectedIds();
                    }
                    hintText.setVisibility(selectedNames.size() >= 1 ? View.GONE : View.VISIBLE);
                    // Only the tapped chip view is removed; the other chips are not redrawn.
                    selectedFlowView.removeView(view);
                }
            });
            selectedFlowView.addView(tagView);
        }
        // Sharing the list object means later changes to selectedIds are seen by
        // rebuildSelectedIds without another copy.
        initialIds = selectedIds;
        rebuildSelectedIds();
    }

    //判断选中的标签和要选中的是否重复
    private boolean containsSelectedName(String name) {
        // Uses an exact, case-sensitive name match with String.equals; ids are not compared.
        if (selectedNames != null && selectedNames.size() > 0) {
            return selectedNames.indexOf(name) >= 0;
        }
        return false;
    }

    //加载三级联动框的数据
    private void loadCategories() {
        // Downloads the full category tree. On code 200 parseJson replaces categories and
        // recomputes highlights for picks restored before the download, and updateUI then builds
        // the drawer adapters.
        SearchRequest request = new SearchRequest();
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean isCache) throws Exception {
                super.parseJson(response, isCache);
                if (mCode == 200) {
                    categories = GsonUtils.parseJsonArrayWithGson(response.optJSONArray("data").toString(), CategoryModel.class);
                    rebuildSelectedIds();
                }
            }

            @Override
            public void updateUI(String s, boolean isCache) {
                super.updateUI(s, isCache);
                if (mCode == 200) {
                    initAdapters();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    private void initAdapters() {
        // The first-level list gets the whole tree; the second and third lists start empty and are
        // filled by onClickItem. The activity is passed as the CategorySelectListener, so row taps
        // come back to the onClickItem methods.
        categoryAdapter = new CategoryTagAdapter(this, categories, this);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.selectByIds(selectedCategoryIds);
        twoLevelAdapter = new SecondTagAdapter(this, new ArrayList<>(), this);
        twoListView.setAdapter(twoLevelAdapter);
        threeLevelAdapter = new ChildTagAdapter(this, new ArrayList<>(), this);
        threeListView.setAdapter(threeLevelAdapter);
    }

    // 更新三级联动框选中的数据
    private void rebuildSelectedIds() {
        // Clears the three highlight lists, then walks every first→second→third category and
        // records the path for each selected id equal to a third-level id. Example: selected "57"
        // under second-level 12 under first-level 3 adds 3, 12 and 57. A non-numeric id makes
        // Integer.parseInt throw NumberFormatException out of this method.
        selectedCategoryIds.clear();
        selectedSecondIds.clear();
        selectedThirdIds.clear();
        // Before the download completes categories is empty, so the lists stay empty until
        // parseJson calls this again.
        for (CategoryModel category : categories) {
            for (ChildrenBeanX two : category.getChildren()) {
                for (ChildrenBeanX.ChildrenBean three : two.getChildren()) {
                    for (String id : initialIds) {
                        if (Integer.parseInt(id) == three.getId()) {
                            selectedCategoryIds.add(category.getId());
                            selectedSecondIds.add(two.getId());
                            selectedThirdIds.add(three.getId());
                        }
                    }
                }
            }
        }
        // categoryAdapter is null until initAdapters has run after a successful load.
        if (categoryAdapter != null) {
            categoryAdapter.selectByIds(selectedCategoryIds);
        }
    }

    @Override
    public void onClickItem(CategoryModel item, int index) { //一级菜单item的选中
        if (item == null || drawerLayout == null) return;
        item.isSelected = true;
        categoryAdapter.notifyDataSetChanged();
        twoLevelAdapter.clear();
        threeLevelAdapter.clear();
        twoLevelAdapter.addAll(item.getChildren());
        threeLevelAdapter.addAll(item.getChildren().get(0).getChildren());
        twoLevelAdapter.selectByIds(selectedSecondIds);
        threeLevelAdapter.selectByIds(selectedThirdIds);
        item.getChildren().get(0).isSelected = true;
        drawerLayout.openDrawer(rightLayout);
    }

    @Override
    public void onClickItemTwo(ChildrenBeanX item, int index) {//二级菜单item的选中
        // Highlights are reset from selectedSecondIds before the tapped row is marked, then the
        // third list is refilled with that row's children.
        twoLevelAdapter.selectByIds(selectedSecondIds);
        item.isSelected = true;
        twoLevelAdapter.notifyDataSetChanged();
        threeLevelAdapter.clear();
        threeLevelAdapter.addAll(item.getChildren());
        threeLevelAdapter.selectByIds(selectedThirdIds);
    }

    @Override
    public void onClickItemThree(ChildrenBeanX.ChildrenBean item, int index) {//三级菜单item的选中
        // Same order as the grid: a name already chosen is either removed (when the row is
        // highlighted) or refused with a hint, then the limit, then the add. The limit branch has
        // no return, so replaceItem still runs.
        String hint = String.format("%s%s%s", "最多只能选择", maxSelect, "个职位");
        if (item != null) {
            if (containsSelectedName(item.getName())) {
                if (item.isSelected) {
                    item.isSelected = false;
                    threeLevelAdapter.notifyDataSetChanged();
                    for (int j = 0; j < selectedNames.size(); j++) {
                        if (selectedNames.get(j).equals(item.getName())) {
                            selectedNames.remove(j);
                            selectedIds.remove(j);
                            removeSelectedName(item.getName());
                            hintText.setVisibility(selectedNames.size() >= 1 ? View.GONE : View.VISIBLE);
                        }
                    }
                    return;
                } else {
                    ResultCodeModel.onShowHintView(confirmDialog, maxSelect, "该职位您已经选择");
                    return;
                }
            } else if (selectedNames.size() >= maxSelect) {
                hintText.setVisibility(View.GONE);
                ResultCodeModel.onShowHintView(confirmDialog, maxSelect, hint);
            } else if (selectedNames.size() < (maxSelect - 1)) {
                selectedNames.add(item.getName());
                selectedIds.add(String.valueOf(item.getId()));
                item.isSelected = !item.isSelected;
                hintText.setVisibility(View.GONE);
                refreshSelectedTags(selectedNames);
            } else if (selectedNames.size() == (maxSelect - 1)) {
                selectedNames.add(item.getName());
                selectedIds.add(String.valueOf(item.getId()));
                item.isSelected = !item.isSelected;
                hintText.setVisibility(View.GONE);
                refreshSelectedTags(selectedNames);
            }
            // Pushes the changed isSelected flag back into the third-level list.
            threeLevelAdapter.replaceItem(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timer; onPause ends it under the same page name.
        TCAgent.onPageStart(ZcqApplication.instance(), "期望职位");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "期望职位");
    }

    /**
     * Shows the shared popup with the given text and button label; the button only dismisses it.
     */
    public void onShowConfirmView(HintPopup dialog, String tipsText, String rightText) {
        dialog.show();
        dialog.setContent(tipsText);
        dialog.setButtonText(rightText);
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //编辑框的返回键
    public void onCancelView() {
        // Both branches show the exit popup; an empty selection also logs the exit event first.
        if (selectedNames.size() == 0) {
            trackExit();
            showExitDialog();
        } else if (selectedNames.size() > 0) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // A new popup is built on each call. Its confirm button finishes without setResult, so the
        // selection is not sent back.
        exitDialog = new SaveMessagePopupWindow(this);   //提示退出，保存
        exitDialog.show();
        exitDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    //返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {    // 按键松开的时候调用此函数
        // The back key is routed to onCancelView, so leaving always goes through the exit popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancelView();
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    private void trackExit() {
        // Logged only when maxSelect is 6, matching the save event in initView.
        if (maxSelect == 6) {
            EventTracker.onEvent("jl-qwgw-exit", "退出期望岗位");
        }
    }

    //搜索框的加载和选中
    @Subscribe
    public void onSearchRefreshView(CategoryChildHolder event) {
        // Handles a pick from the search fragment: it first closes the search overlay and restores
        // the title bar, then applies the same duplicate, limit and add checks as the grid and
        // drawer.
        titleBar.setRightTextVIewText("保存");
        searchResultLayout.setVisibility(View.GONE);
        titleBar.showTextMode();
        NewCategoryModel.ChildrenBeanX.ChildrenBean item = event.childBean;
        String hint = String.format("%s%s%s", "最多只能选择", maxSelect, "个工作类型");
        if (item != null) {
            if (containsSelectedName(item.getName())) {
                hintText.setVisibility(View.GONE);
                ResultCodeModel.onShowHintView(confirmDialog, maxSelect, "该职位您已经选择");
                return;
            } else if (selectedNames.size() >= maxSelect) {
                hintText.setVisibility(View.GONE);
                ResultCodeModel.onShowHintView(confirmDialog, maxSelect, hint);
                return;
            } else if (selectedNames.size() < (maxSelect - 1)) {
                selectedNames.add(item.getName());
                selectedIds.add(String.valueOf(item.getId()));
                item.isSelected = !item.isSelected;
                hintText.setVisibility(View.GONE);
                refreshSelectedTags(selectedNames);
            } else if (selectedNames.size() == (maxSelect - 1)) {
                selectedNames.add(item.getName());
                selectedIds.add(String.valueOf(item.getId()));
                hintText.setVisibility(View.GONE);
                refreshSelectedTags(selectedNames);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //选项框的适配
    private static class TagAdapter extends ObjectArrayAdapter<WorkTagModel> {
        private int checkedTextColor, uncheckedTextColor;

        public TagAdapter(Context context) {
            super(context, R.layout.view_label_tag, new ArrayList<WorkTagModel>());
            // Both text colors are resolved once, from the application's resources, when the
            // adapter is built.
            checkedTextColor = ZcqApplication.instance().getResources().getColor(R.color.master_white_color);
            uncheckedTextColor = ZcqApplication.instance().getResources().getColor(R.color.master_text_color_4);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled views through a ViewHolder stored as the label's tag, so each new
            // view is inflated only once.
            if (convertView == null) {
                final TextView label = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.hope_text_tag, null);
                holder = new ViewHolder();
                holder.label = label;
                label.setTag(holder);
                convertView = holder.label;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WorkTagModel model = getItem(position);
            assert model != null;
            holder.label.setBackgroundResource(model.checked ? R.drawable.btn_selected_tag_round :
                    R.drawable.card_while_grey_shape_bg);
            holder.label.setText(model.name);
            holder.label.setTextColor(model.checked ? checkedTextColor : uncheckedTextColor);
            return convertView;
        }

        class ViewHolder {
            TextView label;
        }

        /**
         * Returns a new list holding the adapter's own checked model objects, so changing them
         * changes what the grid shows.
         */
        public ArrayList<WorkTagModel> getCheckedItems() {
            final ArrayList<WorkTagModel> labels = new ArrayList<>();
            int count = getCount();
            for (int i = 0; i < count; i++) {
                WorkTagModel model = getItem(i);
                if (model == null) continue;
                if (model.checked) {
                    labels.add(getItem(i));
                }
            }
            return labels;
        }
    }
}
