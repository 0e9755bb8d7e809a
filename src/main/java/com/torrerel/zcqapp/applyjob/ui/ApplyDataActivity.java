/*
 * Shows two horizontal photo strips, one of contract images and one of policy images, and opens a
 * full-screen preview without a delete button when an image is tapped. The image paths arrive in
 * the Intent either as serializable string lists or as comma-separated strings. onCreate reads the
 * extras before building any views, because the adapters, the hidden policy section and the state
 * of the confirm button all depend on them. With an applyToDoId, the confirm button sends an
 * ApplyToDoRequest for it. A 200 code posts ApplyDetailEvent and closes the screen. Without an id
 * the screen is read-only.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.adapter.ApplyPhotoAdapter;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.applyjob.net.ApplyToDoRequest;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.ranking.ui.RecyclerItemClickListener;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.EventBus;

public class ApplyDataActivity extends BaseActivity implements View.OnClickListener {
    BaseTitleBar titleBar;
    RecyclerView contractRecyclerView;
    RecyclerView policyRecyclerView;
    TextView confirmTextView;
    private LinearLayout policyLayout;

    private ApplyPhotoAdapter contractAdapter;
    private ApplyPhotoAdapter policyAdapter;

    private ArrayList<String> contractPaths = new ArrayList<>();
    private ArrayList<String> policyPaths = new ArrayList<>();

    //应聘材料待办id
    private String applyToDoId;

    /**
     * Packs each image list as one string, which splitPaths later splits on commas; the keys must
     * match the ones loadIntentData reads.
     */
    public static Bundle getBundle(String applyToDoId, String contractPath, String policyPath) {
        Bundle bundle = new Bundle();
        bundle.putString("contractPath", contractPath);
        bundle.putString("policyPath", policyPath);
        bundle.putString("applyToDoId", applyToDoId);
        return bundle;
    }

    /**
     * List form of the bundle; loadIntentData checks for contractPaths first, so this form wins if
     * a bundle carries both kinds of key.
     */
    public static Bundle getBundle(String applyToDoId, ArrayList<String> contractPath, ArrayList<String> policyPath) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contractPaths", contractPath);
        bundle.putSerializable("policyPaths", policyPath);
        bundle.putString("applyToDoId", applyToDoId);
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity_data);
        loadIntentData();
        initViews();
        initPlaceholder();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The contractPaths key alone selects the list form, and policyPaths is then read as well;
        // if that key is absent, policyPaths becomes null, which initViews treats as empty. With
        // neither key, both fields keep their empty lists.
        if (intent.hasExtra("contractPaths")) {
            contractPaths = (ArrayList<String>) intent.getSerializableExtra("contractPaths");
            policyPaths = (ArrayList<String>) intent.getSerializableExtra("policyPaths");
        } else if (intent.hasExtra("contractPath")) {
            String contractPath = intent.getStringExtra("contractPath");
            String policyPath = intent.getStringExtra("policyPath");
            contractPaths = splitPaths(contractPath);
            policyPaths = splitPaths(policyPath);
        }

        // A missing id leaves applyToDoId null, and initViews then switches the screen to
        // read-only mode.
        applyToDoId = intent.getStringExtra("applyToDoId");
    }


    private ArrayList<String> splitPaths(String pathString) {
        ArrayList<String> result = new ArrayList<>();
        String[] paths = null;
        // The ASCII comma is tried before the full-width one, so a string holding both is split
        // only on the ASCII comma. For example "a.jpg,,b.jpg" yields [a.jpg, b.jpg] because empty
        // pieces are dropped, and "a.jpg" alone gives a one-element list.
        if (pathString.contains(",")) {
            paths = pathString.split(",");
        } else if (pathString.contains("，")) {
            paths = pathString.split("，");
        } else {
            paths = new String[]{pathString};
        }

        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    result.add(path);
                }
            }
        }


        return result;
    }

    private void initViews() {
        initTitleBar();

        contractRecyclerView = findViewById(R.id.contractRecyclerView);
        policyLayout = findViewById(R.id.policy_layout);

        //保险合同
        contractAdapter = new ApplyPhotoAdapter(this, contractPaths);
        contractRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        contractRecyclerView.setAdapter(contractAdapter);
        contractRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Previews from the same list the adapter shows, so the tapped position indexes
                // the right image.
                PhotoPreview.builder().setPhotos(contractPaths).setCurrentItem(position).setShowDeleteButton(false).start(ApplyDataActivity.this);
            }
        }));

        confirmTextView = findViewById(R.id.okTextView);
        //投保凭证
        if(policyPaths == null || policyPaths.size() == 0) {
            policyLayout.setVisibility(View.GONE);
        }

        policyRecyclerView = findViewById(R.id.policyRecyclerView);
        policyAdapter = new ApplyPhotoAdapter(this, policyPaths);
        policyRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        policyRecyclerView.setAdapter(policyAdapter);
        policyRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoPreview.builder().setPhotos(policyPaths).setCurrentItem(position).setShowDeleteButton(false).start(ApplyDataActivity.this);
            }
        }));

        confirmTextView.setOnClickListener(this);

        //是没有待办事项进来的话，不可用
        if (TextUtils.isEmpty(applyToDoId)) {
            confirmTextView.setEnabled(false);
            confirmTextView.setText("已确认");
            titleBar.setTitle("");
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.baseTitleBar);
        titleBar.setTitle("合同");
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initPlaceholder() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okTextView:
                confirmOperate();
                break;
        }
    }

    public void confirmOperate() {
        // Both network callbacks end the loading state, so the indicator is cleared after a
        // response and after an error.
        onStartLoading();

        ApplyToDoRequest request = new ApplyToDoRequest(applyToDoId);
        netUtil.request(request, new JsonResponseCallback() {
            @Override
            public void updateUI(String jsonResponse, boolean isCacheData) {
                super.updateUI(jsonResponse, isCacheData);
                onEndLoading();
                // Code 200 posts ApplyDetailEvent and closes the screen; any other code shows the
                // server message and keeps the screen open. onError only ends loading and shows
                // nothing here.
                if(mCode == 200) {
                    EventBus.getDefault().post(new ApplyDetailEvent());
                    finish();
                }else{
                    ToastUtils.make().setText(message).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

}
