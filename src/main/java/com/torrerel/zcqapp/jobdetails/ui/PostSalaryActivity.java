/*
 * Expands a job's salary details into a page of rows, each shown only when its field holds a
 * value. getBundle pulls the salary bean and the job id from the intent extras. initView sets the
 * layout, binds the title bar and every row view, then calls updateSalaryViews, which switches
 * each row between VISIBLE and GONE and fills its text. Resume and pause send paired page start
 * and end reports to TalkingData, plus two EventTracker events that carry the job id.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;
import com.torrerel.zcqapp.postmanage.model.PostListModel;

import java.util.List;

/**
 * Function: \"更多薪资信息\"展开页
 */
public class PostSalaryActivity extends BaseActivity {
    private TextView salaryRange;//薪资范围
    private View salaryView;
    private TextView salaryBasicDesc;
    private RelativeLayout basicRelative;
    private TextView otherIncomeDesc;
    private RelativeLayout incomeRelative;
    private RelativeLayout countRelative;
    private TextView countTime;
    private TextView welfareDesc;
    private TextView standardTime;
    private View standardTimeView;
    private TextView overtimeTime;
    private View overtimeTimeView;
    private TextView workTime;
    private RelativeLayout welfareRelative;
    private View includeThreeSalary;

    private JobDetailModel.SupplierJobSalaryBean salaryBean;
    private String jobId;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The bean comes under the key "more" and the job id under "type". Without extras both
            // stay null, so updateSalaryViews returns early and the events receive a null jobId.
            salaryBean = (JobDetailModel.SupplierJobSalaryBean) bundle.getParcelable("more");
            jobId = bundle.getString("type");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_post_salary_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.post_info_salary_title));
        titleBar.bindActivity(this);
        salaryRange = (TextView) findViewById(R.id.salary_range);//薪资范围
        salaryView = findViewById(R.id.salary_view);//薪资

        salaryBasicDesc = (TextView) findViewById(R.id.salary_basic_desc);
        basicRelative = (RelativeLayout) findViewById(R.id.basic_relative);

        otherIncomeDesc = (TextView) findViewById(R.id.other_income_desc);
        incomeRelative = (RelativeLayout) findViewById(R.id.income_relative);

        countRelative = (RelativeLayout) findViewById(R.id.count_relative);
        countTime = (TextView) findViewById(R.id.count_time);
        //福利待遇
        welfareRelative = (RelativeLayout) findViewById(R.id.weal_relative);
        welfareDesc = (TextView) findViewById(R.id.weal_view_desc);

        includeThreeSalary = findViewById(R.id.include_three_salary);
        // The hour rows live inside the include, so they are looked up from includeThreeSalary
        // rather than from the activity.
        standardTime = (TextView) includeThreeSalary.findViewById(R.id.standard_time);//标准工作时长
        standardTimeView = includeThreeSalary.findViewById(R.id.standard_time_view);//标准工作时长
        overtimeTime = (TextView) includeThreeSalary.findViewById(R.id.overtime_time);//加班工作时长
        overtimeTimeView = includeThreeSalary.findViewById(R.id.overtime_time_view);//加班工作时长
        workTime = (TextView) includeThreeSalary.findViewById(R.id.work_time);//上线工作时长

        // This call runs last so every view field is assigned first. It depends on getBundle
        // having set salaryBean, and returns at once otherwise.
        updateSalaryViews();
    }

    /**
     * 更新薪资views
     */
    private void updateSalaryViews() {
        if (null == salaryBean) return;

        // Both ends must be non-zero; if either is 0, the range text and its divider both hide.
        // Each end is formatted by PostListModel.getStrThousand, and the two are joined as min-max
        // with a per-year suffix.
        if (0 != salaryBean.getMinSalary() && 0 != salaryBean.getMaxSalary()) {
            salaryRange.setVisibility(View.VISIBLE);
            salaryView.setVisibility(View.VISIBLE);
            String salary = String.format("薪资范围：%s-%s/年",
                    PostListModel.getStrThousand(salaryBean.getMinSalary()),
                    PostListModel.getStrThousand(salaryBean.getMaxSalary()));
            salaryRange.setText(salary);
        } else {
            salaryRange.setVisibility(View.GONE);
            salaryView.setVisibility(View.GONE);
        }

        //工资标准
        if (0 != salaryBean.getStandardSalary()) {
            basicRelative.setVisibility(View.VISIBLE);
            // %s writes the value's string form followed by 元.
            salaryBasicDesc.setText(String.format("%s元", salaryBean.getStandardSalary()));
        } else {
            basicRelative.setVisibility(View.GONE);
        }

        //其他收入
        if (!TextUtils.isEmpty(salaryBean.getOtherSalary())) {
            incomeRelative.setVisibility(View.VISIBLE);
            // The row and its text are switched together, here and in the else branch.
            otherIncomeDesc.setVisibility(View.VISIBLE);
            otherIncomeDesc.setText(salaryBean.getOtherSalary());
        } else {
            incomeRelative.setVisibility(View.GONE);
            otherIncomeDesc.setVisibility(View.GONE);
        }

        //结算周期
        if (!TextUtils.isEmpty(salaryBean.getBillingCycle())) {
            countRelative.setVisibility(View.VISIBLE);
            countTime.setVisibility(View.VISIBLE);
            countTime.setText(salaryBean.getBillingCycle());
        } else {
            countRelative.setVisibility(View.GONE);
        }

        //福利待遇
        List<JobDetailModel.SupplierJobSalaryBean.WelfareBean> welfareData = salaryBean.getWelfare();
        StringBuilder builder = new StringBuilder();
        // A null or empty welfare list hides the block. Otherwise each entry adds its type
        // followed by a colon and then its content, each on its own line.
        if (null != welfareData && welfareData.size() > 0) {
            welfareRelative.setVisibility(View.VISIBLE);
            for (int i = 0; i < welfareData.size(); i++) {
                builder.append(String.format("%s：", welfareData.get(i).getType()));
                builder.append('\n');
                builder.append(welfareData.get(i).getContent());
                builder.append('\n');
            }
            if (builder.length() > 0) {
                // Drops the newline after the last content. For example, entries (A, x) and (B, y)
                // give A：\nx\nB：\ny with no trailing break.
                builder.deleteCharAt(builder.length() - 1);
                welfareDesc.setText(builder.toString());//福利待遇
            }
        } else {
            welfareRelative.setVisibility(View.GONE);
        }

        //标准工作时长
        if (0 != salaryBean.getStandardWorkHours()) {
            // Each hours row hides when its value is 0. The standard and overtime rows also switch
            // a companion view, while the max-hours row has none.
            standardTime.setVisibility(View.VISIBLE);
            standardTimeView.setVisibility(View.VISIBLE);
            standardTime.setText(String.format("标准工作时长：%s小时", salaryBean.getStandardWorkHours()));
        } else {
            standardTime.setVisibility(View.GONE);
            standardTimeView.setVisibility(View.GONE);
        }

        //加班工作时长
        if (0 != salaryBean.getOtherWorkHours()) {
            overtimeTimeView.setVisibility(View.VISIBLE);
            overtimeTime.setVisibility(View.VISIBLE);
            overtimeTime.setText(String.format("加班工作时长：%s小时", salaryBean.getOtherWorkHours()));
        } else {
            overtimeTimeView.setVisibility(View.GONE);
            overtimeTime.setVisibility(View.GONE);
        }

        //上线工作时长
        if (0 != salaryBean.getMaxWorkHours()) {
            workTime.setVisibility(View.VISIBLE);
            workTime.setText(String.format("上线工作时长：%s小时", salaryBean.getMaxWorkHours()));
        } else {
            workTime.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //talking Data统计
        TCAgent.onPageStart(ZcqApplication.instance(), "工资待遇页");
        // Resume sends event 100043 and pause sends 100044, both under the same page and label and
        // both tagged with jobId. The TalkingData page name matches onPageEnd in onPause so that
        // the pair closes.
        EventTracker.onEvent("工资待遇页", "更多职位信息切入", 100043, EventTracker.buildParams("jobId", jobId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "工资待遇页");
        EventTracker.onEvent("工资待遇页", "更多职位信息切入", 100044, EventTracker.buildParams("jobId", jobId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
