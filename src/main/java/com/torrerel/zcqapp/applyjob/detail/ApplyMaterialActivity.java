/*
 * Shows an application's hiring materials in five horizontal image rows (interview, visa,
 * contract, insurance, other), each with its own adapter and count label. startActivity passes the
 * apply id as an intent extra. initViews wires up the rows and then loadMaterials posts that id to
 * the materials endpoint. The response callback's parseJson stores one comma-separated path string
 * per category in its own fields, and updateUI turns each non-empty string into that row's data
 * and count. Tapping an image opens a full-screen preview of its row.
 */
package com.torrerel.zcqapp.applyjob.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.net.MapRequest;
import com.torrerel.zcqapp.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * 模块: 查看录用材料
 */
public class ApplyMaterialActivity extends BaseActivity {

    /**
     * This id is read from the "extra_key" extra in initViews and is sent as the request's only
     * parameter.
     */
    private String applyId;
    private TextView interviewText, visaText, contractText, insuranceText, otherText;
    private ApplyMaterialAdapter interviewAdapter, visaAdapter, contractAdapter, insuranceAdapter, otherAdapter;


    /**
     * The extra key used here must match the one initViews reads.
     */
    public static void startActivity(Context context, String applyId){
        Intent intent = new Intent(context, ApplyMaterialActivity.class);
        intent.putExtra("extra_key", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_activity_apply_material);
        initViews();
    }

    private void initViews(){
        applyId = getIntent().getStringExtra("extra_key");

        interviewText = (TextView)findViewById(R.id.tv_apply_material_interview);
        visaText = (TextView)findViewById(R.id.tv_apply_material_visa);
        contractText = (TextView)findViewById(R.id.tv_apply_material_contract);
        insuranceText = (TextView)findViewById(R.id.tv_apply_material_insurance);
        otherText = (TextView)findViewById(R.id.tv_apply_material_other);

        RecyclerView interviewRecyclerView = (RecyclerView)findViewById(R.id.rv_apply_material_interview);
        RecyclerView visaRecyclerView = (RecyclerView)findViewById(R.id.rv_apply_material_visa);
        RecyclerView contractRecyclerView = (RecyclerView)findViewById(R.id.rv_apply_material_contract);
        RecyclerView insuranceRecyclerView = (RecyclerView)findViewById(R.id.rv_apply_material_insurance);
        RecyclerView otherRecyclerView = (RecyclerView)findViewById(R.id.rv_apply_material_other);

        // Every row scrolls horizontally. setHasFixedSize tells RecyclerView that item changes
        // will not resize the row itself.
        setupRecyclerView(interviewRecyclerView);
        setupRecyclerView(visaRecyclerView);
        setupRecyclerView(contractRecyclerView);
        setupRecyclerView(insuranceRecyclerView);
        setupRecyclerView(otherRecyclerView);

        // Each adapter starts empty so its placeholder layout shows until data arrives. A category
        // missing from the response keeps that placeholder.
        interviewAdapter = new ApplyMaterialAdapter(new ArrayList<String>());
        interviewAdapter.setEmptyView(R.layout.include_apply_meterial_view, interviewRecyclerView);
        visaAdapter = new ApplyMaterialAdapter(new ArrayList<String>());
        visaAdapter.setEmptyView(R.layout.include_apply_meterial_view, visaRecyclerView);
        contractAdapter = new ApplyMaterialAdapter(new ArrayList<String>());
        contractAdapter.setEmptyView(R.layout.include_apply_meterial_view, contractRecyclerView);
        insuranceAdapter = new ApplyMaterialAdapter(new ArrayList<String>());
        insuranceAdapter.setEmptyView(R.layout.include_apply_meterial_view, insuranceRecyclerView);
        otherAdapter = new ApplyMaterialAdapter(new ArrayList<String>());
        otherAdapter.setEmptyView(R.layout.include_apply_meterial_view, otherRecyclerView);

        interviewRecyclerView.setAdapter(interviewAdapter);
        visaRecyclerView.setAdapter(visaAdapter);
        contractRecyclerView.setAdapter(contractAdapter);
        insuranceRecyclerView.setAdapter(insuranceAdapter);
        otherRecyclerView.setAdapter(otherAdapter);

        // This is called last so that all adapters are attached before any response can fill them.
        loadMaterials();
    }

    private void loadMaterials(){
        // This shows the loading indicator. Both updateUI and onError end it, so it closes whether
        // the request succeeds or fails.
        onStartLoading();
        Map<String, String> params = new HashMap<>(1);
        params.put("applyId", applyId);

        MapRequest mapRequest = new MapRequest(ApiConstants.APPLY_MATERIAL_URL, params);
        netUtil.request(mapRequest, new JsonResponseCallback() {

            // These fields carry the paths from parseJson to updateUI. They stay empty strings for
            // any category that is not filled, and updateUI skips those.
            String interviewPath = "";
            String visaPath = "";
            String contractPath = "";
            String insurancePath = "";
            String otherPath = "";

            @Override
            public void parseJson(JSONObject jsonObject, boolean cache) throws Exception {
                super.parseJson(jsonObject, cache);
                // The data object is read only when mCode, checked after the base parseJson has
                // run, is 200.
                if(mCode == 200){
                    JSONObject data = jsonObject.optJSONObject("data");
                    interviewPath = data.optString("interviewPicPath");
                    visaPath = data.optString("visaPicPath");
                    contractPath = data.optString("contractPicPath");
                    insurancePath = data.optString("insurancePicPath");
                    otherPath = data.optString("otherPicPath");
                }
            }

            @Override
            public void updateUI(String result, boolean isCache) {
                super.updateUI(result, isCache);
                ApplyMaterialActivity.this.onEndLoading();
                if(mCode == 200){
                    try {
                        // Each category string is split on commas. For example, "a.jpg,b.jpg"
                        // gives two images and a label of 2/20. The label is set only when the
                        // string is non-empty.
                        if(!StringUtils2.isEmpty(interviewPath)){
                            interviewAdapter.setNewData(Arrays.asList(interviewPath.split(",")));
                            setCountText(interviewText, interviewAdapter);
                        }
                        if(!StringUtils2.isEmpty(visaPath)){
                            visaAdapter.setNewData(Arrays.asList(visaPath.split(",")));
                            setCountText(visaText, visaAdapter);
                        }
                        if(!StringUtils2.isEmpty(contractPath)){
                            contractAdapter.setNewData(Arrays.asList(contractPath.split(",")));
                            setCountText(contractText, contractAdapter);
                        }
                        if(!StringUtils2.isEmpty(insurancePath)){
                            insuranceAdapter.setNewData(Arrays.asList(insurancePath.split(",")));
                            setCountText(insuranceText, insuranceAdapter);
                        }
                        if(!StringUtils2.isEmpty(otherPath)){
                            otherAdapter.setNewData(Arrays.asList(otherPath.split(",")));
                            setCountText(otherText, otherAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 response shows the server message and leaves every row unchanged.
                    ToastUtils.show(message);
                }
            }

            // Writes the row's item count in colour #45bda1 before a fixed "/20", so three images
            // show as 3/20.
            private void setCountText(TextView textView, BaseQuickAdapter adapter){
                textView.setText(Html.fromHtml("<font color='#45bda1'>"+adapter.getData().size()+"</font>/20"));
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                ApplyMaterialActivity.this.onEndLoading();
            }
        });
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    /**
     * All five rows share this setup.
     */
    private void setupRecyclerView(RecyclerView recyclerView){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Items are image paths. The adapter itself is every image's click listener and reads the
     * tapped position back from the view tag.
     */
    private class ApplyMaterialAdapter extends BaseBravhAdapter<String, BaseViewHolder> implements View.OnClickListener {

        ApplyMaterialAdapter(@Nullable List<String> data) {
            super(R.layout.apply_material_recycle_item, data);
        }

        protected void bindItem(BaseViewHolder holder, String item) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_apply_material_recycle_item);
            ImageLoader2.loadUrl(imageView, item);
            // The position is stored on the view so the shared onClick knows which image was
            // tapped.
            imageView.setTag(R.id.tag_img1, holder.getAdapterPosition());
            imageView.setOnClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindItem(helper, item);
        }

        @Override
        public void onClick(View view) {
            try {
                int position = (int) view.getTag(R.id.tag_img1);
                // The preview gets a copy of the whole row and opens at the tapped index with
                // deletion hidden. mContext must be an Activity, and any exception is caught and
                // only logged.
                ArrayList<String> imgs = new ArrayList<>(getData());
                PhotoPreview.builder()
                        .setPhotos(imgs)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start((Activity) mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
