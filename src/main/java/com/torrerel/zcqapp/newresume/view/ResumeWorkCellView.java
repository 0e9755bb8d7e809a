/*
 * Fills one shared card layout with a work, education or family-member entry and opens the
 * matching edit screen from the edit icon. setInfo chooses the branch from cellVM.type (1, 2 or 3)
 * and needs the matching model to be non-null. onEditClick applies the same type-and-model checks
 * before it starts an activity. The isLast flag decides whether the divider line under the card is
 * shown.
 */
package com.torrerel.zcqapp.newresume.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.view.SplitTagLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.newresume.ui.ResumeEducateActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeFamilyMemberActivity;
import com.torrerel.zcqapp.newresume.ui.ResumeWorkExperienceActivity;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeCellVM;
import com.torrerel.zcqapp.newresume.viewmodel.ResumeHelper;

public class ResumeWorkCellView extends BaseCardView {
    TextView nameText;
    TextView timeText;
    TextView typeText;
    SplitTagLayout priceLayout;
    SplitTagLayout descLayout;
    ImageView editImage;
    ImageView lineImage;

    ResumeCellVM cellVM;

    public ResumeWorkCellView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        nameText = (TextView) findView(R.id.nameTextView);
        timeText = (TextView) findView(R.id.timeTextView);
        typeText = (TextView) findView(R.id.typeTextView);
        priceLayout = (SplitTagLayout) findView(R.id.priceTextView);
        descLayout = (SplitTagLayout) findView(R.id.descTextView);
        editImage = (ImageView) findView(R.id.editImageView);
        lineImage = (ImageView) findView(R.id.line);

        // The edit handler reads cellVM when tapped, so it always acts on the model most recently
        // bound.
        editImage.setOnClickListener(v-> onEditClick(v));
    }

    private void onEditClick(View v) {
        // The key "type" carries the model object itself, not the type number.
        Bundle bundle = new Bundle();
        // Any other type, or a missing model, opens nothing.
        if (cellVM != null) {
            if(cellVM.type == 1 && cellVM.workSM != null){
                bundle.putSerializable("type", cellVM.workSM);
                ResumeWorkExperienceActivity.onStartActivity(getContext(), bundle);
            }else if(cellVM.type == 2  && cellVM.educationSM != null){
                bundle.putSerializable("type", cellVM.educationSM);
                ResumeEducateActivity.onStartActivity(getContext(), bundle);
            }else if(cellVM.type == 3  && cellVM.familySM != null){
                bundle.putSerializable("type", cellVM.familySM);
                ResumeFamilyMemberActivity.onStartActivity(getContext(), bundle);
            }
        }
    }

    @Override
    public void setInfo(Object info) {
        cellVM = (ResumeCellVM) info;
        // Any exception, including a null cellVM, is caught and dropped. Views already set keep
        // their values, and the divider step is skipped.
        try {
            if (cellVM.type == 1 && cellVM.workSM != null) {
                // Each branch sets typeText and timeText visibility itself, so rebinding this view
                // with a different type does not keep the previous visibility.
                typeText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                nameText.setText(cellVM.workSM.companyName);
                // Start and end are each formatted with the pattern yyyy.MM and joined by " - ".
                timeText.setText(String.format("%s - %s", TimeUtils.format(cellVM.workSM.startTime, "yyyy.MM"), TimeUtils.format(cellVM.workSM.endTime, "yyyy.MM")));

                // The first tag is a single space and the second is the salary after a yen sign,
                // e.g. 8000 gives "¥ 8000".
                priceLayout.setTags(" ", String.format("¥ %s", cellVM.workSM.salary));

                typeText.setText(cellVM.workSM.post);
                descLayout.setTags(cellVM.workSM.workContent);
            } else if (cellVM.type == 2 && cellVM.educationSM != null) {
                typeText.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                nameText.setText(cellVM.educationSM.schoolName);
                timeText.setText(cellVM.educationSM.period);

                // ResumeHelper turns the stored education code into display text.
                String educationLevel = ResumeHelper.getEducationLevel(cellVM.educationSM.education);
                priceLayout.setTags(educationLevel, cellVM.educationSM.major);
                descLayout.setTags(cellVM.educationSM.experience);
            }else if (cellVM.type == 3 && cellVM.familySM != null) {
                typeText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                descLayout.setTextColor(getContext().getResources().getColor(R.color.customer_black_color));
                nameText.setText(cellVM.familySM.name);
                priceLayout.setTags(cellVM.familySM.workCompany, cellVM.familySM.duty);
                // The age gets the suffix 岁 (years), and ResumeHelper turns the relation and
                // live-together values into text.
                descLayout.setTags(cellVM.familySM.age + "岁", ResumeHelper.getRalationStr(cellVM.familySM.relation),ResumeHelper.getLiveStrText(cellVM.familySM.liveTogether));
            }
            // The final entry hides its divider line.
            if(cellVM.isLast){
                lineImage.setVisibility(View.GONE);
            }else{
                lineImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.resume_cellview_work;
    }
}
