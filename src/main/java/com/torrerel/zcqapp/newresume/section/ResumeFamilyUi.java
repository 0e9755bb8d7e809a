/*
 * Shows the family members of the resume in a RecyclerView on the activity's page.
 * loadFamilyMembers fetches them for activity.model.id, swaps them into activity.model.familyMbrs
 * and calls refreshCells. refreshCells turns each member into a type-3 cell, gives the cells to
 * the adapter, updates the add row's margin and lets the activity re-check its add layouts.
 */
package com.torrerel.zcqapp.newresume.section;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.newresume.adapter.ResumeWorkAdapter;
import com.torrerel.zcqapp.newresume.model.ResumeFamilySM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ResumeFamilyUi {
    /**
     * Handed to the adapter at construction and on every refresh; it is emptied and refilled in
     * place and never replaced.
     */
    ArrayList<ResumeCellVM> cells = new ArrayList<>();
    NewResumeActivity activity;
    RecyclerView recyclerView;
    ResumeWorkAdapter adapter;
    LinearLayout addLayout;

    public ResumeFamilyUi(NewResumeActivity activity) {
        this.activity = activity;
        initViews();
    }
    private void initViews() {
        recyclerView = activity.findViewById(R.id.familyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Scrolling is left to the enclosing page instead of this list.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ResumeWorkAdapter(activity,cells);
        recyclerView.setAdapter(adapter);
        addLayout = activity.findViewById(R.id.addFamilyLayout);
        updateAddLayoutMargin();
    }
    /**
     * A 20dp top margin on the add-member row while the list is empty, and zero once any member is
     * shown.
     */
    public void updateAddLayoutMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addLayout.getLayoutParams();
        if (cells.isEmpty()){
            params.topMargin = DensityUtils.dp2px(20);
        }else {
            params.topMargin = 0;
        }
    }

    public void loadFamilyMembers() {
        RetrofitManager.getInstance().getResumeFamilyMbr(activity.model.id).subscribe(new CustomerObserver<List<ResumeFamilySM>>(activity){
            @Override
            protected void onSafeNext(List<ResumeFamilySM> list) {
                super.onSafeNext(list);
                // Clearing before addAll means a repeated load replaces the members rather than
                // appending a second copy.
                activity.model.familyMbrs.clear();
                activity.model.familyMbrs.addAll(list);
                refreshCells();
            }
        });
    }

    public void refreshCells(){
        try {
            cells.clear();
            for (int i =0;i<activity.model.familyMbrs.size();i++){
                ResumeCellVM vm = new ResumeCellVM(3);
                vm.familySM = activity.model.familyMbrs.get(i);
                // Only the last member is flagged: two members give isLast false then true.
                vm.isLast = i == activity.model.familyMbrs.size() - 1;
                cells.add(vm);
            }
            adapter.setData(cells);
            updateAddLayoutMargin();
            activity.checkAddLayout();
        }catch (Exception e){
            LogUtils2.log("newresume","FamilyUI="+e.getMessage());
        }
    }
}
