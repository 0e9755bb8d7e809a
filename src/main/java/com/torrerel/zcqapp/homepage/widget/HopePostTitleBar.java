/*
 * Title bar for the intended-post screen that switches between a plain text label and a search
 * input. initView, run by both constructors, inflates the layout into the bar, finds its views and
 * makes the back button finish the hosting activity. The host wires the search area, right text,
 * label and back button through setters and reads the input through getEditText. It calls
 * showTextMode or showEditMode to swap which of the label and the input is visible.
 */
package com.torrerel.zcqapp.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 意向职位标题头部
 */

public class HopePostTitleBar extends RelativeLayout {

    private View headerView;

    private RelativeLayout titleBarRoot;

    private RelativeLayout searchImageContainer;


    private ImageView backButton;

    private TextView rightTextView;

    private EditText editText;

    private TextView textView;

    public HopePostTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public HopePostTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void attachActivity(Activity activity) {
        // Delegates with isLightMode set to false.
        attachActivity(activity, false);
    }

    public void attachActivity(Activity activity, boolean isLightMode) {

    }

    protected void initView(final Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        headerView = findViewById(R.id.translate_header);
        titleBarRoot = (RelativeLayout)findViewById(R.id.title_bar_root);
        searchImageContainer = (RelativeLayout) findViewById(R.id.search_image_view);
        backButton = (ImageView) findViewById(R.id.title_bar_back);
        rightTextView = (TextView) findViewById(R.id.post_job_text_right);
        editText = (EditText) findViewById(R.id.post_job_text_view);
        textView = (TextView) findViewById(R.id.post_text_view);


        // Double taps within the ClickUtils window are dropped, and only an Activity context is
        // finished.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });


    }

    public View getBackGroundView(){
        // Returns the root container of the inflated layout, not the bar itself, so changes made
        // through it apply to that inner container.
        return titleBarRoot;
    }

    public void setGotoTop(final ScrollToTopListener scrollToTopListener) {
        // Only taps that no child listener consumes reach this listener and scroll back to
        // position 0.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopListener.scrollToPosition(0);
            }
        });
    }

    /**
     * 搜索监听
     */
    public void setImageSearchView(OnClickListener onClickListener){
        searchImageContainer.setOnClickListener(onClickListener);
    }

    public void setRightTextVIewListener(OnClickListener onClickListener){
        rightTextView.setOnClickListener(onClickListener);
    }

    public void setBackOnClick(OnClickListener onClickListener){
        // Replaces the default back handler, along with its double-click guard and its finish
        // call.
        backButton.setOnClickListener(onClickListener);
    }

    public void setmTextVIew(OnClickListener onClickListener){
        textView.setOnClickListener(onClickListener);
    }

    public void setRightTextVIewText(CharSequence text){
        rightTextView.setText(text);
    }

    public String getRightText(){
        // The text is returned trimmed, so a label of only spaces reads as an empty string.
        return rightTextView.getText().toString().trim();
    }


    public void clearEditText(){
        editText.setText("");
    }


    public EditText getEditText(){
        return editText;
    }


    /**
     * 切换文本显示模式
     */
    public void showTextMode(){
        // Clearing focus and text here means the next edit mode starts with an empty input.
        textView.setVisibility(VISIBLE);
        editText.setVisibility(GONE);
        editText.clearFocus();
        clearEditText();
    }

    /**
     * 切换编辑模式
     */
    public void showEditMode(){
        textView.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
        // The input is made visible before requestFocus, since a view that is gone cannot take
        // focus.
        editText.requestFocus();
    }

    public void setEdittextHintText(CharSequence text){
        editText.setHint(text);
    }


    /**
     * This is called from the constructors; an override runs before a subclass's fields are set.
     */
    protected int getLayoutId() {
        return R.layout.title_bar_post_hope ;
    }

}
