/*
 * Title bar with a back image, a search field, a clear icon and a submit text, inflated into this
 * layout. The back image finishes the hosting activity. The field shows the clear icon only while
 * it has text, and the clear icon empties the field. Callers reach the field and submit text
 * through getters and setters, and can replace the back action.
 */
package com.torrerel.zcqapp.communal.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.ClickUtils;

public class SearchTitleBar extends RelativeLayout {

    private ImageView backImage;
    protected View translateHeader;
    private RelativeLayout rootLayout;
    private EditText searchEdit;
    private TextView submitText;
    private ImageView clearImage;


    public SearchTitleBar(Context context) {
        this(context, null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance.
     */
    public SearchTitleBar(final Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initView(context);
    }

    protected void initView(final Context context) {
        // Inflates with this view as the parent; a subclass overriding getLayoutId needs the same
        // ids, since each view is used right after its lookup.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = this.findViewById(R.id.translate_header);
        rootLayout = (RelativeLayout) this.findViewById(R.id.title_bar_root);
        backImage = (ImageView) this.findViewById(R.id.search_image_view);
        submitText = (TextView) this.findViewById(R.id.title_bar_search_right);
        searchEdit = (EditText) this.findViewById(R.id.title_bar_search);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Only finishes when the context is an Activity; otherwise the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        // The watcher reads clearImage, which is assigned a few lines below; it runs only on text
        // changes after it is registered.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" shows the clear icon, and deleting it hides the icon again.
                if (s.length() > 0) {
                    clearImage.setVisibility(VISIBLE);
                } else {
                    clearImage.setVisibility(GONE);
                }
            }
        });
        clearImage = (ImageView) this.findViewById(R.id.icon_close_image);
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers the watcher, which hides the clear icon.
                searchEdit.setText("");
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.title_bar_search;
    }

    /**
     * Same as bindActivityOptions with fullscreen false.
     */
    public void bindActivity(Activity activity) {
        bindActivityOptions(activity, false);
    }

    /**
     * 获取发布按钮
     */
    public TextView getSubmitButtonText() {
        return this.submitText;
    }


    /**
     * 获取内容
     */
    public EditText getEditViewonText() {
        return this.searchEdit;
    }

    public void setSubmitButtonText(CharSequence text) {
        this.submitText.setText(text);
    }

    public void setSubmitButtonText(int resourceId) {
        this.submitText.setText(getContext().getText(resourceId));
    }

    /**
     * 设置EditText中的提示文字大小
     */
    public void setHintText(String hint) {
        SpannableString spannable = new SpannableString(hint);
        // 14 with the dip flag true means 14 dp, so the hint size is independent of the field's
        // text size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannable.setSpan(sizeSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wrapped as a SpannedString so the size span stays attached to the hint.
        searchEdit.setHint(new SpannedString(spannable));
    }


    public void showSubmitButton() {
        submitText.setVisibility(VISIBLE);

    }

    public void bindActivityOptions(Activity activity, boolean fullscreen) {
    }

    public void setSubmitOnClick(OnClickListener onClickListener) {
        submitText.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the default finish-on-tap listener set in initView.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }
}
