package com.torrerel.zcqapp.newresume.viewmodel;

import com.torrerel.zcqapp.newresume.model.ResumeEducationSM;
import com.torrerel.zcqapp.newresume.model.ResumeFamilySM;
import com.torrerel.zcqapp.newresume.model.ResumeVideoSM;
import com.torrerel.zcqapp.newresume.model.ResumeWorkSM;

/**
 * Data for one resume list cell: type chooses which of the model fields a view reads, and isLast
 * marks the final entry.
 */
public class ResumeCellVM {

    public ResumeWorkSM workSM;

    public ResumeEducationSM educationSM;

    public ResumeFamilySM familySM;

    public ResumeVideoSM videoSM;

    public boolean isLast; //true-最后一个特殊处理

    /**
     * ResumeWorkCellView reads 1 as work, 2 as education and 3 as family.
     */
    public int type;

    public ResumeCellVM(int type) {
        this.type = type;
    }

}
