/*
 * Shows two chip rows, the chosen tags and the tags fetched from the server, kept in step through
 * one selected list. Every change (tapping a chip, adding an own tag, the server list arriving)
 * edits a list and then calls refreshTags, which rebuilds both rows from scratch. Tags are matched
 * by name only, never by id. The result leaves through EventBus, not setResult.
 */
package com.torrerel.zcqapp.addvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.internal.FlowLayout;
import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.addvideo.form.SelectListHolder;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.widget.SelectModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Picks the tags of a live booking (type 0) or of a short video (type 1): the offered tags can be
 * tapped on and off, and the user may add own tags (they have no id). "完成" posts the chosen tags
 * as a SelectListHolder and closes the screen.
 */
public class PostVideoTagActivity extends BaseActivity {

    /**
     * Any type value other than TYPE_VIDEO loads the live tag list.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_VIDEO = 1;

    private int type;
    /**
     * Replaced by the list from the intent in onCreate, then edited in place; this same instance
     * is posted on submit, in the order the tags were chosen.
     */
    private ArrayList<SelectModel> selected = new ArrayList<>();
    private final ArrayList<SelectModel> offered = new ArrayList<>();
    private FlowLayout selectedLayout;
    private FlowLayout offeredLayout;
    private EditText inputView;

    public static void onStartActivity(Activity activity, ArrayList<SelectModel> selected) {
        onStartActivity(activity, TYPE_LIVE, selected);
    }

    public static void onStartActivity(Activity activity, int type, ArrayList<SelectModel> selected) {
        Intent intent = new Intent(activity, PostVideoTagActivity.class);
        intent.putExtra("type", type);
        // A null choice is sent as an empty list, so onCreate reads back a list when started from
        // here.
        intent.putExtra("selected", selected == null ? new ArrayList<SelectModel>() : new ArrayList<>(selected));
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addvideo_activity_tag);
        type = getIntent().getIntExtra("type", TYPE_LIVE);
        ArrayList<SelectModel> given = (ArrayList<SelectModel>) getIntent().getSerializableExtra("selected");
        if (given != null) {
            selected = given;
        }

        BaseWhiteTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.addvideo_tag_title));
        titleBar.bindActivity(this);
        titleBar.setSubmitButtonText(getString(R.string.addvideo_tag_done));
        // Posts the live selected list, not a copy, then closes.
        titleBar.setSubmitOnClick(v -> {
            EventBus.getDefault().post(new SelectListHolder(selected));
            finish();
        });

        selectedLayout = findViewById(R.id.fl_tag_selected);
        offeredLayout = findViewById(R.id.fl_tag_offered);
        inputView = findViewById(R.id.et_tag_input);
        findViewById(R.id.tv_tag_add).setOnClickListener(v -> addOwnTag());
        // Drawn once before the request so the chosen tags show at once; the offered row stays
        // empty until the answer comes.
        refreshTags();
        loadOfferedTags();
    }

    /**
     * Accepts a JSON array of objects or plain strings: [{"id":3,"name":"food"},"trip"] gives tags
     * ("3","food") and ("","trip"). Objects without a name and nested arrays are skipped, and a
     * missing id becomes "". Each answer replaces the offered list entirely.
     */
    private void loadOfferedTags() {
        (type == TYPE_VIDEO ? RetrofitManager.getInstance().listVideoTag() : RetrofitManager.getInstance().listLiveTag())
                .subscribe(new CustomerObserver<JsonElement>(this) {
                    @Override
                    protected void onSafeNext(JsonElement data) {
                        super.onSafeNext(data);
                        offered.clear();
                        if (data != null && data.isJsonArray()) {
                            for (JsonElement element : data.getAsJsonArray()) {
                                if (element.isJsonObject()) {
                                    JsonElement id = element.getAsJsonObject().get("id");
                                    JsonElement name = element.getAsJsonObject().get("name");
                                    if (name != null && !name.isJsonNull()) {
                                        offered.add(new SelectModel(id == null || id.isJsonNull() ? "" : id.getAsString(), name.getAsString()));
                                    }
                                } else if (element.isJsonPrimitive()) {
                                    offered.add(new SelectModel("", element.getAsString()));
                                }
                            }
                        }
                        refreshTags();
                    }
                });
    }

    /**
     * The trimmed text must be non-empty and not already chosen under the exact same name; the
     * input is cleared only when the tag is added.
     */
    private void addOwnTag() {
        String name = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (indexOfSelected(name) >= 0) {
            ToastUtils.show(getString(R.string.addvideo_tag_exists));
            return;
        }
        selected.add(new SelectModel("", name));
        inputView.setText("");
        refreshTags();
    }

    /**
     * Matching is by name, so an own tag typed as "food" also marks the offered "food" as chosen,
     * and tapping that offered chip removes the own one.
     */
    private int indexOfSelected(String name) {
        for (int i = 0; i < selected.size(); i++) {
            if (TextUtils.equals(selected.get(i).name, name)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(SelectModel tag) {
        int index = indexOfSelected(tag.name);
        if (index >= 0) {
            selected.remove(index);
        } else {
            selected.add(tag);
        }
        refreshTags();
    }

    private void refreshTags() {
        selectedLayout.removeAllViews();
        // Selected chips are always drawn as chosen, so tapping one removes it; offered chips are
        // highlighted when their name is in the selected list.
        for (SelectModel tag : new ArrayList<>(selected)) {
            selectedLayout.addView(createChip(tag, true));
        }
        offeredLayout.removeAllViews();
        for (SelectModel tag : offered) {
            offeredLayout.addView(createChip(tag, indexOfSelected(tag.name) >= 0));
        }
    }

    private View createChip(SelectModel tag, boolean chosen) {
        // Inflated against offeredLayout only for its layout params and not attached; the caller
        // adds it to whichever row it belongs to.
        TextView chip = (TextView) getLayoutInflater().inflate(R.layout.addvideo_item_tag, offeredLayout, false);
        chip.setText(tag.name);
        chip.setSelected(chosen);
        chip.setOnClickListener(v -> toggle(tag));
        return chip;
    }
}
