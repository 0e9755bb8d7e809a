/*
 * Adapter shared by the resume sections. Each ResumeCellVM's type becomes its view type, and
 * createCardView turns type 4 into a video cell and every other type into a work-style cell.
 */
package com.torrerel.zcqapp.newresume.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.newresume.view.ResumeVideoCellView;
import com.torrerel.zcqapp.newresume.view.ResumeWorkCellView;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;

import java.util.ArrayList;

public class ResumeWorkAdapter extends BaseCardAdapter<ResumeCellVM> {


    public ResumeWorkAdapter(Context context, ArrayList<ResumeCellVM> items) {
        super(context);
        setData(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The list is cast back to ResumeCellVM, so it must hold only those; the number returned
        // here is the i that createCardView receives.
        ResumeCellVM vm = (ResumeCellVM) getDataList().get(position);
        return vm.type;
    }

    // 类型4为视频，其余为普通条目
    @Override
    protected BaseCardView createCardView(Context context, int i) {
        if (i == 4){
            return new ResumeVideoCellView(context);
        }
        return new ResumeWorkCellView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {

    }
}
