/*
 * Text-editing screen opened through start, which puts the target TextView and every setting in
 * static fields before starting the activity; initView reads those fields, so the values from one
 * start call hold until the next. initView builds the title bar and EditText, shows a length
 * counter and prefills the input from the target. Confirm either copies the text into the target
 * and finishes, or in TEAM_EDIT mode sends it with itemId through ConstantMessageC and copies it
 * only on a 200 response. finish clears the target, title and hint.
 */
package com.torrerel.zcqapp.base.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.team.request.ConstantMessageC;

import org.json.JSONObject;

public class BaseSubmitActivity extends BaseActivity {

    public static final int TEAM_EDIT = 1;

    private TextView alertView;
    private EditText inputView;
    private static TextView targetView;
    private static String title;
    private static int minLines;
    private static int maxLines;
    private static int maxLength;
    private static int submitMode;
    private static long itemId;
    private static String hint;

    @Override
    protected void initView() {
        super.initView();
        // Without a target or title from start, the screen closes before any layout is set.
        if (targetView == null || title == null) {
            finish();
            return;
        }
        // getLayoutId keeps its default of -1, so the layout is set here, and this also runs
        // BaseActivity's popup setup.
        setContentView(R.layout.activity_submit);
        BaseTitleBar baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setTitle(title);
        if(maxLines<=2){
            baseTitleBar.bindActivity(this);
        }
        baseTitleBar.hideBackImage();
        baseTitleBar.showBackText();
        baseTitleBar.setBackTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baseTitleBar.setSubmitButtonText("确定");
        baseTitleBar.setBackButtonText("取消");
        baseTitleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TEAM_EDIT (1) submits to the server; any other mode writes straight back to
                // targetView.
                if(submitMode==TEAM_EDIT){
                    submit();
                }else {
                    targetView.setText(inputView.getText().toString());
                    finish();
                }
            }
        });
        alertView = (TextView) findViewById(R.id.alert);
        inputView = (EditText) findViewById(R.id.text);
        // The phone keypad is chosen by the literal title text.
        if(title.equals("手机号")){
            inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over maxLength, e.g. 12/50; the listener is added
                // before the prefill, so the counter is already set when the screen opens.
                alertView.setText(String.format("%s/%s",editable.length(),maxLength));
            }
        });
        inputView.setHint(hint);
        inputView.setMinLines(minLines);
        inputView.setMaxLines(maxLines);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // That placeholder text on the target starts the input empty instead of as content to
        // edit.
        if (targetView.getText().toString().trim().equals("编辑行业协会代码")){
            inputView.setText("");
        }else {
            inputView.setText(targetView.getText());
        }
        // Places the cursor at the end of the prefilled text.
        inputView.setSelection(inputView.length());
    }

    @Override
    public void finish() {
        super.finish();
        // The statics are cleared after super.finish, so the target view is no longer referenced
        // once the screen is done.
        targetView = null;
        title = "";
        hint = "";
    }

    private void submit() {
        String code=inputView.getText().toString();
        // Empty input gets a toast and sends no request.
        if(TextUtils.isEmpty(code)){
            ToastUtils.getInstance().setText("请输入内容").show();
            return;
        }
        ConstantMessageC request = new ConstantMessageC();
        request.addParam("id", itemId+"");
        request.addParam("code", code);
        netUtil.request(request, new JsonResponseCallback(){

            @Override
            public void parseJson(JSONObject response, boolean isOk) throws Exception {
                super.parseJson(response, isOk);
                int code=mCode;
            }

            @Override
            public void updateUI(String msg, boolean success) {
                super.updateUI(msg, success);
                // A response that arrives while the screen is finishing is ignored.
                if (BaseSubmitActivity.this.isFinishing()) {
                    return;
                }
                // Only code 200 copies the text to the target and closes; other codes show the
                // server's message.
                if(mCode==200){
                    targetView.setText(inputView.getText().toString());
                    ToastUtils.getInstance().setText("保存成功").show();
                    finish();
                }else {
                    ToastUtils.getInstance().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        });
    }

    /**
     * min and max set the line limits, length the character limit, id is sent as the request's id
     * and mode is compared with TEAM_EDIT.
     */
    public static void start(TextView target,String text,int min,int max,int length,String defaultHint,long id,int mode){
        targetView = target;
        title = text;
        maxLength = length;
        maxLines = max;
        minLines = min;
        hint = defaultHint;
        submitMode = mode;
        itemId = id;
        Intent intent = new Intent(target.getContext(), BaseSubmitActivity.class);
        target.getContext().startActivity(intent);
    }
}
