/*
 * Shows a popup where the user ticks any of four reasons and writes a note of up to 30 characters.
 * Each toggle stores its own code (1 to 4) when ticked and 0 when not, and the icon is redrawn to
 * match. Text changes update the counter and reportContent. Callers read these public fields,
 * typically from the listener given to setSubmitListener. The popup closes on a tap of the
 * background view.
 */
package com.torrerel.zcqapp.resume.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.commonbase.util.ClickUtil;

/**
 * Description: B端简历关闭弹窗
 */
public class BResumeCLosePopupWindow extends AnimatedPopupWindow implements TextWatcher, View.OnClickListener {
    public View bgView;
    /**
     * Each of the four flags is either 0 or its fixed code: 1 for noAboard, 2 for aboard, 3 for
     * experience and 4 for visa.
     */
    public int noAboardChecked;
    public int aboardChecked;
    public int experienceChecked;
    public int visaChecked;
    /**
     * The trimmed text of the note, refreshed on every edit; it stays null until the first edit.
     */
    public String reportContent;

    private TextView noAboardView;
    private TextView aboardView;
    private TextView experienceView;
    private TextView visaView;
    private EditText reportEdit;
    private TextView reportCountView;
    private TextView submitView;



    public BResumeCLosePopupWindow(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_b_close_resume_layout;
    }

    @Override
    protected boolean canDismissOnTouch(){
        return false;
    }

    @Override
    protected void initViews() {

        bgView = contentView.findViewById(R.id.bg);
        // The popup is dismissed only through this background tap, because canDismissOnTouch
        // returns false.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BResumeCLosePopupWindow.this.dismiss();
            }
        });

        noAboardView = (TextView) contentView.findViewById(R.id.no_aboard_view);
        noAboardView.setOnClickListener(this);
        aboardView = (TextView) contentView.findViewById(R.id.aboard_view);
        aboardView.setOnClickListener(this);
        experienceView = (TextView) contentView.findViewById(R.id.experience_view);
        experienceView.setOnClickListener(this);
        visaView = (TextView) contentView.findViewById(R.id.visa_view);
        visaView.setOnClickListener(this);
        reportEdit = (EditText) contentView.findViewById(R.id.report_individual_edit);
        reportEdit.addTextChangedListener(this);
        reportCountView = (TextView) contentView.findViewById(R.id.report_num_view);
        submitView = (TextView)contentView.findViewById(R.id.submit_view);
        // onClick has no branch for the submit view, so a submit tap does nothing until
        // setSubmitListener replaces this listener.
        submitView.setOnClickListener(this);
    }


    /**
     * 为提交按钮设置监听器
     */
    public void setSubmitListener(View.OnClickListener listener) {
        // Before initViews has run, submitView is null and this call does nothing.
        if (submitView != null) {
            submitView.setOnClickListener(listener);
        }
    }


    /**
     * 刷新图标
     */
    private void updateOptionIcon(TextView tv, int type){
        if(tv == null){
            return;
        }
        // Any nonzero option code counts as selected, and 0 shows the unselected icon.
        if(type == 1 || type == 2 || type == 3 || type == 4){
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_b_resume_select, 0, 0, 0);
        }else{
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_b_resume_unselect, 0, 0, 0);
        }
    }


    @Override
    public void onClick(View view) {
        if(ClickUtil.isFastClick()){
            return;
        }
        if(view == noAboardView){
            // Each tap flips between 0 and the option's code. For example, noAboard goes 0 to 1 on
            // the first tap and back to 0 on the second.
            noAboardChecked = noAboardChecked == 1 ? 0 : 1;
            updateOptionIcon(noAboardView, noAboardChecked);
        }else if(view == aboardView){
            aboardChecked = aboardChecked == 2 ? 0 : 2;
            updateOptionIcon(aboardView, aboardChecked);
        }else if(view == experienceView){
            experienceChecked = experienceChecked == 3 ? 0 : 3;
            updateOptionIcon(experienceView, experienceChecked);
        }else if(view == visaView){
            visaChecked = visaChecked == 4 ? 0 : 4;
            updateOptionIcon(visaView, visaChecked);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    private void updateReportCount(Editable editable) {
        // The counter shows the raw length. At 35 characters it shows a toast and "30/30", but the
        // text itself is not cut short.
        if (editable.length() == 0) {
            reportCountView.setText("0/30");
        } else if (editable.length() > 30) {
            ToastHelper.getInstance().setText("最多可输入30字描述").show();
            reportCountView.setText(String.format("%s/%s", 30, 30));
        } else {
            reportCountView.setText(String.format("%s/%s", editable.length(), 30));
        }

        // The stored value is trimmed while the counter is not. For example, "  ab " counts as
        // 5/30 but is stored as "ab".
        reportContent = reportEdit.getText().toString().trim();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateReportCount(editable);
    }

    @Override
    public void release() {

    }

}
