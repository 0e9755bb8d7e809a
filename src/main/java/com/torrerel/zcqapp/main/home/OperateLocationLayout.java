/*
 * A home-page block that shows server-configured ads in two sections, a row of three icon-and-text
 * entries and a group of three rounded images, and stays hidden until data arrives. Construction
 * inflates both sections, wires their views and immediately sends a GroupRequest. The response
 * callback sorts ads from the returned records into two buckets by each record's position, 1 for
 * the icons and 5 for the images, and fills a section only when its bucket has at least three ads.
 * Each filled view carries its ad as a tag, and a tap hands that ad to AdverType.intentData;
 * refresh repeats the request.
 */
package com.torrerel.zcqapp.main.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.net.NetUtil;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.request.GroupRequest;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperateLocationLayout extends LinearLayout implements View.OnClickListener {
    /**
     * threeView holds the three icon-and-text entries fed by position-1 ads, and actionView holds
     * the three rounded images fed by position-5 ads.
     */
    private View threeView,actionView;
    private LinearLayout itemOneLayout,itemTwoLayout,itemThreeLayout;
    private ImageView iconOne,iconTwo,iconThree;
    private TextView textOne,textTwo,textThree;
    private RoundImageView imageLeft,imageTop,imageBottom;
    /**
     * A single LayoutParams instance, sized in init, shared by all three icons.
     */
    private LinearLayout.LayoutParams iconParams;
    private NetUtil netHelper;

    public OperateLocationLayout(Context context) {
        super(context);
        init();
    }

    public OperateLocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperateLocationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each icon is 22% of one third of the screen width; on a 1080-pixel-wide screen that is
        // 360 × 0.22 = 79.2, truncated to 79 pixels square.
        double iconWidth = DensityUtils.getScreenWidth(getContext()) / 3f * 0.22;
        iconParams = new LayoutParams((int) iconWidth, (int) iconWidth);

        setOrientation(LinearLayout.VERTICAL);
        // The layout stays hidden until a successful response fills at least one section.
        setVisibility(GONE);
        threeView = LayoutInflater.from(getContext()).inflate(R.layout.include_index_three_view_layout, null);
        actionView = LayoutInflater.from(getContext()).inflate(R.layout.include_index_three_action_layout, null);
        // Both children must be added before the findViewById calls below, which search this
        // layout's descendants.
        addView(threeView);
        addView(actionView);

        itemOneLayout = (LinearLayout) findViewById(R.id.one_linear);
        itemTwoLayout = (LinearLayout) findViewById(R.id.two_linear);
        itemThreeLayout = (LinearLayout) findViewById(R.id.three_linear);

        iconOne = (ImageView) findViewById(R.id.one_icon);
        iconTwo = (ImageView) findViewById(R.id.two_icon);
        iconThree = (ImageView) findViewById(R.id.three_icon);

        iconOne.setLayoutParams(iconParams);
        iconTwo.setLayoutParams(iconParams);
        iconThree.setLayoutParams(iconParams);

        textOne = (TextView) findViewById(R.id.one_tv);
        textTwo = (TextView) findViewById(R.id.two_tv);
        textThree = (TextView) findViewById(R.id.three_tv);

        imageLeft = (RoundImageView) findViewById(R.id.story_left_cardview_image);
        imageTop  = (RoundImageView) findViewById(R.id.top_img);
        imageBottom = (RoundImageView) findViewById(R.id.bottom_img);

        // All six clickable views share onClick, which reads the ad stored on each view's tag.
        itemOneLayout.setOnClickListener(this);
        itemTwoLayout.setOnClickListener(this);
        itemThreeLayout.setOnClickListener(this);

        imageLeft.setOnClickListener(this);
        imageTop.setOnClickListener(this);
        imageBottom.setOnClickListener(this);

        netHelper = new NetUtil();
        // Every constructor ends here, so each instance, including one inflated from XML, sends
        // the ad request once on creation.
        getNewOperateList();
    }

    private void getNewOperateList() {
        GroupRequest mapRequest = new GroupRequest();
        netHelper.request(mapRequest, new JsonResponseCallback(){

            // Buckets for ads from records with position 1 and position 5; each call of
            // getNewOperateList makes a new callback, so every request starts with empty buckets.
            List<AdverEntityModel> slotOneAdverts = new ArrayList<>(3);
            List<AdverEntityModel> slotFiveAdverts = new ArrayList<>(3);

            @Override
            public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                super.parseJson(jsonObject, isCache);
                if (mCode == 200) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if(jsonData == null){ return; }

                    JSONArray jsonArray = jsonData.optJSONArray("records");
                    if(jsonArray == null || jsonArray.length() <= 0){ return; }

                    int slotPosition = 0;
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject item = jsonArray.optJSONObject(i);
                        if(item == null){
                            continue;
                        }
                        JSONArray elements = item.optJSONArray("advertEntityList");
                        // A record's position decides the bucket for all of its ads; ads of
                        // records with any other position are dropped, and several records with
                        // the same position add to one bucket in order.
                        slotPosition = item.optInt("position");
                        if(elements == null){
                            continue;
                        }
                        for(int j = 0; j < elements.length(); j++){
                            AdverEntityModel model = GsonUtils.parseJsonWithGson(elements.
                                    getJSONObject(j).toString(), AdverEntityModel.class);
                            if(slotPosition == 1)
                                slotOneAdverts.add(model);
                            else if(slotPosition == 5)
                                slotFiveAdverts.add(model);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean isCache) {
                super.updateUI(response, isCache);
                if(mCode == 200){
                    // A section is filled only when its bucket holds at least three ads, and only
                    // the first three are used; with two ads, say, the icon row is hidden. Either
                    // qualifying section makes the whole layout visible.
                    if(slotOneAdverts.size() > 0 && slotOneAdverts.size() >= 3){
                        setVisibility(VISIBLE);
                        threeView.setVisibility(VISIBLE);
                        AdverEntityModel model = slotOneAdverts.get(0);
                        LogUtils2.log("TAG", "==11===" + model.image);
                        // The ad is kept on the view under tag_img1 so onClick can find what was
                        // tapped.
                        itemOneLayout.setTag(R.id.tag_img1, model);
                        ImageLoader2.loadUrl(iconOne, model.image);
                        textOne.setText(model.name);

                        model = slotOneAdverts.get(1);
                        itemTwoLayout.setTag(R.id.tag_img1, model);
                        LogUtils2.log("TAG", "==22===" + model.image);
                        ImageLoader2.loadUrl(iconTwo, model.image);
                        textTwo.setText(model.name);

                        model = slotOneAdverts.get(2);

                        itemThreeLayout.setTag(R.id.tag_img1, model);
                        LogUtils2.log("TAG", "==33===" + model.image);
                        ImageLoader2.loadUrl(iconThree, model.image);
                        textThree.setText(model.name);
                    } else {
                        // Hides only this section; the outer layout keeps its visibility, which is
                        // still GONE from init if neither section qualifies on the first load.
                        threeView.setVisibility(GONE);
                    }

                    if(slotFiveAdverts.size() > 0 && slotFiveAdverts.size() >= 3){
                        setVisibility(VISIBLE);
                        actionView.setVisibility(VISIBLE);
                        AdverEntityModel model = slotFiveAdverts.get(0);
                        imageLeft.setTag(R.id.tag_img1, model);
                        ImageLoader2.loadUrlWithPlaceholder(imageLeft, model.image, 8);

                        model = slotFiveAdverts.get(1);
                        imageTop.setTag(R.id.tag_img1, model);
                        ImageLoader2.loadUrlWithPlaceholder(imageTop, model.image, 8);

                        model = slotFiveAdverts.get(2);
                        imageBottom.setTag(R.id.tag_img1, model);
                        ImageLoader2.loadUrlWithPlaceholder(imageBottom, model.image, 8);
                    } else {
                        actionView.setVisibility(GONE);
                    }
                } else {
                    // A non-200 code, like a failed request below, hides the whole layout,
                    // including sections filled by an earlier load.
                    setVisibility(GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps, as judged by ClickUtils, are ignored.
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.two_linear:
            case R.id.three_linear:
            case R.id.one_linear:
            case R.id.story_left_cardview_image:
            case R.id.top_img:
            case R.id.bottom_img:
                AdverEntityModel model = (AdverEntityModel) v.getTag(R.id.tag_img1);
                // A view whose section was never filled has no ad on its tag, so the tap does
                // nothing.
                if(model == null){
                    break;
                }
                AdverType.intentData(model, getContext(), 1);
                break;
            default: break;
        }
    }

    /**
     * Sends the ad request again; the new callback then shows or hides each section from the fresh
     * response.
     */
    public void refresh(){
        getNewOperateList();
    }
}
