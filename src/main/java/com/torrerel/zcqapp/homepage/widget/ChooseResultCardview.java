/*
 * Card showing one saved job search filter. setInfo takes a JobSearchModel and fills the post,
 * salary, country, province and keyword labels, plus the time it was set and its result count.
 * initViews looks up the labels in the layout given by getLayoutId and sends taps on the count
 * label and on the whole card to onClick.
 */
package com.torrerel.zcqapp.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.homepage.model.JobSearchModel;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DateUtils;

public class ChooseResultCardview extends BaseCardView implements View.OnClickListener {

    
    private TextView postTitle;

    
    private TextView salaryTitle;

    
    private TextView stateTitle;

    
    private TextView provinceTitle;

    
    private TextView searchTitle;

    
    private TextView resultTimeView;

    private TextView allPostNumber;

    private JobSearchModel jobSearchModel;

    public ChooseResultCardview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChooseResultCardview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseResultCardview(Context context) {
        super(context);
    }

    

    @Override
    protected void initViews() {
        postTitle = (TextView) findView(R.id.post_title);
        salaryTitle = (TextView) findView(R.id.salary_title);
        stateTitle = (TextView) findView(R.id.state_title);
        provinceTitle = (TextView) findView(R.id.province_title);
        searchTitle = (TextView) findView(R.id.search_title);
        resultTimeView = (TextView) findView(R.id.resulte_time);
        allPostNumber = (TextView) findView(R.id.all_post_number);
        allPostNumber.setOnClickListener(this);

        getInnerView().setOnClickListener(this);
    }

    @Override
    public void setInfo(Object info) {
        // Anything that is not a JobSearchModel, null included, is ignored, and the card keeps the
        // content it showed before.
        if (!(info instanceof JobSearchModel)) {
            return;
        }

        jobSearchModel = (JobSearchModel) info;
        // Each of the five labels is shown only when its value is non-empty. TextUtils.isEmpty
        // treats null and "" alike, so a search with only a keyword shows just searchTitle.
        postTitle.setVisibility(!TextUtils.isEmpty(jobSearchModel.getPostName()) ? View.VISIBLE : View.GONE);
        postTitle.setText(jobSearchModel.getPostName());
        salaryTitle.setVisibility(!TextUtils.isEmpty(jobSearchModel.getSalaryName()) ? View.VISIBLE : View.GONE);
        salaryTitle.setText(jobSearchModel.getSalaryName());
        stateTitle.setVisibility(!TextUtils.isEmpty(jobSearchModel.getCountryName()) ? View.VISIBLE : View.GONE);
        stateTitle.setText(jobSearchModel.getCountryName());
        provinceTitle.setVisibility(!TextUtils.isEmpty(jobSearchModel.getProvinceName()) ? View.VISIBLE : View.GONE);
        provinceTitle.setText(jobSearchModel.getProvinceName());
        searchTitle.setVisibility(!TextUtils.isEmpty(jobSearchModel.getWords()) ? View.VISIBLE : View.GONE);
        searchTitle.setText(jobSearchModel.getWords());

        // The formatted time is inserted into the template, so a formatTime result of X reads as
        // 于X设置.
        resultTimeView.setText(String.format("于%s设置",DateUtils.formatTime(jobSearchModel.getmTime())));
        // %s prints the count by its string value, so a count of 12 gives 12个结果.
        allPostNumber.setText(String.format("%s个结果", jobSearchModel.getCount()));


    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils judges to come too soon after the previous one is dropped before
        // either view is checked.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if( v == allPostNumber){

        }else if(v==getInnerView()){

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_choose_result_layout;
    }

    @Override
    protected String getRefreshLoadingText() {
        // This text is handed to the base card for its refresh loading state.
        return "暂无更多";
    }
}
