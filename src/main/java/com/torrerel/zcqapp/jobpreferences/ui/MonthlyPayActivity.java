/*
 * Lets the user pick an expected monthly salary from a single-choice tag grid, and returns the
 * chosen display name and numeric id with result code 102. The grid is built from the salary_name
 * array with item 0 checked, and the incoming "salary" id then moves the check to the matching
 * entry. Tapping item 0, or tapping the checked item again, falls back to item 0. Saving an entry
 * whose id is 0 shows a toast and keeps the screen open.
 */
package com.torrerel.zcqapp.jobpreferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.BaseGridView;
import com.torrerel.zcqapp.postmanage.model.PostModel;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.ui.PostTagAdapter;

import java.util.ArrayList;

/**
 * 月薪范围
 */
public class MonthlyPayActivity extends BaseActivity{

    private BaseGridView salaryGridView;
    private PostTagAdapter salaryAdapter;

    /**
     * Incoming salary id; getInt gives 0 when the key is missing.
     */
    private int salary;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            salary = b.getInt("salary");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_mothly_pay_layout);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.choose_hope_post_money));
        titleBar.bindActivity(this);
        titleBar.setSubmitButtonText(getResources().getString(R.string.hope_save));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击了保存
                String[] salaryId = PostSalaryModel.getSalaryList().get(salaryAdapter.getCheckedIndex()).split(",");
                String salary = PostSalaryModel.getSalaryNameList().get(salaryAdapter.getCheckedIndex());
                // An entry whose id is 0 is refused and no result is set.
                if (TextUtils.equals(salaryId[0], "0")) {
                    ToastUtils.getInstance().setText("请选择期望薪资").show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("salary", salary);
                intent.putExtra("salaryId", Integer.parseInt(salaryId[0]));
                // JobPreferencesActivity reads the extras without checking this result code.
                setResult(102, intent);
                finish();
            }
        });

        salaryGridView = (BaseGridView) findViewById(R.id.salary_gridview);
        // Grid items come from the salary_name array, while save and preselection index
        // getSalaryList by the same position. Both must therefore list salaries in the same order.
        salaryAdapter = new PostTagAdapter(this, R.layout.view_label_tag, new ArrayList<PostModel>());
        salaryAdapter.addAll(buildSalaryItems());
        salaryGridView.setAdapter(salaryAdapter);
        salaryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostModel pm = (PostModel) salaryAdapter.getItem(position);
                if (pm != null) {
                    // Keeps exactly one item checked: item 0, or re-tapping the checked item,
                    // selects the first item, and any other tap selects that item.
                    if (position == 0) { // 不限，只能选这一个
                        salaryAdapter.selectFirst();
                    } else if (pm.checked) { // 原本已经选中，点击后，就不选了，回到第一项
                        salaryAdapter.selectFirst();
                    } else { // 原本未选中，点击后，就选了
                        salaryAdapter.selectIndex(position);
                    }
                }
            }
        });

        // A missing salary arrives as 0, so this also runs for an unset model and looks for an
        // entry whose id is 0.
        if (salary >= 0) {
            int index = -1;
            for (int i = 0; i < PostSalaryModel.getSalaryList().size(); i++) {
                if (TextUtils.equals(PostSalaryModel.getSalaryList().get(i).split(",")[0], String.valueOf(salary))) {
                    index = i;
                    break;
                }
            }
            // A match moves the check from item 0 to that index; with no match item 0 stays
            // checked. Example: an id found at index 4 checks item 4 only.
            if (index >= 0) {
                ((PostModel) salaryAdapter.getItems().get(0)).checked = false;
                ((PostModel) salaryAdapter.getItems().get(index)).checked = true;
            } else {
                ((PostModel) salaryAdapter.getItems().get(0)).checked = true;
            }
            salaryAdapter.notifyDataSetChanged();
        }
    }


    private ArrayList<PostModel> buildSalaryItems(){
        ArrayList<PostModel> data = new ArrayList<>();
        String[] temp = getResources().getStringArray(R.array.salary_name);
        for (int i = 0; i < temp.length; i++) {
            PostModel pm = new PostModel();
            pm.name = temp[i];
            data.add(pm);
        }
        // Item 0 starts checked so that a selection exists before any tap.
        data.get(0).checked = true;
        return data;
    }



    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "月薪范围");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "月薪范围");
    }
}
