/*
 * Lets the user tick tagged checkboxes for one job and submits the ticked tags as a
 * comma-separated string. initViews finds the checkbox container and the OK view, gives every
 * CheckBox child one shared listener that enables OK only while at least one box is ticked, then
 * hooks the cancel and OK handlers. OK first dismisses the popup, then builds the tag string from
 * the same children, and submitSelection posts it with jobId while a loading popup is shown until
 * onFinish.
 */
package com.torrerel.zcqapp.communal.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.view.popup.LoadingPopup;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class JobWantToKnowPopupWindow extends DialogPopupWindow {

    /**
     * Job the selection is saved for; submitSelection sends nothing when it is empty.
     */
    private String jobId;
    private RelativeLayout checkboxContainer;
    private TextView okButton2;

    public JobWantToKnowPopupWindow(BaseActivity context, String jobId) {
        super(context);
        this.jobId = jobId;
    }

    // The OK button is enabled only while at least one checkbox is checked
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Recounts all boxes on each change instead of keeping a running total, so the result
            // does not depend on which box toggled; only direct CheckBox children of the container
            // count.
            int count = 0;
            for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
                View child = checkboxContainer.getChildAt(i);
                if (child instanceof CheckBox) {
                    if (((CheckBox) child).isChecked()) {
                        count++;
                    }
                }
            }

            okButton2.setEnabled(count > 0);
        }
    };

    @Override
    protected void initViews() {

        // Checkboxes must be direct children of this RelativeLayout; each loop in this class reads
        // only getChildAt on it, so nested boxes are never seen.
        checkboxContainer = (RelativeLayout) contentView.findViewById(R.id.checkbox_parent_layout);
        okButton2 = (TextView) contentView.findViewById(R.id.ok);

        // Listeners are attached once, here, so a checkbox added to the container later would not
        // update the OK button.
        bindCheckboxListeners();

        setCancelListener(this::onCancelClick);

        setOkListener(this::onOkClick);

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onOkClick(View v) {
        // The popup closes before the tags are read, but the checkbox views still hold their
        // state, so the loop below sees the user's choice.
        dismiss();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
            View child = checkboxContainer.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox radioButton = (CheckBox) child;
                if (radioButton.isChecked()) {
                    // The tag is appended through its string form, so a null tag appends the text
                    // null; ticked boxes tagged 1 and 3 give "1,3," before the trim below.
                    sb.append(radioButton.getTag());
                    sb.append(",");
                }
            }
        }
        String selectedTags = sb.toString();
        // Drops the trailing comma left by the loop; sb and selectedTags have the same length here.
        if (selectedTags.endsWith(",")) {
            selectedTags = selectedTags.substring(0, sb.length() - 1);
        }
        // With nothing ticked the string is empty and is still passed on; submitSelection checks
        // only jobId.
        submitSelection(selectedTags);
    }

    /**
     * Gives the shared listener to each direct CheckBox child and skips every other kind of child
     * view.
     */
    private void bindCheckboxListeners() {
        for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
            View child = checkboxContainer.getChildAt(i);
            if (child instanceof CheckBox) {
                ((CheckBox) child).setOnCheckedChangeListener(checkedChangeListener);
            }
        }
    }

    private void submitSelection(String selectedTags) {
        // Returns with no request and no loading popup when jobId is empty; by then the popup is
        // already dismissed.
        if (StringUtils2.isEmpty(jobId)) {
            return;
        }
        // Shown before subscribing and hidden only in onFinish below, which is the single place
        // this class dismisses it.
        LoadingPopup.getInstance().show();
        RetrofitManager.getInstance()
                .saveJobWantToKnow(jobId, selectedTags)
                .subscribe(new CustomerObserver<JsonElement>(getContext(), true) {
                    @Override
                    protected void onSafeNext(JsonElement o) {
                        // The response body is handed to the base observer and not read here.
                        super.onSafeNext(o);

                    }

                    @Override
                    protected void onFinish(boolean hasError) {
                        super.onFinish(hasError);
                        LoadingPopup.getInstance().dismiss();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // initViews casts checkbox_parent_layout to RelativeLayout and ok to TextView, so this
        // layout must provide those ids with those types.
        return R.layout.post_info_desc_popup_layout;
    }

    @Override
    public void release() {

    }
}
