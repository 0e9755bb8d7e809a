/*
 * Shows share and red-packet counts for one job, using the job id taken from the launching intent.
 * initView binds six count views and starts a single statistics request; the callback shows a
 * loading indicator when the request starts and hides it after updateUI or onError. Parsing and
 * display are split: parseJson stores the parsed model in a field of the callback, and updateUI
 * then reads that field to fill the views.
 */
package com.torrerel.zcqapp.communal.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.communal.api.StatisticsRequest;
import com.torrerel.zcqapp.gsonmodel.TotalModel;

import org.json.JSONObject;

public class RedStatisticsActivity extends BaseActivity {
    private TextView shareCountView;
    private TextView wxShareCountView;
    private TextView qqShareCountView;
    private TextView grabCountView;
    private TextView totalCountView;
    private TextView spreadCountView;
    private String jobId;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to an empty string when the key is absent; loadStatistics reads this field,
            // so it depends on getBundle having run before initView.
            jobId = bundle.getString("jobId", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_red_statistics);
        BaseTitleBar baseTitleBar=findViewById(R.id.title_bar);
        baseTitleBar.setTitle("统计");
        shareCountView=findViewById(R.id.red_share_num);
        wxShareCountView=findViewById(R.id.red_wx_share_num);
        qqShareCountView=findViewById(R.id.red_qq_share_num);
        grabCountView=findViewById(R.id.red_lin_num);
        totalCountView=findViewById(R.id.red_total_num);
        spreadCountView=findViewById(R.id.red_tui_num);

        // The request is sent once per initView; nothing here reloads the numbers later.
        loadStatistics();
    }

    private void loadStatistics() {
        StatisticsRequest request = new StatisticsRequest(jobId);
        netUtil.request(request, new JsonResponseCallback() {
            // Held on the callback so the model built in parseJson is still there when updateUI
            // runs.
            TotalModel totalModel;

            @Override
            public void onStarted() {
                super.onStarted();
                onStartLoading("数据提交中...");
            }

            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                // Parsing happens only when mCode is 200, and updateUI checks the same condition
                // before it reads totalModel.
                if (mCode == 200) {
                    totalModel = GsonUtils.parseJsonWithGson(response.optJSONObject("data").toString(), TotalModel.class);
                }
            }

            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                if (mCode == 200) {
                    // Share counts are labelled with 次 (times) and packet counts with 个 (pieces),
                    // matching the units in each format string.
                    shareCountView.setText(String.format("%s次",totalModel.getShareCount()));
                    wxShareCountView.setText(String.format("%s次",totalModel.getWeChatCount()));
                    qqShareCountView.setText(String.format("%s次",totalModel.getQqCount()));
                    grabCountView.setText(String.format("%s个",totalModel.getRedPackedGrabCount()));
                    totalCountView.setText(String.format("%s个",totalModel.getRedPackedCount()));
                    spreadCountView.setText(String.format("%s次",totalModel.getSpreadCount()));
                }
                // Called whether or not the code is 200, so the loading indicator opened in
                // onStarted is closed on every response.
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Closes the loading indicator on failure as well, and leaves the views as they
                // were laid out.
                onEndLoading();
            }
        });
    }


}
