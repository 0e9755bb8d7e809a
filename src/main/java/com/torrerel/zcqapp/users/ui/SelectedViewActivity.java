/*
 * Lets the user pick up to three foreign-language entries. Each entry is a first-level tag from
 * ResumeModel's language values plus one of its child tags, chosen in a right-hand drawer. A
 * first-level click (onClickItem) checks the limit and duplicates, fills the drawer with that
 * tag's children and remembers the tag's name and id. A child click (onClickItemTwo) appends to
 * four parallel lists that are kept index-aligned, and showSelectedTags redraws the chips from
 * them. Saving returns the lists with result code 1101, while the back arrow and back key return
 * nothing.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.BaseListView;
import com.torrerel.zcqapp.jobpreferences.model.ResultCodeModel;
import com.torrerel.zcqapp.jobpreferences.widget.CustomDrawerLayout;
import com.torrerel.zcqapp.manage.widget.HintPopup;
import com.torrerel.zcqapp.users.model.ResumeModel;
import com.torrerel.zcqapp.users.model.ResumeTagModel;
import com.torrerel.zcqapp.users.widget.ResumeTagClickListener;
import com.torrerel.zcqapp.users.widget.SaveMessagePopupWindow;
import com.torrerel.zcqapp.utils.FlowView;

import java.util.ArrayList;

/**
 * 外语水平
 */
public class SelectedViewActivity extends BaseActivity implements ResumeTagClickListener {

    /**
     * Chip container rebuilt by showSelectedTags; that call hides it when it receives an empty or
     * null list.
     */
    private FlowView flowLayout;
    /**
     * Placeholder whose visibility follows whether selectedLanguageNames is empty; each place that
     * changes the selection recomputes it.
     */
    private TextView hintText;
    private BaseListView categoryList;
    private ListView drawerListView;
    private CustomDrawerLayout drawerLayout;
    private LinearLayout rightLayout;
    private SaveMessagePopupWindow exitDialog;
    /**
     * Left-hand list of first-level tags; its items' isSelected flags drive the highlight.
     */
    private ResumeTagAdapter categoryAdapter;
    /**
     * Drawer list of child tags; it starts empty and is refilled on every first-level click.
     */
    private LanguageTagAdapter childAdapter;
    private HintPopup hintPopup;

    private ArrayList<ResumeTagModel> tagList = new ArrayList<>();
    /**
     * Working copy of the clicked tag's children, reset to unselected before it is handed to
     * childAdapter.
     */
    private ArrayList<ResumeTagModel.ChildrenBeanX> childTagList = new ArrayList<>();

    /**
     * Entry limit; both click handlers compare selectedLanguageNames.size() against it.
     */
    private int maxSelectCount = 3;
    /**
     * Set in onClickItem and read in onClickItemTwo, so a child is recorded under the last opened
     * first-level tag.
     */
    private String selectedTagName;//所选标签
    private long selectedTagId;//所选标签Id
    /**
     * Set by a child click, then read and cleared when the drawer closes; it decides whether the
     * left highlight survives the close.
     */
    private boolean tagChanged;
    /**
     * The names are crossed: selectedLanguage* hold child-tag entries and selectedTwo* hold each
     * entry's first-level tag. Index i in all four lists is one entry.
     */
    private ArrayList<String> selectedLanguageNames = new ArrayList<>();//选中二级标签名字集合
    private ArrayList<String> selectedLanguageIds = new ArrayList<>();//选中二级标签Id集合
    private ArrayList<String> selectedTwoNames = new ArrayList<>();
    private ArrayList<String> selectedTwoIds = new ArrayList<>();
    private int pendingIndex = 0;

    private ArrayList<String> languageNames = new ArrayList<>();
    private ArrayList<String> languageIds = new ArrayList<>();
    private ArrayList<String> languageExtraNames = new ArrayList<>();
    private ArrayList<String> provinceIds = new ArrayList<>();

    @Override
    protected void getBundle() {
        super.getBundle();
        // Without extras the four incoming lists keep their empty defaults, so loadTagData shows
        // no preselection.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            languageNames = bundle.getStringArrayList("languageName");
            languageIds = bundle.getStringArrayList("languageId");
            languageExtraNames = bundle.getStringArrayList("languageExtaName");
            provinceIds = bundle.getStringArrayList("provinceID");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_selected_view);

        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("外语水平");
        titleBar.showSubmit();
        titleBar.setSubmitButtonText("保存");
        // Logs exit or save depending on whether anything is selected. It then returns all four
        // lists with result code 1101, under keys that differ from the incoming ones.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLanguageNames == null || selectedLanguageNames.size() == 0) {
                    EventTracker.onEvent("jl-wysp-exit", "退出外语水平");
                } else {
                    EventTracker.onEvent("jl-wysp-save", "保存外语水平");
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("languaName", selectedLanguageNames);
                intent.putStringArrayListExtra("languaId", selectedLanguageIds);
                intent.putStringArrayListExtra("TwoName", selectedTwoNames);
                intent.putStringArrayListExtra("TwoId", selectedTwoIds);
                setResult(1101, intent);
                SelectedViewActivity.this.finish();

            }
        });
        // The back arrow goes through the confirmation in onCancelView instead of finishing
        // directly.
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent("jl-wysp-exit", "退出外语水平");
                onCancelView();
            }
        });

        flowLayout = findViewById(R.id.flowView1);
        hintText = findViewById(R.id.text_hint);
        categoryList = findViewById(R.id.category_recyclerview);
        drawerListView = findViewById(R.id.two_listview_drawer);
        drawerLayout = findViewById(R.id.drawer);
        rightLayout = findViewById(R.id.right_linear_layout);
        //从右向左的抽屉监听事件
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing without a child pick (tagChanged false) clears every first-level
                // highlight, and after a pick the highlight stays. The flag is reset either way,
                // so the next opening starts fresh.
                if (!tagChanged) {
                    tagChanged = false;
                    for (int i = 0; i < tagList.size(); i++) {
                        tagList.get(i).isSelected = false;
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
                tagChanged = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        hintPopup = new HintPopup(this);
        loadTagData();
    }

    private void loadTagData() {

        // The left list is filled from ResumeModel. The drawer adapter starts empty until a
        // first-level tag is clicked.
        tagList.addAll(ResumeModel.getInstance().getLanguangeValue());
        categoryAdapter = new ResumeTagAdapter(this, tagList, SelectedViewActivity.this);
        categoryList.setAdapter(categoryAdapter);
        childAdapter = new LanguageTagAdapter(this, new ArrayList<>(), this);
        drawerListView.setAdapter(childAdapter);
        // Preselection is copied crosswise: languageName and languageId feed the first-level
        // lists, and languageExtaName and provinceID feed the child lists. This matches the
        // first|child pairing in showSelectedTags.
        if (languageNames.size() != 0) {
            selectedTwoNames.addAll(languageNames);
            selectedTwoIds.addAll(languageIds);
            selectedLanguageNames.addAll(languageExtraNames);
            selectedLanguageIds.addAll(provinceIds);
            showSelectedTags(selectedTwoNames, selectedLanguageNames);
        }
    }

    @Override
    public void onClickItem(ResumeTagModel bean, int parentTag) {
        if (bean == null || drawerLayout == null) {
            return;
        }
        // Both checks apply only once something is selected. Example: with three entries any
        // first-level click shows the limit hint. With one entry, a tag whose name is already in
        // selectedTwoNames is refused, so each first-level language appears at most once.
        if (this.selectedTwoNames != null && this.selectedTwoNames.size() > 0) {
            if (selectedLanguageNames.size() >= maxSelectCount) {
                String stringBuffer = "最多可添加" +
                        maxSelectCount +
                        "种";
                ResultCodeModel.onShowHintView(hintPopup, maxSelectCount, stringBuffer);
                return;
            }
            if (this.selectedTwoNames.indexOf(bean.getName()) >= 0) {
                ResultCodeModel.onShowHintView(hintPopup, maxSelectCount, "该语言您已经选择了");
                return;
            }
        }
        // Children are reset to unselected before display, so the drawer never shows an earlier
        // pick as checked.
        childTagList.clear();
        childTagList.addAll(bean.getChildren());

        for (int i = 0; i < childTagList.size(); i++) {
            childTagList.get(i).isSelected = false;
        }
        childAdapter.clear();
        childAdapter.addAll(childTagList);
        drawerLayout.openDrawer(rightLayout);

        //清除左边选择
        for (int i = 0; i < tagList.size(); i++) {
            tagList.get(i).isSelected = false;
        }
        // Only the clicked tag stays highlighted, and onDrawerClosed clears it again if no child
        // is picked.
        bean.isSelected = true;
        categoryAdapter.notifyDataSetChanged();

        // Remembered for onClickItemTwo, which records the chosen child under this tag.
        selectedTagName = bean.getName();
        selectedTagId = bean.getId();
    }

    @Override
    public void onClickItemTwo(ResumeTagModel.ChildrenBeanX child, int parentTag) {
        // Marks that a child was clicked, so onDrawerClosed keeps the left highlight; this is set
        // even when the limit blocks the add.
        this.tagChanged = true;
        String stringBuffer = "最多可添加" +
                maxSelectCount +
                "种";
        if (child != null) {
            // Worked case: sizes 0 and 1 take the second branch and size 2 the third, so the third
            // pick lands at index 2. A fourth click only shows the hint, and each adding branch
            // appends to all four lists together.
            if (selectedLanguageNames.size() >= maxSelectCount) {//选中个数达到标准  提示用户
                hintText.setVisibility(View.GONE);
                ResultCodeModel.onShowHintView(hintPopup, maxSelectCount, stringBuffer);
            } else if (selectedLanguageNames.size() < 2) {
                selectedLanguageNames.add(child.getName());
                selectedLanguageIds.add(String.valueOf(child.getId()));
                selectedTwoNames.add(selectedTagName);
                selectedTwoIds.add(String.valueOf(selectedTagId));

                child.isSelected = !child.isSelected;
                hintText.setVisibility(View.GONE);
                showSelectedTags(selectedTwoNames, selectedLanguageNames);
            } else if (selectedLanguageNames.size() == 2) {
                selectedLanguageNames.add(child.getName());
                selectedLanguageIds.add(String.valueOf(child.getId()));
                selectedTwoNames.add(selectedTagName);
                selectedTwoIds.add(String.valueOf(selectedTagId));

                hintText.setVisibility(View.GONE);
                showSelectedTags(selectedTwoNames, selectedLanguageNames);
            }
            // The drawer closes after every non-null child click, including one refused by the
            // limit.
            childAdapter.replaceItem(child);
            drawerLayout.closeDrawers();
        }

    }

    /**
     * Rebuilds the chip row from scratch, each chip showing the first-level name, a bar, then the
     * child name from the same index. Example: lists [A] and [B] give one chip "A|B".
     */
    private void showSelectedTags(ArrayList<String> selectedTagList, ArrayList<String> selectedTagthood) {
        flowLayout.setVisibility(View.VISIBLE);
        // Reads the field rather than the parameter; every call in this class passes that same
        // list.
        hintText.setVisibility(selectedLanguageNames.size() >= 1 ? View.GONE : View.VISIBLE);
        flowLayout.removeAllViews();
        if (selectedTagthood == null || selectedTagthood.size() == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < selectedTagthood.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_text, flowLayout, false);
            textView.setText(String.format("%s|%s", selectedTagList.get(i), selectedTagthood.get(i)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A chip is matched back to its entries through its whole text. All four
                    // lists are trimmed at the same index, which keeps them aligned.
                    for (int j = 0; j < selectedTwoNames.size(); j++) {
                        if (textView.getText().toString().equals(String.format("%s|%s", selectedTwoNames.get(j), selectedLanguageNames.get(j)))) {
                            selectedLanguageNames.remove(j);
                            selectedLanguageIds.remove(j);
                            selectedTwoNames.remove(j);
                            selectedTwoIds.remove(j);
                            break;
                        }
                    }
                    // After removal the placeholder returns when no entry is left; only the tapped
                    // chip view is removed.
                    hintText.setVisibility(selectedLanguageNames.size() >= 1 ? View.GONE : View.VISIBLE);
                    flowLayout.removeView(view);
                }
            });
            flowLayout.addView(textView);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key takes the same confirmation path as the title bar's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.onEvent("jl-wysp-exit", "退出外语水平");
            onCancelView();
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Both outcomes finish without calling setResult, so the caller receives no selection. The
     * dialog's cancel button only dismisses it and keeps the screen open.
     */
    public void onCancelView() {
        if (selectedLanguageNames.size() >= 0) {
            exitDialog = new SaveMessagePopupWindow(this);
            exitDialog.show();
            exitDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    SelectedViewActivity.this.finish();
                }
            });
            exitDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        } else {
            SelectedViewActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        // TCAgent page timing starts here and ends in onPause under the same page name, pairing
        // each visible period.
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "外语水平");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "外语水平");
    }

}
