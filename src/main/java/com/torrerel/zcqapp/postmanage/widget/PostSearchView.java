/*
 * Inflates the search-bar layout into itself and keeps references to its tappable label, image
 * area, edit container, text field and button. Callers connect behavior through the listener
 * setters, set the label and hint text, switch between label and edit modes with the show and hide
 * methods, and read input through getEditText. Subclasses can supply another layout through
 * getLayoutId, as long as it has the same view ids.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

public class PostSearchView extends RelativeLayout {

    private TextView searchTextView;
    private RelativeLayout editContainer;
    private RelativeLayout imageSearchView;
    private EditText searchEditText;
    private TextView searchButton;

    public PostSearchView(Context context) {
        super(context);
        initView(context);
    }

    public PostSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        // The layout is attached to this view, so every later lookup runs against the inflated
        // children; a layout missing any of these ids leaves that field null.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        imageSearchView = findViewById(R.id.search_image_view);
        searchTextView = findViewById(R.id.post_job_text_view);
        editContainer = findViewById(R.id.editView);
        searchEditText = findViewById(R.id.post_job_edit_view);
        searchButton = findViewById(R.id.sear);
    }

    /**
     * A view holds one click listener, so the last call to this method
     * decides the handler for imageSearchView.
     */
    public void setImageSearchView(OnClickListener onClickListener) {
        imageSearchView.setOnClickListener(onClickListener);
    }

    /**
     * Sets the handler for the text label, which is separate from the image area and the button.
     */
    public void setmSearchTextViewOnclick(OnClickListener onClickListener) {
        searchTextView.setOnClickListener(onClickListener);
    }

    public void setmSearchViewOnclick(OnClickListener onClickListener) {
        searchButton.setOnClickListener(onClickListener);
    }

    public void setmSearchTextView(String content) {
        searchTextView.setText(content);
    }

    public void showEditContainer() {
        editContainer.setVisibility(VISIBLE);
    }

    public void hideSearchText() {
        searchTextView.setVisibility(View.GONE);
    }

    public void showSearchText() {
        searchTextView.setVisibility(View.VISIBLE);
    }

    public void setHintTextView(String content) {
        searchEditText.setHint(content);
    }

    public EditText getEditText() {
        return searchEditText;
    }

    /**
     * Called from the constructors through initView, so a subclass override runs before that
     * subclass's own fields are initialized and must not depend on them.
     */
    protected int getLayoutId() {
        return R.layout.post_search_view;
    }
}
