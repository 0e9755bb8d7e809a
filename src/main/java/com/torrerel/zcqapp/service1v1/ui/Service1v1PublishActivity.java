/*
 * Form for publishing a new one-to-one service or editing an existing one, with a title, a
 * duration picked from fixed options, and a price. initView finds the views and attaches the text
 * watchers, then builds the duration map, then fills the fields from the model passed in for
 * editing. Each watcher calls updatePublishButton, which enables publishing only when all fields
 * are filled and the price is within (0, 50]. doPublishService checks the fields again, sends
 * them, and on a true result posts the list activity's class name on EventBus so that list
 * reloads, then closes.
 */
package com.torrerel.zcqapp.service1v1.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.listener.SimpleTextWatcher;
import com.torrerel.commonbase.util.InputUtils;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.BottomSelectPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 一对一发布
 */
public class Service1v1PublishActivity extends BaseActivity implements View.OnClickListener {
    //内容
    private EditText contentEdit;
    //内容字数
    private TextView contentSizeText;
    //发布
    private TextView publishButton;
    //服务时长
    private TextView durationText;
    //服务价格
    private EditText priceEdit;
    /**
     * Visible while the price is empty or outside (0, 50] and hidden inside that range.
     */
    private TextView priceHintText;

    /**
     * A LinkedHashMap keeps insertion order, so the list of labels and the list of keys line up by
     * index; onDurationSelected relies on this.
     */
    private LinkedHashMap<String, String> durationOptions;
    /**
     * Created again on each tap of the duration row.
     */
    private BottomSelectPopupWindow<String> durationPicker;

    //当前传递过来的编辑的model
    private Service1v1ListMyModel editModel;

    /**
     * Opens the form empty, so editModel stays null and the publish request carries an empty
     * service id.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Service1v1PublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the model as a Serializable extra under "extra_key" so the form opens filled for
     * editing.
     */
    public static void start(Context context, Service1v1ListMyModel serviceModel) {
        Intent intent = new Intent(context, Service1v1PublishActivity.class);
        intent.putExtra("extra_key", serviceModel);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Null when the first start method was used.
        editModel = (Service1v1ListMyModel) getIntent().getSerializableExtra("extra_key");
        contentEdit = findViewById(R.id.et_service1v1_publish_content);
        contentSizeText = findViewById(R.id.tv_et_service1v1_publish_content_size);
        durationText = findViewById(R.id.tv_service1v1_publish_duration);
        priceEdit = findViewById(R.id.et_service1v1_publish_price);
        publishButton = findViewById(R.id.tv_service1v1_publish);
        priceHintText = findViewById(R.id.tv_service1v1_publish_price_hint);

        findViewById(R.id.rl_service1v1_publish_duration_layout).setOnClickListener(this);
        durationText.addTextChangedListener(durationWatcher);
        priceEdit.addTextChangedListener(priceWatcher);

        contentEdit.addTextChangedListener(contentWatcher);

        publishButton.setOnClickListener(this);
        // Must run before fillEditData, which looks up the label for the stored time in this map.
        // The watchers are attached before filling, so the filled text updates the counter, hint
        // and button state.
        initDurationOptions();
        //填充编辑时的数据
        fillEditData();

    }

    /**
     * Keys are the strings kept in durationText's tag and sent as the duration. Values are the
     * labels shown in the picker and on screen.
     */
    private void initDurationOptions() {
        durationOptions = new LinkedHashMap<>();
        durationOptions.put("30", "30分钟");
        durationOptions.put("45", "45分钟");
        durationOptions.put("60", "60分钟");
        durationOptions.put("120", "120分钟");
        durationOptions.put("1440", "1天");
        durationOptions.put("-1", "不限");
    }


    private TextWatcher contentWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Shows the current length over 50, for example "12/50"; the length itself is not
            // limited here.
            contentSizeText.setText(String.format("%s/50", s.length()));
            updatePublishButton();
        }
    };

    private TextWatcher durationWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Fires when the duration label changes, for example when fillEditData sets it.
            updatePublishButton();
        }
    };

    private TextWatcher priceWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            //限制价格最多两位小数
            InputUtils.limitDecimal(priceEdit, s.toString(), 2);
            updatePublishButton();

            // Traces: "30" and "50" hide the hint, while "0", "50.01" or an empty field show it.
            boolean greater = false;
            if (!StringUtils2.isEmpty(s.toString())) {
                double priceText = new BigDecimal(s.toString()).doubleValue();
                greater = priceText > 0 && priceText <= 50;
            }
            priceHintText.setVisibility(greater ? View.INVISIBLE : View.VISIBLE);

        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_service1v1_publish_duration_layout:
                // Labels are taken in map order so their index matches the key list built in
                // onDurationSelected.
                final List<String> options = new ArrayList<>(durationOptions.values());
                durationPicker = new BottomSelectPopupWindow<>(this);
                durationPicker.show();
                durationPicker.setItems(options, durationText);
                durationPicker.setSelectListener(selectedItem -> onDurationSelected(options, selectedItem));
                break;

            case R.id.tv_service1v1_publish:
                doPublishService();
                break;
        }
    }

    private void onDurationSelected(List<String> options, String selectedItem) {
        List<String> data = new ArrayList<>(durationOptions.keySet());
        // Maps the picked label back to its key by index: picking "45分钟" gives index 1, and the
        // key at index 1 is "45", which becomes the tag. The tag, not the label, is what
        // publishing sends.
        durationText.setTag(data.get(options.indexOf(selectedItem)));
    }


    //更新是否可以点击 发布按钮
    private void updatePublishButton() {
        // Enables publishing only when the title, the duration label and the price are all
        // non-empty and the price is above 0 and at most 50. For example, a price of "0" or "60"
        // keeps the button disabled. The duration is judged here by its label, while
        // doPublishService reads the tag.
        String content = contentEdit.getText().toString();
        String duration = durationText.getText().toString();
        String price = priceEdit.getText().toString();
        boolean isEnable = true;

        boolean greater = false;
        if (!StringUtils2.isEmpty(price)) {
            double priceText = new BigDecimal(price).doubleValue();
            greater = priceText > 0 && priceText <= 50;
        }
        if (StringUtils2.isEmpty(content)
                || StringUtils2.isEmpty(duration)
                || StringUtils2.isEmpty(price)
                || !greater) {
            isEnable = false;
        }
        publishButton.setEnabled(isEnable);
    }

    /**
     * Checks the fields in order: title, price, then duration. It stops at the first failure with
     * a toast.
     */
    public void doPublishService() {
        String content = contentEdit.getText().toString();
        if (StringUtils2.isEmpty(content)) {
            ToastUtils.show("请输入标题");
            return;
        }
        String price = priceEdit.getText().toString();
        if (StringUtils2.isEmpty(price)) {
            ToastUtils.show("请选择价格");
            return;
        }
        Double priceObj = Double.parseDouble(price);
        // Only the upper limit of 50 is checked here; the lower bound is covered by the disabled
        // button.
        if (priceObj > 50) {
            ToastUtils.show("单次咨询费用不可超过50元");
            return;
        }
        String duration = "";
        // The tag is the picked option key or, when editing, the model's server time set by
        // fillEditData.
        if (durationText.getTag() != null) {
            duration = durationText.getTag().toString();
        }
        if (StringUtils2.isEmpty(duration)) {
            ToastUtils.show("请选择服务时长");
            return;
        }
        //修改的时候
        String serViceId = "";
        // An empty id is sent when there is no edit model; otherwise the model's server id goes
        // with the same update call.
        if (editModel != null) serViceId = editModel.getServerId();


        // Paired with onEndLoading in onFinish, which runs whatever the outcome.
        onStartLoading();
        RetrofitManager.getInstance().updateService1v1(serViceId, content, price, duration).subscribe(new CustomerObserver<JsonElement>(this, true) {
            @Override
            protected void onSafeNext(JsonElement data) {
                onPublishResult(data);
            }

            protected void onPublishResult(JsonElement data) {
                super.onSafeNext(data);
                // Reads the boolean "data" member of the response. When it is true, the post makes
                // the list activity reload and the form closes; when it is false, the form stays
                // open with its input.
                if (data.getAsJsonObject().get("data").getAsBoolean()) {
                    EventBus.getDefault().post(Service1v1ListActivity.class.getName());
                    finish();
                }
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                onEndLoading();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service1v1_activity_publish;
    }

    @SuppressLint("SetTextI18n")
    private void fillEditData() {
        try {
            if (editModel == null || StringUtils2.isEmpty(editModel.getServerId())) return;
            String serverName = editModel.getServerName();
            contentEdit.setText(serverName);
            contentEdit.setSelection(serverName.length());
            durationText.setTag(editModel.getServerTime());
            durationText.setText(durationOptions.get(String.valueOf(editModel.getServerTime())));
            priceEdit.setText(editModel.getServerPrice().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isTouchFoucs() {
        return true;
    }
}
