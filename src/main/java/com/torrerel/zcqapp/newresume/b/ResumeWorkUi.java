/*
 * Shows a resume's work experiences in a RecyclerView on NewResumeActivity and positions the
 * add-work button below them. The constructor finds the views and binds an adapter to a shared
 * cell list. loadWorkExps fetches the experiences for activity.model.id and copies them into
 * model.workExps. refreshCells then rebuilds the cells, refreshes the adapter, adjusts the button
 * margin and asks the activity to recheck its add layout.
 */
package com.torrerel.zcqapp.newresume.b;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.newresume.adapter.ResumeWorkAdapter;
import com.torrerel.zcqapp.newresume.model.ResumeWorkSM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ResumeWorkUi {
    NewResumeActivity activity;
    RecyclerView recyclerView;
    ResumeWorkAdapter adapter;
    LinearLayout addWorkLayout;

    /**
     * Cell view models shown by the adapter; the same list object is given to the adapter and
     * rebuilt in place by refreshCells.
     */
    ArrayList<ResumeCellVM> cells = new ArrayList<>();

    public ResumeWorkUi(NewResumeActivity activity){
        this.activity = activity;
        initViews();
    }

    //初始化视图
    private void initViews(){
        recyclerView = activity.findViewById(R.id.workRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ResumeWorkAdapter(activity,cells);
        recyclerView.setAdapter(adapter);

        addWorkLayout = activity.findViewById(R.id.addWorkLayout);
        // Runs here while cells is still empty, so the button starts with the 20dp gap.
        updateAddLayoutMargin();
    }

    //更新添加按钮的上边距
    public void updateAddLayoutMargin(){
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) addWorkLayout.getLayoutParams();
        // With no cells the button gets a 20dp top margin converted to pixels; with one or more
        // cells the margin is 0.
        if(cells.isEmpty()) {
            lps.topMargin = DensityUtils.dp2px(20.0F);
        } else {
            lps.topMargin = 0;
        }
    }

    //获取工作经历
    public void loadWorkExps(){
        RetrofitManager.getInstance().getResumeWorkExp(activity.model.id)
                .subscribe(new CustomerObserver(activity){
                    @Override
                    protected void onSafeNext(Object o) {
                        // The untyped result is cast to a list of work entries and handed to
                        // onWorkExpsLoaded.
                        onWorkExpsLoaded((List<ResumeWorkSM>) o);
                    }

                    protected void onWorkExpsLoaded(List<ResumeWorkSM> workExps){
                        // Base handling runs first, then the model's list is replaced and the
                        // cells are rebuilt.
                        super.onSafeNext(workExps);
                        ResumeWorkUi.this.activity.model.workExps.clear();
                        ResumeWorkUi.this.activity.model.workExps.addAll(workExps);
                        ResumeWorkUi.this.refreshCells();
                    }
                });
    }

    public void refreshCells(){
        try {
            // Cells are rebuilt from scratch, with one type-1 cell per entry in model.workExps.
            cells.clear();
            for(int i=0;i<activity.model.workExps.size();i++) {
                ResumeCellVM vm = new ResumeCellVM(1);
                vm.workSM = activity.model.workExps.get(i);
                // Only the final entry is marked as last: with three entries, index 2 gets true
                // and indexes 0 and 1 get false.
                vm.isLast = i == activity.model.workExps.size() - 1;
                cells.add(vm);
            }
            adapter.setData(cells);
            updateAddLayoutMargin();
            activity.checkAddLayout();
        } catch (Exception e){
            // Any exception is logged under the newresume tag and swallowed, so cells may be left
            // partly rebuilt.
            LogUtils2.log("newresume",  "WorkUI=" + e.getMessage());
        }
    }


}
