/*
 * Runs a red-packet form for one job: the total amount and packet count fields are filtered as the
 * user types, and each edit recomputes the per-person amount and the submit button colour through
 * updateSubmitButton. The job id comes from the launching intent and is passed on when the title
 * bar's right button opens the statistics screen. The screen registers with EventBus in onCreate
 * and unregisters in onDestroy, closing itself when a RefreshDataEvent arrives, while page-view
 * timing is reported between onResume and onPause.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.communal.holder.RefreshDataEvent;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {
    private TextView perPersonView;
    private Button submitButton;
    private EditText totalMoneyEdit;
    private EditText totalNumEdit;
    private String moneyText;
    private String numText;
    private String jobId;


    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives an empty string rather than null, so the id forwarded to the
            // statistics screen is never null when extras exist.
            jobId = bundle.getString("jobId", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come after super.onCreate and is matched by the unregister in
        // onDestroy; without it onRefreshData would never be delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_red_packet);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.red_packet_title));
        titleBar.showSubmit();
        titleBar.setSubmitButtonText(getResources().getString(R.string.red_packet_title_right));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same jobId this screen received so the statistics request is made
                // for the same job.
                Intent intent=new Intent(RedPacketActivity.this,RedStatisticsActivity.class);
                intent.putExtra("jobId",jobId);
                startActivity(intent);
            }
        });
        totalMoneyEdit = findViewById(R.id.title_total_money_view);
        totalNumEdit = findViewById(R.id.title_total_num_view);
        submitButton = findViewById(R.id.red_packet_submit);
        submitButton.setOnClickListener(this);
        perPersonView = findViewById(R.id.one_text_view_money_b);

        totalMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断小数点后只能输入两位
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot: for "12.345" the dot is at index 2 and the
                    // length is 6, so 6 - 1 - 2 = 3 > 2 and the text is cut to the first 5
                    // characters, "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // Calling setText from inside onTextChanged fires this watcher again with
                        // the new text, so each fix is rechecked on the reentrant call.
                        totalMoneyEdit.setText(s);
                        totalMoneyEdit.setSelection(s.length());
                    }
                }
                //判断第一位输入.的话自动填充0
                {
                    if (s.toString().trim().equals(".")) {
                        // A lone "." becomes "0.", and the cursor is put after the dot at index 2.
                        s = "0" + s;
                        totalMoneyEdit.setText(s);
                        totalMoneyEdit.setSelection(2);
                    }
                }

                //判断输入了两个以上0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Only "0." may follow a leading zero; "05" is cut back to "0", so the amount
                    // never has extra leading zeros.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        totalMoneyEdit.setText(s.subSequence(0, 1));
                        totalMoneyEdit.setSelection(1);
                        // The return skips nothing further here, but it ends this pass because
                        // setText has already started a new one.
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button colour and the per-person text follow the
                // amount field.
                updateSubmitButton();
            }
        });
        totalNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //第一位不能输入零
                if (s.toString().startsWith("0")) {
                    // Any leading zero resets the count to "1", so the count parsed in
                    // updateSubmitButton is not zero when used as a divisor.
                    totalNumEdit.setText(String.format("%s", 1));
                    return;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within ClickUtils' fast-click window are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == submitButton) {
            // updateSubmitButton also refreshes moneyText and numText from the fields, so the
            // fields below are read fresh before they are parsed.
            if (updateSubmitButton()) {
                int numText = Integer.parseInt(this.numText);
                //人均金额不得低于0.1元
                if (!(numText * 0.1 <= Double.parseDouble(moneyText))) {
                    ToastUtils.getInstance().setText("请输入正确的金额").show();
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when both fields are non-empty, after turning the button white and writing
     * the per-person amount; otherwise it sets the inactive colour and returns false.
     */
    public boolean updateSubmitButton() {
        moneyText = totalMoneyEdit.getText().toString().trim();
        numText = totalNumEdit.getText().toString().trim();

        if (moneyText.length() > 0 && numText.length() > 0) {
            int packetCount = Integer.parseInt(numText);
            double totalMoney = Double.parseDouble(moneyText);
            submitButton.setTextColor(getResources().getColor(R.color.master_white_color));
            // The quotient is printed unrounded, so a total of 10 over 3 packets shows
            // 3.3333333333333335.
            perPersonView.setText(String.format("人均%s元",totalMoney / packetCount));
            return true;
        }
        submitButton.setTextColor(getResources().getColor(R.color.red_packet_text_color));
        return false;
    }

    @Subscribe
    public void onRefreshData(RefreshDataEvent event) {
        // Any RefreshDataEvent posted while this screen is registered closes it.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics SDK can time
        // each visit.
        TCAgent.onPageStart(ZcqApplication.instance(), "发红包页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),"发红包页");
    }
}
