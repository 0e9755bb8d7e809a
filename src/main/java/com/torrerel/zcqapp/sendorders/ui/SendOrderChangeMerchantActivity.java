/*
 * Collects a request to replace the assigned company. The form has two yes/no radio groups, a star
 * rating, a required description and an optional checkbox. Each input listener calls
 * updateSubmitState, which keeps the next button disabled until all four required inputs are set.
 * A tap on next runs submitApply, which logs a tracking event and posts the form through
 * RetrofitManager. On success it broadcasts an EventBus event and closes the screen. The company
 * id arrives as an intent extra set by start.
 */
package com.torrerel.zcqapp.sendorders.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.listener.SimpleTextWatcher;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.TextMatcher;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;

public class SendOrderChangeMerchantActivity extends BaseActivity implements View.OnClickListener {
    RadioGroup interestGroup;
    RadioGroup consultGroup;
    MaterialRatingBar ratingBar;
    TextView praiseText;
    EditText contentEdit;
    CheckBox changeCheckBox;
    TextView nextButton;

    private String companyId;

    /**
     * Hold the checked view id of each group, not a position. -1 means nothing is checked yet and
     * keeps submit disabled. submitApply reads the groups directly instead of these values.
     */
    private int interestIndex = -1;
    private int consultIndex = -1;

    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The extra key must match the one read in initView. A missing extra leaves companyId null in
     * the request map.
     */
    public static void start(Context context, String companyId) {
        Intent intent = new Intent(context, SendOrderChangeMerchantActivity.class);
        intent.putExtra("extra_key", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.send_order_activity_change_merchant_layout);
        companyId = getIntent().getStringExtra("extra_key");

        interestGroup = findViewById(R.id.rb_post_group);
        consultGroup = findViewById(R.id.rb_consult_group);
        ratingBar = findViewById(R.id.rating);
        praiseText = findViewById(R.id.tv_praise);
        contentEdit = findViewById(R.id.edit_content);
        changeCheckBox = findViewById(R.id.tv_change);
        nextButton = findViewById(R.id.next_view);
        nextButton.setOnClickListener(this);
        ((BaseWhiteTitleBar)findViewById(R.id.titlebar)).setBackOnClick(this);
        interestGroup.setOnCheckedChangeListener(this::onInterestChecked);
        consultGroup.setOnCheckedChangeListener(this::onConsultChecked);
        // Every text edit re-checks the form, so clearing the description disables submit again.
        contentEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateSubmitState();
            }
        });
        ratingBar.setOnRatingChangeListener(this::onRatingChanged);
    }

    private void onInterestChecked(RadioGroup group, int checkedId) {
        interestIndex = checkedId;
        updateSubmitState();
    }

    private void onConsultChecked(RadioGroup group, int checkedId) {
        consultIndex = checkedId;
        updateSubmitState();
    }

    /**
     * Maps stars to a label by ranges: 0 is blank, then below 2, 2 to under 3, 3 to under 4, 4 to
     * under 5, and 5 or more each get their own text. For example, 3.5 falls in the third bucket.
     */
    private void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
        String text = "";
        if (rating == 0) {
            text = "";
        } else if (rating < 2) {
            text = "非常差";
        } else if (rating >= 2 && rating < 3) {
            text = "差";
        } else if (rating >= 3 && rating < 4) {
            text = "一般";
        } else if (rating >= 4 && rating < 5) {
            text = "好";
        } else if (rating >= 5) {
            text = "非常好";
        }
        // An empty label is never written, so going back to zero stars leaves the old label shown,
        // while updateSubmitState still disables submit.
        if(!TextUtils.isEmpty(text)){
            praiseText.setText(text);
        }
        updateSubmitState();
    }

    private void submitApply(){
        // Encodes each group by whether its first child is checked: the first option sends "1" and
        // anything else sends "2". The first child must be a RadioButton, or the cast fails.
        String interestIndex = ((RadioButton)interestGroup.getChildAt(0)).isChecked()?"1":"2";
        String consultIndex = ((RadioButton)consultGroup.getChildAt(0)).isChecked()?"1":"2";
        // Truncates to whole stars, so 3.5 becomes 3.
        int ratingValue = (int)ratingBar.getRating();
        // Maps the opposite way from the groups: checked sends "2", unchecked sends "1".
        String isChange = changeCheckBox.isChecked()?"2":"1";
        Map<String,Object> parames = new HashMap<>(5);
        parames.put("companyId",companyId);
        parames.put("noPositionsInterest",interestIndex);
        parames.put("noAnswers",consultIndex);
        parames.put("evaluate",ratingValue);
        parames.put("description",contentEdit.getText().toString());
        parames.put("isNeed",isChange);
        // Logged before the request, so it fires even when the request fails.
        trackButton("提交申请");
        RetrofitManager.getInstance().getReplaceCompany(parames)
                .subscribe(new CustomerObserver<Object>(this,true){
                    @Override
                    protected void onSafeNext(Object r) {
                        super.onSafeNext(r);
                        ToastUtils.show("申请已提交，出国管家会尽快处理");
                    }

                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        // Only a successful request posts the tagged EventBus message and finishes
                        // the screen. On failure the form stays open for another try.
                        if (!success) {
                            return;
                        }
                        EventBus.getDefault().post(new TextMatcher("tag_main_popupwindow_finish"));
                        SendOrderChangeMerchantActivity.this.finish();
                    }
                });
    }

    private void updateSubmitState(){
        // Disables first and enables only when every check passes, so each early return leaves the
        // button disabled.
        nextButton.setEnabled(false);
        if(interestIndex==-1){
            return ;
        }else if(consultIndex == -1){
            return;
        }else if(ratingBar.getRating() <= 0){
            return;
        }else if(StringUtils2.isEmpty(contentEdit.getText().toString())){
            return;
        }
        nextButton.setEnabled(true);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }


    @Override
    public void onClick(View view) {
        // Drops taps that ClickUtils reports as too fast, which keeps a double tap from submitting
        // twice.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.next_view:
                submitApply();
                break;
            case R.id.title_bar_back:
                trackButton("返回");
                finish();
                break;
        }
    }

    /**
     * Always sends the button name. Only the submit label adds the form answers, and the rating
     * goes out as the shown label text, not as a number.
     */
    private void trackButton(String name){
        Map<String,Object> params = new HashMap<>();
        params.put("button_name",name);
        if("提交申请".equals(name)){
            String interest = ((RadioButton)interestGroup.getChildAt(0)).isChecked()?"有":"没有";
            String consult = ((RadioButton)consultGroup.getChildAt(0)).isChecked()?"有":"没有";
            params.put("interest_job",interest);
            params.put("answer_question",consult);
            params.put("estimate",praiseText.getText().toString());
            params.put("q",contentEdit.getText().toString());
            String changeStr = changeCheckBox.isChecked()?"勾选":"不勾选";
            params.put("check_box",changeStr);
        }

        EventTracker.track("ExchangeCompany",params);
    }
}
