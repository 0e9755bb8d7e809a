/*
 * Shows the education entries of the resume in a RecyclerView on the activity's page.
 * loadEducations fetches the list for activity.model.id, replaces activity.model.eduInfos with it
 * and calls refreshCells. refreshCells rebuilds one type-2 cell per entry, hands the cells to the
 * adapter, adjusts the add row's spacing and asks the activity to re-check its add layouts.
 */
package com.torrerel.zcqapp.newresume.section;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.newresume.adapter.ResumeWorkAdapter;
import com.torrerel.zcqapp.newresume.model.ResumeEducationSM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ResumeEducationUi {
    /**
     * The same list object is given to the adapter in initViews and again on each refresh, so it
     * is cleared and refilled in place rather than replaced.
     */
    ArrayList<ResumeCellVM> cells = new ArrayList<>();
    NewResumeActivity activity;
    RecyclerView recyclerView;
    ResumeWorkAdapter adapter;
    LinearLayout addLayout;

    public ResumeEducationUi(NewResumeActivity activity) {
        this.activity = activity;
        initViews();
    }
    private void initViews() {
        recyclerView = activity.findViewById(R.id.educationRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Nested scrolling is off so the list does not scroll by itself inside the page.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ResumeWorkAdapter(activity,cells);
        recyclerView.setAdapter(adapter);
        addLayout = activity.findViewById(R.id.addEducationLayout);
        updateAddLayoutMargin();
    }
    /**
     * Gives the add-education row a 20dp top margin when there are no entries and no margin once
     * entries are shown.
     */
    public void updateAddLayoutMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addLayout.getLayoutParams();
        if (cells.isEmpty()){
            params.topMargin = DensityUtils.dp2px(20);
        }else {
            params.topMargin = 0;
        }
    }

    public void loadEducations() {
        RetrofitManager.getInstance().getResumeEduInfo(activity.model.id).subscribe(new CustomerObserver<List<ResumeEducationSM>>(activity){
            @Override
            protected void onSafeNext(List<ResumeEducationSM> list) {
                super.onSafeNext(list);
                // The model list is cleared before addAll, so a reload replaces the entries
                // instead of adding duplicates.
                activity.model.eduInfos.clear();
                activity.model.eduInfos.addAll(list);
                refreshCells();
            }
        });
    }

    public void refreshCells() {
        try{
            cells.clear();
            for (int i=0; i<activity.model.eduInfos.size(); i++){
                ResumeCellVM vm = new ResumeCellVM(2);
                vm.educationSM = activity.model.eduInfos.get(i);
                // Marks only the final entry: with three entries, only index 2 gets isLast true;
                // an empty list produces no cells at all.
                vm.isLast = i == activity.model.eduInfos.size() - 1;
                cells.add(vm);
            }
            adapter.setData(cells);
            updateAddLayoutMargin();
            activity.checkAddLayout();
        }catch (Exception e){
            LogUtils2.log("newresume","EducationUI="+e.getMessage());
        }

    }
}
