/*
 * Shows resume videos as a horizontal list of type-4 cells. addVideo appends one video, setVideos
 * replaces all of them and clear empties the list; addVideo and setVideos also ask the activity to
 * re-check its add layouts.
 */
package com.torrerel.zcqapp.newresume.section;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.newresume.adapter.ResumeWorkAdapter;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.ui.NewResumeActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;

import java.util.ArrayList;
import java.util.List;

public class ResumeVideoUi {
    NewResumeActivity activity;
    /**
     * Public, and the same list object is passed to the adapter on every change.
     */
    public ArrayList<ResumeCellVM> cells = new ArrayList<>();
    RecyclerView recyclerView;
    ResumeWorkAdapter adapter;

    public ResumeVideoUi(NewResumeActivity activity) {
        this.activity = activity;
        initViews();
    }
    private void initViews() {
        recyclerView = activity.findViewById(R.id.videoRecyclerView);
        // Horizontal and not reversed, so videos run left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
        adapter = new ResumeWorkAdapter(activity,cells);
        recyclerView.setAdapter(adapter);
    }

    public void addVideo(ResumeVideoSM videoSM){
        ResumeCellVM vm = new ResumeCellVM(4);
       // Appended after the existing videos without any duplicate check.
       vm.videoSM = videoSM;
       cells.add(vm);
       adapter.setData(cells);
       activity.checkAddLayout();
    }
    public void setVideos(List<ResumeVideoSM> videoSMS){
        // Emptied first, so the result holds exactly the given videos in their given order.
        cells.clear();
        for (ResumeVideoSM sm : videoSMS){
            ResumeCellVM vm= new ResumeCellVM(4);
            vm.videoSM = sm;
            cells.add(vm);
        }
        adapter.setData(cells);
        activity.checkAddLayout();
    }

    public void clear(){
        cells.clear();
        adapter.setData(cells);
    }
}
