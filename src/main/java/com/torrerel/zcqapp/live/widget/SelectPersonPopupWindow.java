/*
 * Shows a bottom popup listing people to pick as playback targets and returns the names of the
 * checked ones through OnDefineListener. setData copies the caller's items into this popup's own
 * list before the content is built, and initPopupContent hands that list to SelectPersonAdapter.
 * Row taps flip an item's checked flag directly, and confirm gathers the checked names, refuses an
 * empty result and then calls the listener and closes.
 */
package com.torrerel.zcqapp.live.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 描述 弹框多选
 */
public class SelectPersonPopupWindow extends BottomPopupView implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    protected int layoutResId;
    private SelectPersonAdapter adapter;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private TextView confirmView;
    private TextView titleView;
    private OnDefineListener defineListener;
    /**
     * Only the list is owned here. Its items are the caller's objects, so flipping checked on a
     * tap also changes them for the caller.
     */
    ArrayList<PersonSelectItem> persons = new ArrayList<>();
    /**
     * Rebuilt on each confirm and passed to the listener, which receives this same list object
     * each time.
     */
    ArrayList<String> selectedNames = new ArrayList<>();


    public SelectPersonPopupWindow(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Clears first, so repeated calls replace the list instead of adding to it.
     */
    public void setData(ArrayList<PersonSelectItem> persons) {
        this.persons.clear();
        this.persons.addAll(persons);
    }

    @Override
    protected int getImplLayoutId() {
        // Zero selects the default layout, and any other value replaces it.
        return layoutResId == 0 ? R.layout.popupwindow_select_person : layoutResId;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        confirmView = findViewById(R.id.tv_define);
        confirmView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SelectPersonAdapter(R.layout._xpupup_person_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setNewData(persons);
        titleView.setText("请选择播放对象");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PersonSelectItem item = (PersonSelectItem) adapter.getData().get(position);
        // Flips the flag on the item and redraws the whole list so that the marker and text color
        // update.
        item.setChecked(!item.isChecked());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_define) {
            // Walks the list in display order, so the names come back in the order of the rows,
            // e.g. checked rows 0 and 2 give those two names in that order.
            ArrayList<PersonSelectItem> persons = (ArrayList<PersonSelectItem>) adapter.getData();
            selectedNames.clear();
            for (int i = 0; i < persons.size(); i++) {
                if (persons.get(i).isChecked()) {
                    selectedNames.add(persons.get(i).getName());
                }
            }
            // With nothing checked a toast is shown, the popup stays open and the listener is not
            // called.
            if (selectedNames.size() == 0) {
                ToastUtils.show("请选择播放对象");
                return;
            }
            if (defineListener != null) {
                defineListener.onClick(selectedNames);
            }
            dismiss();
        }
    }


    public void setOnDefineListener(OnDefineListener defineListener) {
        this.defineListener = defineListener;
    }


    public interface OnDefineListener {
        void onClick(ArrayList<String> names);
    }

}
