/*
 * Combines an inflated EditText with a WrapListView of suggestions held in a PopupWindow.
 * setAdapter must run before any item click, because it creates the popup that onItemClick
 * dismisses, and the adapter's items must be AuthNameModel. Typing and picking both reach the
 * onChangedListener: every text change calls onTextChanged2, and a pick fills the field and then
 * calls onItemSelected.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.users.model.AuthNameModel;

public class DropEditText extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText editText;
    private PopupWindow popupWindow;
    private WrapListView listView;
    private int iconResId;
    private int widthMode;
    private String hint;
    private onChangedListener listener;

    public DropEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.edit_layout, this);
        //获取listView的实例
        listView = (WrapListView) LayoutInflater.from(context).inflate(R.layout.pop_view, null);

        // Attributes are read by index, so the DropEditText styleable must list icon resource
        // (default ic_launcher), width mode (default 0) and hint in that order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropEditText, defStyleAttr, 0);
        iconResId = ta.getResourceId(0, R.drawable.ic_launcher);
        widthMode = ta.getInt(1, 0);
        hint = ta.getString(2);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.dropview_edit);
        editText.setSelectAllOnFocus(true);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        listView.setOnItemClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires for typed edits and for the setText in onItemClick alike.
                if (listener != null) {
                    listener.onTextChanged2(editable.toString());
                }
                Log.e("TAG", "====editable.toString()==" + editable.toString());
            }
        });
    }

    public void setonChangedListener(onChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only on size changes; width mode 0 makes the list as wide as this view, and any
        // other value leaves the list's own width.
        if (changed) {
            //处理listView的宽模式
            if (widthMode == 0) {
                listView.setListWidth(getMeasuredWidth());
            }
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        // -2 is WRAP_CONTENT for both dimensions and ColorDrawable(0) is transparent; calling
        // setAdapter again builds a new popup and drops the old reference.
        popupWindow = new PopupWindow(listView, -2, -2);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public String getText() {
        return editText.getText().toString();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-AuthNameModel item throws ClassCastException here. setText triggers the
        // TextWatcher first, so the listener gets onTextChanged2 with the chosen name before
        // onItemSelected; a null item leaves text and popup unchanged.
        AuthNameModel selectedModel = (AuthNameModel) listView.getAdapter().getItem(position);
        if (selectedModel != null) {
            editText.setText(selectedModel.getName());
            if (listener != null) {
                listener.onItemSelected(selectedModel);
            }
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackListView(parent,view,position);
    }

    public interface onChangedListener {
        void onItemSelected(AuthNameModel selectedModel);

        void onTextChanged2(String text);
    }
}
